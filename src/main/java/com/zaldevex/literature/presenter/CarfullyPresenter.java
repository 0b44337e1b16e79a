/*
 * Forwards home-page selection requests to an ICarFullyChoiceExecute and relays each result back
 * to one ICarfullyView. Requests pass this presenter as the listener, so banners, sectioned book
 * lists, daily and finished recommendations, center banners and index books all return through the
 * overrides below. Single-book recommendations are reshaped into one-element lists, so the view
 * shows every section through the same getBestChoice path.
 */
package com.zaldevex.literature.presenter;

import com.zaldevex.literature.bean.Banner;
import com.zaldevex.literature.bean.TopBanner;
import com.zaldevex.literature.intel.CareFullyPresenterListener;
import com.zaldevex.literature.listener.ICarfullyView;
import com.zaldevex.literature.model.CareFullChoiceExecuteImpl;
import com.zaldevex.literature.model.ICarFullyChoiceExecute;
import com.zaldevex.reader.view.bean.BannerLink;
import com.zaldevex.reader.view.bean.Book;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页精心选择界面的2种获取数据方式，1.分段获取，2.不分段获取，每次获取全部
 */
public class CarfullyPresenter implements CareFullyPresenterListener {
    /**
     * Both fields are package-private and set once in the constructor. The view is called without
     * null checks, so it must not be null.
     */
    ICarfullyView carfullyView;
    ICarFullyChoiceExecute bannerExecute;

    public CarfullyPresenter(ICarfullyView carfullyView) {
        this.carfullyView = carfullyView;
        bannerExecute = new CareFullChoiceExecuteImpl();
    }

    public void getBanner() {
        bannerExecute.getBanner(this);
    }

    public void getTopBanner() {
        bannerExecute.getTopBanner(this);
    }

    public void getIndexBook(String getIndexData, String signPath) {
        bannerExecute.getIndexBook(this,getIndexData,signPath);
    }

    /**
     * selectioni and limit go straight to getListBySection, and results come back through
     * getBestChoice tagged with their section number.
     */
    public void getList(int selectioni, int limit, String count_source) {
        bannerExecute.getListBySection(this, selectioni, limit, count_source);
    }

    /**
     * 分段获取书籍
     *
     * @param sectional
     * @param page
     */
    public void getListByPage(int sectional, int page) {
        bannerExecute.getListBySectionByPage(this, sectional, page);
    }

    public void getEveryDayRecommend(int section) {
        bannerExecute.getEveryDayRecommend(this, section);
    }

    public void getFinishRecommend(int section) {
        bannerExecute.getFinishRecommend(this, section);
    }

    public void getCenterBanner(String type) {
        bannerExecute.getCenterBanner(this, type);
    }


    @Override
    public void getBannerList(List<Banner> bannerList) {
        carfullyView.getBannerList(bannerList);
    }

    @Override
    public void getBestChoice(int section, List<Book> bookList,int book_count) {
        carfullyView.getBestChoice(section, bookList,book_count);
    }

    @Override
    public void netError(String msg) {
        carfullyView.netError(msg);
    }

    @Override
    public void getFailure(String msg) {
        // Every generic failure from the executor is shown as a banner failure, whichever request
        // caused it.
        carfullyView.bannerFailure(msg);
    }

    @Override
    public void getCneterBanner(BannerLink bannerLink, String responseStr) {
        carfullyView.getCneterBanner(bannerLink, responseStr);
    }

    @Override
    public void getCneterBannerFul(String msg) {
        carfullyView.getCneterBannerFul(msg);
    }

    /**
     * One recommended book becomes a single-item list for getBestChoice with book_count 0. For
     * section 3 the view receives (3, [book], 0), the same call shape as a full section result.
     */
    @Override
    public void getEveryDayRecommend(Book book, int secion) {
        List<Book> bookList = new ArrayList<>();
        bookList.add(book);
        carfullyView.getBestChoice(secion, bookList,0);
    }

    /**
     * Same reshaping as getEveryDayRecommend, applied to the finished-book recommendation.
     */
    @Override
    public void getFinshRecommend(Book book, int section) {
        List<Book> bookList = new ArrayList<>();
        bookList.add(book);
        carfullyView.getBestChoice(section, bookList,0);
    }

    @Override
    public void getTopBannerList(List<TopBanner> topBannerList) {
        carfullyView.getTopBannerList(topBannerList);
    }

    @Override
    public void getIndexBookSuc(List<Book> book) {
        carfullyView.getIndexBook(book);
    }


    @Override
    public void getAllCareFullyAccomplish() {
        carfullyView.getAllCareFullyAccomplish();
    }
}
