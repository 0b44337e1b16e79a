package com.zaldevex.literature.intel;

import com.zaldevex.reader.view.bean.BannerLink;
import com.zaldevex.reader.view.bean.Book;

import java.util.List;

/**
 * Callbacks PackYearMonthExecuteImpl uses for the monthly and yearly package lists and the centre
 * banner.
 */
public interface PackYearPresenterListener {

    void getPackMonthYear(List<Book> list, int section);

    void netError(String msg);

    void getFailure(String msg);

    void getPackYear(List<Book> books, int page);

    void noData(String msg);

    void getCneterBanner(BannerLink bannerLink);
}
