/*
 * Every field is text except keyword, a list of tags, so counts such as wordtotal and grade need
 * parsing before any arithmetic.
 */
package com.zaldevex.literature.models.bean;

import java.util.List;

/**
 * 阅读页首页显示的书籍信息
 */
public class BookInfoBean {
    private String author;
    private String description;
    //"1" 已完结
    private String finishflag;
    //评分
    private String grade;
    private List<String> keyword;
    //总字数
    private String wordtotal;

    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    public String getFinishflag() {
        return finishflag;
    }

    public String getGrade() {
        return grade;
    }

    /**
     * Returns the stored list itself, not a copy, so changes to it change this bean.
     */
    public List<String> getKeyword() {
        return keyword;
    }

    public String getWordtotal() {
        return wordtotal;
    }
}
