package com.zaldevex.literature.models.bean;

/**
 * EventBus 事件：书评发表成功，评论列表刷新
 */
public class EvenBeanCommentBookSuc {
}
