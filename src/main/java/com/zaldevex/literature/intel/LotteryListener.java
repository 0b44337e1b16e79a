package com.zaldevex.literature.intel;

/**
 * Callbacks for the lottery token and the last-order check.
 */
public interface LotteryListener {

    void getCheckLastOrder(String msg);

    void getCheckLastOrderFail(String msg);

    void getLotterySuc(Object data);
}
