/*
 * Points MyApp's current activity at the latest FragmentActivity created or resumed, after the
 * base callbacks have run. Other activities leave it unchanged.
 */
package com.zaldevex.literature.ui.read.readView;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zaldevex.literature.app.MyApp;

/**
 * 在 reader 的 LifeCycleMgr 之外，把前台的 FragmentActivity 记给 MyApp.getCurrentActivity
 */
public class LifeCycleMgr extends com.zaldevex.reader.view.readView.LifeCycleMgr {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        if (activity instanceof FragmentActivity) {
            MyApp.setCurrentActivity((FragmentActivity) activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume sets it too, so returning to an earlier page makes that page current again.
        super.onActivityResumed(activity);
        if (activity instanceof FragmentActivity) {
            MyApp.setCurrentActivity((FragmentActivity) activity);
        }
    }
}
