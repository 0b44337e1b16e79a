/*
 * Reuses a single Toast per instance and replaces its text, so quick messages do not queue up
 * behind each other.
 */
package com.zaldevex.literature.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 同一个实例只保留一个 Toast，新消息替换旧消息
 */
public class ToastUtil {
    private Toast toast;

    public void showTextToast(String msg, Context context) {
        if (toast == null) {
            // The application context keeps the Toast from holding on to an Activity.
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
