/*
 * Matches PackYearPresenterListener one for one under slightly different names. Section lists pass
 * an int section, paged lists pass an int page, and noData carries a message.
 */
package com.zaldevex.literature.listener;

import com.zaldevex.reader.view.bean.BannerLink;
import com.zaldevex.reader.view.bean.Book;

import java.util.List;

/**
 * View of the monthly and yearly package lists.
 */
public interface PackYearView {

    void getFailure(String msg);

    void getPackYearMonth(List<Book> list, int section);

    void getPackYearPage(List<Book> books, int page);

    void noData(String msg);

    void getCenterBanner(BannerLink bannerLink);

    void netError(String msg);
}
