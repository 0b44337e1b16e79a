/*
 * Loads this week's hot search list through BookSearchExecuteImpl, passing itself as the listener,
 * and hands the resulting books to an IHotSearchWeekView.
 */
package com.zaldevex.literature.presenter;

import com.zaldevex.literature.intel.HotSearchPresenterListener;
import com.zaldevex.literature.listener.IHotSearchWeekView;
import com.zaldevex.literature.model.BookSearchExecuteImpl;
import com.zaldevex.literature.model.IBookSearchExecute;
import com.zaldevex.reader.view.bean.Book;

import java.util.List;

public class HotSearchPresenter implements HotSearchPresenterListener {
    private IHotSearchWeekView iHotSearchWeekView;
    /**
     * Created together with the presenter, so each presenter has its own search executor.
     */
    private IBookSearchExecute iBookSearchExecute = new BookSearchExecuteImpl();

    public HotSearchPresenter(IHotSearchWeekView iHotSearchWeekView){
        this.iHotSearchWeekView = iHotSearchWeekView;
    }

    public void getHotThisWeek(){
        iBookSearchExecute.getHotList(this);
    }

    @Override
    public void getListHot(List<Book> result) {
        // The book list goes to the view unchanged.
        iHotSearchWeekView.getHotList(result);
    }

    @Override
    public void failure(String data) {
    }

    @Override
    public void netError(String msg) {
    }
}
