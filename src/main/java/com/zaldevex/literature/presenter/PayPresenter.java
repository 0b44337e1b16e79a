package com.zaldevex.literature.presenter;

import com.zaldevex.literature.intel.PayPresenterListener;
import com.zaldevex.literature.listener.IPayView;
import com.zaldevex.literature.model.RechagedExecute;
import com.zaldevex.literature.model.RechagedExecuteImpl;

/**
 * Creates a recharge order. The created order reaches careteOrderSuccess; a refused order reaches
 * failure with the reply's data field, which carries the reason.
 */
public class PayPresenter implements PayPresenterListener {
    private IPayView iPayView;
    private RechagedExecute rechagedExecute;

    public PayPresenter(IPayView iPayView) {
        this.iPayView = iPayView;
        rechagedExecute = new RechagedExecuteImpl();
    }

    /**
     * orderType "1" is a coin recharge and is sent without order_type.
     */
    public void createOrder(String userid, String money, String source, String orderType) {
        rechagedExecute.createOrder(userid, money, source, orderType, this);
    }

    @Override
    public void CreateOrderSuccess(String data) {
        iPayView.careteOrderSuccess(data);
    }

    @Override
    public void CreateOrderFailure(String data) {
        iPayView.failure(data);
    }

    @Override
    public void failure(String msg) {
        iPayView.failure(msg);
    }

    @Override
    public void netError(String msg) {
        iPayView.netError(msg);
    }
}
