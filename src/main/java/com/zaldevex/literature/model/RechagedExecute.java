/*
 * Declares the record and order calls for a given user id. Each call hands its outcome to the
 * listener passed in rather than returning a value, and createOrder's orderType decides which
 * parameters are sent.
 */
package com.zaldevex.literature.model;

import com.zaldevex.literature.intel.PayPresenterListener;
import com.zaldevex.literature.intel.RechagedPresenterListener;

public interface RechagedExecute {
    /**
     * 充值记录
     */
    void getRechgedRecord(String userid, RechagedPresenterListener rechagedPresenterListener);

    /**
     * 消费记录
     */
    void getCosumeRecord(String userid, RechagedPresenterListener rechagedPresenterListener);

    /**
     * 创建订单
     * @param orderType  为"1"时不传 order_type 参数
     */
    void createOrder(String userid,String money, String source,String orderType,PayPresenterListener payPresenter);
}
