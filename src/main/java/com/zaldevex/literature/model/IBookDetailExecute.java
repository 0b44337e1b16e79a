package com.zaldevex.literature.model;

import com.zaldevex.literature.intel.BookCommentAllPresenterListener;
import com.zaldevex.literature.intel.BookDetailPresenterListener;
import com.zaldevex.literature.presenter.BookCommentPresenter;
import com.zaldevex.literature.presenter.BookDetailPresenter;

/**
 * Book detail and comment requests. Most report through listener interfaces, but collectBook,
 * addComment and addCommentReply take the presenters themselves.
 */
public interface IBookDetailExecute {
    void getRecommand(BookDetailPresenterListener detailPresenterListener);

    void getDetailById(String articleid, String userid, String channel, String userChanne,BookDetailPresenterListener detailPresenterListener);
    void collectBook(String articleid, String userid, BookDetailPresenter detailPresenter);

    void reward(String articleid, String userid, String rewardMoney,String rewardWord,String rewardTaocan,BookDetailPresenterListener detailPresenterListener);

    void voteMonth(String articleid, String userid, BookDetailPresenterListener detailPresenterListener);

    void addSubAuto(String articleid, String userid, BookDetailPresenterListener detailPresenterListener);

    void addPaArticlerate(String articleid, String schedule_article, BookDetailPresenterListener detailPresenterListener);

    void getBookComment(String articleid, BookDetailPresenterListener detailPresenterListener);

    void addComment(String articleid, String userid, String content,String mood,String nickName,String imgUrl, String priceName, BookCommentPresenter bookCommentPresenter);

    void addCommentReply(String commentid, String userid, String content,String touserid,String nickName,String imgUrl, String priceName, BookCommentPresenter bookCommentPresenter);

    /**
     * currentPage selects which page of comments or replies to load.
     */
    void getAllCommentList(String articleid, String userid, BookCommentAllPresenterListener bookCommentAllPresenterListener, int currentPage);

    void getAllCommentReply(String commentId, int currentPage, BookCommentAllPresenterListener bookCommentAllPresenterListener);
}
