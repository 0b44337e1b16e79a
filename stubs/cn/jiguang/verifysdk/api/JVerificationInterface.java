// Stand-in for JVerification one-key login (cn.jiguang.verifysdk), which no registry serves. It is
// never initialised here and no carrier can be asked for the number, so login reports failure.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {

    // The result code and text loginAuth reports: the login token could not be fetched.
    private static final int CODE_LOGIN_FAILED = 6001;

    public static boolean isInitSuccess() {
        return false;
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void clearPreLoginCache() {
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    /** Opens no authorisation page; tells the listener on the main thread that login failed. */
    public static void loginAuth(Context context, boolean autoFinish, final VerifyListener listener, AuthPageEventListener eventListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(CODE_LOGIN_FAILED, "one-key login is not available in this build", null);
            }
        });
    }

    /** No authorisation page is ever open, so there is nothing left to close: reports success (0). */
    public static void dismissLoginAuthActivity(boolean needCloseAnim, RequestCallback<String> callback) {
        callback.onResult(0, "no authorisation page is open");
    }
}
