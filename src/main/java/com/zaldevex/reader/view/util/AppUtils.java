package com.zaldevex.reader.view.util;

import android.content.Context;

/**
 * 保存 Application 的 Context，供没有 Context 的地方使用
 */
public class AppUtils {

    /**
     * Returns null through getAppContext until init has run.
     */
    private static Context mContext;

    public static void init(Context context) {
        // Keeps the application context rather than the Context passed in, which may be an
        // Activity.
        mContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return mContext;
    }
}
