package com.zaldevex.literature.model;

import com.zaldevex.literature.intel.CareFullyPresenterListener;

/**
 * Feeds for the featured page. Every method delivers its results to the given listener.
 */
public  interface ICarFullyChoiceExecute {

    void getBanner(CareFullyPresenterListener lister);

    void getTopBanner(CareFullyPresenterListener lister);

    /**
     * Page is an int here, while pageSize stays a string.
     */
    void getListBySection(CareFullyPresenterListener lister,int week, int page, String pageSize);

    void getIndexBook(CareFullyPresenterListener lister,String type,String sectionId);

    void getListBySectionByPage(CareFullyPresenterListener lister, int section, int page);

    void getEveryDayRecommend(CareFullyPresenterListener lister, int card_type);

    void getFinishRecommend(CareFullyPresenterListener lister, int docType);

    void getCenterBanner(CareFullyPresenterListener lister, String status);
}
