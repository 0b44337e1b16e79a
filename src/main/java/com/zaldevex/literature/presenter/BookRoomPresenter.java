package com.zaldevex.literature.presenter;

import com.zaldevex.literature.bean.BookRoomCategory;
import com.zaldevex.literature.bean.BookRoomData;
import com.zaldevex.literature.intel.BookRoomPresenterListener;
import com.zaldevex.literature.listener.IBookRoomView;
import com.zaldevex.literature.model.BookExecuteImpl;
import com.zaldevex.literature.model.IBookExecute;
import com.zaldevex.reader.view.bean.Book;

import java.util.List;

/**
 * Library presenter. Requests go to BookExecuteImpl with this presenter as the listener, and the
 * results are handed to the view; getFailure reaches the view as failure.
 */
public class BookRoomPresenter implements BookRoomPresenterListener {
    private IBookRoomView iBookRoomView;
    private IBookExecute bookExecute;

    public BookRoomPresenter(IBookRoomView iBookRoomView) {
        this.iBookRoomView = iBookRoomView;
        bookExecute = new BookExecuteImpl();
    }

    /**
     * One page of the library for the chosen filters. The result arrives through getBookLibrary.
     */
    public void getBookLibrary(String sortid, String order, String word, String update_date, String finish, String vip,
                               String page, String channel, String lengthType, String count_source) {
        bookExecute.getBookLibrary(this, sortid, order, word, update_date, finish, vip, page, channel, lengthType, count_source);
    }

    /**
     * position is not sent; it comes back with the category.
     */
    public void getCatagory(String channel, String position) {
        bookExecute.getCategory(this, channel, position);
    }

    @Override
    public void getBookLibrary(List<Book> list) {
        iBookRoomView.getBookLibrary(list);
    }

    @Override
    public void getCategory(BookRoomCategory bookRoomCategory, String position) {
        iBookRoomView.getCategory(bookRoomCategory, position);
    }

    @Override
    public void getFilter(List<BookRoomData> bookRoomDatas) {
        iBookRoomView.getFilter(bookRoomDatas);
    }

    @Override
    public void getFailure(String msg) {
        iBookRoomView.failure(msg);
    }

    @Override
    public void netError(String msg) {
        iBookRoomView.netError(msg);
    }
}
