/*
 * Activity lifecycle callbacks that tell whether the app is in the foreground and release loading
 * dialogs of destroyed pages. Two static counters are raised on every resume and every pause, and
 * their difference gives the foreground state. Destruction hands the activity to
 * DialogLoadingView.release.
 */
package com.zaldevex.literature.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zaldevex.literature.ui.loadding.DialogLoadingView;

/**
 * 统计前台的 Activity 数，判断应用是否在前台；页面销毁时放开它的加载对话框
 */
public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so all registered instances share these counters; they only ever grow.
     */
    private static int resumed;
    private static int paused;

    public static boolean isApplicationInForeground() {
        // Each resume is followed by a pause, so resumed exceeds paused only while an activity is
        // between the two: A resumed gives 1 > 0, then A paused and B resumed gives 2 > 1.
        return resumed > paused;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ++resumed;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ++paused;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Runs for every destroyed activity, so a loading view tied to it is released even if the
        // page never dismissed it.
        DialogLoadingView.release(activity);
    }
}
