/*
 * Callbacks for recent-reading results: a book list, the empty case, failure and network errors,
 * and the outcome of deleting an entry.
 */
package com.zaldevex.literature.model;

import com.zaldevex.reader.view.bean.Book;

import java.util.List;

public interface IRecentReadView{

    void readRecent(List<Book> recentbook);

    void noRecent(String msg);

    void failure(String msg);

    void netError(String msg);

    void deleteRecentReadSuccess(String msg);

    void deleteRecentReadFailure(String msg);
}
