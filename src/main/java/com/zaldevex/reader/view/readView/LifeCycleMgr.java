/*
 * Lifecycle callbacks that set ReaderApplication's current activity to the most recently created
 * or resumed one. The reference is cleared when that same activity is destroyed.
 */
package com.zaldevex.reader.view.readView;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zaldevex.reader.view.app.ReaderApplication;

/**
 * 记录前台的 Activity，供 ReaderApplication.getCurrentActivity 使用
 */
public class LifeCycleMgr implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ReaderApplication.setCurrentActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ReaderApplication.setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference only when the destroyed activity is still the current one, so
        // destroying a background activity keeps the foreground reference.
        if (ReaderApplication.getCurrentActivity() == activity) {
            ReaderApplication.setCurrentActivity(null);
        }
    }
}
