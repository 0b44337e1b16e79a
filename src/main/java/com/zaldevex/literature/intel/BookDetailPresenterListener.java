package com.zaldevex.literature.intel;

import com.zaldevex.literature.bean.Comment;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.bean.FirstPayUserBean;

import java.util.List;

/**
 * Callbacks BookDetailExecuteImpl uses to report book-detail results. Most requests have a success
 * and a failure form; netError covers a missing network.
 */
public interface BookDetailPresenterListener {

    void getBookDetail(Book book);

    void getComment(List<Comment> commentList);

    void getRecommand(List<Book> bookList);

    void noComment(String msg);

    void netError(String msg);

    void getFailure(String msg);

    void getTotalComment(String total);

    void rewardSuccess(String msg, FirstPayUserBean payUserBean);

    void rewardFailure(String msg);

    void collectSuccess(String msg);

    void collectFailure(String msg);

    void addSubAutoSuccess(String msg);

    void addSubAutoFailure(String msg);

    void addPaArticleSuccess(String msg);

    void addPaArticleFailure(String msg);

    void voteMonthSuccess(String msg, String num);

    void voteMonthFailure(String msg);
}
