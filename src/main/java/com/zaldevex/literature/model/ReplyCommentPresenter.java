/*
 * Fetches one page of notification messages of a given type from notify/getNotifyMessage and
 * reports the result to the ReplyCommentView given to the constructor. getReplyComment checks the
 * network, signs the parameters, sends an asynchronous GET, and passes either the raw reply or the
 * server's message back to the view.
 */
package com.zaldevex.literature.model;

import android.text.TextUtils;

import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.listener.ReplyCommentView;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

public class ReplyCommentPresenter {
    private ReplyCommentView replyCommentView;
    public ReplyCommentPresenter(ReplyCommentView  replyCommentView) {
        this.replyCommentView = replyCommentView;
    }
    public void getReplyComment(String type,String page,String userid) {
        NetType netType = NetUtils.checkNet();
        if(netType == NetType.TYPE_NONE){
            replyCommentView.Error("请检查网络是否连接.");
        }else{
            String checkurl[] = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.reader.example/notify/getNotifyMessage?");
            // The parameters are signed and appended only while CommonApp.user is set; the
            // signature uses the userid argument, whereas the query string uses
            // CommonApp.user.getUserid(). Writing ""+userid turns a null argument into the text
            // null.
            if(CommonApp.user != null){
                MapUtil.putKeyValue(checkMap, new String[]{"userid", ""+userid,"type", type,"page", page});
                String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_KEY", "notify/getNotifyMessage");
                checkurl[0] = String.format(checkurl[0], md5Secreate) + "&userid=" + CommonApp.user.getUserid()+"&type=" + type+"&page=" + page;
            }
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    replyCommentView.Error("网络连接错误,请稍后重试.");
                }
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object=new JSONObject(response);
                        // Here code is read with getInt and compared as a number, unlike the
                        // string comparisons in the other request classes.
                        int code = object.getInt("code");
                        String msg = object.getString("msg");
                        if(code == 200){
                            String data = object.getString("data");
                            // A 200 reply with empty data calls nothing on the view; otherwise the
                            // whole reply, not just data, is passed on.
                            if(!TextUtils.isEmpty(data)){
                                replyCommentView.getReplyCommentSuc(response);
                            }
                        }else{
                            // Non-200 codes also go to getReplyCommentSuc, carrying msg instead of
                            // the JSON.
                            replyCommentView.getReplyCommentSuc(msg);
                        }
                    } catch (Exception e) {
                        replyCommentView.Error("请求异常,请稍后重试.");
                    }
                }
            });
        }
    }
}
