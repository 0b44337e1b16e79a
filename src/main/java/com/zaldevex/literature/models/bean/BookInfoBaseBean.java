/*
 * Wraps the reply as a status code and the BookInfoBean carried in data.
 */
package com.zaldevex.literature.models.bean;

/**
 * bookshelf/getBookInfo 的返回
 */
public class BookInfoBaseBean {
    private int code;
    private BookInfoBean data;

    public int getCode() {
        return code;
    }

    public BookInfoBean getData() {
        return data;
    }
}
