// Stand-in for ByteDance AppLog (com.bytedance.applog), which no registry serves: never registered
// with the ByteDance servers, so every id is empty.
package com.bytedance.applog;

public class AppLog {

    public static String getDid() {
        return "";
    }

    public static String getIid() {
        return "";
    }

    public static String getSsid() {
        return "";
    }
}
