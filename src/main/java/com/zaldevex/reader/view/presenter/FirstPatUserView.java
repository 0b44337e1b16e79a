/*
 * Result callbacks: getIsTop receives the first-charge flag, and the reward list and the comment
 * list each have a success method with data and a failure method with a message.
 */
package com.zaldevex.reader.view.presenter;

import com.zaldevex.reader.view.bean.DialogCommentBean;
import com.zaldevex.reader.view.bean.ReWardListBean;

/**
 * CheckFirstPayUserPresenter 的回调：首充、打赏/投票/推荐列表、评论列表
 */
public interface FirstPatUserView {

    void getIsTop(int isFirst);

    void getReWardListSuc(ReWardListBean.DataBean dataBean);

    void getReWardListFul(String msg);

    void getCommentListSuc(DialogCommentBean.DataBean dataBean);

    void getCommentListFul(String msg);
}
