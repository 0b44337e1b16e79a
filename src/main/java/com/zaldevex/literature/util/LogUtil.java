/*
 * Writes info-level logs to logcat only when the running app is built debuggable; the one-argument
 * i uses the fixed tag anye_log.
 */
package com.zaldevex.literature.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.zaldevex.literature.app.MyApp;

/**
 * 日志
 */
public class LogUtil {
        private static final boolean DEBUG = true;
        private static final String TAG = "anye_log";

        public static void i(String msg) {
            i(TAG, msg);
        }

        public static void i(String tag, String msg) {
            if (isApkInDebug(MyApp.appContext))
                Log.i(tag, msg);
        }

        /**
         * 判断当前程序是否为可调试包
         */
        private static boolean isApkInDebug(Context context) {
            // Any exception, such as a NullPointerException while MyApp.appContext is still null,
            // yields false, so nothing is logged.
            try {
                ApplicationInfo info = context.getApplicationInfo();
                return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } catch (Exception e) {
            }
            return false;
        }
}
