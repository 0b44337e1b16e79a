package com.zaldevex.literature.listener;

import com.zaldevex.reader.view.bean.Book;

import java.util.List;

/**
 * View of the recommendations on the detail page.
 */
public interface IRecommandView {

    void netError(String msg);

    void failure(String msg);

    void getRecommand(List<Book> list);
}
