/*
 * Sets a comic page's status bar color by resolving a color resource and passing it to
 * SystemBarTintFactory, with 0 meaning transparent.
 */
package com.zaldevex.reader.view.util;

import android.app.Activity;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

/**
 * 漫画页的状态栏：colorRes 为 0 时透明
 */
public class SystemBarTintFactoryCartoon {

    private static SystemBarTintFactoryCartoon instance;

    public static SystemBarTintFactoryCartoon getInstance() {
        if (instance == null) {
            instance = new SystemBarTintFactoryCartoon();
        }
        return instance;
    }

    public void initSystemBarTint(Activity activity, int colorRes) {
        // 0 is never a valid resource id, so it serves as the transparent marker instead of being
        // passed to ContextCompat.getColor, which would fail on it.
        int color = colorRes == 0 ? Color.TRANSPARENT : ContextCompat.getColor(activity, colorRes);
        SystemBarTintFactory.getInstance().initSystemBarTintColor(activity, color);
    }
}
