package com.zaldevex.literature.models.presenter;

import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.comstant.UrlConstant;
import com.zaldevex.literature.models.intel.ParameterCallBack;
import com.zaldevex.literature.ui.read.manager.OkHttpClientManager;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Requests every screen of BaseAppActivity makes: counter hits, the user's activity at a place
 * (login way, bookshelf) and the user's balances. None of them has a view to tell.
 */
public class BaseAppPresenter {

    /**
     * Counts one hit of key, e.g. key "share" sends data {"share":"1"}. Replies are ignored.
     */
    public void addCounter(String key) {
        addCounter(key, null);
    }

    /**
     * Counts the signed-in user's activity at a place (AppBean.type_bookshelf, type_login_qq, ...)
     * as a counter hit under the user's id.
     */
    public void getActivity(String type) {
        addCounter(type, MyApp.user.getUserid() + "");
    }

    private void addCounter(String key, String userId) {
        if (NetUtils.checkNet() == NetType.TYPE_NONE) {
            return;
        }
        String params = "{\"" + key + "\":\"1\"}";
        final String[] checkurl = {""};
        Map<String, String> parameter = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, UrlConstant.ADDCOUNTER);
        MapUtil.putKeyValue(parameter, "data", params);
        if (userId != null) {
            MapUtil.putKeyValue(parameter, "userid", userId);
        }
        String sign = MapUtil.getValueKeyStringMd5(parameter, "huiwenanye", "function/addCounter");
        // The signature covers the raw JSON, the query carries it URL-encoded.
        checkurl[0] = String.format(checkurl[0], sign) + "&data=" + URLEncoder.encode(params) + (userId == null ? "" : "&userid=" + userId);
        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(String response) {
            }
        });
    }

    /**
     * Copies the user's balances from my/getMyInfo onto MyApp.user. Failures are ignored.
     */
    public void getMyInfo(final String userid) {
        if (NetUtils.checkNet() == NetType.TYPE_NONE) {
            return;
        }
        final String[] checkurl = {""};
        Map<String, String> parameter = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, UrlConstant.GET_MY_INFO);
        MapUtil.putKeyValue(parameter, "userid", userid);
        String sign = MapUtil.getValueKeyStringMd5(parameter, "huiwenanye", "my/getMyInfo");
        checkurl[0] = String.format(checkurl[0], sign) + "&userid=" + userid;
        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("code").equals("200")) {
                        JSONObject data = object.getJSONObject("data");
                        MyApp.user.setRemain(data.getString("remain"));
                        MyApp.user.setRemain2(data.getString("remain2"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
