/*
 * Loads the user's reading plan and records reading-plan log entries, reporting results to a
 * PlanReadView given at construction. Both methods check connectivity, build a signed URL through
 * MapUtil and send an asynchronous GET. A missing connection, transport failure or unparseable
 * reply only shows a toast, while server replies reach the view's success or failure methods. The
 * shared Gson instance maps the plan reply onto PlanReadBean.
 */
package com.zaldevex.literature.model;

import android.text.TextUtils;

import com.zaldevex.literature.bean.PlanReadBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.listener.PlanReadView;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.util.ToastUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

public class PlanReadPresenter {

    /**
     * Every server reply is delivered to this view; the constructor stores it as given.
     */
    private PlanReadView planReadView;
    private Gson gson;

    public PlanReadPresenter(PlanReadView planReadView){
        this.gson = new Gson();
        this.planReadView=planReadView;
    }

    /**
     * Asks for the reading plan. userid and count_source are signed and appended only while
     * CommonApp.user is set, and count_source is left out when null or empty.
     */
    public void getPlanRead(String count_source){
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("网络错误.");
        } else {
            final String[] checkurl = {""};
            Map<String,String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String urlPra) {
                    checkurl[0] =urlPra;
                }
            },"https://api.reader.example/task/readPlan?");
            if(CommonApp.user!=null) {
                MapUtil.putKeyValue(checkMap,"userid",CommonApp.user.getUserid()+"");
                if (!TextUtils.isEmpty(count_source)) {
                    MapUtil.putKeyValue(checkMap,"count_source",count_source);
                }
                String md5Secreate=MapUtil.getValueKeyStringMd5(checkMap,"YOUR_SIGN_KEY","task/readPlan"); //签名
                // userid is appended after the signature exactly as it went into the map; user 42
                // gives "&userid=42".
                checkurl[0] =String.format(checkurl[0],md5Secreate)+"&userid="+CommonApp.user.getUserid();
                if (!TextUtils.isEmpty(count_source)) {
                    checkurl[0] =checkurl[0]+"&count_source="+count_source;
                }
            }
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    ToastUtils.showSingleToast("网络连接错误,请稍后重试.");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        // The whole body is mapped onto PlanReadBean, so code is an int here. On
                        // 200 the data part goes to getPlanReadSuc; on anything else msg goes to
                        // getPlanReadFul. A body Gson cannot map falls to the catch and only shows
                        // a toast.
                        PlanReadBean planReadBean = gson.fromJson(response,PlanReadBean.class);
                        int code = planReadBean.getCode();
                        String msg = planReadBean.getMsg();
                        if (code==200){
                            PlanReadBean.DataBean planReadInfo = planReadBean.getData();
                            planReadView.getPlanReadSuc(planReadInfo);
                        } else {
                            planReadView.getPlanReadFul(msg);
                        }
                    } catch (Exception e) {
                        ToastUtils.showSingleToast("请求异常,请稍后重试.");
                    }
                }
            });
        }
    }

    /**
     * Records a reading-plan log entry of the given type. The server's msg goes to
     * getReadPlanLogSuc on code 200 and to getReadPlanLogFul otherwise.
     */
    public void getReadPlanLog(String type){
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("网络错误.");
        } else {
            final String[] checkurl = {""};
            Map<String,String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String urlPra) {
                    checkurl[0] =urlPra;
                }
            },"https://api.reader.example/task/addReadPlanLog?");
            // userid (when a user is logged in) and type enter the signed map and are appended the same way.
            if(CommonApp.user!=null) {
                MapUtil.putKeyValue(checkMap,"userid",CommonApp.user.getUserid()+"");
            }
            MapUtil.putKeyValue(checkMap,"type",type);
            String md5Secreate=MapUtil.getValueKeyStringMd5(checkMap,"YOUR_SIGN_KEY","task/addReadPlanLog"); //签名
            // The conditional adds &userid only when the map received it, so the appended
            // parameters match what was signed.
            checkurl[0] =String.format(checkurl[0],md5Secreate)+(CommonApp.user!=null?"&userid="+CommonApp.user.getUserid():"")+"&type="+type;
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    ToastUtils.showSingleToast("网络连接错误,请稍后重试.");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String code = jsonObject.getString("code");
                        String msg = jsonObject.getString("msg");
                        if (code.equals("200")){
                            planReadView.getReadPlanLogSuc(msg);
                        } else {
                            planReadView.getReadPlanLogFul(msg);
                        }
                    } catch (Exception e) {
                         ToastUtils.showSingleToast("请求异常,请稍后重试.");
                    }
                }
            });
        }
    }

}
