/*
 * Each method sends one request and reports back only through the ICommonListener passed with it,
 * so a caller must keep that listener alive until it hears back.
 */
package com.zaldevex.literature.model;

import com.zaldevex.literature.listener.ICommonListener;

/**
 * User requests: login, registration, verification code, user name check and the outside sign-ins.
 * Results arrive through the listener passed in.
 */
public interface IUserExecute {

    void login(String username, String password, String readTime, int loginWay,
               ICommonListener loginListener);

    void getVerfiyCode(String phoneUnm, ICommonListener registerVerifyCode);

    void checkUserNmae(String username, ICommonListener checkUser);

    /**
     * loginType is an int, like loginWay in login, while every other argument is passed as text.
     */
    void register(String username, String password, String mobile, String code, String sex,
                  String ip, int loginType, ICommonListener registerListener);

    /**
     * The three outside sign-ins share openid, nickname, logo, sex and readTime; loginWeixin adds
     * unionid, loginQq adds token, and sinaLogin adds nothing.
     */
    void loginWeixin(String openid, String nickname, String logo, String sex, String readTime,
                     String unionid, ICommonListener iCommonListener);

    void loginQq(String openid, String nickname, String logo, String sex, String readTime,
                 String token, ICommonListener iCommonListener);

    void sinaLogin(String openid, String nickname, String logo, String sex, String readTime,
                   ICommonListener iCommonListener);
}
