package com.zaldevex.literature.common;

import android.content.pm.PackageManager;

import com.zaldevex.reader.view.app.ReaderApplication;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's Application. user, activityList, version, szImei, getCurrentActivity and closeAll are
 * ReaderApplication's statics, so CommonApp and ReaderApplication name the same state.
 */
public class CommonApp extends ReaderApplication {

    public static CommonApp getInstance() {
        return (CommonApp) getsInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The version name is compared with the server's latest version.
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        JPushInterface.init(this);
    }
}
