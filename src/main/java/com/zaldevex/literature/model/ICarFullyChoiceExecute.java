/*
 * Declares the calls behind a curated content page: several banner kinds, section book lists
 * fetched either with a limit or by page, daily and finished-book recommendations, and an index
 * book loaded from a caller-given url and signPath. All of them report through a
 * CareFullyPresenterListener.
 */
package com.zaldevex.literature.model;

import com.zaldevex.literature.intel.CareFullyPresenterListener;

public  interface ICarFullyChoiceExecute {

    void getBanner(CareFullyPresenterListener lister);

    void getTopBanner(CareFullyPresenterListener lister);

    /**
     * Section and limit are ints here, while count_source stays a string.
     */
    void getListBySection(CareFullyPresenterListener lister,int section, int limit, String count_source);

    void getIndexBook(CareFullyPresenterListener lister,String url,String signPath);

    void getListBySectionByPage(CareFullyPresenterListener lister, int section, int page);

    void getEveryDayRecommend(CareFullyPresenterListener lister, int section);

    void getFinishRecommend(CareFullyPresenterListener lister, int section);

    void getCenterBanner(CareFullyPresenterListener lister, String type);
}
