/*
 * Fetches a user's monthly sign-in data for ISignDetailView. getSignInfo checks connectivity,
 * builds a signed GET URL for the monthly sign endpoint with the userid, and parses the reply. On
 * success it hands a SignInfoBean to the view; every other outcome reports a failure message.
 */
package com.zaldevex.literature.presenter;

import com.zaldevex.literature.bean.SignInfoBean;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.listener.ISignDetailView;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

/**
 * 签到的逻辑层
 */
public class SignPresenter {
    private ISignDetailView iSignDetailView;
    private Gson gson;
    public SignPresenter(ISignDetailView iSignDetailView){
        this.iSignDetailView = iSignDetailView;
        this.gson =new Gson();
    }

    /**
     * 获取签到信息
     * @param userId
     */
    public void getSignInfo(final String userId){
        // No network: only netError is called, and no request is sent.
        NetType netType = NetUtils.checkNet();
        if (netType==NetType.TYPE_NONE){
            //显示网络异常
            iSignDetailView.netError("网络连接错误");
        }else{
            // A one-element array lets the anonymous callback hand the base URL back to this
            // method.
            final String[] checkurl = {""};
            Map<String,String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String common_url) {
                    checkurl[0] = common_url;
                }
            }, "https://api.reader.example/bookshelf/getMonthSign?");
            MapUtil.putKeyValue(checkMap, new String[]{"userid", userId});
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_KEY", "bookshelf/getMonthSign");

            // The signature fills the format specifier of the base URL, and the signed userid is
            // appended: userId 42 adds "&userid=42".
            checkurl[0] = String.format(checkurl[0], md5Secreate)+"&userid="+userId;

            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A transport failure uses the same failure callback as a server error, with a
                    // fixed message.
                    iSignDetailView.getSignFailure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj= new JSONObject(response);
                        // get() throws when a key is missing, so a reply without msg or code ends
                        // in "数据错误".
                        String msg = obj.get("msg").toString();
                        String code = obj.get("code").toString();
                        if (code.equals("200")){
                            //没有data时抛出异常
                            obj.getJSONObject("data");
                            // The data check also rejects a data value that is not a JSON object.
                            // The bean is then built from the whole response, not from data alone.
                            SignInfoBean signInfoBean = gson.fromJson(response,SignInfoBean.class);
                        iSignDetailView.getSignDetail(signInfoBean);
                        }else {
                    iSignDetailView.getSignFailure(msg);
                        }
                    } catch (Exception e) {
                        // This also catches Gson errors and exceptions thrown by the view's
                        // success callback.
                        iSignDetailView.getSignFailure("数据错误");
                        e.printStackTrace();
                    }

                }
            });
        }
    }
}
