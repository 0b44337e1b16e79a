/*
 * getBook passes a type string with the books, which tells which ranking they belong to.
 */
package com.zaldevex.literature.listener;

import com.zaldevex.reader.view.bean.Book;

import java.util.List;

/**
 * View of a ranking list.
 */
public interface IRankingView {

    void getBook(String type, List<Book> bookList);

    void failure(String msg);

    void netError(String msg);
}
