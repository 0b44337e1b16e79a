package com.zaldevex.literature.intel;

/**
 * Callbacks RechagedExecuteImpl uses to report the order it created. CreateOrderSuccess and
 * CreateOrderFailure both carry the reply's data field.
 */
public interface PayPresenterListener {

    void CreateOrderFailure(String data);

    void CreateOrderSuccess(String data);

    void failure(String msg);

    void netError(String msg);
}
