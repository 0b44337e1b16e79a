package com.zaldevex.literature.models.bean;

/**
 * 评论下的回复
 */
public class Reply extends com.zaldevex.literature.bean.Reply {
}
