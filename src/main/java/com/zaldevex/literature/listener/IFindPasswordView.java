package com.zaldevex.literature.listener;

/**
 * View of the find-password page.
 */
public interface IFindPasswordView {

    void netError(String msg);

    void sendVerifySuccess(String msg);

    void setFailure(String msg);

    void setSuccess(String msg);
}
