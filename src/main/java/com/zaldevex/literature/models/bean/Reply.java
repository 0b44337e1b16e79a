package com.zaldevex.literature.models.bean;

/**
 * 评论下的回复
 */
public class Reply {
    private String authorid;
    private String nickname;
    private String message;
    private String dateline;
    private String money;
    private String badge;

    public String getAuthorid() {
        return authorid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMessage() {
        return message;
    }

    public String getDateline() {
        return dateline;
    }

    public String getMoney() {
        return money;
    }

    public String getBadge() {
        return badge;
    }
}
