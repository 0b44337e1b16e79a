/*
 * Declares book search operations: keyword search with a count_source, a tag list and a hot list,
 * each reporting to its own listener type instead of returning a value.
 */
package com.zaldevex.literature.model;

import com.zaldevex.literature.intel.HotSearchPresenterListener;
import com.zaldevex.literature.intel.SearchHotPresenterListener;
import com.zaldevex.literature.intel.SearchPresenterListener;

public interface IBookSearchExecute {

    void  getBookListByKey(String keys, String count_source, SearchPresenterListener lister);

    void  getBookTagList(SearchHotPresenterListener lister);

    void getHotList(HotSearchPresenterListener lister);
}
