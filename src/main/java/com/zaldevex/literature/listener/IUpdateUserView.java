/*
 * Two requests: saving the profile reports through updateUserSuccess with an UpdateUserBean or
 * through updateUserFailure, and loading it reports through getUserDataSuc or getUserDataFul.
 * netError is shared by both.
 */
package com.zaldevex.literature.listener;

import com.zaldevex.literature.bean.PhoneUserBean;
import com.zaldevex.literature.bean.UpdateUserBean;

/**
 * View of the profile edit page.
 */
public interface IUpdateUserView {

    void updateUserSuccess(UpdateUserBean updateUserBean, String msg);

    void netError(String msg);

    void updateUserFailure(String msg);

    void getUserDataSuc(PhoneUserBean.DataBean bean);

    void getUserDataFul(String msg);
}
