/*
 * Extends the reader module's Book with four text fields, each read only through its getter, for
 * the rating and the shelf status.
 */
package com.zaldevex.literature.models.bean;

/**
 * 书；字段同阅读模块的 Book，另加书详情页的评分和上架状态
 */
public class Book extends com.zaldevex.reader.view.bean.Book {
    //评分
    private String grade;
    //评分人数
    private String gradenum;
    //"1" 已评分
    private String is_grade;
    //"2" 暂时下架 "3" 永久下架
    private String bookStatus;

    public String getGrade() {
        return grade;
    }

    public String getGradenum() {
        return gradenum;
    }

    /**
     * The flag is a string, so compare it with "1" rather than treat it as a boolean.
     */
    public String getIs_grade() {
        return is_grade;
    }

    public String getBookStatus() {
        return bookStatus;
    }
}
