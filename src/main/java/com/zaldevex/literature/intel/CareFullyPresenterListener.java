/*
 * Callback contract through which a presenter hands loaded content to its view: new books,
 * best-choice lists by section, centre and top banners, banner lists, and daily and finished-book
 * recommendations by section. Errors come back through netError and getFailure.
 */
package com.zaldevex.literature.intel;

import com.zaldevex.literature.bean.Banner;
import com.zaldevex.literature.bean.TopBanner;
import com.zaldevex.reader.view.bean.BannerLink;
import com.zaldevex.reader.view.bean.Book;

import java.util.List;

public interface CareFullyPresenterListener {
    void getIndexBookSuc(List<Book> newBookList);

    void getBestChoice(int section, List<Book> bookBeanList, int limit);

    void getCneterBanner(BannerLink banner, String type);

    void getCneterBannerFul(String msg);

    void getTopBannerList(List<TopBanner> bannerList);

    void getEveryDayRecommend(Book recBookBean, int section);
    void getBannerList(List<Banner> bannerList);

    void getFinshRecommend(Book statusRecBookBean, int section);//完结好书推荐

    void getAllCareFullyAccomplish();



    void netError(String msg);

    void getFailure(String msg);
}
