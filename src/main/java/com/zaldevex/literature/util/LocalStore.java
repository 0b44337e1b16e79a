/*
 * Keeps a first-launch flag as a string in a private preferences file named localstore.
 */
package com.zaldevex.literature.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储：是否首次启动（"0" 首次，"1" 已启动过）
 */
public class LocalStore {
    private static final String NAME = "localstore";
    private static final String FIRST_LOAD = "firstload";

    public static String getfirstload(Context context) {
        // A missing key reads as "0", so a fresh install is treated as a first launch.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(FIRST_LOAD, "0");
    }

    public static void setfirstload(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        editor.putString(FIRST_LOAD, value);
        // apply writes asynchronously, but a read right after it already sees the new value.
        editor.apply();
    }
}
