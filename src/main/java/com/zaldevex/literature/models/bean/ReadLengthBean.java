package com.zaldevex.literature.models.bean;

/**
 * 用户的阅读时长
 */
public class ReadLengthBean extends com.zaldevex.literature.bean.ReadLengthBean {
}
