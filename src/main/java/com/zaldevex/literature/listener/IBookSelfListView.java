package com.zaldevex.literature.listener;

import com.zaldevex.literature.bean.ReadLengthBean;
import com.zaldevex.literature.bean.TopBanner;
import com.zaldevex.reader.view.bean.Book;

import java.util.List;

import org.json.JSONObject;

/**
 * Callbacks the bookshelf presenter uses to report results. Most requests report through a success
 * and failure pair. failure and netError are separate from the request-specific failures, so an
 * implementation has to handle each one. deleteFailure also passes back the books that were meant
 * to be deleted.
 */
public interface IBookSelfListView {

    /**
     * 获取数据
     * @param shelfBook
     */
    void getShelfBookList(List<Book> shelfBook);

    /**
     * 获取数据失败
     */
    void getShelfBookFailure(String msg);

    /**
     * 获取书籍更新状态成功
     */
    void getBookUpdateStatusSuc(JSONObject jsonObject);

    /**
     * 网络问题失败
     * @param s
     */
    void failure(String s);


    /**
     * 删除成功
     * @param msg
     */
    void deleteSuccess(String msg);

    /**
     *
     * @param msg   失败提示
     * @param deleteBooks   需要删除的书
     */
    void deleteFailure(String msg,List<Book> deleteBooks);
    /**
     * 签到成功
     * @param success
     * @param images
     */
    void signSuccess(String success,String images);

    /**
     * 签到失败
     * @param success
     */
    void signFailure(String success);

    /**
     * 收藏推荐成功
     * @param msg
     */
    void collectSuccess(String msg);


    /**
     * 收藏推荐失败
     * @param msg
     */
    void collectFailure(String msg);

    /**
     * 获取推荐内容成功
     * @param bookRecommandBeen
     */
    void getRecommandMsg(List<TopBanner> bookRecommandBeen);

    /**
     * 获取推荐内容失败
     */
    void getBestChoiceViewFuc(String msg);

    /**
     * 获取推荐内容成功
     */
    void getBestChoiceViewSuc(List<Book> bookList);

    /**
     * 查询该周登录情况
     * @param msg
     */
    void loginDayThisWeekFailure(String msg);

    /**
     * 查询该周登录情况
     * @param msg
     */
    void loginDayThisWeekSuccess(String msg);

    /**
     * 获取阅读时长失败
     */
    void getReadLengthFailure(String msg);

    /**
     * 网络错误
     * @param msg
     */
    void netError(String msg);

    /**
     * 获取阅读时长
     */
    void getReadLengthSuccess(ReadLengthBean readLengthBean);
}
