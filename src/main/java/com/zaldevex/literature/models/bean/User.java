package com.zaldevex.literature.models.bean;

import java.io.Serializable;

/**
 * 登录的用户 (MyApp.user)
 */
public class User implements Serializable {
    private int userid;
    private String username;
    private String logo;
    //1 游客
    private int userType;
    //书币
    private String remain;
    //书券
    private String remain2;
    //星钻
    private String diamond;
    //推荐票
    private String RecommendedVotes;
    private String level;
    //未读消息数
    private String msgnum;
    private String readTime;
    private String dayReadTime;
    //"1" 今天已签到
    private String is_sign;
    //"0" 未绑定手机
    private String isbind;
    //"1" 新用户
    private String newuser;
    //注册后弹出的提示
    private String regMsg;
    //登录后弹出的提示
    private String loginMsg;

    public int getUserid() {
        return userid;
    }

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

    public int getUserType() {
        return userType;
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

    public String getDiamond() {
        return diamond;
    }

    public String getRecommendedVotes() {
        return RecommendedVotes;
    }

    public String getLevel() {
        return level;
    }

    public String getMsgnum() {
        return msgnum;
    }

    public String getReadTime() {
        return readTime;
    }

    public String getDayReadTime() {
        return dayReadTime;
    }

    public String getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(String is_sign) {
        this.is_sign = is_sign;
    }

    public String getIsbind() {
        return isbind;
    }

    public String getNewuser() {
        return newuser;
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
