/*
 * Wraps CountDownTimer. Each start() cancels any running timer and builds a new one from the
 * current duration and interval. Settings changed after start() only apply to the next start().
 * onTick does nothing, so only the finish delegate reacts.
 */
package com.zaldevex.literature.util;

import android.os.CountDownTimer;

/**
 * 倒计时：设好时长、间隔和结束回调后 start()；同一个实例可以在结束回调里再次 start()。
 */
public class CountDownTimerUtils {
    private long mMillisInFuture;
    /**
     * Defaults to one second when setCountDownInterval is never called.
     */
    private long mCountDownInterval = 1000;
    private FinishDelegate mFinishDelegate;
    private CountDownTimer mCountDownTimer;

    public static CountDownTimerUtils getCountDownTimer() {
        return new CountDownTimerUtils();
    }

    public void setMillisInFuture(long millisInFuture) {
        this.mMillisInFuture = millisInFuture;
    }

    public void setCountDownInterval(long countDownInterval) {
        this.mCountDownInterval = countDownInterval;
    }

    public void setFinishDelegate(FinishDelegate finishDelegate) {
        this.mFinishDelegate = finishDelegate;
    }

    public void start() {
        // Cancelling first means one instance never has two timers running.
        cancel();
        mCountDownTimer = new CountDownTimer(mMillisInFuture, mCountDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The delegate is read when the timer finishes, so it can be set or replaced after
                // start().
                if (mFinishDelegate != null) {
                    mFinishDelegate.onFinish();
                }
            }
        };
        mCountDownTimer.start();
    }

    public void cancel() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            // Clearing the field makes a second cancel(), or a cancel() before any start(), do
            // nothing.
            mCountDownTimer = null;
        }
    }

    public interface FinishDelegate {
        void onFinish();
    }
}
