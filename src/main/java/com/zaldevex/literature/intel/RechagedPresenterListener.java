/*
 * Each record kind pairs a list callback with a no-record callback that carries a message.
 * netError and failure serve both kinds, so they do not say which request failed.
 */
package com.zaldevex.literature.intel;

import com.zaldevex.literature.bean.ConsumeBean;
import com.zaldevex.literature.bean.RechagedRecordBean;

import java.util.List;

/**
 * Callbacks for the recharge and consumption records.
 */
public interface RechagedPresenterListener {

    void netError(String msg);

    void getRecord(List<RechagedRecordBean> list);

    void failure(String msg);

    void noRecord(String msg);

    void getConsumeRecord(List<ConsumeBean> recordBeanList);

    void noConsumeRecord(String msg);
}
