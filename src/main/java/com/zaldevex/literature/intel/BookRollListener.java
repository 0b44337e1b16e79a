package com.zaldevex.literature.intel;

import com.zaldevex.literature.bean.BookRollBean;

import java.util.List;

/**
 * Receives the coupon lists fetched by BookRollExecuteImpl.
 */
public interface BookRollListener {

    void getBookRoll(List<BookRollBean.DataBean> list);

    void getXsbByCode(List<BookRollBean.DataBean> list);
}
