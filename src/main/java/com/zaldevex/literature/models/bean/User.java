/*
 * Extends the reader module's User with the guest type, the day's read time and the sign-in,
 * binding and new-user flags. Only is_sign has a setter, so it alone can change after the object
 * is built, e.g. to "1" once today is signed.
 */
package com.zaldevex.literature.models.bean;

/**
 * 登录的用户 (MyApp.user)
 */
public class User extends com.zaldevex.reader.view.bean.User {
    //1 游客
    private int userType;
    private String dayReadTime;
    //"1" 今天已签到
    private String is_sign;
    //"0" 未绑定手机
    private String isbind;
    //"1" 新用户
    private String newuser;

    public int getUserType() {
        return userType;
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
}
