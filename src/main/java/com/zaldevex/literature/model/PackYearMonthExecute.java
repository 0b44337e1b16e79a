/*
 * Declares the calls for monthly and yearly package lists, the next page of yearly packages and
 * banners, each keyed by an int section, page or type and reporting to a
 * PackYearPresenterListener.
 */
package com.zaldevex.literature.model;

import com.zaldevex.literature.intel.PackYearPresenterListener;

public interface PackYearMonthExecute {

    void getPackMonth(PackYearPresenterListener lister,int section, String count_source);

    void getPackYear(PackYearPresenterListener lister,int section, String count_source);

    void reqeustYearNextPage(int page, PackYearPresenterListener lister);

    void getBanner(PackYearPresenterListener lister,int type, String count_source);

}
