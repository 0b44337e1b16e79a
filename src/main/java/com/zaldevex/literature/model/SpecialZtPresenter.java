/*
 * Builds signed GET requests to two bestChoice endpoints, maps each whole JSON reply with Gson
 * onto a response bean, and hands the bean's data list to the view. getSpecialData fetches the
 * activity list, optionally filtered by count_source, and getSpecialMoreData fetches one page of
 * one type. Both follow the same path: network check, parameter map from MapUtil, signature, query
 * string, asynchronous request. The presenter holds only the view and a Gson instance, so the two
 * calls need no particular order.
 */
package com.zaldevex.literature.model;

import android.text.TextUtils;

import com.zaldevex.literature.bean.SpecialMoreBean;
import com.zaldevex.literature.bean.SpecialZtBean;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.listener.SpecialZtView;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Loads activity lists for the special pages and passes them to the SpecialZtView. Network errors
 * are passed to the view through getAuthorDateFul.
 */
public class SpecialZtPresenter {
    private SpecialZtView specialZtView;
    /**
     * Reused by both callbacks to map the whole reply into SpecialZtBean or SpecialMoreBean.
     */
    private Gson gson = new Gson();
    public SpecialZtPresenter(SpecialZtView  specialZtView) {
        this.specialZtView = specialZtView;
    }
    public void getSpecialData(String count_source) {
        NetType netType = NetUtils.checkNet();
        // Without a network the view is told through getAuthorDateFul.
        if(netType == NetType.TYPE_NONE){
            specialZtView.getAuthorDateFul("网络错误.");
        }else{
            String checkurl[] = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.reader.example/bestChoice/getActivityList?");
            // count_source is optional: null or empty leaves it out of the signed map, and the
            // matching check at the URL step below keeps the query to exactly what was signed.
            if (!TextUtils.isEmpty(count_source)) {
                MapUtil.putKeyValue(checkMap, new String[]{"count_source", count_source});
            }
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_KEY", "bestChoice/getActivityList");
            // With no count_source the URL is just the formatted template carrying its signature,
            // with no further query parameters.
            checkurl[0] = String.format(checkurl[0], md5Secreate);
            if(!TextUtils.isEmpty(count_source)){
                checkurl[0] = checkurl[0] + "&count_source=" +count_source;
            }
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    specialZtView.getAuthorDateFul("网络错误.");
                }
                @Override
                public void onResponse(String response) {
                    // As in getSpecialMoreData, a reply Gson cannot map is reported to the view
                    // as a failure.
                    try {
                        // Gson maps the reply straight onto the bean, so code is read as an int;
                        // if data is absent Gson leaves it null, and the view receives null on
                        // success.
                        SpecialZtBean specialZtBean = gson.fromJson(response, SpecialZtBean.class);
                        int code = specialZtBean.getCode();
                        String msg = specialZtBean.getMsg();
                        if(code == 200){
                            List<SpecialZtBean.DataBean> data = specialZtBean.getData();
                            specialZtView.getAuthorDateSuc(data);
                        }else{
                            specialZtView.getAuthorDateFul(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        specialZtView.getAuthorDateFul("数据解析失败.");
                    }
                }
            });
        }
    }

    /**
     * Loads one page of activities of the given type; type and page are signed and appended
     * without any emptiness check. Success goes to getSpecialDateSuc, while errors share
     * getAuthorDateFul with getSpecialData.
     */
    public void getSpecialMoreData(String type, String page) {
        NetType netType = NetUtils.checkNet();
      if(netType == NetType.TYPE_NONE){
           specialZtView.getAuthorDateFul("网络错误.");
       }else {
            String checkurl[] = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.reader.example/bestChoice/getActivityMore?");
         MapUtil.putKeyValue(checkMap, new String[]{"type", type,"page",page});
         String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_KEY", "bestChoice/getActivityMore");
         // For type 3 and page 1 the URL ends with &type=3&page=1 after the signed template.
         checkurl[0] = String.format(checkurl[0], md5Secreate) + "&type=" + type+"&page="+page;
         OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
             @Override
             public void onFailure(Request request, IOException e) {
                 specialZtView.getAuthorDateFul("网络错误.");
             }
             @Override
             public void onResponse(String response) {
                 // A reply that cannot be parsed is logged and reported to the view as a failure.
                 try {
                     SpecialMoreBean specialMoreBean = gson.fromJson(response, SpecialMoreBean.class);
                     int code = specialMoreBean.getCode();
                     String msg = specialMoreBean.getMsg();
                     // Any code other than the int 200 sends the server's msg to getAuthorDateFul.
                     if(code == 200){
                         List<SpecialMoreBean.DataBean> data = specialMoreBean.getData();
                         specialZtView.getSpecialDateSuc(data);
                     }else{
                         specialZtView.getAuthorDateFul(msg);
                     }
                 } catch (Exception e) {
                     e.printStackTrace();
                     specialZtView.getAuthorDateFul("数据解析失败.");
                 }
             }
         });
        }
    }
}
