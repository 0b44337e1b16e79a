/*
 * Handles the two steps of password recovery and reports each outcome to an IFindPasswordView. The
 * first step asks the server to send a verification code for a username; the second submits the
 * username, that code and the new password. Both methods check connectivity, build a sorted
 * parameter map through MapUtil, sign it, and post it asynchronously through the shared
 * OkHttpClientManager. Each reply is a JSON object whose code field picks between the view's
 * success and failure callbacks. Any parse problem becomes the generic failure message.
 */
package com.zaldevex.literature.presenter;

import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.listener.IFindPasswordView;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

public class FindPassPresenter {
    private Gson gson = new Gson();
    /**
     * Receives every result of this presenter; it is set once in the constructor.
     */
    private  IFindPasswordView iFindPasswordView;

    public FindPassPresenter(IFindPasswordView iFindPasswordView){
        this.iFindPasswordView = iFindPasswordView;
    }
    /**
     * @param username 用户名
     * @param code 验证码
     * @param newPassord  密码
     */
    public void findPassword(String username,String code,String newPassord){
        NetType netType = NetUtils.checkNet();
        if(netType == NetType.TYPE_NONE){
            iFindPasswordView.netError("网络连接错误");
            return;
        }
        // A one-element array lets the anonymous callback store the URL, because captured locals
        // must be effectively final. The URL is read right after getSortMap returns, so the
        // callback must have run by then.
        final String[] checkurl = {""};
        Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, "https://api.reader.example/user/forgotPwd?");

        // Parameters go in as alternating key, value pairs: username, code and password.
        MapUtil.putKeyValue(checkMap,new String[]{"username",username,"code",code,"password",newPassord});
        // The signature covers the map contents, the sign key and the endpoint path, so it is
        // taken after every parameter has been added.
        String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap,"YOUR_API_SIGN_KEY","user/forgotPwd");
        // The URL from the callback is used as a format string, with the signature as its only
        // argument.
        checkurl[0] = String.format(checkurl[0], md5Secreate);
        // Parameters travel in the POST body as the map returned by removeBaseKey(checkMap), not
        // in the URL.
        OkHttpClientManager.getInstance().postAsyn(checkurl[0],new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                iFindPasswordView.setFailure("服务请错误");
            }

            @Override
            public void onResponse(String response) {
                try {
                  JSONObject obj=new JSONObject(response);
                    // get throws when a key is absent, so a reply without data, msg or code lands
                    // in the catch with the generic message even if its code is 200. A numeric
                    // code 200 still matches, because toString yields "200".
                    String data = obj.get("data").toString();
                    String  msg= obj.get("msg").toString();
                    String code = obj.get("code").toString();
                    if(code.equals("200")){
                        iFindPasswordView.setSuccess(msg);
                    }else{
                        iFindPasswordView.setFailure(msg);
                    }
                } catch (Exception e) {
                    iFindPasswordView.setFailure("服务请错误");
                }
            }
        },MapUtil.removeBaseKey(checkMap));


    }

    /**
     * 找回密码时的验证码
     * @param username 用户名或者手机号
     */
    public void sendVerifyCode(String username) {
        NetType netType = NetUtils.checkNet();
        if(netType == NetType.TYPE_NONE){
            iFindPasswordView.netError("网络连接错误");
            return;
        }
        final String[] checkurl = {""};
        Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, "https://api.reader.example/user/sendForgotPwdCode?");

        // Only the username is sent. Success goes to sendVerifySuccess rather than setSuccess,
        // which keeps the two recovery steps apart in the view.
        MapUtil.putKeyValue(checkMap,new String[]{"username",username});
        String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap,"YOUR_API_SIGN_KEY","user/sendForgotPwdCode");
        checkurl[0] = String.format(checkurl[0], md5Secreate);
        OkHttpClientManager.getInstance().postAsyn(checkurl[0],new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                iFindPasswordView.setFailure("服务请错误");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj=new JSONObject(response);
                    String data = obj.get("data").toString();
                    String  msg= obj.get("msg").toString();
                    String code = obj.get("code").toString();
                    if(code.equals("200")){
                        iFindPasswordView.sendVerifySuccess(msg);
                    }else{
                        iFindPasswordView.setFailure(msg);
                    }
                } catch (Exception e) {
                    iFindPasswordView.setFailure("服务请错误");
                }
            }
        },MapUtil.removeBaseKey(checkMap));
    }


}
