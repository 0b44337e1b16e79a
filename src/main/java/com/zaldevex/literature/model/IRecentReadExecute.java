package com.zaldevex.literature.model;

import com.zaldevex.literature.presenter.RecentReadPresenterListenr;

public interface IRecentReadExecute {

    /**
     * Page number is passed as a string, and results go to the listener.
     */
    void getRecent(String userId, String currentPage, RecentReadPresenterListenr lister);

    void deleteRecentRead(String userId, String bookId, RecentReadPresenterListenr lister);
}
