/*
 * Creates a blocking wait dialog and shows toasts from any thread by handing them to an activity's
 * UI thread.
 */
package com.zaldevex.reader.view.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

public class ViewUtils {

    /**
     * 显示一个转圈的等待对话框
     */
    public static ProgressDialog progressLoading(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("请稍候...");
        // Back and outside taps cannot close it, so the caller must dismiss the returned dialog.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * 在主线程显示 Toast
     */
    public static void toastOnUI(final Activity activity, final String message, final int duration) {
        // runOnUiThread runs the task immediately when called on the main thread and otherwise
        // posts it there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, duration).show();
            }
        });
    }
}
