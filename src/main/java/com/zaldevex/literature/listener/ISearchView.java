/*
 * searchResult delivers the matching books, and netError and getFailure pass only a message
 * string.
 */
package com.zaldevex.literature.listener;

import com.zaldevex.reader.view.bean.Book;

import java.util.List;

/**
 * View of the search results.
 */
public interface ISearchView {

    void searchResult(List<Book> list);

    void netError(String msg);

    void getFailure(String msg);
}
