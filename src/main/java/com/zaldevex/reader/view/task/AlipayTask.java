/*
 * Runs a payment request as an EasyTask: onPreExecute shows a progress dialog, doInBackground
 * checks the user held by ReaderApplication and posts either a login toast or
 * alipay.pay(orderInfo) to HANDLER, and onPostExecute clears isRunning and cancels the dialog, so
 * onPreExecute must have run first.
 */
package com.zaldevex.reader.view.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.webkit.WebView;
import android.widget.Toast;

import com.zaldevex.reader.alipay.Alipay;
import com.zaldevex.reader.view.app.ReaderApplication;
import com.zaldevex.reader.view.bean.User;
import com.zaldevex.reader.view.util.ViewUtils;

/**
 * 支付宝任务
 */

public class AlipayTask extends EasyTask<Activity, Void, Void, Void> {

	private String orderInfo;

	protected volatile boolean isRunning;

	protected WebView mWebView;

	protected ProgressDialog pd;

	protected Alipay alipay;

	public AlipayTask(Activity caller, Alipay alipay) {
		super(caller);
		this.alipay = alipay;
	}

	@Override
	public void onPreExecute() {
		pd = ViewUtils.progressLoading(caller);
	}

	@Override
	public void onPostExecute(Void result) {
		isRunning = false;
		pd.cancel();
	}

	@Override
	public Void doInBackground(Void... params) {
		// Nothing runs in the background itself; both outcomes are posted to HANDLER and run on
		// its thread.
		if (!isRunning) {
			User user = ReaderApplication.user;
			if (user == null) {
				HANDLER.post(new Runnable() {
					@Override
					public void run() {
						ViewUtils.toastOnUI(caller, "请先登录", Toast.LENGTH_SHORT);
					}
				});


			} else {
				// 已登录，开始支付
				HANDLER.post(new Runnable() {
					@Override
					public void run() {
						alipay.pay(orderInfo);
					}
				});
			}

		}
		return null;
	}
}
