/*
 * getShareContet passes the book id and an int type along with the content. shareFriendSuccess
 * passes two strings; each of the other callbacks passes one.
 */
package com.zaldevex.literature.listener;

import com.zaldevex.reader.view.bean.ShareBean;

/**
 * View of the share page.
 */
public interface IShareDetailView {

    void getShareContentFailure(String info);

    void getShareContet(String bookId, ShareBean shareBean, int type);

    void netError(String info);

    void shareFriendSuccess(String info, String msg);

    void shareFriendFailure(String info);

    void cancelShare(String info);
}
