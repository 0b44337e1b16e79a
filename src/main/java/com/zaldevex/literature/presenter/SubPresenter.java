/*
 * Forwards subscription requests from ISubView to SubExecuteImpl and relays the results back. The
 * presenter passes itself as the SubPresenterListener, so results arrive through its own listener
 * methods rather than return values. Each of the six listener methods shown passes its argument
 * unchanged to the ISubView method of the same role.
 */
package com.zaldevex.literature.presenter;

import com.zaldevex.literature.intel.SubPresenterListener;
import com.zaldevex.literature.listener.ISubView;
import com.zaldevex.literature.model.ISubExecute;
import com.zaldevex.literature.model.SubExecuteImpl;
import com.zaldevex.reader.view.bean.Book;

import java.util.List;

public class SubPresenter  implements SubPresenterListener{

    private ISubView iSubView;
    /**
     * Created in the constructor; no other executor can be supplied.
     */
    private ISubExecute iSubExecute;
    public SubPresenter(ISubView iSubView){
        this.iSubView = iSubView;
        this.iSubExecute = new SubExecuteImpl();
    }

    public void getSub(String userid) {

        // Nothing is returned here; the list or an error message comes back later through this
        // object's listener methods.
        iSubExecute.getSubList(userid,this);
    }

    public void delAuto(String userid,String bookidList){
        // bookidList is passed through unchanged as one string, together with this presenter as
        // the listener.
        iSubExecute.delAuto(userid,bookidList,this);
    }

    /**
     * 显示订阅信息
     *@param subList
     */
    @Override
    public void getSubList(List<Book> subList) {
        iSubView.getMySub(subList);
    }

    /**
     * 网络错误
     * @param error
     */
    @Override
    public void netError(String error) {

        iSubView.netError(error);
    }

    /**
     * 获取失败信息
     * @param failure
     */
    @Override
    public void failure(String failure) {
        iSubView.failure(failure);
    }

    @Override
    public void noSubList(String msg) {
        iSubView.noSubList(msg);
    }

    @Override
    public void deleteAutoSuccess(String msg) {
        iSubView.deleteAutoSuccess(msg);
    }

    @Override
    public void deleteAutoFailure(String msg) {
        iSubView.deleteAutoFailure(msg);
    }
}
