/*
 * Holds one book comment: author, text, time, likes, replies, tips, badges and the top and elite
 * flags, all kept as text except the reply list. Only nickname, logo, message, like_num and
 * is_like have setters, so those five are the fields that can change after the object is built.
 */
package com.zaldevex.literature.models.bean;

import java.util.List;

/**
 * 书评
 */
public class Comment {
    private String pid;
    private String authorid;
    private String nickname;
    private String logo;
    private String message;
    private String dateline;
    //点赞数
    private String like_num;
    //"1" 已点赞
    private String is_like;
    /**
     * replyNum is kept as its own text field, apart from the reply list below it.
     */
    private String replyNum;
    private List<Reply> reply;
    //收到的打赏
    private String money;
    //评论中的图片
    private String item_image;
    private String vip_level;
    private String level;
    private String badge;
    private String is_year_payment;
    //"1" 置顶
    private String top;
    //"1" 精华
    private String elite;

    public String getPid() {
        return pid;
    }

    public String getAuthorid() {
        return authorid;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Replacing nickname or logo here changes only this object, not the author record behind
     * authorid.
     */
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

    public String getLike_num() {
        return like_num;
    }

    /**
     * like_num and is_like are set separately, so a like has to change both, e.g. like_num from
     * "5" to "6" and is_like to "1", or the count and the flag disagree.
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

    /**
     * Returns the stored list itself, not a copy, so changes to it change this comment.
     */
    public List<Reply> getReply() {
        return reply;
    }

    public String getMoney() {
        return money;
    }

    public String getItem_image() {
        return item_image;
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
}
