/*
 * Read-only response model for the comment dialog: data wraps a post count and a list of comments,
 * and each comment exposes only its message text.
 */
package com.zaldevex.reader.view.bean;

import java.util.List;

/**
 * 评论弹窗的评论列表 (bookDetails/getBookCommentList)
 */
public class DialogCommentBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The count arrives as a string and must be parsed before any arithmetic; it is null if
         * the key is absent.
         */
        private String postsCount;
        private List<CommentListBean> commentList;

        public String getPostsCount() {
            return postsCount;
        }

        public List<CommentListBean> getCommentList() {
            return commentList;
        }

        public static class CommentListBean {
            private String message;

            public String getMessage() {
                return message;
            }
        }
    }
}
