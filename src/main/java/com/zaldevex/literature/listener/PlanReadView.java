/*
 * Two requests, the plan itself and the plan log, each have a success callback and a failure
 * callback.
 */
package com.zaldevex.literature.listener;

import com.zaldevex.literature.bean.PlanReadBean;

/**
 * View of the reading plan.
 */
public interface PlanReadView {

    void getPlanReadSuc(PlanReadBean.DataBean bean);

    void getPlanReadFul(String msg);

    void getReadPlanLogSuc(String msg);

    void getReadPlanLogFul(String msg);
}
