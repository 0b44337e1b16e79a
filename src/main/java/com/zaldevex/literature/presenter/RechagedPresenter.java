/*
 * Fetches a user's recharge history and consumption history through a RechagedExecuteImpl, which
 * reports back through the listener methods here. Each of those methods forwards to the
 * IRechagedRecordView.
 */
package com.zaldevex.literature.presenter;

import com.zaldevex.literature.bean.ConsumeBean;
import com.zaldevex.literature.bean.RechagedRecordBean;
import com.zaldevex.literature.intel.RechagedPresenterListener;
import com.zaldevex.literature.listener.IRechagedRecordView;
import com.zaldevex.literature.model.RechagedExecute;
import com.zaldevex.literature.model.RechagedExecuteImpl;

import java.util.List;

public class RechagedPresenter implements RechagedPresenterListener{
    IRechagedRecordView rechagedRecordView;
    RechagedExecute rechagedExecute;
    public RechagedPresenter(IRechagedRecordView rechagedRecordView){
        this.rechagedRecordView=rechagedRecordView;
        rechagedExecute=new RechagedExecuteImpl();
    }
    public void getRechgedRecord(String userid){
        rechagedExecute.getRechgedRecord(userid,this);
    }
    public void getCosumeRecord(String userid){
        rechagedExecute.getCosumeRecord(userid,this);
    }
    /**
     * netError and failure serve both queries, so when both are in flight the view cannot tell
     * which one failed. The no-result cases have separate callbacks, noRecord and noConsumeRecord.
     */
    @Override
    public void netError(String msg) {
        rechagedRecordView.netError(msg);
    }

    @Override
    public void getRecord(List<RechagedRecordBean> list) {
        // Recharge records reach the view through getRecordList.
        rechagedRecordView.getRecordList(list);
    }

    @Override
    public void failure(String msg) {
        rechagedRecordView.failure(msg);
    }

    @Override
    public void noRecord(String msg) {
    rechagedRecordView.noRecord(msg);
    }

    @Override
    public void getConsumeRecord(List<ConsumeBean> recordBeanList) {
        rechagedRecordView.getConsumeRecord(recordBeanList);
    }

    @Override
    public void noConsumeRecord(String msg) {
        rechagedRecordView.noConsumeRecord(msg);
    }
}
