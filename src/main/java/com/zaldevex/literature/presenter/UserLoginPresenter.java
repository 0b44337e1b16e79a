/*
 * Connects a login screen to the user model. Each login method forwards to a UserExecuteImpl with
 * this presenter as the listener, and each listener callback is relayed unchanged to the
 * IUserView.
 */
package com.zaldevex.literature.presenter;

import com.zaldevex.literature.listener.ICommonListener;
import com.zaldevex.literature.listener.IUserView;
import com.zaldevex.literature.model.IUserExecute;
import com.zaldevex.literature.model.UserExecuteImpl;
import com.zaldevex.reader.view.bean.User;

public class UserLoginPresenter implements ICommonListener<User> {
    private IUserView loginView;
    private IUserExecute userExecute;

    public UserLoginPresenter(IUserView loginView) {
        this.loginView = loginView;
        // Each presenter creates and owns its own UserExecuteImpl.
        userExecute = new UserExecuteImpl();
    }

    public void login(String username, String password, String readmin,int loginWay) {
        userExecute.login(username, password,readmin,loginWay,this);
    }

    /**
     * Overload for results that also carry a type value; it reaches the view's two-argument
     * userSuccess, while the other overload calls the one-argument form.
     */
    @Override
    public void callBackSuccess(User user, int type) {
        loginView.userSuccess(user, type);
    }

    @Override
    public void callBackSuccess(User user) {
        loginView.userSuccess(user);
    }

    @Override
    public void callBackFaile(String msg) {
        loginView.userFail(msg);
    }

    @Override
    public void netError(String msg) {
        loginView.netError(msg);
    }

    public void getDaysOnThisWeek(String userid) {
        
    }

    public void weixinLogin(String openid, String nickname, String logo, String sex, String readtime,String unionid){
        
        // Only the WeChat path carries a unionid; qqLogin passes the platform token instead, and
        // sinaLogin passes neither.
        userExecute.loginWeixin(openid,nickname,logo,sex,readtime,unionid,this);
    }

    public void qqLogin(String openid, String nickname, String logo, String sex, String readtime,String token) {
        userExecute.loginQq(openid,nickname,logo,sex,readtime,token, this);
    }

    public void sinaLogin(String openid, String nickname, String logo, String sex, String readtime) {
        userExecute.sinaLogin(openid,nickname,logo,sex,readtime, this);
    }
}
