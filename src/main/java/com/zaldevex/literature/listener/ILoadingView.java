package com.zaldevex.literature.listener;

import com.zaldevex.literature.bean.LoadingBean;

/**
 * View of the start screen. getFiveCome reports code 505, the account signed in elsewhere.
 */
public interface ILoadingView {

    void netError(String msg);

    void failure(String msg);

    void getLoadingInfo(LoadingBean loadingBean);

    void getFiveCome(String msg);
}
