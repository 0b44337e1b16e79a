/*
 * Sends debug logs under a caller-chosen tag.
 */
package com.zaldevex.literature.util;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
