/*
 * Implements the two lottery calls as signed requests for the current user: a POST for the lottery
 * token and a GET for the last-order check. Each first checks connectivity and only shows a toast
 * when offline, then builds a signed URL carrying userid and reads data, msg and code from the
 * reply. The token call reaches the listener only on code 200, while the order check maps 200 and
 * 201 to separate listener methods; other outcomes either show a toast or produce no callback.
 */
package com.zaldevex.literature.model;

import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.intel.LotteryListener;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.util.ToastUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LotteryExecuteImpl  implements LotteryExecute{

    private Gson gson=new Gson();
    @Override
    public void getLottery(final LotteryListener lotteryListener){
        NetType type = NetUtils.checkNet();
        // Offline: a toast is shown and the listener is not called.
        if (type == NetType.TYPE_NONE) {

            ToastUtils.showSingleToast("\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u6b63\u5e38..");
        }else{
            // A one-element array lets the callback hand back the URL template, which
            // String.format then fills with the signature.
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] =url;
                }
            }, "https://api.reader.example/activity/getLotteryToken?");
            // CommonApp.user must be set before this call, since its user id is read directly here
            // and again below.
            MapUtil.putKeyValue(checkMap, new String[]{"userid",""+CommonApp.user.getUserid()});
            // The signature is computed after userid is added so the parameter is covered by it.
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_SECRET", "activity/getLotteryToken");
            checkurl[0] = String.format(checkurl[0], md5Secreate)+"&userid="+CommonApp.user.getUserid();
            // The returned instance is discarded; the request goes through the static postAsyn.
            OkHttpClientManager.getInstance();
            OkHttpClientManager.postAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                // These callback fields carry the parsed values from the try block to the code
                // check below.
                private Object data;
                private String code;
                private String msg;
                @Override
                public void onFailure(Request request, IOException e) {
                    ToastUtils.showSingleToast("\u8bf7\u6c42\u6570\u636e\u5f02\u5e38..");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj=new JSONObject(response);
                        // data is kept as the raw JSON value and passed unchanged to the listener.
                        data =obj.get("data");
                        msg =obj.get("msg").toString();
                        code=obj.get("code").toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed response shows a toast and returns without a listener
                        // call.
                        ToastUtils.showSingleToast("\u8bf7\u6c42\u6570\u636e\u5f02\u5e38..");
                        return;
                    }
                    // 200 成功
                    if (code.equals("200")){
                        lotteryListener.getLotterySuc(data);
                    }else{
                        // Any other code shows the server message as a toast instead of calling
                        // the listener.
                        ToastUtils.showSingleToast(msg);
                    }
                }
            },MapUtil.removeBaseKey(checkMap));
        }
    }

    @Override
    public void getCheckLastOrder(final LotteryListener lotteryListener) {
        NetType type = NetUtils.checkNet();
        // Offline handling is the same as in getLottery: a toast only.
        if(type == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u6b63\u5e38..");
        } else{
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] =url;
                }
            }, "https://api.reader.example/pay/checkLastOrder?");
            // As in getLottery, CommonApp.user must already be set.
            MapUtil.putKeyValue(checkMap, new String[]{"userid", ""+CommonApp.user.getUserid()});
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_SECRET", "pay/checkLastOrder");
            checkurl[0] = String.format(checkurl[0], md5Secreate)+"&userid="+CommonApp.user.getUserid();
            // Unlike getLottery, this is a GET with every parameter in the URL.
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                private Object data;
                private String code;
                private String msg;
                @Override
                public void onFailure(Request request, IOException e) {
                    ToastUtils.showSingleToast("\u8bf7\u6c42\u6570\u636e\u5f02\u5e38..");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj=new JSONObject(response);
                        data =obj.get("data");
                        msg=obj.get("msg").toString();
                        code=obj.get("code").toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse error here is only logged, with no toast and no listener call.
                        return;
                    }
                    // Both 200 and 201 pass msg to the listener; any other code produces no
                    // callback.
                    if (code.equals("200")){
                        lotteryListener.getCheckLastOrder(msg);
                    }else if(code.equals("201")){
                        lotteryListener.getCheckLastOrderFail(msg);
                    }

                }
            });
        }
    }
}
