/*
 * Sends debug and error messages to the Android log, all under one shared tag.
 */
package com.zaldevex.reader.view.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "reader";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
