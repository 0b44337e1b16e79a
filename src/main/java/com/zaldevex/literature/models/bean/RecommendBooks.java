/*
 * Serializable plain holder of one book's id, title, author, cover, short intro and type, with
 * public fields and no logic.
 */
package com.zaldevex.literature.models.bean;

import java.io.Serializable;

/**
 * 书架上显示的最近阅读的书
 */
public class RecommendBooks implements Serializable {
    public String _id;
    public String title;
    public String author;
    public String cover;
    public String shortIntro;
    //1 小说 其他 漫画
    public int bookType;
}
