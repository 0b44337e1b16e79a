/*
 * Read-only page of reply notifications: the top-level data object holds systemnum and a list of
 * DataBean items. Each item names who replied, to which article, with what content, money and
 * add_time. Every field is a String. No class here has setters or assigns its fields, so only a
 * reflective parser fills them.
 */
package com.zaldevex.literature.bean;

import java.util.List;

public class ReplyCommentFragmentBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * Wraps the list so systemnum can travel beside it. Both nested classes are static, so a
     * parser can build them alone.
     */
    public static class DataBeanX {
        private String systemnum;
        private List<DataBean> data;

        public String getSystemnum() {
            return systemnum;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One notification; type is plain text, and nothing here interprets its values.
         */
        public static class DataBean {
            private String pid;
            private String type;
            private String content;
            private String money;
            private String add_time;
            private String articleID;
            private String articleName;
            private String replyUserID;
            private String replyUserName;
            private String replyUserNameAvatar;

            public String getPid() {
                return pid;
            }

            public String getType() {
                return type;
            }

            public String getContent() {
                return content;
            }

            public String getMoney() {
                return money;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getArticleID() {
                return articleID;
            }

            public String getArticleName() {
                return articleName;
            }

            public String getReplyUserID() {
                return replyUserID;
            }

            public String getReplyUserName() {
                return replyUserName;
            }

            public String getReplyUserNameAvatar() {
                return replyUserNameAvatar;
            }
        }
    }
}
