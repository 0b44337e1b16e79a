package com.zaldevex.literature.listener;

import com.zaldevex.literature.bean.Banner;
import com.zaldevex.literature.bean.TopBanner;
import com.zaldevex.reader.view.bean.BannerLink;
import com.zaldevex.reader.view.bean.Book;

import java.util.List;

/**
 * Callbacks for the featured page. Banners, the centre banner and the best-choice lists each have
 * their own method, and bannerFailure, getCneterBannerFul and netError are separate failure paths.
 * getBestChoice passes section and limit along with the list.
 */
public interface ICarfullyView  {

    /**
     * 轮播图
     * @param topBannerList
     */
    void getBannerList(List<Banner> topBannerList);

    /**
     * 顶部轮播图
     * @param banners
     */
    void getTopBannerList(List<TopBanner> banners);

    /**
     * 获取最精品数据
     * @param bestChoiceList
     */
    void getBestChoice(int section,List<Book> bestChoiceList, int limit);

    /**
     * 获取中部精品
     */
    void getCneterBanner(BannerLink bannerLink,String banner);

    /**
     * 中部精品获取失败
     * @param msg
     */
    void getCneterBannerFul(String msg);

    /**
     * 获取所有精品摆设完了
     */
    void getAllCareFullyAccomplish();

    /**
     * 精品获取失败，失败来源可能来自精品，绑定手机
     * @param msg
     */
    void netError(String msg);

    /**
     * 广告获取失败
     * @param msg
     */
    void bannerFailure(String msg);

    /**
     * 获取伪精品
     * @param mbookList
     */
    void getIndexBook(List<Book> mbookList);
}
