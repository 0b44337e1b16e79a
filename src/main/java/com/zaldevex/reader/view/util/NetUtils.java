/*
 * Reports whether a network is connected and whether it is Wi-Fi, based on the active network that
 * ConnectivityManager reports.
 */
package com.zaldevex.reader.view.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaldevex.reader.view.support.NetType;

public class NetUtils {

    /**
     * Same check using the application context.
     */
    public static NetType checkNet() {
        return checkNet(AppUtils.getAppContext());
    }

    /**
     * 当前连接的网络类型，没有连接时为 TYPE_NONE
     */
    public static NetType checkNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.TYPE_WIFI;
        }
        // Any connected network that is not Wi-Fi, such as Ethernet or Bluetooth, is reported as
        // mobile.
        return NetType.TYPE_MOBILE;
    }
}
