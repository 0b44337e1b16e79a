package com.zaldevex.literature.models.bean;

/**
 * 书券列表
 */
public class BookRollBean extends com.zaldevex.literature.bean.BookRollBean {
}
