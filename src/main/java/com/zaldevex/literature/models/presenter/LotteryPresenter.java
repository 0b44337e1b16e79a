/*
 * Forwards lottery requests to a LotteryExecuteImpl created in the constructor, passing the same
 * LotteryListener each time, so results arrive through that listener and not as return values.
 */
package com.zaldevex.literature.models.presenter;

import com.zaldevex.literature.models.intel.LotteryExecute;
import com.zaldevex.literature.models.intel.LotteryListener;
import com.zaldevex.literature.models.model.LotteryExecuteImpl;

public class LotteryPresenter {

    private LotteryListener lotteryListener;
    private LotteryExecute lotteryExecute;

    public LotteryPresenter(LotteryListener lotteryListener) {
        this.lotteryListener = lotteryListener;
        this.lotteryExecute = new LotteryExecuteImpl();
    }

    public void getLottery() {
        lotteryExecute.getLottery(lotteryListener);
    }

    public void getCheckLastOrder() {
        lotteryExecute.getCheckLastOrder(lotteryListener);
    }

}
