package com.zaldevex.literature.listener;

import com.zaldevex.reader.view.bean.CataLogBean;

import java.util.List;

/**
 * View of a catalog: the chapter list and the price of the selected chapters.
 */
public interface ICatalogView {

    void getCatalogList(List<CataLogBean> cataLogBeanList);

    void getFailure(String msg);

    void getArticlePriceSuc(String price, String is_paid);

    void getArticlePriceFul(String msg);

    void netError(String msg);
}
