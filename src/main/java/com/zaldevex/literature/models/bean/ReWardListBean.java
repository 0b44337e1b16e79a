/*
 * Holds four record lists under data: gifts sent, star-diamond gifts, recommendations and left
 * messages, each a list of its own nested bean. Every field is text and read only through getters,
 * so counts such as num need parsing before use.
 */
package com.zaldevex.literature.models.bean;

import java.util.List;

/**
 * 打赏、推荐、星钻、留言列表
 */
public class ReWardListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        //打赏
        private List<RewardlistBean> rewardlist;
        //星钻
        private List<StarlistBean> starlist;
        //推荐
        private List<ReclistBean> reclist;
        //留言
        private List<CommentListBean> commentList;

        /**
         * The getters return the stored lists themselves, not copies, so changing one changes this
         * bean.
         */
        public List<RewardlistBean> getRewardlist() {
            return rewardlist;
        }

        public List<StarlistBean> getStarlist() {
            return starlist;
        }

        public List<ReclistBean> getReclist() {
            return reclist;
        }

        public List<CommentListBean> getCommentList() {
            return commentList;
        }

        /**
         * A gift record names the item and its image as well as the sender and the count.
         */
        public static class RewardlistBean {
            private String sender_username;
            private String logo;
            private String item;
            private String item_image;
            private String num;

            public String getSender_username() {
                return sender_username;
            }

            public String getLogo() {
                return logo;
            }

            public String getItem() {
                return item;
            }

            public String getItem_image() {
                return item_image;
            }

            /**
             * num is text, e.g. "3", so it must be parsed before counts are added up.
             */
            public String getNum() {
                return num;
            }
        }

        /**
         * A star record carries only the sender, the logo and the count; ReclistBean reuses it
         * unchanged.
         */
        public static class StarlistBean {
            private String sender_username;
            private String logo;
            private String num;

            public String getSender_username() {
                return sender_username;
            }

            public String getLogo() {
                return logo;
            }

            public String getNum() {
                return num;
            }
        }

        /**
         * 推荐与投票记录的字段相同。
         */
        public static class ReclistBean extends StarlistBean {
        }

        /**
         * A message carries only the logo and the text, with no sender name.
         */
        public static class CommentListBean {
            private String logo;
            private String message;

            public String getLogo() {
                return logo;
            }

            public String getMessage() {
                return message;
            }
        }
    }
}
