package com.zaldevex.literature.intel;

import com.zaldevex.literature.bean.CommentList;
import com.zaldevex.literature.bean.ReplyCommentBean;

import java.util.List;

/**
 * Callbacks BookDetailExecuteImpl uses to report comment lists, replies and posting results to the
 * comment presenter.
 */
public interface BookCommentAllPresenterListener {

    void getAllComment(List<CommentList> list);

    void getAllCommentReply(ReplyCommentBean.DataBean replyList);

    void netError(String msg);

    void failure(String msg);

    void replyFailure(String msg);

    void addCommentSuccess(String data, String money);

    void addCommentFailure(String data);

    void addCommentReplySuccess(String msg, String money);

    void addCommentReplyFailure(String msg);
}
