/*
 * Single shared receiver that turns connectivity broadcasts into observer callbacks.
 * registerReceiver attaches INSTANCE to a Context and sets the registered flag. unregisterReceiver
 * checks that flag, so a second call does nothing. Observers are added and removed through the
 * static methods, and each CONNECTIVITY_ACTION broadcast asks NetUtils.checkNet for the current
 * type before calling every observer in turn.
 */
package com.zaldevex.reader.view.netdetector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zaldevex.reader.view.support.NetType;
import com.zaldevex.reader.view.util.NetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听网络变化，通知注册的观察者
 */
public class NetStateChangeReceiver extends BroadcastReceiver {

    private static final NetStateChangeReceiver INSTANCE = new NetStateChangeReceiver();

    private final List<NetStateChangeObserver> mObservers = new ArrayList<>();
    private boolean registered;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetType netType = NetUtils.checkNet();
            // Loops over a copy, so an observer can register or unregister itself inside its
            // callback without a ConcurrentModificationException.
            for (NetStateChangeObserver observer : new ArrayList<>(mObservers)) {
                if (netType == NetType.TYPE_NONE) {
                    observer.onNetDisconnected();
                } else {
                    // NetType has three values, so any connected type other than TYPE_WIFI is
                    // TYPE_MOBILE and is reported as NETWORK_MOBILE.
                    observer.onNetConnected(netType == NetType.TYPE_WIFI ? NetworkType.NETWORK_WIFI : NetworkType.NETWORK_MOBILE);
                }
            }
        }
    }

    public static void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(INSTANCE, intentFilter);
        INSTANCE.registered = true;
    }

    /**
     * ReaderApplication 和 MyApp 的 onTerminate 都会调到这里，只注销一次
     */
    public static void unregisterReceiver(Context context) {
        if (INSTANCE.registered) {
            INSTANCE.registered = false;
            context.unregisterReceiver(INSTANCE);
        }
    }

    public static void registerObserver(NetStateChangeObserver observer) {
        // Null and duplicate observers are ignored, so each registered observer is called once per
        // broadcast.
        if (observer != null && !INSTANCE.mObservers.contains(observer)) {
            INSTANCE.mObservers.add(observer);
        }
    }

    public static void unregisterObserver(NetStateChangeObserver observer) {
        // Removing an observer that was never added leaves the list unchanged.
        INSTANCE.mObservers.remove(observer);
    }
}
