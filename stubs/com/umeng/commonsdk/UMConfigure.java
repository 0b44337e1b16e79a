// Stand-in for Umeng's common SDK (com.umeng.umsdk:common), see MobclickAgent.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static void preInit(Context context, String appKey, String channel) {
    }
}
