/*
 * Sends two signed phone-binding requests and reports their outcomes to a PhoneUpdateView. One
 * asks the server to send a verification code, and the other binds a phone number using that code.
 * Each request checks connectivity, builds a parameter map through MapUtil whose callback yields
 * the base URL, signs the parameters with an MD5 digest, then posts asynchronously through the
 * shared OkHttpClientManager. Replies are JSON objects whose "code" field decides success and
 * whose "msg" field carries the server text.
 */
package com.zaldevex.literature.presenter;

import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.listener.PhoneUpdateView;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.util.ToastUtils;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneUpdatePersenter {
    private PhoneUpdateView phoneUpdateView;
    public PhoneUpdatePersenter(PhoneUpdateView phoneUpdateView) {
        this.phoneUpdateView=phoneUpdateView;
    }
    /**
     * Binds phoneUnm to the logged-in user with the verification code. Success reaches
     * bindUserPhone, while no network, a transport failure, a non-200 code or an unparseable reply
     * all reach Error.
     */
    public void getbindUserPhone(final String phoneUnm,final String code){
        NetType netType= NetUtils.checkNet();
        if (netType== NetType.TYPE_NONE){
            phoneUpdateView.Error("网络连接错误");
            return;
        }
        // A one-element array, so the anonymous ParameterCallBack can store the base URL; the
        // lines after getSortMap read that stored value.
        final String[] loginurl={""};
        Map<String,String> loginMap= MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                loginurl[0] =url;
            }
        },"https://api.reader.example/user/bindUserPhone?");
        // With no logged-in user nothing is added to the map, and the URL is posted unsigned,
        // exactly as the callback supplied it.
        if (CommonApp.user!=null){
            MapUtil.putKeyValue(loginMap,new String[]{"mobile",phoneUnm,"userid",CommonApp.user.getUserid()+"","code",code});
            String md5Secreate=MapUtil.getValueKeyStringMd5(loginMap,"YOUR_SIGN_SECRET","user/bindUserPhone");
            // The callback's URL is used as a format string that receives the signature, and the
            // same three values signed above are appended as query parameters without encoding.
            loginurl[0]=String.format(loginurl[0],md5Secreate)+"&mobile="+phoneUnm+"&userid="+CommonApp.user.getUserid()+"&code="+code;
        }
        final OkHttpClientManager manager= OkHttpClientManager.getInstance();
        manager.postAsyn(loginurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                phoneUpdateView.Error(e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj=new JSONObject(response);
                    String msg=obj.get("msg").toString();
                    // Only code "200" counts as success. Any other code shows the server's msg as
                    // a toast and reports it to the view through Error.
                    if (obj.get("code").toString().equals("200")){
                        phoneUpdateView.bindUserPhone(msg);
                    }else {
                        ToastUtils.showSingleToast(msg);
                        phoneUpdateView.Error(msg);
                    }
                } catch (JSONException e) {
                    // Reached when the body is not JSON or lacks a "code" or "msg" key, since
                    // JSONObject.get throws on a missing key.
                    phoneUpdateView.Error("发送失败");
                    e.printStackTrace();
                }

            }
        }, MapUtil.removeBaseKey(loginMap));
    }
    /**
     * Requests a verification code for phoneUnm, and the signed fields and signing path depend on
     * whether a user is logged in. Results go to sendBindPhoneCodeSuc or sendBindPhoneCodeFul,
     * except the no-network case.
     */
    public void getVerfiyCode(final String phoneUnm){
        NetType netType= NetUtils.checkNet();
        if (netType== NetType.TYPE_NONE){
            // Unlike the later outcomes, lack of network is reported through Error rather than
            // sendBindPhoneCodeFul.
            phoneUpdateView.Error("网络连接错误");
            return;
        }
        final String[] loginurl={""};
        Map<String,String> loginMap= MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                loginurl[0] =url;
            }
        },"https://api.reader.example/user/sendBindPhoneCode?");
        if (CommonApp.user!=null){
            MapUtil.putKeyValue(loginMap,new String[]{"mobile",phoneUnm,"userid",CommonApp.user.getUserid()+""});
            String md5Secreate=MapUtil.getValueKeyStringMd5(loginMap,"YOUR_SIGN_SECRET","user/sendBindPhoneCode");
            loginurl[0]=String.format(loginurl[0],md5Secreate)+"&mobile="+phoneUnm+"&userid="+CommonApp.user.getUserid();
        }else {
            // Without a user only mobile is signed, under the user/sendVerifyCode path, although
            // the base URL given to getSortMap is the same in both branches.
            MapUtil.putKeyValue(loginMap,new String[]{"mobile",phoneUnm});
            String md5Secreate=MapUtil.getValueKeyStringMd5(loginMap,"YOUR_SIGN_SECRET","user/sendVerifyCode");
            loginurl[0]=String.format(loginurl[0],md5Secreate)+"&mobile="+phoneUnm;
        }
        final OkHttpClientManager manager= OkHttpClientManager.getInstance();
        manager.postAsyn(loginurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
            phoneUpdateView.sendBindPhoneCodeFul(e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj=new JSONObject(response);
                    String msg=obj.get("msg").toString();
                    if (obj.get("code").toString().equals("200")){
                        // The server msg is dropped on success, and the view gets an empty string.
                        phoneUpdateView.sendBindPhoneCodeSuc("");
                    }else {
                        phoneUpdateView.sendBindPhoneCodeFul(msg);
                    }
                } catch (JSONException e) {
                    phoneUpdateView.sendBindPhoneCodeFul("发送失败");
                    e.printStackTrace();
                }

            }
        }, MapUtil.removeBaseKey(loginMap));
    }
}
