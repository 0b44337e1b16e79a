package com.zaldevex.literature.models.bean;

/**
 * 评论列表页的评论，字段与 Comment 相同。
 */
public class CommentList extends Comment {
}
