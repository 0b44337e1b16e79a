/*
 * Topic lists arrive through getAuthorDateSuc and the SpecialMoreBean list through
 * getSpecialDateSuc. Only getAuthorDateFul reports a failure, with a message.
 */
package com.zaldevex.literature.listener;

import com.zaldevex.literature.bean.SpecialMoreBean;
import com.zaldevex.literature.bean.SpecialZtBean;

import java.util.List;

/**
 * View of the special topics.
 */
public interface SpecialZtView {

    void getAuthorDateSuc(List<SpecialZtBean.DataBean> books);

    void getAuthorDateFul(String info);

    void getSpecialDateSuc(List<SpecialMoreBean.DataBean> books);
}
