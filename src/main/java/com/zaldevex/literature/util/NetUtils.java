/*
 * Gives the current network type as this app's NetType by mapping the reader module's result by
 * constant name.
 */
package com.zaldevex.literature.util;

import android.content.Context;

import com.zaldevex.literature.common.NetType;

/**
 * 当前网络类型，由阅读模块的 NetUtils 判断
 */
public class NetUtils {

    public static NetType checkNet() {
        // The mapping goes by name, so each constant in the reader's type needs a NetType constant
        // of the same name; otherwise valueOf throws IllegalArgumentException.
        return NetType.valueOf(com.zaldevex.reader.view.util.NetUtils.checkNet().name());
    }

    public static NetType checkNet(Context context) {
        return NetType.valueOf(com.zaldevex.reader.view.util.NetUtils.checkNet(context).name());
    }
}
