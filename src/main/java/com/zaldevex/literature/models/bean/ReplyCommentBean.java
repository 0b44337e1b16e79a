/*
 * Holds one comment's detail reply: code and msg give the outcome, and DataBean carries the
 * comment with its replies and the tips it got. Only like_num and is_like have setters, so the
 * like state is the one part that can change after the object is built.
 */
package com.zaldevex.literature.models.bean;

import java.util.List;

/**
 * 一条评论及其回复、打赏记录
 */
public class ReplyCommentBean {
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
        private String pid;
        private String nickname;
        private String logo;
        private String message;
        private String dateline;
        //点赞数
        private String like_num;
        //"1" 已点赞
        private String is_like;
        private String replyNum;
        /**
         * reply and moneyList share one record type, since ReplyBean extends MoneyListBean and
         * adds no fields of its own.
         */
        private List<ReplyBean> reply;
        //收到的打赏
        private String money;
        /**
         * level is text, like every field here, and has a getter but no setter.
         */
        private String level;
        //评论中的图片
        private String item_image;
        private List<MoneyListBean> moneyList;

        public String getPid() {
            return pid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getLogo() {
            return logo;
        }

        public String getMessage() {
            return message;
        }

        public String getDateline() {
            return dateline;
        }

        public String getLike_num() {
            return like_num;
        }

        /**
         * Change like_num and is_like together, e.g. "5" to "6" with is_like set to "1", or the
         * count and the flag disagree.
         */
        public void setLike_num(String like_num) {
            this.like_num = like_num;
        }

        public String getIs_like() {
            return is_like;
        }

        public void setIs_like(String is_like) {
            this.is_like = is_like;
        }

        public String getReplyNum() {
            return replyNum;
        }

        public List<ReplyBean> getReply() {
            return reply;
        }

        public String getMoney() {
            return money;
        }

        public String getLevel() {
            return level;
        }

        public String getItem_image() {
            return item_image;
        }

        public List<MoneyListBean> getMoneyList() {
            return moneyList;
        }

        /**
         * Adds nothing to the literature.bean MoneyListBean; it only gives that type a name inside
         * this DataBean.
         */
        public static class MoneyListBean extends com.zaldevex.literature.bean.ReplyCommentBean.DataBean.MoneyListBean {
        }

        /**
         * 回复与赠送记录的字段相同。
         */
        public static class ReplyBean extends MoneyListBean {
        }
    }
}
