package com.zaldevex.literature.models.bean;

/**
 * EventBus 事件：退出登录
 */
public class EbLoginOut {
}
