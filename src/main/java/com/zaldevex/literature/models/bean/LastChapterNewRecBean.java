package com.zaldevex.literature.models.bean;

/**
 * 最后一章后的新书推荐
 */
public class LastChapterNewRecBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
