/*
 * Holds one comment: the poster's id and profile, the message, the time, a reply count and a list
 * of Reply items, plus flags such as top and elite. Every value is a string except the reply list.
 * Nothing in the class assigns fields, so unset ones read as null. CommentList reuses all of this
 * by extending the class.
 */
package com.zaldevex.literature.bean;

import java.util.List;

public class Comment {
    private String pid;
    private String authorid;
    private String nickname;
    private String logo;
    private String message;
    private String dateline;
    private String replyNum;
    private List<Reply> reply;
    private String money;
    private String vip_level;
    private String level;
    private String badge;
    private String is_year_payment;
    private String top;
    private String elite;
    private String join_type;

    public String getPid() {
        return pid;
    }

    public String getAuthorid() {
        return authorid;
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

    /**
     * replyNum is a separate field, not derived from the size of the reply list, so the two can
     * differ.
     */
    public String getReplyNum() {
        return replyNum;
    }

    public List<Reply> getReply() {
        return reply;
    }

    public String getMoney() {
        return money;
    }

    public String getVip_level() {
        return vip_level;
    }

    public String getLevel() {
        return level;
    }

    public String getBadge() {
        return badge;
    }

    public String getIs_year_payment() {
        return is_year_payment;
    }

    public String getTop() {
        return top;
    }

    public String getElite() {
        return elite;
    }

    public String getJoin_type() {
        return join_type;
    }
}
