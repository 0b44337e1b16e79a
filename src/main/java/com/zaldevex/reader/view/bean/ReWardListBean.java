/*
 * Read-only response model shared by three lists. data holds a count and a list for rewards, for
 * votes and for recommendations, plus the user's remaining tickets. Fields of any group the
 * response does not send stay null.
 */
package com.zaldevex.reader.view.bean;

import java.util.List;

/**
 * 打赏、投票、推荐列表 (bookDetails/getRewardList, getStarList, getRecList)
 */
public class ReWardListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * All counts are strings; parse them before comparing or summing, and expect null for absent
     * keys.
     */
    public static class DataBean {
        //打赏
        private String rewardCount;
        private List<RewardlistBean> rewardlist;
        //投票
        private String starCount;
        private String starMonthCount;
        private List<StarlistBean> starlist;
        //推荐
        private String recCount;
        private String monthRecNum;
        /**
         * Typed as ReclistBean, not StarlistBean, so the recommendation list keeps its own element
         * type even though the fields are identical.
         */
        private List<ReclistBean> reclist;
        //用户手里的推荐票、月票
        private String userRec;
        private String userStar;
        private String needNum;
        private String topNum;

        public String getRewardCount() {
            return rewardCount;
        }

        /**
         * Returns the list as parsed, without copying; it is null when the key was absent.
         */
        public List<RewardlistBean> getRewardlist() {
            return rewardlist;
        }

        public String getStarCount() {
            return starCount;
        }

        public String getStarMonthCount() {
            return starMonthCount;
        }

        public List<StarlistBean> getStarlist() {
            return starlist;
        }

        public String getRecCount() {
            return recCount;
        }

        public String getMonthRecNum() {
            return monthRecNum;
        }

        public List<ReclistBean> getReclist() {
            return reclist;
        }

        public String getUserRec() {
            return userRec;
        }

        public String getUserStar() {
            return userStar;
        }

        public String getNeedNum() {
            return needNum;
        }

        public String getTopNum() {
            return topNum;
        }

        /**
         * One reward record: the sender, the item given and how many of it.
         */
        public static class RewardlistBean {
            private String sender_username;
            private String item;
            private String num;

            public String getSender_username() {
                return sender_username;
            }

            public String getItem() {
                return item;
            }

            public String getNum() {
                return num;
            }
        }

        /**
         * One vote record: the sender and a count, with no item field; ReclistBean reuses it for
         * recommendations.
         */
        public static class StarlistBean {
            private String sender_username;
            private String num;

            public String getSender_username() {
                return sender_username;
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
    }
}
