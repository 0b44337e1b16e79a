// Stand-in for JPush (cn.jpush), which no registry serves. There is no push service here: the
// calls do nothing and push counts as stopped.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static boolean isPushStopped(Context context) {
        return true;
    }

    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
    }
}
