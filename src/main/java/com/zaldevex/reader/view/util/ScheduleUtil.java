/*
 * Runs a countdown on a single background scheduler thread and reports each tick to the caller's
 * Handler, which delivers the messages on its own thread. Each instance owns at most one scheduler
 * at a time.
 */
package com.zaldevex.reader.view.util;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 获取验证码的 60 秒倒计时：每秒发消息 1（arg1 为剩余秒数），结束时发消息 2
 */
public class ScheduleUtil implements Runnable {

    private static final int COUNT = 60;

    private Handler handler;
    private ScheduledExecutorService service;
    private int count;

    /**
     * Restarting cancels any running countdown first, so a repeated call starts again from 60 and
     * does not add a second timer.
     */
    public synchronized void scheduleTime(Handler handler) {
        this.handler = handler;
        stopScheduleTime();
        count = COUNT;
        service = Executors.newSingleThreadScheduledExecutor();
        // With an initial delay of 0, the first message, with arg1 = 60, is sent at once.
        service.scheduleAtFixedRate(this, 0, 1000, TimeUnit.MILLISECONDS);
    }

    public synchronized void stopScheduleTime() {
        if (service != null && !service.isShutdown()) {
            service.shutdownNow();// 停止定时器
            service = null;
        }
    }

    @Override
    public void run() {
        if (count > 0) {
            Message msg = handler.obtainMessage(1);
            // The post-decrement sends the current value, so the ticks carry 60, 59, ..., 1; the
            // run after 1 finds 0 and sends message 2, about 60 seconds after the start.
            msg.arg1 = count--;
            handler.sendMessage(msg);
        } else {
            handler.sendEmptyMessage(2);
            // Shuts the executor down from inside its own task; nothing after this call needs to
            // run.
            stopScheduleTime();
        }
    }
}
