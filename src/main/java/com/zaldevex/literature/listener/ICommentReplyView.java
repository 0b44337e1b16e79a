/*
 * Delivers one comment's reply data and the result of posting a reply. addCommentReplySuccess
 * passes a money string with its message.
 */
package com.zaldevex.literature.listener;

import com.zaldevex.literature.bean.ReplyCommentBean;

/**
 * View of the replies to one comment.
 */
public interface ICommentReplyView {

    void getReplyList(ReplyCommentBean.DataBean list);

    void failure(String msg);

    void addCommentReplySuccess(String msg, String money);

    void addCommentReplyFailure(String msg);

    void netError(String msg);
}
