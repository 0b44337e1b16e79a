/*
 * Detail, comments, the comment total, rating and the monthly vote each report separately, and a
 * missing comment list has its own noComment callback. voteMonthSuccess passes a number string
 * alongside its message.
 */
package com.zaldevex.literature.listener;

import com.zaldevex.literature.bean.Comment;
import com.zaldevex.reader.view.bean.Book;

import java.util.List;

/**
 * View of the book detail page.
 */
public interface IBookDetailView {

    void netError(String msg);

    void failure(String msg);

    void getDetailBook(Book book);

    void getComment(List<Comment> list);

    void noComment(String msg);

    void getTotalComment(String total);

    void addPaArticleSuccess(String msg);

    void addPaArticleFailure(String msg);

    void voteMonthSuccess(String msg, String num);

    void voteMonthFailure(String msg);
}
