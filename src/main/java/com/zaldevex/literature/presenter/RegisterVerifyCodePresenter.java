package com.zaldevex.literature.presenter;

import com.zaldevex.literature.listener.ICommonListener;
import com.zaldevex.literature.listener.IRegisterVerifyCodeView;
import com.zaldevex.literature.model.IUserExecute;
import com.zaldevex.literature.model.UserExecuteImpl;

/**
 * Sends the registration code to a phone number. A refusal from the server reaches the view
 * through faileCode.
 */
public class RegisterVerifyCodePresenter implements ICommonListener<String> {
    private IUserExecute userExecute;
    private IRegisterVerifyCodeView iRegisterVerifyCodeView;

    public RegisterVerifyCodePresenter(IRegisterVerifyCodeView registerVerifyCodeView) {
        userExecute = new UserExecuteImpl();
        iRegisterVerifyCodeView = registerVerifyCodeView;
    }

    public void getRegisterVerfityCode(String mobile) {
        userExecute.getVerfiyCode(mobile, this);
    }

    /**
     * Only login and registration report success with a type; this request never does.
     */
    @Override
    public void callBackSuccess(String obj, int type) {
    }

    @Override
    public void callBackSuccess(String obj) {
        iRegisterVerifyCodeView.success(obj);
    }

    @Override
    public void callBackFaile(String msg) {
        iRegisterVerifyCodeView.faileCode(msg);
    }

    @Override
    public void netError(String msg) {
        iRegisterVerifyCodeView.netError(msg);
    }
}
