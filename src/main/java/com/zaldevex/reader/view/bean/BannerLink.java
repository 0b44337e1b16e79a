/*
 * Serializable holder for a banner image and where it leads. It has getters and no setters, so its
 * fields are filled only by reflection-based parsing or deserialization.
 */
package com.zaldevex.reader.view.bean;

import java.io.Serializable;

/**
 * 启动页、书城轮播的图片和链接
 */
public class BannerLink implements Serializable {

    private String articleid;
    private String title;
    //图片
    private String coverimg;
    //跳转链接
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
