package com.zaldevex.literature.models.bean;

/**
 * 章节内容，字段同阅读模块的 RederBookBean
 */
public class RederBookBean extends com.zaldevex.reader.view.bean.RederBookBean {
}
