package com.zaldevex.literature.intel;

/**
 * Callbacks for sending feedback and fetching the feedback notice.
 */
public interface OptionsPresenterListener {

    void feedSuccess(String msg);

    void feedFailure(String msg);

    void netError(String msg);

    void getNoticeInfo(String data);
}
