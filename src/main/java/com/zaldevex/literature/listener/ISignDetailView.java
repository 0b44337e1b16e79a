/*
 * Sign-in data arrives as a single SignInfoBean, and failures and network errors pass only a
 * message.
 */
package com.zaldevex.literature.listener;

import com.zaldevex.literature.bean.SignInfoBean;

/**
 * View of the sign-in calendar.
 */
public interface ISignDetailView {

    void getSignDetail(SignInfoBean signInfoBean);

    void getSignFailure(String msg);

    void netError(String msg);
}
