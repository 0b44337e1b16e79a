/*
 * Holds a title, a link and two colours, all as strings; color_top and color_down must be parsed
 * before the gradient can be drawn.
 */
package com.zaldevex.literature.models.bean;

/**
 * 书城顶部的图，书架上的推荐
 */
public class TopBanner {
    private String title;
    private String link;
    //背景渐变的上、下颜色
    private String color_top;
    private String color_down;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getColor_top() {
        return color_top;
    }

    public String getColor_down() {
        return color_down;
    }
}
