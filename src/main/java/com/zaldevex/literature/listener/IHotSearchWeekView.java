package com.zaldevex.literature.listener;

import com.zaldevex.reader.view.bean.Book;

import java.util.List;

/**
 * View of the weekly hot-search list.
 */
public interface IHotSearchWeekView {

    void getHotList(List<Book> result);
}
