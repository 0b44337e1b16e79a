/*
 * Same callbacks as SubPresenterListener, with getSubList named getMySub, so a presenter can pass
 * each result straight through.
 */
package com.zaldevex.literature.listener;

import com.zaldevex.reader.view.bean.Book;

import java.util.List;

/**
 * View of the auto-subscription list.
 */
public interface ISubView {

    void deleteAutoFailure(String msg);

    void deleteAutoSuccess(String msg);

    void failure(String msg);

    void getMySub(List<Book> subList);

    void netError(String msg);

    void noSubList(String msg);
}
