package com.zaldevex.literature.presenter;

import com.zaldevex.literature.bean.ReadLengthBean;
import com.zaldevex.literature.bean.TopBanner;
import com.zaldevex.literature.intel.BookShelfPresenterLisenter;
import com.zaldevex.literature.listener.IBookSelfListView;
import com.zaldevex.literature.model.BookExecuteImpl;
import com.zaldevex.literature.model.IBookExecute;
import com.zaldevex.reader.view.bean.Book;

import java.util.List;

import org.json.JSONObject;

/**
 * Bookshelf presenter. Requests go to BookExecuteImpl with this presenter as the listener, and the
 * results are handed to the shelf view. getBookUpdateStatus, getBestChoiceView and getRecentlyRead
 * are the requests the listener interface names.
 */
public class BookShelfPresenter implements BookShelfPresenterLisenter {
    private IBookSelfListView iBookSelfListView;
    private IBookExecute bookExecute;

    public BookShelfPresenter(IBookSelfListView iBookSelfListView) {
        this.iBookSelfListView = iBookSelfListView;
        bookExecute = new BookExecuteImpl();
    }

    /**
     * A blank userid asks for the guest shelf.
     */
    public void getShelfList(String userid) {
        bookExecute.getBookShelf(userid, this);
    }

    /**
     * The books that stay on the shelf if the delete fails go along and come back with
     * deleteFailure.
     */
    public void deleteMyCollect(String userid, String articleids, List<Book> books) {
        bookExecute.deletMyCollect(userid, articleids, this, books);
    }

    public void userSign(String userid) {
        bookExecute.UserSign(userid, this);
    }

    public void getRecommandMsg() {
        bookExecute.getRecommandMsg(this);
    }

    @Override
    public void getBookUpdateStatus(String articleids) {
        bookExecute.getBookUpdateStatus(articleids, this);
    }

    /**
     * Counts a view of the recommended book; the server's answer is not passed on.
     */
    @Override
    public void getBestChoiceView(String userid, String articleid, String source) {
        bookExecute.getBestChoiceView(userid, articleid, source, this);
    }

    /**
     * The last read books for the shelf header. They arrive through getBestChoiceViewSuc.
     */
    @Override
    public void getRecentlyRead(String userid) {
        bookExecute.getBestChoiceView(userid, this);
    }

    @Override
    public void getRecommandMsg(List<TopBanner> topBanners) {
        iBookSelfListView.getRecommandMsg(topBanners);
    }

    @Override
    public void netError(String msg) {
        iBookSelfListView.netError(msg);
    }

    @Override
    public void failure(String msg) {
        iBookSelfListView.failure(msg);
    }

    @Override
    public void signSuccess(String sucMessage, String mMessage) {
        iBookSelfListView.signSuccess(sucMessage, mMessage);
    }

    @Override
    public void signFailure(String msg) {
        iBookSelfListView.signFailure(msg);
    }

    @Override
    public void getReadLengthFailure(String fuMsg) {
        iBookSelfListView.getReadLengthFailure(fuMsg);
    }

    @Override
    public void getReadLengthSuccess(ReadLengthBean readLengthBean) {
        iBookSelfListView.getReadLengthSuccess(readLengthBean);
    }

    @Override
    public void loginDayThisWeekFailure(String fuMsg) {
        iBookSelfListView.loginDayThisWeekFailure(fuMsg);
    }

    @Override
    public void loginDayThisWeekSuccess(String sucMsg) {
        iBookSelfListView.loginDayThisWeekSuccess(sucMsg);
    }

    @Override
    public void getBestChoiceViewFuc(String message) {
        iBookSelfListView.getBestChoiceViewFuc(message);
    }

    @Override
    public void getBestChoiceViewSuc(List<Book> bookBeanList) {
        iBookSelfListView.getBestChoiceViewSuc(bookBeanList);
    }

    @Override
    public void getBookUpdateStatusSuc(JSONObject data) {
        iBookSelfListView.getBookUpdateStatusSuc(data);
    }

    @Override
    public void getSelfBookList(List<Book> bookList) {
        iBookSelfListView.getShelfBookList(bookList);
    }

    /**
     * The executor reports no reason: it is called when there is no network or the request fails.
     */
    @Override
    public void getSelfBookFailure() {
        iBookSelfListView.getShelfBookFailure("网络连接错误");
    }

    @Override
    public void deleteSuccess(String msg) {
        iBookSelfListView.deleteSuccess(msg);
    }

    @Override
    public void deleteFailure(String message, List<Book> mBadList) {
        iBookSelfListView.deleteFailure(message, mBadList);
    }

    @Override
    public void collectSuccess(String message) {
        iBookSelfListView.collectSuccess(message);
    }

    @Override
    public void collectFailure(String message) {
        iBookSelfListView.collectFailure(message);
    }
}
