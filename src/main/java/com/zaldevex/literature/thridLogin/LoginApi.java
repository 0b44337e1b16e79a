/*
 * Runs third-party authorization for WeChat, QQ or Sina Weibo through ShareSDK and turns a
 * successful profile fetch into a login request on the UserLoginPresenter. Callers set the
 * platform name and an OnLoginListener, then call login with the LoginActivity. The SDK listener's
 * callbacks become Messages posted to a main-looper Handler, so toasts and activity calls run on
 * the UI thread. handleMessage dismisses the activity's dialog on cancel or error. On completion
 * it reads the platform's stored account data and hands it to the matching presenter method.
 */
package com.zaldevex.literature.thridLogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zaldevex.literature.activity.LoginActivity;
import com.zaldevex.literature.presenter.UserLoginPresenter;
import com.zaldevex.reader.view.util.ACache;
import com.zaldevex.reader.view.util.ToastUtils;

import java.util.HashMap;

public class LoginApi implements Handler.Callback {

    /**
     * Message codes shared by the SDK listener in login and by handleMessage. Each code carries a
     * different obj: the Platform on cancel, the Throwable on error, and a name plus result-map
     * pair on completion.
     */
    private static final int MSG_AUTH_CANCEL = 1;
    private static final int MSG_AUTH_ERROR = 2;
    private static final int MSG_AUTH_COMPLETE = 3;
    private String platform;//平台名称
    private OnLoginListener loginListener;
    private Handler handler;
    private Context context;
    private LoginActivity loginActivity;
    private UserLoginPresenter userLoginPresenter;

    public LoginApi(UserLoginPresenter userLoginPresenter) {
        this.userLoginPresenter = userLoginPresenter;
        // Bound to the main looper with this object as its callback, so SDK callbacks from any
        // thread arrive in handleMessage on the UI thread.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    //设置平台名称
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    //设置回调
    public void setOnLoginListener(OnLoginListener login) {
        loginListener = login;
    }

    public void login(Context context) {
        // The later dismissDialog and setWeChatInfo calls assume a LoginActivity was passed here;
        // for any other context loginActivity stays null.
        if (context instanceof LoginActivity) {
            this.loginActivity = (LoginActivity) context;
        }
        Log.i("LoginApi", "login:" + platform);
        // Only the application context is kept, and it is used for toasts and cache access.
        this.context = context.getApplicationContext();
        if (platform == null) {
            Log.i("LoginApi", "platform==null return ");
            loginActivity.dismissDialog();
            return;
        } else {
            ShareSDK.initSDK(context);
            Platform plat = ShareSDK.getPlatform(this.platform);
            if (plat == null) {
                Log.i("LoginApi", "plat==null return ：");
                loginActivity.dismissDialog();
                return;
            }
            // A still-valid authorization is cleared first, so every login goes through fresh
            // authorization and profile retrieval.
            if (plat.isAuthValid()) {
                Log.i("LoginApi", "isAuthValid==null return :" + platform);
                plat.removeAccount(true);
            }


            plat.SSOSetting(false);
            /*设置授权监听*/
            plat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                    Log.i("LoginApi", "complete..");

                    // Only the profile-fetch action is forwarded; completions of other actions are
                    // ignored.
                    if (action == Platform.ACTION_USER_INFOR) {
                        Message msg = new Message();
                        msg.what = MSG_AUTH_COMPLETE;
                        msg.arg2 = action;
                        msg.obj = new Object[]{plat.getName(), res};
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void onError(Platform plat, int action, Throwable t) {
                    Log.i("LoginApi", "onError..");
                    if (action == Platform.ACTION_USER_INFOR) {
                        Message msg = new Message();
                        msg.what = MSG_AUTH_ERROR;
                        msg.arg2 = action;
                        msg.obj = t;
                        handler.sendMessage(msg);
                    } else {
                        // Errors from any other action are handled directly on the SDK's callback
                        // thread instead of going through the handler.
                        ToastUtils.showSingleToast("授权错误!");

                        loginActivity.dismissDialog();
                    }
                    t.printStackTrace();
                }

                @Override
                public void onCancel(Platform plat, int action) {
                    Log.i("LoginApi", "onCancel..");

                    if (action == Platform.ACTION_USER_INFOR) {
                        Message msg = new Message();
                        msg.what = MSG_AUTH_CANCEL;
                        msg.arg2 = action;
                        msg.obj = plat;
                        handler.sendMessage(msg);
                    }
                }
            });
            Log.i("LoginApi", "showUser...");
            // Authorizes if needed and then fetches the user's profile, which triggers the
            // ACTION_USER_INFOR callbacks above.
            plat.showUser(null);
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case MSG_AUTH_CANCEL: {
                //取消授权
                Toast.makeText(this.context, "取消授权", Toast.LENGTH_SHORT).show();
                loginActivity.dismissDialog();
            }
            break;
            case MSG_AUTH_ERROR: {
                //授权失败
                Throwable t = (Throwable) msg.obj;
                String text = "caught error: " + t.getMessage();
                Toast.makeText(this.context, text, Toast.LENGTH_SHORT).show();

                t.printStackTrace();

                loginActivity.dismissDialog();
            }
            break;


            case MSG_AUTH_COMPLETE: {
                //成功得到授权信息
                Toast.makeText(this.context, "授权成功", Toast.LENGTH_SHORT).show();
                Object[] objs = (Object[]) msg.obj;
                String platform = (String) objs[0];
                HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
                // Login goes ahead only when a listener is set and its onLogin accepts the
                // platform name and result map; otherwise only the toast is shown.
                if (this.loginListener != null && this.loginListener.onLogin(platform, res)) {

                    // Profile fields are read from the platform's stored account data, not from
                    // the result map.
                    Platform plat = ShareSDK.getPlatform(this.context, platform);
                    String gender = plat.getDb().getUserGender();
                    String username = plat.getDb().getUserName();
                    String userid = plat.getDb().getUserId();
                    String unionid = plat.getDb().get("unionid");
                    String token = plat.getDb().getToken();
                    String userimage = plat.getDb().getUserIcon();
                    // Gender becomes the sex string sent to the server: "m" or null gives 0, and
                    // any other value, such as "f", gives 1.
                    int sex = 0;
                    if (gender != null) {
                        if (gender.equals("m")) {
                            sex = 0;
                        } else {
                            sex = 1;
                        }
                    }
                    // readmin falls back to "0" when the cache has no value, so the presenter
                    // always gets a non-null string.
                    String readmin = ACache.get(context).getAsString("readmin");
                    if (readmin==null||readmin.equals(""))
                        readmin = "0";
                    if (userimage==null){
                        userimage="";
                    }

                    // The activity gets the raw profile for every platform, even one that matches
                    // none of the branches below and so sends no login request.
                    loginActivity.setWeChatInfo(gender, username, userid, userimage, unionid, token);
                    if (platform.equals(Wechat.NAME)) {
                        userLoginPresenter.weixinLogin(userid, username, userimage, "" + sex, readmin, unionid);
                    } else if (platform.equals(QQ.NAME)) {
                        userLoginPresenter.qqLogin(userid, username, userimage, "" + sex, readmin, token);
                    } else if (platform.equals(SinaWeibo.NAME)) {
                        userLoginPresenter.sinaLogin(userid, username, userimage, "" + sex, readmin);
                    }
                    Log.i("LoginApi", username + ":" + gender + ":" + userid + ":" + userimage);

                }
            }
            break;
            default:
                break;
        }
        return false;
    }
}
