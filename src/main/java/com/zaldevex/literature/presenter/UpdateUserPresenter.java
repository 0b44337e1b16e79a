/*
 * Sends the user-profile requests and reports each result to the IUpdateUserView given to the
 * constructor. Each public method first checks connectivity, then builds a sorted parameter map.
 * The map helper hands back a URL template through a ParameterCallBack, and MapUtil signs the map
 * into an MD5 token that is formatted into that template. The request then goes out asynchronously
 * through OkHttpClientManager. Replies are parsed with the shared Gson instance: code 200 goes to
 * the view's success method, and any other code sends the server message to its failure method.
 */
package com.zaldevex.literature.presenter;

import com.zaldevex.literature.bean.PhoneUserBean;
import com.zaldevex.literature.bean.UpdateUserBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.listener.IUpdateUserView;
import com.zaldevex.reader.view.app.ReaderApplication;
import com.zaldevex.reader.view.base.AppBean;
import com.zaldevex.reader.view.inter.ParameterCallBack;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.manager.OkHttpClientManager.Param;
import com.zaldevex.reader.view.support.NetType;
import com.zaldevex.reader.view.util.MapUtil;
import com.zaldevex.reader.view.util.NetUtils;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;
import com.zaldevex.reader.view.util.ToastUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.umeng.analytics.AnalyticsConfig;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserPresenter {
    /**
     * Shared by every response callback, since a Gson instance can be reused across requests.
     */
    private Gson gson = new Gson();
    private IUpdateUserView iUpdateUserView;


    public UpdateUserPresenter(IUpdateUserView iUpdateUserView) {
        this.iUpdateUserView = iUpdateUserView;
    }

    /**
     * Fetches the profile for userid with a signed GET. When there is no network only a toast is
     * shown, and the view gets no callback at all.
     */
    public void getUserData(String userid){
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("网络连接错误");
            return;
        }
        // One-element array so the anonymous callback can store the URL template in a local that
        // stays effectively final.
        final String[] checkurl = {""};
        Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {

            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;

            }
        }, "https://api.novel.example/user/getUserData?");

        MapUtil.putKeyValue(checkMap,
                new String[]{"userid", userid});

        // The signature covers the sorted map, including userid, and is keyed by the endpoint
        // path.
        String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_KEY", "user/getUserData");
        // Relies on the callback above having already stored the template; String.format puts the
        // signature into it.
        checkurl[0] = String.format(checkurl[0], md5Secreate);
        // userid is appended after formatting, so it travels in the query string as well as being
        // part of the signature.
        checkurl[0] += "&userid=" + userid;
        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                iUpdateUserView.getUserDataFul("网络连接错误");
            }

            @Override
            public void onResponse(String response) {
                // A null bean from an empty body, or any other exception while reading it, ends in
                // getUserDataFul with an empty message.
                try {
                    PhoneUserBean phoneUserBean = gson.fromJson(response, PhoneUserBean.class);
                    String msg = phoneUserBean.getMsg();
                    // Only the numeric code 200 counts as success; on any other code the server's
                    // msg is forwarded to the view.
                    if (phoneUserBean.getCode() == 200) {
                        PhoneUserBean.DataBean data = phoneUserBean.getData();
                        iUpdateUserView.getUserDataSuc(data);
                    } else {
                        iUpdateUserView.getUserDataFul(msg);
                    }

                } catch (Exception e) {
                    iUpdateUserView.getUserDataFul("");
                }


            }
        });

    }
