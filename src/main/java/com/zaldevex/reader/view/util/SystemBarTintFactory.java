/*
 * Colors an activity's status bar, from either a color resource or a raw color value. The resource
 * variant resolves the color and delegates, so both paths set the same window flag.
 */
package com.zaldevex.reader.view.util;

import android.app.Activity;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * 状态栏颜色
 */
public class SystemBarTintFactory {

    private static SystemBarTintFactory instance;

    /**
     * Lazily created without synchronization; the instance holds no state, so a duplicate made by
     * a race behaves the same.
     */
    public static SystemBarTintFactory getInstance() {
        if (instance == null) {
            instance = new SystemBarTintFactory();
        }
        return instance;
    }

    /**
     * 状态栏设为颜色资源 colorRes
     */
    public void initSystemBarTint(Activity activity, int colorRes) {
        initSystemBarTintColor(activity, ContextCompat.getColor(activity, colorRes));
    }

    /**
     * 状态栏设为颜色值 color
     */
    public void initSystemBarTintColor(Activity activity, int color) {
        // The window has to draw the system bar backgrounds itself for setStatusBarColor to take
        // effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
