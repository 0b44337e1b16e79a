package com.zaldevex.literature.models.bean;

/**
 * EventBus 事件：在阅读页加书签
 */
public class EvenBeanAddBookmarks {
}
