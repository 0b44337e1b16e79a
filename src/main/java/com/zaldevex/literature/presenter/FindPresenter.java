/*
 * Relays find-page requests from the view to an IFindExecute implementation and passes the results
 * back. The presenter is itself the FindPresenterListener given to each call. The view handed to
 * the constructor receives every result, failure and network error.
 */
package com.zaldevex.literature.presenter;

import com.zaldevex.literature.intel.FindPresenterListener;
import com.zaldevex.literature.listener.IFindView;
import com.zaldevex.literature.model.FindExecuteImpl;
import com.zaldevex.literature.model.IFindExecute;
import com.zaldevex.reader.view.bean.Book;

import java.util.List;

public class FindPresenter implements FindPresenterListener {

    private IFindView iFindView;

    private IFindExecute findExecute;

    public FindPresenter(IFindView findtts){
        this.iFindView = findtts;
        // Each presenter creates its own FindExecuteImpl.
        findExecute = new FindExecuteImpl();
    }

    public void getFreeBook(int section){
        // Books come back through this object's getBestChoice, and errors through getFailure or
        // netError.
        findExecute.getFreeBook(section,this);
    }

    public void getUserTaskFin(String userid){
        // The task status and data come back through the two-argument getUserTaskFin overload
        // below.
        findExecute.getUserTaskFin(userid,this);
    }

    @Override
    public void getFailure(String data) {
        iFindView.getFailure(data);
    }

    @Override
    public void getUserTaskFin(String status, String data) {
        iFindView.getUserTaskFin(status,data);
    }

    /**
     * The section is dropped; the view receives only the book list.
     */
    @Override
    public void getBestChoice(int section,List<Book> data) {
        iFindView.getFreeBook(data);
    }

    @Override
    public void netError(String msg) {
        iFindView.netError(msg);
    }
}
