package com.zaldevex.literature.listener;

import com.zaldevex.reader.view.bean.Book;

import java.util.List;

/**
 * View of the short book lists.
 */
public interface BookDetailListShortView {

    void getShortBookSuc(List<Book> books);

    void getShortBookFul(String msg);

    void Error(String error);
}
