// Stand-in for Umeng analytics (com.umeng.umsdk:common): the served 9.5.6 fails bytecode verification
// on the JVM that runs Robolectric, so nothing is recorded and nothing is sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }
}
