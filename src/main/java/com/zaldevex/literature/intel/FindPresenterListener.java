package com.zaldevex.literature.intel;

import com.zaldevex.reader.view.bean.Book;

import java.util.List;

/**
 * Callbacks FindExecuteImpl uses to report the find page's best-choice pages and task state.
 */
public interface FindPresenterListener {

    void getFailure(String data);

    void getUserTaskFin(String status, String data);

    void getBestChoice(int section, List<Book> data);

    void netError(String msg);
}
