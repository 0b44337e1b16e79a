/*
 * Mutable holder for a comment and its replies: code and msg wrap a DataBean that carries the
 * comment, its reply list and its moneyList. Every class here has a public setter for each field,
 * so the object can be filled by a parser or built by hand. ReplyBean adds no fields to
 * MoneyListBean, so code written against MoneyListBean can read both lists.
 */
package com.zaldevex.literature.bean;

import java.util.List;

/**
 * 用 fastjson 解析，字段都要有 setter。
 */
public class ReplyCommentBean {
    /**
     * Status of the reply; Constants.CODE_SUC gives 200 as the success value.
     */
    private int code;
    private String msg;
    /**
     * Null when the reply has no data object, so check it before chaining getData() calls.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The commented post: pid, display fields of its author, message and dateline, plus the reply
     * and moneyList lists. Static, so a parser can create it without an enclosing
     * ReplyCommentBean.
     */
    public static class DataBean {
        private String pid;
        private String nickname;
        private String logo;
        private String message;
        private String dateline;
        /**
         * Count sent as text; nothing here ties it to reply.size(), so the two can differ.
         */
        private String replyNum;
        /**
         * Elements are ReplyBean, which is a MoneyListBean with no extra fields. The list stays
         * null, not empty, unless the reply supplies it.
         */
        private List<ReplyBean> reply;
        private String money;
        private String vip_level;
        private String level;
        private String join_type;
        /**
         * Like replyNum, a count kept as text and separate from moneyList's size.
         */
        private String moneyNum;
        private List<MoneyListBean> moneyList;

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public String getReplyNum() {
            return replyNum;
        }

        public void setReplyNum(String replyNum) {
            this.replyNum = replyNum;
        }

        public List<ReplyBean> getReply() {
            return reply;
        }

        /**
         * Stores the caller's list itself, so later changes to that list show through getReply().
         */
        public void setReply(List<ReplyBean> reply) {
            this.reply = reply;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getVip_level() {
            return vip_level;
        }

        public void setVip_level(String vip_level) {
            this.vip_level = vip_level;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getJoin_type() {
            return join_type;
        }

        public void setJoin_type(String join_type) {
            this.join_type = join_type;
        }

        public String getMoneyNum() {
            return moneyNum;
        }

        public void setMoneyNum(String moneyNum) {
            this.moneyNum = moneyNum;
        }

        public List<MoneyListBean> getMoneyList() {
            return moneyList;
        }

        public void setMoneyList(List<MoneyListBean> moneyList) {
            this.moneyList = moneyList;
        }

        /**
         * One moneyList entry and, through ReplyBean, also one reply. It gives who wrote it
         * (authorid, nickname, logo, badge, level, vip_level, is_year_payment) and what was
         * written (message, dateline, money). Static nested, so it can be created on its own.
         */
        public static class MoneyListBean {
            private String authorid;
            private String nickname;
            private String logo;
            private String message;
            private String dateline;
            private String money;
            private String badge;
            private String level;
            private String vip_level;
            /**
             * Text rather than a boolean, so the caller decides which values count as yes.
             */
            private String is_year_payment;

            public String getAuthorid() {
                return authorid;
            }

            public void setAuthorid(String authorid) {
                this.authorid = authorid;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public String getDateline() {
                return dateline;
            }

            public void setDateline(String dateline) {
                this.dateline = dateline;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getBadge() {
                return badge;
            }

            public void setBadge(String badge) {
                this.badge = badge;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getVip_level() {
                return vip_level;
            }

            public void setVip_level(String vip_level) {
                this.vip_level = vip_level;
            }

            public String getIs_year_payment() {
                return is_year_payment;
            }

            public void setIs_year_payment(String is_year_payment) {
                this.is_year_payment = is_year_payment;
            }
        }

        /**
         * 回复与赠送记录的字段相同。
         */
        public static class ReplyBean extends MoneyListBean {
        }
    }
}
