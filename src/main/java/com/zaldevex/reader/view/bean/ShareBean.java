/*
 * Read-only share payload of a title, text, image address and link; there are no setters, only
 * getters.
 */
package com.zaldevex.reader.view.bean;

/**
 * 分享内容
 */
public class ShareBean {

    private String title;
    private String content;
    private String img;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
