package com.zaldevex.literature.listener;

/**
 * View of the feedback page.
 */
public interface IOptionsView {

    void feedSuccess(String msg);

    void feedFailure(String msg);

    void netError(String msg);

    void getNoticeInfo(String data);
}
