package com.zaldevex.literature.model;

import com.zaldevex.literature.presenter.RecentReadPresenterListenr;

public interface IRecentReadExecute {

    /**
     * name "bookShelf" limits the result to one book, and results go to the listener.
     */
    void getRecent(String userId, String name, RecentReadPresenterListenr lister);

    void deleteRecentRead(String userId, String bookId, RecentReadPresenterListenr lister);
}
