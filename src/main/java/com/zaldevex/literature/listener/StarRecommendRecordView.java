/*
 * Success passes the record's DataBean, failure passes the whole MyStartRecordGridViewBean rather
 * than just a message, and Error passes a string.
 */
package com.zaldevex.literature.listener;

import com.zaldevex.literature.bean.MyStartRecordGridViewBean;

/**
 * View of the star records.
 */
public interface StarRecommendRecordView {

    void starRecommendRecordSuc(MyStartRecordGridViewBean.DataBean dataBean);

    void starRecommendRecordFul(MyStartRecordGridViewBean myStartRecordGridViewBean);

    void Error(String msg);
}
