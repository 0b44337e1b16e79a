/*
 * Holds a chapter-comment reply: code and msg give the outcome, and DataBean carries the rating,
 * its count, the post count and the CommentList entries.
 */
package com.zaldevex.literature.models.bean;

import java.util.List;

/**
 * 章评列表
 */
public class ChapterCommentBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        //评分
        private String grade;
        //评分人数
        private String gradenum;
        //"1" 已评分
        private String is_grade;
        /**
         * postsCount is its own text field, kept apart from the size of commentList.
         */
        private String postsCount;
        private List<CommentList> commentList;

        public String getGrade() {
            return grade;
        }

        public String getGradenum() {
            return gradenum;
        }

        public String getIs_grade() {
            return is_grade;
        }

        /**
         * The one setter in DataBean, so is_grade alone can change after the object is built, e.g.
         * to "1", which marks the book as rated.
         */
        public void setIs_grade(String is_grade) {
            this.is_grade = is_grade;
        }

        public String getPostsCount() {
            return postsCount;
        }

        public List<CommentList> getCommentList() {
            return commentList;
        }
    }
}
