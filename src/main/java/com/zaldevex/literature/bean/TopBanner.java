package com.zaldevex.literature.bean;

public class TopBanner {
    private String articleid; // "0" 表示打开 link
    private String title;
    private String coverimg;
    private String link;

    public String getArticleid() {
        return articleid;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public String getLink() {
        return link;
    }
}
