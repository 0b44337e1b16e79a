/*
 * Reads the channel meta-data once and keeps it in a static field. Later calls return that value
 * whatever context they pass. A failed lookup stores "" as well, so it is not retried.
 */
package com.zaldevex.literature.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道号：读 AndroidManifest 中 meta-data UMENG_CHANNEL，没有时为 ""
 */
public class ChannelUtil {
    private static String mChannel;

    public static String getChannel(Context context) {
        if (mChannel != null) {
            return mChannel;
        }
        String channel = "";
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                // toString also accepts non-string values. A number written in the manifest comes
                // back as its decimal text.
                channel = info.metaData.get("UMENG_CHANNEL").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mChannel = channel;
        return mChannel;
    }
}
