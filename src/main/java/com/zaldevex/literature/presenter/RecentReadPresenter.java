/*
 * Relays recent-reading fetch and delete requests for a user to a RecentReadExecuteImpl, passing
 * itself as the listener. Each listener callback is forwarded to the matching IRecentReadView
 * method, with fetch results and delete results arriving through separate callbacks.
 */
package com.zaldevex.literature.presenter;

import com.zaldevex.literature.model.IRecentReadExecute;
import com.zaldevex.literature.model.IRecentReadView;
import com.zaldevex.literature.model.RecentReadExecuteImpl;
import com.zaldevex.reader.view.bean.Book;

import java.util.List;

public class RecentReadPresenter implements RecentReadPresenterListenr{
    private IRecentReadView iRecentReadView;
    private IRecentReadExecute iRecentReadExecute;
    public RecentReadPresenter(IRecentReadView iRecentReadView){
        this.iRecentReadView=iRecentReadView;
        iRecentReadExecute=new RecentReadExecuteImpl();
    }
    public void getRecentRead(String userid,String name){
        iRecentReadExecute.getRecent(userid,name,this);
    }
    public void deleteRecentRead(String userid,String articleid){
        iRecentReadExecute.deleteRecentRead(userid,articleid,this);
    }

    @Override
    public void netError(String msg) {
    iRecentReadView.netError(msg);
    }

    @Override
    public void getRecent(List<Book> list) {
        iRecentReadView.readRecent(list);
    }

    @Override
    public void failure(String msg) {
        iRecentReadView.failure(msg);
    }

    @Override
    public void noRecent(String msg) {
        iRecentReadView.noRecent(msg);
    }

    @Override
    public void deleteRecentReadSuccess(String msg) {
        iRecentReadView.deleteRecentReadSuccess(msg);
    }

    @Override
    public void deleteRecentReadFailure(String msg) {
        iRecentReadView.deleteRecentReadFailure(msg);
    }
}
