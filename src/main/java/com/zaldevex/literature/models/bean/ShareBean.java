package com.zaldevex.literature.models.bean;

/**
 * 分享内容，字段同阅读模块的 ShareBean
 */
public class ShareBean extends com.zaldevex.reader.view.bean.ShareBean {
}
