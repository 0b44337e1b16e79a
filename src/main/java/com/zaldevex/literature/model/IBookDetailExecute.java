/*
 * Declares the book-detail operations: recommendations, details, collecting, rewards, monthly
 * votes, auto-subscription, rating, and comments and replies with paged listing. Results come back
 * through a BookDetailPresenterListener, a BookCommentAllPresenterListener, or a presenter object
 * passed in directly.
 */
package com.zaldevex.literature.model;

import com.zaldevex.literature.intel.BookCommentAllPresenterListener;
import com.zaldevex.literature.intel.BookDetailPresenterListener;
import com.zaldevex.literature.presenter.BookCommentPresenter;
import com.zaldevex.literature.presenter.BookDetailPresenter;

public interface IBookDetailExecute {
    void getRecommand(BookDetailPresenterListener detailPresenterListener);

    void getDetailById(String articleid, String userid, String source, String count_source,BookDetailPresenterListener detailPresenterListener);
    /**
     * Takes the concrete BookDetailPresenter instead of the listener interface, so any
     * implementation is bound to that class.
     */
    void collectBook(String userid, String articleid, BookDetailPresenter detailPresenter);

    void reward(String articleid, String userid, String num,String comment,String itemid,BookDetailPresenterListener detailPresenterListener);

    void voteMonth(String articleid, String userid, BookDetailPresenterListener detailPresenterListener);

    void addSubAuto(String userid, String articleid, BookDetailPresenterListener detailPresenterListener);

    void addPaArticlerate(String articleid, String userid, BookDetailPresenterListener detailPresenterListener);

    void getBookComment(String articleid, BookDetailPresenterListener detailPresenterListener);

    /**
     * addComment and addCommentReply take the same arguments and both report to a
     * BookCommentPresenter.
     */
    void addComment(String userid, String articleid, String username,String message,String reply_id,String money, String toUserid, BookCommentPresenter bookCommentPresenter);

    void addCommentReply(String userid, String articleid, String username,String message,String reply_id,String money, String toUserId, BookCommentPresenter bookCommentPresenter);

    /**
     * currentPage picks which page of comments to load; the paging rules belong to the
     * implementation.
     */
    void getAllCommentList(String articleid, String all, BookCommentAllPresenterListener bookCommentAllPresenterListener, int currentPage);

    void getAllCommentReply(String commentId, int currentPage, BookCommentAllPresenterListener bookCommentAllPresenterListener);
}
