/*
 * type starts at 0, so a row without it set is an intro row.
 */
package com.zaldevex.literature.models.bean;

import java.util.List;

/**
 * 书详情页的一行：type 0 简介，1 评论，2 推荐
 */
public class DetailItem {
    public Book book_intor;
    public List<Book> recommandList;
    public List<Comment> commentList;
    public int type = 0;
}
