// Stand-in for JVerification (cn.jiguang.verifysdk), which no registry serves.
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
