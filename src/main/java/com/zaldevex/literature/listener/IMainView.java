/*
 * Login days, read length, task state and the banner each arrive through their own callback. Only
 * read length has a dedicated failure callback; the other requests have just the shared getFailure
 * and netError.
 */
package com.zaldevex.literature.listener;

import com.zaldevex.literature.bean.BannerNewsBean;
import com.zaldevex.literature.bean.ReadLengthBean;

/**
 * View of the home screen.
 */
public interface IMainView {

    void getLoginDays(String loginDays);

    void getFailure(String msg);

    void netError(String msg);

    void updateUserInfoSucess();

    void getReadLengthSuccess(ReadLengthBean readLengthBean);

    void getReadLengthFailure(String msg);

    void getUserTaskFin(String userTask, String messageFin);

    void getBannerImg(BannerNewsBean banner);
}
