package com.zaldevex.literature.presenter;

import com.zaldevex.literature.listener.ICheckUserView;
import com.zaldevex.literature.listener.ICommonListener;
import com.zaldevex.literature.model.IUserExecute;
import com.zaldevex.literature.model.UserExecuteImpl;

/**
 * Asks whether a user name is free. Code 200 means it is free (userNotExit); a refusal, a failed
 * request and a missing network all reach userExit with their message.
 */
public class CheckUserPresenter implements ICommonListener<String> {
    private IUserExecute userExecute;
    private ICheckUserView iCheckUserView;

    public CheckUserPresenter(ICheckUserView checkUserView) {
        userExecute = new UserExecuteImpl();
        iCheckUserView = checkUserView;
    }

    public void checkUserName(String username) {
        userExecute.checkUserNmae(username, this);
    }

    /**
     * Only login and registration report success with a type; this request never does.
     */
    @Override
    public void callBackSuccess(String obj, int type) {
    }

    @Override
    public void callBackSuccess(String obj) {
        iCheckUserView.userNotExit();
    }

    @Override
    public void callBackFaile(String msg) {
        iCheckUserView.userExit(msg);
    }

    @Override
    public void netError(String msg) {
        iCheckUserView.userExit(msg);
    }
}
