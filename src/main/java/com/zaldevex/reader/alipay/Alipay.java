/*
 * Starts a payment with the payment SDK and reports the outcome as a Toast. The payment call runs
 * on a new thread, its raw result map is wrapped in PayResult, and the message is posted back to
 * the UI thread.
 */
package com.zaldevex.reader.alipay;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：payV2 会阻塞到支付结束，所以在子线程调用，结果回到主线程提示
 */
public class Alipay {

    private final Activity activity;

    public Alipay(Activity activity) {
        this.activity = activity;
    }

    public void pay(final String orderInfo) {
        // Each pay call starts its own thread, because payV2 must not run on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // PayResult pulls the status out of the raw map; a null map leaves the status
                // null, which counts as failure below.
                final PayResult payResult = new PayResult(result);
                // Toast has to be shown on the UI thread, so the result is posted back there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 支付结果以服务端的异步通知为准，这里只提示
                        boolean success = TextUtils.equals(payResult.getResultStatus(), "9000");
                        Toast.makeText(activity, success ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
