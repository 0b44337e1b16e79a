// Stand-in for the Baidu SoleAgencySDK (com.baidu.soleagencysdk), which no registry serves. There
// is no Baidu store here to check against, so the check never reports a result.
package com.baidu.soleagencysdk.api;

import android.app.Activity;

public class SoleAgencySDK {

    public static String version() {
        return "stand-in";
    }

    public static void startToCheckShouzhu(Activity activity, CheckCompletion completion) {
    }
}
