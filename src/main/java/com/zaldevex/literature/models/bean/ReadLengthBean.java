package com.zaldevex.literature.models.bean;

/**
 * 用户的阅读时长
 */
public class ReadLengthBean {
    private String readlength;

    public String getReadlength() {
        return readlength;
    }
}
