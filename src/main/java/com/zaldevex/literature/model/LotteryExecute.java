/*
 * Declares two lottery-related calls, a lottery token request and a last-order check, both
 * reporting to a LotteryListener.
 */
package com.zaldevex.literature.model;

import com.zaldevex.literature.intel.LotteryListener;

public interface LotteryExecute {

    void getLottery(LotteryListener lotteryListener);

    void getCheckLastOrder(LotteryListener lotteryListener);
}
