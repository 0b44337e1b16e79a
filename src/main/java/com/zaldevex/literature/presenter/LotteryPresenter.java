/*
 * Sends lottery and last-order checks to LotteryExecuteImpl. The listener given to the constructor
 * is stored and passed along with each model call.
 */
package com.zaldevex.literature.presenter;

import com.zaldevex.literature.intel.LotteryListener;
import com.zaldevex.literature.model.LotteryExecute;
import com.zaldevex.literature.model.LotteryExecuteImpl;

public class LotteryPresenter {
    private LotteryExecute lotteryExecute;
    private LotteryListener lotteryListener;

    public LotteryPresenter(LotteryListener lotteryListener) {
        this.lotteryListener = lotteryListener;
        lotteryExecute=new LotteryExecuteImpl();
    }

    public void getLottery(){
        lotteryExecute.getLottery(lotteryListener);
    }

    public void getCheckLastOrder(){
        lotteryExecute.getCheckLastOrder(lotteryListener);
    }
}
