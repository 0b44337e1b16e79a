/*
 * A successful reward returns a message and a FirstPayUserBean, while rewardFailure, failure and
 * netError carry only messages.
 */
package com.zaldevex.literature.listener;

import com.zaldevex.reader.view.bean.FirstPayUserBean;

/**
 * View of the reward dialog.
 */
public interface IRewardView {

    void rewardSuccess(String msg, FirstPayUserBean bean);

    void rewardFailure(String msg);

    void netError(String msg);

    void failure(String msg);
}
