package com.zaldevex.literature.util;

import android.content.Context;

public class AppTask {
    /**
     * 应用是否在后台：没有处于 resumed 状态的 Activity（MyApp 注册的 MyLifecycleHandler 统计）
     */
    public static boolean isAppIsInBackground(Context context) {
        return !MyLifecycleHandler.isApplicationInForeground();
    }
}
