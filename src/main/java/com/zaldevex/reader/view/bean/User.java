/*
 * Serializable, mutable profile of the logged-in user. UserTable saves and restores only userid,
 * username, remain, logo, remain2, vip_level and is_year_payment. The other fields are not kept by
 * that table.
 */
package com.zaldevex.reader.view.bean;

import java.io.Serializable;

/**
 * 登录的用户，存在 user_table 和 ACache("user_login")
 */
public class User implements Serializable {

    /**
     * An int here; UserTable writes it as text and reads it back with Integer.parseInt.
     */
    private int userid;
    private String username;
    private String logo;
    //书币
    private String remain;
    //书券
    private String remain2;
    /**
     * Like most fields, a string; when unset it stays null, and UserTable writes null to its
     * column.
     */
    private String vip_level;
    private String is_year_payment;
    private String badge;
    private String level;
    //未读消息数
    private String msgnum;
    /**
     * readTime and weekReadTime are also outside the table, so both are null after
     * UserTable.getUserFromDb.
     */
    private String readTime;
    private String weekReadTime;
    //星钻
    private String diamond;
    //推荐票
    private String RecommendedVotes;
    //注册后弹出的提示
    private String regMsg;
    //登录后弹出的提示
    private String loginMsg;

    public int getUserid() {
        return userid;
    }

    /**
     * No check on the id; zero or negative values are stored as given.
     */
    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public String getRemain2() {
        return remain2;
    }

    public void setRemain2(String remain2) {
        this.remain2 = remain2;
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

    public String getMsgnum() {
        return msgnum;
    }

    public void setMsgnum(String msgnum) {
        this.msgnum = msgnum;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public String getWeekReadTime() {
        return weekReadTime;
    }

    public void setWeekReadTime(String weekReadTime) {
        this.weekReadTime = weekReadTime;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public String getRecommendedVotes() {
        return RecommendedVotes;
    }

    /**
     * The parameter has the same capitalised name as the field, so this.RecommendedVotes is
     * needed, or the assignment would only set the parameter.
     */
    public void setRecommendedVotes(String RecommendedVotes) {
        this.RecommendedVotes = RecommendedVotes;
    }

    public String getRegMsg() {
        return regMsg;
    }

    public void setRegMsg(String regMsg) {
        this.regMsg = regMsg;
    }

    public String getLoginMsg() {
        return loginMsg;
    }

    public void setLoginMsg(String loginMsg) {
        this.loginMsg = loginMsg;
    }
}
