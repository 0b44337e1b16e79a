/*
 * One success callback carries the found books; netError and getFailure separate a missing network
 * from other failures.
 */
package com.zaldevex.literature.intel;

import com.zaldevex.reader.view.bean.Book;

import java.util.List;

/**
 * Callbacks for a keyword search.
 */
public interface SearchPresenterListener {

    void getSearchBook(List<Book> list);

    void netError(String msg);

    void getFailure(String msg);
}
