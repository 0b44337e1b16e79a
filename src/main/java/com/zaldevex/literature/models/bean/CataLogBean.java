package com.zaldevex.literature.models.bean;

/**
 * 目录中的一章，字段同阅读模块的 CataLogBean
 */
public class CataLogBean extends com.zaldevex.reader.view.bean.CataLogBean {
}
