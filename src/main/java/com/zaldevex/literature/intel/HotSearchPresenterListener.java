package com.zaldevex.literature.intel;

import com.zaldevex.reader.view.bean.Book;

import java.util.List;

/**
 * Callbacks for the weekly hot-search list.
 */
public interface HotSearchPresenterListener {

    void getListHot(List<Book> result);

    void failure(String data);

    void netError(String msg);
}