/*更新用户信息*/
    public void updateUser(final String nickname,String userid) {
        // Sets the nickname for userid with a signed POST. Unlike getUserData, an offline state is
        // reported through the view's netError.
        com.zaldevex.literature.common.NetType netType = com.zaldevex.literature.util.NetUtils.checkNet();
        if (netType == com.zaldevex.literature.common.NetType.TYPE_NONE) {
            iUpdateUserView.netError("网络连接错误");
            return;
        }
        final String[] loginurl = {""};
        Map<String, String> loginMap = com.zaldevex.literature.util.MapUtil.getSortMap(new com.zaldevex.literature.listener.ParameterCallBack() {

            @Override
            public void commonUrlParameter(String url) {
                loginurl[0] = url;

            }
        }, "https://api.novel.example/my/setMyInfo?");
        com.zaldevex.literature.util.MapUtil.putKeyValue(loginMap,
                new String[]{"userid", userid});
        // A null or empty nickname is left out of both the signature and the body, so the request
        // then carries only userid besides what getSortMap put in the map.
        if (nickname!=null&&!"".equals(nickname)){

            com.zaldevex.literature.util.MapUtil.putKeyValue(loginMap,
                    new String[]{"nickname", nickname});
        }
        String md5Secreate = com.zaldevex.literature.util.MapUtil.getValueKeyStringMd5(loginMap, "YOUR_SIGN_KEY", "my/setMyInfo");
        loginurl[0] = String.format(loginurl[0], md5Secreate);
        // The form body is the signed map after MapUtil.removeBaseKey, while the token goes in the
        // formatted URL.
        OkHttpClientManager.getInstance().postAsyn(loginurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                iUpdateUserView.updateUserFailure("网络连接错误");
            }

            @Override
            public void onResponse(String response) {
                try {
                    // A body that is not JSON, or that lacks data, msg or code, throws
                    // JSONException, which is reported as a request error.
                    JSONObject obj = new JSONObject(response);
                    String data = obj.get("data").toString();
                    String msg = obj.get("msg").toString();
                    // code is compared as text, so a numeric 200 and the string "200" both
                    // succeed.
                    if (obj.get("code").toString().equals("200")) {
                        UpdateUserBean updateUserBean = gson.fromJson(data, UpdateUserBean.class);
                        iUpdateUserView.updateUserSuccess(updateUserBean,msg);
                    } else {
                        iUpdateUserView.updateUserFailure(msg);
                    }
                } catch (JSONException e) {
                    iUpdateUserView.updateUserFailure("网络请求异常");
                    e.printStackTrace();

                }
            }
        }, com.zaldevex.literature.util.MapUtil.removeBaseKey(loginMap));
    }
  /*上传新头像*/
    public void updateUserPhoto(final String nickname, String userid, File file) {
        // Uploads a new avatar, optionally with a new nickname, as a multipart post built by
        // upload. It uses the same offline check as updateUser.
        com.zaldevex.literature.common.NetType netType = com.zaldevex.literature.util.NetUtils.checkNet();
        if (netType == com.zaldevex.literature.common.NetType.TYPE_NONE) {
            iUpdateUserView.netError("网络连接错误");
            return;
        }
        // Captured once so that the time signed through getSortMapTime and the time form field
        // hold the same value.
        long time = System.currentTimeMillis();
        final String[] checkurl = {""};
        Map<String, String> checkMap = com.zaldevex.literature.util.MapUtil.getSortMapTime(new com.zaldevex.literature.listener.ParameterCallBack() {

            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;

            }
        }, "https://api.novel.example/my/addFeedback?", time+"");

        com.zaldevex.literature.util.MapUtil.putKeyValue(checkMap,
                new String[]{"userid", userid});

        Param param=null;
        // A non-empty nickname is both signed and sent as an extra first form field; otherwise
        // param stays null and is left out.
        if (nickname!=null&&!"".equals(nickname)){

            com.zaldevex.literature.util.MapUtil.putKeyValue(checkMap,
                    new String[]{"nickname", nickname});
            param=new Param("nickname", nickname);
        }
        // Signed with the setMyInfo path; the result is sent below as the token form field.
        String md5Secreate = com.zaldevex.literature.util.MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_KEY", "my/setMyInfo");
        checkurl[0] = String.format(checkurl[0], md5Secreate);
        // The form fields are assembled by hand: version and device id come from
        // ReaderApplication, channel_source from the analytics channel, and channel from the
        // ISWOMAN preference, which defaults to an empty string.
        Param param1=new Param("version", ReaderApplication.version);
        Param param2=new Param("time",time+"");
        Param param3=new Param("device_id",ReaderApplication.szImei);
        Param param4=new Param("device_type","android");
        Param param5=new Param("token",md5Secreate);
        // The userid field is taken from CommonApp.user, which must be non-null here, and not from
        // the userid argument that went into the signature.
        Param param6=new Param("userid",CommonApp.user.getUserid()+"");
        Param param7=new Param("channel_source", AnalyticsConfig.getChannel(CommonApp.getInstance().getApplicationContext()));
        Param param8=new Param("channel", SharedPreferencesUtil.getInstance().getString(AppBean.ISWOMAN,""));
        // Nine fields are sent when a nickname was given, eight otherwise.
        if (param==null){
            upload(new Param[]{param1,param2,param3,param4,param5,param6,param7,param8},file);

        }
        else{
            upload(new Param[]{param,param1,param2,param3,param4,param5,param6,param7,param8},file);
        }
    }

    /**
     * Posts the form fields and the single file to setMyInfo and handles the reply the same way
     * updateUser does. An IOException thrown while building the request is reported as a request
     * error.
     */
    private void upload(Param[] param,File file) {
        try {
            // The file array and the one-element string array passed after it line up by index.
            OkHttpClientManager.getInstance().postAsyn("https://api.novel.example/my/setMyInfo?", new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    iUpdateUserView.updateUserFailure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        String data = obj.get("data").toString();
                        String msg = obj.get("msg").toString();
                        if (obj.get("code").toString().equals("200")) {
                            UpdateUserBean updateUserBean = gson.fromJson(data, UpdateUserBean.class);
                            iUpdateUserView.updateUserSuccess(updateUserBean,msg);
                        } else {
                            iUpdateUserView.updateUserFailure(msg);
                        }
                    } catch (JSONException e) {
                        iUpdateUserView.updateUserFailure("2222");
                        e.printStackTrace();

                    }
                }
            },
                    new File[]{file}, new String[]{"png"},
                    (param));

        } catch (IOException e) {
            e.printStackTrace();
            iUpdateUserView.updateUserFailure("网络请求异常");
        }
    }
}
