/*
 * User-request callbacks: two userSuccess overloads, one adding an int flag, plus userFail and
 * netError.
 */
package com.zaldevex.literature.listener;

import com.zaldevex.reader.view.bean.User;

public interface IUserView {

    //注册成功
    void userSuccess(User user);

    //成功，带标记
    void userSuccess(User user,int flag);
    //失败
    void userFail(String message);
    //网络失败
    void netError(String msg);
}
