package com.zaldevex.literature.models.bean;

/**
 * 评论弹窗的评论列表，字段同阅读模块的 DialogCommentBean
 */
public class DialogCommentBean extends com.zaldevex.reader.view.bean.DialogCommentBean {
}
