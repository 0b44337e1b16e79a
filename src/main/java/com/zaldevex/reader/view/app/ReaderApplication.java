/*
 * Sets up the application process and offers static helpers for finding and finishing activities.
 * onCreate runs its steps in order: it stores the singleton, starts Fresco and AppUtils, opens the
 * preference store, applies the saved night mode, registers the network-state receiver and then
 * the activity lifecycle callbacks. The static helpers search the public activityList, which is
 * filled elsewhere. The "current" activity is kept separately, behind a weak reference.
 */
package com.zaldevex.reader.view.app;

import android.app.Activity;
import android.content.Context;
import androidx.appcompat.app.AppCompatDelegate;

import com.zaldevex.reader.view.bean.User;
import com.zaldevex.reader.view.netdetector.NetStateChangeReceiver;
import com.zaldevex.reader.view.readView.LifeCycleMgr;
import com.zaldevex.reader.view.util.AppUtils;
import com.zaldevex.reader.view.util.LogUtils;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.FBReaderApplication;

public class ReaderApplication extends FBReaderApplication {
    public static User user;
    public static String szImei = "";
    private static ReaderApplication sInstance;
    public static String version;
    /**
     * A weak reference, so a finished activity can still be garbage collected; after that,
     * getCurrentActivity returns null.
     */
    private static WeakReference<Activity> CUR_ACTIVITY = null;

    public static List<Activity> activityList = new ArrayList<>();

    /**
     * Finishes each listed activity but does not remove it, so activityList still holds those
     * entries afterwards.
     */
    public static void closeAll() {
        for (Activity activity : activityList) {
            activity.finish();
        }
    }

    /**
     * Matches by reference identity (==), not equals, so only the very same instance counts.
     */
    public static boolean isActivityExist(Activity activity) {
        boolean isExist = false;
        for (int i = 0; i < activityList.size(); i++) {
            if (activityList.get(i) == activity) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * Compares the full class name from getComponentName and finishes every match, not just the
     * first one.
     */
    public static void closeActivity(String activityName) {
        for (int i = 0; i < activityList.size(); i++) {
            if (activityList.get(i).getComponentName().getClassName().equals(activityName))
                activityList.get(i).finish();
        }
    }

    /**
     * Uses the same class-name match as closeActivity but only reports it, stopping at the first
     * hit.
     */
    public static boolean QueryActivity(String activityName) {
        boolean isExist = false;
        for (int i = 0; i < activityList.size(); i++) {
            if (activityList.get(i).getComponentName().getClassName().equals(activityName)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    public static Activity getCurrentActivity() {
        return CUR_ACTIVITY != null ? CUR_ACTIVITY.get() : null;
    }

    /**
     * Passing null clears the reference, so getCurrentActivity then returns null.
     */
    public static void setCurrentActivity(Activity activity) {
        if (activity != null)
            CUR_ACTIVITY = new WeakReference<>(activity);
        else
            CUR_ACTIVITY = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the other init steps, so getsInstance already returns this while they run.
        sInstance = this;
        Fresco.initialize(this);
        initCompoent();
        AppUtils.init(this);
        // Must run before initNightMode, which reads the preference store that this call sets up.
        initPrefs();
        initNightMode();
        NetStateChangeReceiver.registerReceiver(this);
        registerActivityLifecycleCallbacks(lifeCycleMgr);
    }

    public static ReaderApplication getsInstance() {
        return sInstance;
    }

    private void initCompoent() {
    }

    protected void initPrefs() {
        SharedPreferencesUtil.init(getApplicationContext(), this.getPackageName()
                + "_preference", Context.MODE_MULTI_PROCESS);
    }

    protected void initNightMode() {
        // A missing key defaults to false, which selects MODE_NIGHT_NO.
        boolean isNight = SharedPreferencesUtil.getInstance().getBoolean("isNight", false);
        LogUtils.d("isNight=" + isNight);
        if (isNight) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    /**
     * Field initializers run at construction, before onCreate, so this is non-null when it is
     * registered.
     */
    private LifeCycleMgr lifeCycleMgr = new LifeCycleMgr();

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated process environments, so on real devices this
        // unregister step does not run.
        NetStateChangeReceiver.unregisterReceiver(this);
    }

}
