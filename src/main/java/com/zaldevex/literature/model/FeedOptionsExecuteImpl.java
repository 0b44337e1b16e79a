/*
 * Sends user feedback, with or without images, and fetches the feedback notice over HTTP,
 * reporting each outcome to an OptionsPresenterListener. Every public method first checks
 * connectivity and stops with netError when there is none. Otherwise it gets a sorted parameter
 * map and a base URL from MapUtil, adds the request fields, and derives a token from the map with
 * MapUtil.getValueKeyStringMd5. It then sends the request through the shared OkHttpClientManager.
 * Replies are read as JSON, and a code of "200" counts as success. The text-only path sends its
 * fields in the query string, while both upload variants send them as Param fields beside the
 * files.
 */
package com.zaldevex.literature.model;

import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.intel.OptionsPresenterListener;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.MultipartUtility;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.app.ReaderApplication;
import com.zaldevex.reader.view.base.AppBean;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.umeng.analytics.AnalyticsConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-request state: each call builds its own map, URL holder and callbacks, and reads
 * CommonApp.user at the moment of the call, so a login change between calls changes which fields
 * are sent.
 */
public class FeedOptionsExecuteImpl implements IFeedOptionsExecute {
    private Gson gson = new Gson();

    public FeedOptionsExecuteImpl() {
    }

