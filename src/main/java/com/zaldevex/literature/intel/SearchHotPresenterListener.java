/*
 * Success delivers the tag list as SearchHot beans, while netError and getFailure each carry only
 * a message string.
 */
package com.zaldevex.literature.intel;

import com.zaldevex.literature.bean.SearchHot;

import java.util.List;

/**
 * Callbacks for the hot-search tags.
 */
public interface SearchHotPresenterListener {

    void getHotSearchBook(List<SearchHot> list);

    void netError(String msg);

    void getFailure(String msg);
}
