package com.zaldevex.literature.listener;

/**
 * Callbacks UserExecuteImpl uses for login, registration, verification codes and the user name
 * check. The success value is typed by the presenter.
 */
public interface ICommonListener<T> {

    void callBackSuccess(T obj, int type);

    void callBackSuccess(T obj);

    void callBackFaile(String msg);

    void netError(String msg);
}
