package com.zaldevex.literature.models.intel;

import com.zaldevex.literature.models.bean.User;

/**
 * View of the login screen. loginType tells how the user signed in (2 WeChat, 3 QQ, 4 Weibo).
 */
public interface IUserView {

    //成功，带登录方式
    void userSuccess(User user, int loginType);

    //失败
    void userFail(String message);

    //网络失败
    void netError(String msg);
}
