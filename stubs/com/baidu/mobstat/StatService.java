// Stand-in for Baidu Mobile Statistics (com.baidu.mobstat); the served build lacks autoTrace.
// Nothing is recorded or sent.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void setDebugOn(boolean debugOn) {
    }

    public static void setAppKey(String appKey) {
    }

    public static void setStartType(boolean start) {
    }

    public static void autoTrace(Context context) {
    }

    public static void setAuthorizedState(Context context, boolean authorized) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label, int acc) {
    }
}
