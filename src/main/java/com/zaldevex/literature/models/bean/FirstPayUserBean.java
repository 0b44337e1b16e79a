package com.zaldevex.literature.models.bean;

/**
 * 是否首充用户，字段同阅读模块的 FirstPayUserBean
 */
public class FirstPayUserBean extends com.zaldevex.reader.view.bean.FirstPayUserBean {
}
