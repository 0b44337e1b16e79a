/*
 * Three flows share this view: the recommendation list, sharing (content with an int type, then
 * success, failure or cancel), and the LastChapterNewRecBean with its own Suc and Ful pair.
 * netError and getFailure carry only messages.
 */
package com.zaldevex.literature.listener;

import com.zaldevex.literature.bean.LastChapterNewRecBean;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.bean.ShareBean;

import java.util.List;

/**
 * View of the page shown after the last chapter: recommendations and sharing.
 */
public interface ILastChapterView {

    void getRecommendList(List<Book> bookList);

    void netError(String msg);

    void getFailure(String msg);

    void getShareContet(ShareBean shareBean, int type);

    void shareFriendSuccess(String msg);

    void shareFriendFailure(String msg);

    void cancelShare(String msg);

    void getLastChapterNewRecSuc(LastChapterNewRecBean lastChapterNewRecBean);

    void getLastChapterNewRecFul(String msg);
}
