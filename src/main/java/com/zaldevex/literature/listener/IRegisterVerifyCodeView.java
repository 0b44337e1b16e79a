/*
 * Callbacks for a verification-code request: success, rejected code, network error.
 */
package com.zaldevex.literature.listener;

public interface IRegisterVerifyCodeView {

    //成功
    void success(String msg);
    //失败
    void faileCode(String msg);
    //网络问题
    void netError(String msg);
}
