/*
 * Fetches author data for the bound AuthorDateView with one signed GET request. getAuthorDate
 * checks the network, collects parameters in the sorted map from MapUtil, signs them with
 * getValueKeyStringMd5, then appends the same values to the URL by hand, so map and query string
 * have to be kept in step. The response is parsed with the shared Gson instance and routed to
 * getAuthorDateSuc or getAuthorDateFul. Network and parse problems only show a toast.
 */
package com.zaldevex.literature.model;

import android.text.TextUtils;

import com.zaldevex.literature.bean.AuthorDateBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.listener.AuthorDateView;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.util.ToastUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.Map;

public class AuthorDatePresenter {

    /**
     * Receives the results; set once in the constructor and called from the HTTP callback.
     */
    private AuthorDateView authorDateView;
    private Gson gson;

    public AuthorDatePresenter(AuthorDateView authorDateView){
        gson = new Gson();
        this.authorDateView = authorDateView;
    }

    /**
     * count_source is optional: when null or empty it is left out of both the signed map and the
     * query string.
     */
    public void getAuthorDate(String count_source){
        NetType netType = NetUtils.checkNet();
        if(netType == NetType.TYPE_NONE){
            ToastUtils.showSingleToast("网络错误.");
            return;
        }
        // One-element array so the anonymous callback can store the URL; String.format below reads
        // it, so the callback must have run by then.
        final String[] checkurl = {""};
        Map<String,String> checkMap  = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, "https://api.reader.example/bestChoice/getAuthorInfo?");

        // With a logged-in user, userid is both signed and appended; without one, the request
        // carries count_source only.
        if(CommonApp.user != null){
            MapUtil.putKeyValue(checkMap,new String[]{"userid",CommonApp.user.getUserid()+""});
            if(!TextUtils.isEmpty(count_source)){
                MapUtil.putKeyValue(checkMap,new String[]{"count_source",count_source});
            }
            // Parameters must already be in checkMap here so the returned value covers them.
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap,"YOUR_SIGN_KEY", "bestChoice/getAuthorInfo");
            checkurl[0] = String.format(checkurl[0],md5Secreate)+"&userid=" +CommonApp.user.getUserid();
            if(!TextUtils.isEmpty(count_source)){
                checkurl[0] = checkurl[0]+"&count_source="+count_source;
            }
        }else{
            if(!TextUtils.isEmpty(count_source)){
                MapUtil.putKeyValue(checkMap,new String[]{"count_source",count_source});
            }
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap,"YOUR_SIGN_KEY", "bestChoice/getAuthorInfo");
            checkurl[0] = String.format(checkurl[0],md5Secreate);
            if(!TextUtils.isEmpty(count_source)){
                checkurl[0] = checkurl[0]+"&count_source="+count_source;
            }
        }
        // onFailure only toasts, so the view gets no callback when the request itself fails.
        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtils.showSingleToast("网络错误.");
            }

            @Override
            public void onResponse(String response) {
                try{
                    AuthorDateBean authorDateBean = gson.fromJson(response,AuthorDateBean.class);
                    int code = authorDateBean.getCode();
                    String msg = authorDateBean.getMsg();
                    if(code == 200){
                        AuthorDateBean.DataBean dataBean = authorDateBean.getData();
                        authorDateView.getAuthorDateSuc(dataBean);
                    }else{
                        authorDateView.getAuthorDateFul(msg);
                    }
                }catch (Exception e){
                    // Reached on malformed JSON and also on any exception thrown inside the view
                    // callbacks, since those run inside the try.
                    ToastUtils.showSingleToast("网络连接错误,请稍后再试");
                }
            }
        });

    }
}
