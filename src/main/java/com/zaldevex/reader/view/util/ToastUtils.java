/*
 * Shows short or long toasts through the application context, so callers do not need an activity.
 */
package com.zaldevex.reader.view.util;

import android.widget.Toast;

/**
 * Toast 工具，showSingleToast 复用同一个 Toast，连续提示时只显示最新的一条
 */
public class ToastUtils {

    /**
     * Kept for the whole process and reused by showSingleToast, so new text replaces the toast on
     * screen instead of queueing behind it.
     */
    private static Toast mToast;

    public static void showToast(String text) {
        Toast.makeText(AppUtils.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String text) {
        Toast.makeText(AppUtils.getAppContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * Keeps the duration of the first call, LENGTH_SHORT, for every later text.
     */
    public static void showSingleToast(String text) {
        if (mToast == null) {
            mToast = Toast.makeText(AppUtils.getAppContext(), text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
        }
        mToast.show();
    }
}
