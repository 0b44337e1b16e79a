/*
 * Callback contract a bookshelf presenter uses to report back to its view. Most members come in
 * success and failure pairs, one pair per request: recommended banners, sign-in, reading length,
 * login days this week, the best-choice list, the shelf's own books, deletion and bookmark
 * collecting. A few, such as getBestChoiceView, getRecentlyRead and getBookUpdateStatus, take
 * request inputs like user and article ids rather than results.
 */
package com.zaldevex.literature.intel;

import com.zaldevex.literature.bean.ReadLengthBean;
import com.zaldevex.literature.bean.TopBanner;
import com.zaldevex.reader.view.bean.Book;

import java.util.List;

import org.json.JSONObject;

public interface BookShelfPresenterLisenter {
    void getRecommandMsg(List<TopBanner> topBanners);

    void netError(String msg);

    void failure(String msg);

    void signSuccess(String sucMessage, String mMessage);

    void signFailure(String msg);

    void getReadLengthFailure(String fuMsg);

    void getReadLengthSuccess(ReadLengthBean readLengthBean);

    void loginDayThisWeekFailure(String fuMsg);

    void loginDayThisWeekSuccess(String sucMsg);

    void getBookUpdateStatus(String articleids);

    void getBestChoiceViewFuc(String message);

    void getBestChoiceViewSuc(List<Book> bookBeanList);

    void getBestChoiceView(String userid, String articleid, String source);

    void getBookUpdateStatusSuc(JSONObject data);

    void getRecentlyRead(String userid);

    ///////////////////////////////////////////////////////////////////////////
    // 获取书架中的书籍
    ///////////////////////////////////////////////////////////////////////////
    void getSelfBookList(List<Book> bookList);

    void getSelfBookFailure();

    ///////////////////////////////////////////////////////////////////////////
    // 删除书架的书籍
    ///////////////////////////////////////////////////////////////////////////
    void deleteSuccess(String msg);

    /**
     * A failed delete hands back a list of books together with the message, so the view receives
     * both at once.
     */
    void deleteFailure(String message, List<Book> mBadList);



    ///////////////////////////////////////////////////////////////////////////
    // 书签的call
    ///////////////////////////////////////////////////////////////////////////
    void collectSuccess(String message);
    void collectFailure(String message);
}
