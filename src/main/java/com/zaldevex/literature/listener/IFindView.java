/*
 * Free books arrive as a list, and getUserTaskFin passes a task string and an award amount string.
 */
package com.zaldevex.literature.listener;

import com.zaldevex.reader.view.bean.Book;

import java.util.List;

/**
 * View of the find page.
 */
public interface IFindView {

    void getFreeBook(List<Book> list);

    void getFailure(String error);

    void getUserTaskFin(String task, String awardNum);

    void netError(String error);
}
