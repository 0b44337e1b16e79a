package com.zaldevex.literature.presenter;

import com.zaldevex.reader.view.bean.Book;

import java.util.List;

/**
 * Callbacks RecentReadExecuteImpl uses for the reading history and its deletion.
 */
public interface RecentReadPresenterListenr {

    void netError(String msg);

    void getRecent(List<Book> list);

    void failure(String msg);

    void noRecent(String msg);

    void deleteRecentReadSuccess(String msg);

    void deleteRecentReadFailure(String msg);
}