    @Override
    public void feedOptions(String message, String contacts, final OptionsPresenterListener presenterListener) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            presenterListener.netError("网络连接错误");
            return;
        }
        // A one-element array lets the anonymous ParameterCallBack write the URL back, because a
        // Java anonymous class can only capture effectively final locals.
        final String[] checkurl = {""};
        // The URL handed to the callback is later used as a format string into which the token is
        // inserted.
        Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                 checkurl[0] = url;
            }
        },"https://api.reader.example/my/addFeedback?");
        // The device info is built before the token, so the signed info value and the sent info
        // value are the same text.
        String info=getInfo(netType);
        MapUtil.putKeyValue(checkMap,"message",message,"contacts",contacts,"info",info);
        // userid is added only for a logged-in user; the branch at the query-string step must test
        // the same condition so that the signed fields match the sent ones.
        if(CommonApp.user!=null)MapUtil.putKeyValue(checkMap,"userid",CommonApp.user.getUserid()+"");
        String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap,"SIGN_SECRET_PLACEHOLDER","my/addFeedback");
        if(CommonApp.user!=null){
            // Each text value is passed through Uri.encode, so a message "hi there" goes out as
            // message=hi%20there; the numeric userid is appended as it is.
            checkurl[0] = String.format(checkurl[0],md5Secreate)+"&message="+Uri.encode(message)
                    +"&contacts="+Uri.encode(contacts)+"&userid="+CommonApp.user.getUserid()+"&info="+Uri.encode(info);
        }else {
            checkurl[0] = String.format(checkurl[0],md5Secreate)+"&message="+Uri.encode(message)
                    +"&contacts="+Uri.encode(contacts)+"&info="+Uri.encode(info);
        }
        // The fields travel twice: once in the query string built above and once as body
        // parameters, taken from the map after MapUtil.removeBaseKey.
        OkHttpClientManager.getInstance().postAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                presenterListener.feedFailure("网络连接错误");
            }

            @Override
            public void onResponse(String response) {
                try {
                    // A response missing code, data or msg throws JSONException, which is reported
                    // through feedFailure. The value of data is discarded,
                    // but reading it still makes its absence an error.
                    JSONObject jsonObject=new JSONObject(response);
                    String code=jsonObject.getString("code");
                    jsonObject.getString("data");
                    String msg=jsonObject.getString("msg");
                    // Android's org.json getString turns a numeric code into its text, so both
                    // "200" and 200 in the reply match here.
                    if(code.equals("200")){
                        presenterListener.feedSuccess(msg);
                    }else {
                        // A non-200 reply passes the server's own msg to feedFailure, while
                        // transport and parse errors use the fixed message instead.
                        presenterListener.feedFailure(msg);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    presenterListener.feedFailure("网络连接错误");
                }

            }
        }, MapUtil.removeBaseKey(checkMap));
    }

    /**
     * Builds the three-line device description that goes into the info field of every feedback
     * request.
     */
    private String getInfo(NetType netType) {
        String net;
        // Any type other than TYPE_WIFI gets the mobile label; TYPE_NONE never reaches here,
        // because callers return before calling.
        if(netType==NetType.TYPE_WIFI){
            net="wifi";
        }else {
            net="3g或4g";
        }
        String phoneType=android.os.Build.MODEL; // 手机型号
        String systemVersion=android.os.Build.VERSION.RELEASE; // 系统版本
        Log.i("ReaderLog","oncreate:"+net+":"+phoneType+":"+systemVersion);

        // Each of the three entries starts with CRLF, so for wifi on a device with model M and
        // release 9 the result is three lines carrying wifi, M and 9 after their labels.
        return "\r\n网络:"+net+"\r\n型号:"+phoneType+"\r\n系统版本:"+systemVersion;
    }

    /**
     * Posts feedback with one image file to the feedback endpoint, sending the text fields as
     * Param values rather than in the query string.
     */
    @Override
    public void upLoadFile(String message, String contacts, final File file, final OptionsPresenterListener presenterListener) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            presenterListener.netError("网络连接错误");
            return;
        }
        // One timestamp feeds both the signed map and the time field, so the server sees the same
        // value in both places.
        long time=System.currentTimeMillis();
        final String[] checkurl = {""};
        // Unlike getSortMap, getSortMapTime is handed the timestamp, so the time becomes part of
        // what the token covers.
        Map<String, String> checkMap = MapUtil.getSortMapTime(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, "https://api.reader.example/my/addFeedback?",time+"");
        String info=getInfo(netType);
        // The same userid condition decides the Param array below, which keeps the signed fields
        // and the sent fields in step.
        if(CommonApp.user!=null) {
            MapUtil.putKeyValue(checkMap, "message", message, "contacts", contacts,"userid",CommonApp.user.getUserid()+"","info",info);
        }else {
            MapUtil.putKeyValue(checkMap, "message", message, "contacts", contacts,"info",info);
        }
        String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap,"SIGN_SECRET_PLACEHOLDER","my/addFeedback");
        checkurl[0] = String.format(checkurl[0],md5Secreate);
        OkHttpClientManager.Param p1=new OkHttpClientManager.Param("message",message);
        OkHttpClientManager.Param p2=new OkHttpClientManager.Param("contacts",contacts);
        // version and device_id come from static fields on ReaderApplication and are read at the
        // moment of the call.
        OkHttpClientManager.Param p3=new OkHttpClientManager.Param("version",ReaderApplication.version);
        OkHttpClientManager.Param p4=new OkHttpClientManager.Param("time",time+"");
        OkHttpClientManager.Param p5=new OkHttpClientManager.Param("device_id",ReaderApplication.szImei);
        OkHttpClientManager.Param p6=new OkHttpClientManager.Param("device_type","android");
        OkHttpClientManager.Param p7=new OkHttpClientManager.Param("token",md5Secreate);
        OkHttpClientManager.Param p9=new OkHttpClientManager.Param("info",info);
        // channel_source is the analytics channel of the app context, while channel is the stored
        // preference under AppBean.ISWOMAN, defaulting to an empty string.
        OkHttpClientManager.Param p10=new OkHttpClientManager.Param("channel_source", AnalyticsConfig.getChannel(CommonApp.getInstance().getApplicationContext()));
        OkHttpClientManager.Param p11=new OkHttpClientManager.Param("channel", SharedPreferencesUtil.getInstance().getString(AppBean.ISWOMAN,""));
        // A logged-in user yields 11 params, with userid between token and info; otherwise there
        // are 10.
        OkHttpClientManager.Param params[] ;
        if(CommonApp.user!=null) {
            OkHttpClientManager.Param p8 = new OkHttpClientManager.Param("userid", CommonApp.user.getUserid() + "");
             params = new OkHttpClientManager.Param[]{p1, p2, p3, p4, p5, p6, p7, p8,p9,p10,p11};
        }else {
            params = new OkHttpClientManager.Param[]{p1, p2, p3, p4, p5, p6, p7,p9,p10,p11};
        }
        try {
            // The single image goes out as a file part named "png". An IOException thrown here is
            // reported through feedFailure.
            OkHttpClientManager.getInstance().postAsyn("https://api.reader.example/my/addFeedback?", new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // The IOException text is logged before the listener gets the fixed failure
                    // message.
                    Log.i("ReaderLog","上传图片failure:"+e.getMessage());
                    presenterListener.feedFailure("网络连接错误");
                }
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        String code=jsonObject.getString("code");
                        jsonObject.getString("data");
                        String msg=jsonObject.getString("msg");
                        // This reply handling matches feedOptions: missing code, data or msg ends
                        // in feedFailure, and a non-200 code passes the server msg on.
                        if(code.equals("200")){
                            presenterListener.feedSuccess(msg);
                        }else {
                            presenterListener.feedFailure(msg);
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                        presenterListener.feedFailure("网络连接错误");
                    }
                }
            }

                    , new File[]{file} , new String[]{"png"} , params);
        } catch (IOException e) {
            e.printStackTrace();
            presenterListener.feedFailure("网络连接错误");
        }

    }

    /**
     * Same request as the single-file upload, but it carries several images, each sent under the
     * part name "png[]".
     */
    @Override
    public void upLoadFile(String message, String contacts, File[] files, final OptionsPresenterListener presenterListener) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            presenterListener.netError("网络连接错误");
            return;
        }
        long time=System.currentTimeMillis();
        final String[] checkurl = {""};
        Map<String, String> checkMap = MapUtil.getSortMapTime(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, "https://api.reader.example/my/addFeedback?",time+"");
        String info=getInfo(netType);
        if(CommonApp.user!=null) {
            MapUtil.putKeyValue(checkMap, "message", message, "contacts", contacts,"userid",CommonApp.user.getUserid()+"","info",info);
        }else {
            MapUtil.putKeyValue(checkMap, "message", message, "contacts", contacts,"info",info);
        }
        String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap,"SIGN_SECRET_PLACEHOLDER","my/addFeedback");
        checkurl[0] = String.format(checkurl[0],md5Secreate);
        OkHttpClientManager.Param p1=new OkHttpClientManager.Param("message",message);
        OkHttpClientManager.Param p2=new OkHttpClientManager.Param("contacts",contacts);
        OkHttpClientManager.Param p3=new OkHttpClientManager.Param("version",ReaderApplication.version);
        OkHttpClientManager.Param p4=new OkHttpClientManager.Param("time",time+"");
        OkHttpClientManager.Param p5=new OkHttpClientManager.Param("device_id",ReaderApplication.szImei);
        OkHttpClientManager.Param p6=new OkHttpClientManager.Param("device_type","android");
        OkHttpClientManager.Param p7=new OkHttpClientManager.Param("token",md5Secreate);
        OkHttpClientManager.Param p9=new OkHttpClientManager.Param("info",info);
        OkHttpClientManager.Param p10=new OkHttpClientManager.Param("channel_source", AnalyticsConfig.getChannel(CommonApp.getInstance().getApplicationContext()));
        OkHttpClientManager.Param p11=new OkHttpClientManager.Param("channel", SharedPreferencesUtil.getInstance().getString(AppBean.ISWOMAN,""));
        OkHttpClientManager.Param params[] ;
        if(CommonApp.user!=null) {
            OkHttpClientManager.Param p8 = new OkHttpClientManager.Param("userid", CommonApp.user.getUserid() + "");
            params = new OkHttpClientManager.Param[]{p1, p2, p3, p4, p5, p6, p7, p8,p9,p10,p11};
        }else {
            params = new OkHttpClientManager.Param[]{p1, p2, p3, p4, p5, p6, p7,p9,p10,p11};
        }
        // Builds one name per file: for 3 files the result is {"png[]","png[]","png[]"}. An empty
        // array gives no file parts, and files must not be null, since files.length is read here.
        List<String> stringList=new ArrayList<>();
        for(int i=0;i<files.length;i++){
            stringList.add("png[]");
        }
        String[] filename=new String[files.length];
        for(int i=0;i<filename.length;i++){
            filename[i]=stringList.get(i);
        }
        try {
            // An IOException raised while starting the request is caught below and reported
            // through feedFailure, just like an asynchronous onFailure.
            OkHttpClientManager.getInstance().postAsyn("https://api.reader.example/my/addFeedback?", new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    Log.i("ReaderLog","上传图片failure:"+e.getMessage());
                    presenterListener.feedFailure("网络连接错误");
                }
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        String code=jsonObject.getString("code");
                        jsonObject.getString("data");
                        String msg=jsonObject.getString("msg");
                        if(code.equals("200")){
                            presenterListener.feedSuccess(msg);
                        }else {
                            presenterListener.feedFailure(msg);
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                        presenterListener.feedFailure("网络连接错误");
                    }
                }
            }
                    , files, filename , params);
        } catch (IOException e) {
            e.printStackTrace();
            presenterListener.feedFailure("网络连接错误");
        }
    }

    /**
     * Fetches the feedback notice text with a GET whose only query data are the base parameters
     * and the token.
     */
    @Override
    public void getFeedNotice(final OptionsPresenterListener presenterListener) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            presenterListener.netError("网络连接错误");
            return;
        }
        final String[] checkurl = {""};
        Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, "https://api.reader.example/function/getFeedbackNotice?");
        // No extra fields are added first, so the token covers only what getSortMap put into the
        // map.
        String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap,"SIGN_SECRET_PLACEHOLDER","function/getFeedbackNotice");
        checkurl[0] = String.format(checkurl[0],md5Secreate);
        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                presenterListener.feedFailure("网络连接错误");
            }
            @Override
            public void onResponse(String response) {
                Log.i("ReaderLog","feedResponse:"+response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // data is taken through toString, so an object or array value reaches
                    // getNoticeInfo as its JSON text, for example {"a":1}.
                    String data = obj.get("data").toString();
                    // msg is read only so that a reply without it throws and ends in feedFailure.
                    obj.get("msg").toString();
                    String code = obj.get("code").toString();
                    if(code.equals("200")){
                        presenterListener.getNoticeInfo(data);
                    }else {
                        // A non-200 reply gets the fixed failure message here, not the server's
                        // msg.
                        presenterListener.feedFailure("网络连接错误");
                    }
                } catch (Exception e) {
                    presenterListener.feedFailure("网络连接错误");
                }
            }
        });
    }
    /**
     * Builds and sends a multipart feedback form through MultipartUtility and only logs the
     * result; there is no listener. CommonApp.user must be non-null, or the NullPointerException
     * is caught and printed below.
     */
    private void feedHttpClient(String url,String message,String contacts,File file){
        new DefaultHttpClient();
        new HttpPost(url);
        try {
            long time=System.currentTimeMillis();
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMapTime(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.reader.example/my/addFeedback?",time+"");
            MapUtil.putKeyValue(checkMap,"message",message,"contacts",contacts,"userid",CommonApp.user.getUserid()+"");
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap,"SIGN_SECRET_PLACEHOLDER","my/addFeedback");
            // The form is encoded as utf-8 and posted to the url argument.
            MultipartUtility upload=new MultipartUtility(url,"utf-8");

            upload.addFormField("message",message);
            upload.addFormField("contacts",contacts);
            upload.addFormField("version",ReaderApplication.version);
            upload.addFormField("time",time+"");
            upload.addFormField("device_id",ReaderApplication.szImei);
            upload.addFormField("device_type","android");
            upload.addFormField("token",md5Secreate);
            upload.addFormField("userid",CommonApp.user.getUserid()+"");
            // The file part is optional and takes the file's own name as its field name.
            if(file!=null) {
                upload.addFilePart(file.getName(), file,false);
            }
            String result=upload.finish();
            Log.i("ReaderLog","result:"+result);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
