/*
 * searchResult delivers the hot-search tags as SearchHot beans, and both failure callbacks pass
 * only a message.
 */
package com.zaldevex.literature.listener;

import com.zaldevex.literature.bean.SearchHot;

import java.util.List;

/**
 * View of the hot-search tags.
 */
public interface ISearchHotView {

    void searchResult(List<SearchHot> list);

    void netError(String msg);

    void getFailure(String msg);
}
