/*
 * Sends info-level logs under one fixed tag.
 */
package com.zaldevex.literature.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "ReaderLog";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
