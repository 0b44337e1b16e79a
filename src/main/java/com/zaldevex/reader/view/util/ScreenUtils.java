/*
 * Converts between dp, sp and pixels using the application's display metrics, and controls a
 * window's brightness override. Brightness uses the 0-255 scale of the system setting and is
 * converted to the 0-1 fraction that window attributes use. stopAutoBrightness pins the window at
 * the current system value, so later setScreenBrightness calls start from there.
 */
package com.zaldevex.reader.view.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕尺寸、单位换算和阅读页亮度
 */
public class ScreenUtils {

    private static DisplayMetrics metrics() {
        return AppUtils.getAppContext().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static float dpToPx(float dp) {
        return dp * metrics().density;
    }

    public static int dpToPxInt(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values; for
        // example 10.3 dp at density 1.5 is 15.45 px, which becomes 15.
        return (int) (dpToPx(dp) + 0.5f);
    }

    public static int pxToDpInt(float px) {
        return (int) (px / metrics().density + 0.5f);
    }

    public static float spToPx(float sp) {
        // scaledDensity includes the user's font-size setting, so text sizes follow it.
        return sp * metrics().scaledDensity;
    }

    /**
     * 系统当前亮度（0-255），读不到时为 255
     */
    public static int getScreenBrightness(Context context) {
        try {
            // Reads the system-wide setting, not this window's override.
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return 255;
        }
    }

    /**
     * 设置本窗口的亮度（0-255）
     */
    public static void setScreenBrightness(int brightness, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Clamping to 1..255 keeps the fraction above zero; 0 becomes 1/255, about 0.004, and 300
        // becomes 1.0.
        lp.screenBrightness = Math.max(1, Math.min(brightness, 255)) / 255f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 本窗口跟随系统亮度
     */
    public static void startAutoBrightness(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE removes the window's own value, so the system setting applies
        // again.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 停止跟随系统亮度，之后由 setScreenBrightness 设置
     */
    public static void stopAutoBrightness(Activity activity) {
        // Copies the current system value into the window override, so the window keeps its
        // brightness when the system value later changes.
        setScreenBrightness(getScreenBrightness(activity), activity);
    }
}
