// Stand-in for JVerification (cn.jiguang.verifysdk), which no registry serves.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T msg);
}
