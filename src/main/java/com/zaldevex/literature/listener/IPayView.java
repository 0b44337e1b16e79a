package com.zaldevex.literature.listener;

/**
 * View of the recharge pages: the created order, or why none was created.
 */
public interface IPayView {

    void careteOrderSuccess(String order);

    void netError(String msg);

    void failure(String msg);
}
