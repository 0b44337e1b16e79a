package com.zaldevex.literature.models.intel;

import com.zaldevex.literature.models.bean.LoadingBean;

/**
 * View of the account tab: sign-in results and the init data used for the version check.
 */
public interface IAccountView {

    void netError(String error);

    void failure(String msg);

    void signSuccess(String status, String msg);

    void signFailure(String msg);

    void getLoadingInfo(LoadingBean loadingBean);
}
