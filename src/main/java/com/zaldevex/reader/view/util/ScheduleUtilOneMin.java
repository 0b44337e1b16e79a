/*
 * Sends empty message 0 to a Handler once a minute from a background thread until stopped.
 */
package com.zaldevex.reader.view.util;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ScheduleUtilOneMin implements Runnable {
	private Context context;
	private Handler handler;
	private ScheduledExecutorService service;

	public void scheduleTime(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		service = Executors.newSingleThreadScheduledExecutor();
		// The first message comes after 60000 ms, and each later one 60000 ms after the previous
		// run finishes.
		service.scheduleWithFixedDelay(this, 1000 * 60, 1000 * 60, TimeUnit.MILLISECONDS);
	}

	public void stopScheduleTime() {
		if (service != null && !service.isShutdown()) {
			// Interrupts pending runs. Nulling service makes later stop calls do nothing.
			service.shutdownNow();// 停止定时器
			service = null;
		}
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(0);
	}
}
