/*
 * Connects comment views to the book-detail model. Its request methods pass the presenter itself
 * to BookDetailExecuteImpl as the BookCommentAllPresenterListener, and results come back through
 * the overridden callbacks. Those callbacks forward comment-list and top-level posting results to
 * ICommentView, and reply-list and reply-posting results to ICommentReplyView.
 */
package com.zaldevex.literature.presenter;

import com.zaldevex.literature.bean.CommentList;
import com.zaldevex.literature.bean.ReplyCommentBean;
import com.zaldevex.literature.intel.BookCommentAllPresenterListener;
import com.zaldevex.literature.listener.ICommentReplyView;
import com.zaldevex.literature.listener.ICommentView;
import com.zaldevex.literature.model.BookDetailExecuteImpl;
import com.zaldevex.literature.model.IBookDetailExecute;

import java.util.List;

public class BookCommentPresenter implements BookCommentAllPresenterListener {
    private IBookDetailExecute iBookExecute;
    private ICommentView iCommentView;
    private ICommentReplyView iCommentReplyView;

    public BookCommentPresenter(ICommentView iCommentView, ICommentReplyView iCommentReplyView) {
        iBookExecute = new BookDetailExecuteImpl();
        this.iCommentView = iCommentView;
        this.iCommentReplyView = iCommentReplyView;
    }

    /**
     * Leaves iCommentView null, so this constructor fits reply-only screens. Among the
     * comment-view callbacks, only failure checks for that null.
     */
    public BookCommentPresenter(ICommentReplyView iCommentReplyView) {
        this.iCommentReplyView = iCommentReplyView;
        iBookExecute = new BookDetailExecuteImpl();
    }

    /**
     * all and page go straight to the model, and the results arrive later through
     * getAllComment(List).
     */
    public void getAllComment(String articleid, String all, int page) {
        iBookExecute.getAllCommentList(articleid, all, this, page);
    }

    public void getCommentAllReply(String pid, int page) {
        iBookExecute.getAllCommentReply(pid, page, this);
    }

    public void addComment(String userid, String articleid, String username, String message, String reply_id, String money, String toUserId) {
        iBookExecute.addComment(userid, articleid, username, message, reply_id, money, toUserId, this);
    }


    @Override
    public void getAllComment(List<CommentList> list) {
        iCommentView.getAllComment(list);
    }

    @Override
    public void getAllCommentReply(ReplyCommentBean.DataBean replyList) {
        iCommentReplyView.getReplyList(replyList);
    }

    @Override
    public void netError(String msg) {
        iCommentView.netError(msg);
    }

    /**
     * A null message, or a presenter built without a comment view, is dropped without notice.
     */
    @Override
    public void failure(String msg) {
        if (msg != null && iCommentView != null) {
            iCommentView.failure(msg);
        }
    }

    @Override
    public void replyFailure(String msg) {
        iCommentReplyView.failure(msg);
    }


    @Override
    public void addCommentSuccess(String data, String money) {
        iCommentView.addCommentSuccess(data, money);
    }

    @Override
    public void addCommentFailure(String data) {
        iCommentView.addCommentFailure(data);
    }

    @Override
    public void addCommentReplySuccess(String msg, String money) {
        // The null checks let these reply callbacks run safely even when the reply view was passed
        // as null.
        if (iCommentReplyView != null) {
            iCommentReplyView.addCommentReplySuccess(msg, money);
        }
    }

    @Override
    public void addCommentReplyFailure(String msg) {
        if (iCommentReplyView != null) {
            iCommentReplyView.addCommentReplyFailure(msg);
        }
    }

    /**
     * Takes the same arguments as addComment, but the model reports through addCommentReplySuccess
     * or addCommentReplyFailure, which reach the reply view instead.
     */
    public void addCommentReply(String userid, String articleid, String username, String message, String reply_id, String money, String toUserId) {
        iBookExecute.addCommentReply(userid, articleid, username, message, reply_id, money, toUserId, this);
    }
}
