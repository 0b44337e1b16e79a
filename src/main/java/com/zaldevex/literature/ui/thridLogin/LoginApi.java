package com.zaldevex.literature.ui.thridLogin;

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

import com.zaldevex.literature.models.presenter.UserLoginPresenter;
import com.zaldevex.literature.thridLogin.OnLoginListener;
import com.zaldevex.literature.ui.activity.LoginCodeActivity;
import com.zaldevex.literature.util.SpUtil;
import com.zaldevex.literature.util.ToastUtils;

import java.util.HashMap;

/**
 * Outside sign-in of the login screen (LoginCodeActivity): asks the ShareSDK platform for the
 * user's profile, then logs in with it through UserLoginPresenter.
 */
public class LoginApi implements Handler.Callback {

    private static final int MSG_AUTH_CANCEL = 1;
    private static final int MSG_AUTH_ERROR = 2;
    private static final int MSG_AUTH_COMPLETE = 3;
    private String platform;//平台名称
    private OnLoginListener loginListener;
    private Handler handler;
    private Context context;
    private LoginCodeActivity loginActivity;
    private UserLoginPresenter userLoginPresenter;

    public LoginApi(UserLoginPresenter userLoginPresenter) {
        this.userLoginPresenter = userLoginPresenter;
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

    public void login(LoginCodeActivity context) {
        this.loginActivity = context;
        Log.i("LoginApi", "login:" + platform);
        this.context = context.getApplicationContext();
        if (platform == null) {
            loginActivity.disCustomLoading();
            return;
        }
        ShareSDK.initSDK(context);
        Platform plat = ShareSDK.getPlatform(this.platform);
        if (plat == null) {
            loginActivity.disCustomLoading();
            return;
        }
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }

        plat.SSOSetting(false);
        /*设置授权监听*/
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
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
                if (action == Platform.ACTION_USER_INFOR) {
                    Message msg = new Message();
                    msg.what = MSG_AUTH_ERROR;
                    msg.arg2 = action;
                    msg.obj = t;
                    handler.sendMessage(msg);
                } else {
                    ToastUtils.showSingleToast("授权错误!");
                    loginActivity.disCustomLoading();
                }
                t.printStackTrace();
            }

            @Override
            public void onCancel(Platform plat, int action) {
                if (action == Platform.ACTION_USER_INFOR) {
                    Message msg = new Message();
                    msg.what = MSG_AUTH_CANCEL;
                    msg.arg2 = action;
                    msg.obj = plat;
                    handler.sendMessage(msg);
                }
            }
        });
        plat.showUser(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                //取消授权
                Toast.makeText(this.context, "取消授权", Toast.LENGTH_SHORT).show();
                loginActivity.disCustomLoading();
            }
            break;
            case MSG_AUTH_ERROR: {
                //授权失败
                Throwable t = (Throwable) msg.obj;
                Toast.makeText(this.context, "caught error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                loginActivity.disCustomLoading();
            }
            break;
            case MSG_AUTH_COMPLETE: {
                //成功得到授权信息
                Toast.makeText(this.context, "授权成功", Toast.LENGTH_SHORT).show();
                Object[] objs = (Object[]) msg.obj;
                String platform = (String) objs[0];
                HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
                if (this.loginListener != null && this.loginListener.onLogin(platform, res)) {
                    Platform plat = ShareSDK.getPlatform(this.context, platform);
                    String gender = plat.getDb().getUserGender();
                    String username = plat.getDb().getUserName();
                    String userid = plat.getDb().getUserId();
                    String unionid = plat.getDb().get("unionid");
                    String token = plat.getDb().getToken();
                    String userimage = plat.getDb().getUserIcon();
                    // "m" is 0, any other gender 1
                    int sex = 0;
                    if (gender != null && !gender.equals("m")) {
                        sex = 1;
                    }
                    // minutes read as a guest, merged into the account
                    String readmin = SpUtil.getInstance().getString("readmin", "0");
                    if (userimage == null) {
                        userimage = "";
                    }

                    loginActivity.setWeChatInfo(gender, username, userid, userimage, unionid, token);
                    if (platform.equals(Wechat.NAME)) {
                        userLoginPresenter.weixinLogin(userid, username, userimage, "" + sex, readmin, unionid);
                    } else if (platform.equals(QQ.NAME)) {
                        userLoginPresenter.qqLogin(userid, username, userimage, "" + sex, readmin, token);
                    } else if (platform.equals(SinaWeibo.NAME)) {
                        userLoginPresenter.sinaLogin(userid, username, userimage, "" + sex, readmin);
                    }
                }
            }
            break;
            default:
                break;
        }
        return false;
    }
}
