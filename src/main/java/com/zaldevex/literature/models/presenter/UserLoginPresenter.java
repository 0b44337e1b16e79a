package com.zaldevex.literature.models.presenter;

import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.comstant.UrlConstant;
import com.zaldevex.literature.models.bean.User;
import com.zaldevex.literature.models.intel.IUserView;
import com.zaldevex.literature.models.intel.ParameterCallBack;
import com.zaldevex.literature.ui.read.manager.OkHttpClientManager;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in with an outside account (LoginApi hands over the platform's profile) and reports the
 * user to IUserView with the login way: 2 WeChat, 3 QQ, 4 Weibo.
 */
public class UserLoginPresenter {

    private Gson gson = null;
    private IUserView loginView;

    public UserLoginPresenter(IUserView loginView) {
        this.loginView = loginView;
        gson = new Gson();
    }

    //微信登录
    public void weixinLogin(String openid, String nickname, String logo, String sex, String readtime, String unionid) {
        final String[] loginurl = {""};
        Map<String, String> parameter = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                loginurl[0] = url;
            }
        }, UrlConstant.USER_WECHAT_LOGIN);
        MapUtil.putKeyValue(parameter, "openid", openid, "nickname", nickname, "logo", logo, "sex", sex, "readTime", readtime, "unionid", unionid);
        login(loginurl[0], parameter, "user/weixinLogin", 2);
    }

    //QQ登录
    public void qqLogin(String openid, String nickname, String logo, String sex, String readtime, String token) {
        final String[] loginurl = {""};
        Map<String, String> parameter = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                loginurl[0] = url;
            }
        }, UrlConstant.QQ_LOGIN);
        MapUtil.putKeyValue(parameter, "openid", openid, "nickname", nickname, "logo", logo, "sex", sex, "readTime", readtime, "access_token", token);
        login(loginurl[0], parameter, "user/qqLogin", 3);
    }

    //微博登录
    public void sinaLogin(String openid, String nickname, String logo, String sex, String readtime) {
        final String[] loginurl = {""};
        Map<String, String> parameter = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                loginurl[0] = url;
            }
        }, UrlConstant.WEI_BO_LOGIN);
        MapUtil.putKeyValue(parameter, "openid", openid, "nickname", nickname, "logo", logo, "sex", sex, "readTime", readtime);
        login(loginurl[0], parameter, "user/weiboLogin", 4);
    }

    /**
     * Posts the signed parameters. A 200 reply's data is the User; any other code passes msg to
     * userFail.
     */
    private void login(String url, Map<String, String> parameter, String path, final int loginType) {
        if (NetUtils.checkNet() == NetType.TYPE_NONE) {
            loginView.netError("网络连接错误");
            return;
        }
        String sign = MapUtil.getValueKeyStringMd5(parameter, "huiwenanye", path);
        OkHttpClientManager.getInstance().postAsyn(String.format(url, sign), new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                loginView.userFail(e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String data = obj.get("data").toString();
                    String msg = obj.get("msg").toString();
                    if (obj.get("code").toString().equals("200")) {
                        User user = gson.fromJson(data, User.class);
                        loginView.userSuccess(user, loginType);
                    } else {
                        loginView.userFail(msg);
                    }
                } catch (JSONException e) {
                    loginView.userFail("");
                    e.printStackTrace();
                }
            }
        }, MapUtil.removeBaseKey(parameter));
    }
}
