/*
 * Same callbacks as RechagedPresenterListener, with getRecord named getRecordList. Each record
 * kind has a list callback and a no-record callback, and netError and failure serve both kinds.
 */
package com.zaldevex.literature.listener;

import com.zaldevex.literature.bean.ConsumeBean;
import com.zaldevex.literature.bean.RechagedRecordBean;

import java.util.List;

/**
 * View of the recharge and consumption records.
 */
public interface IRechagedRecordView {

    void getConsumeRecord(List<ConsumeBean> recordBeanList);

    void getRecordList(List<RechagedRecordBean> list);

    void netError(String msg);

    void failure(String msg);

    void noRecord(String msg);

    void noConsumeRecord(String msg);
}
