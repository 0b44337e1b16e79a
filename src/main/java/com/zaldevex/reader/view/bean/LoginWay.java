/*
 * Mutable bean for one saved login: loginWay holds the method code, and the string fields hold the
 * credentials and profile data that go with it. Every field has a getter and a setter.
 */
package com.zaldevex.reader.view.bean;

/**
 * 上次登录的方式，存在 login_table
 */
public class LoginWay {

    //1 账号 2 QQ 3 微信 4 微博
    private int loginWay;
    private String username;
    private String password;
    /**
     * openid and unionid are stored as separate strings; neither is derived from the other here.
     */
    private String openid;
    private String nickname;
    private String logo;
    private String sex;
    /**
     * Kept as a string, like User.readTime, so the value copies between the two beans without
     * conversion.
     */
    private String readTime;
    private String token;
    private String unionid;

    public int getLoginWay() {
        return loginWay;
    }

    /**
     * No range check: a code outside the listed ones is stored as given.
     */
    public void setLoginWay(int loginWay) {
        this.loginWay = loginWay;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
