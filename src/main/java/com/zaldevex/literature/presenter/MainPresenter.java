/*
 * Loads the main screen's data from the reader API: weekly login days, task completion, the top
 * banner, the user's own profile and reading length. Each public method checks connectivity,
 * builds a signed GET URL through MapUtil and a ParameterCallBack that captures the URL template,
 * then sends it asynchronously through OkHttpClientManager. The response callbacks parse the JSON
 * reply and call back into the IMainView passed to the constructor. getMyInfo also writes the
 * returned fields into the shared ReaderApplication.user. One Gson instance decodes the beans for
 * all of the callbacks.
 */
package com.zaldevex.literature.presenter;

import com.zaldevex.literature.bean.BannerNewsBean;
import com.zaldevex.literature.bean.ReadLengthBean;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.listener.IMainView;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.app.ReaderApplication;
import com.zaldevex.reader.view.bean.MyInfo;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenter {

    /**
     * This is shared by the banner, profile and read-length callbacks to decode response JSON into
     * beans.
     */
    private Gson gson;
    private IMainView iMainView;

    public MainPresenter(IMainView iMainView) {
        this.gson = new Gson();
        this.iMainView = iMainView;
    }

    //获取用户本周登陆次数
    public void getUserLoginDaysThisWeek(String userid) {
        // When offline, netError is called and no request is sent. Otherwise userid goes both into
        // the signed map and into the query string.
        NetType netType = NetUtils.checkNet();
        if (netType==NetType.TYPE_NONE){
            iMainView.netError("网络连接错误");
        }else{

            // A one-element array lets the anonymous callback store the URL template, since inner
            // classes may only capture effectively final locals.
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {

                    checkurl[0] = url;
                }
            }, "https://api.reader.example/bookshelf/signTime?");
            MapUtil.putKeyValue(checkMap, new String[]{"userid",userid});
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_SECRET", "bookshelf/signTime");
            // String.format inserts the signature into the captured template before userid is
            // appended. For example, userid "42" gives the signed template followed by
            // "&userid=42".
            checkurl[0] = String.format(checkurl[0], md5Secreate)+"&userid="+userid;

            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    iMainView.getFailure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // data is read as text via toString and handed to getLoginDays unparsed. A
                        // missing data, msg or code makes get throw JSONException, which is only
                        // printed, so in that case the view gets no callback.
                        String data = obj.get("data").toString();
                        String msg = obj.get("msg").toString();
                        String code = obj.get("code").toString();
                        if(code.equals("200")){
                            iMainView.getLoginDays(data);
                        }else{
                            // On a non-200 reply, the msg field is passed to
                            // getFailure.
                            iMainView.getFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    //获取用户任务完成情况
    public void getUserTaskFin(String userid) {
        // This follows the same signing scheme as getUserLoginDaysThisWeek, against the
        // task/getUserTaskFin path, with userid as the only parameter.
        NetType netType = NetUtils.checkNet();
        if (netType==NetType.TYPE_NONE){
            iMainView.netError("网络连接错误");
        }else{
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {

                    checkurl[0] = url;
                }
            }, "https://api.reader.example/task/getUserTaskFin?");
            MapUtil.putKeyValue(checkMap, new String[]{"userid",userid});
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_SECRET", "task/getUserTaskFin");
            checkurl[0] = String.format(checkurl[0], md5Secreate)+"&userid="+userid;
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    iMainView.getFailure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        String msg = obj.get("msg").toString();
                        String code = obj.get("code").toString();
                        // Only a 200 reply reaches the view; any other code ends the callback
                        // without calling it. On 200, data must be an object carrying task and
                        // message, and both are passed on as strings.
                        if(code.equals("200")){
                            JSONObject data = obj.getJSONObject("data");
                            String task = data.get("task").toString();
                            String message = data.get("message").toString();
                            iMainView.getUserTaskFin(task,message);
                        }
                    } catch (JSONException e) {
                        // Unlike the login-days request, a parse error here also reports a failure
                        // to the view.
                        e.printStackTrace();
                        iMainView.getFailure("网络连接错误");
                    }
                }
            });
        }
    }

    //获取主页面顶部banner广告
    public void getBannerImg() {
        // With no network, netError is reported and nothing is sent.
        NetType netType = NetUtils.checkNet();
        if (netType==NetType.TYPE_NONE){
            iMainView.netError("网络连接错误");
        }else{
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.reader.example/bestChoice/getBannerImg?");
            // No parameters are added, so the signature is computed over the map as getSortMap
            // returned it, and the URL carries no query pairs beyond the signed template.
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_SECRET", "bestChoice/getBannerImg");
            checkurl[0] = String.format(checkurl[0], md5Secreate);

            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    iMainView.getFailure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        // The whole body is decoded into BannerNewsBean. Only code 200 reaches the
                        // view; other codes are dropped, and decode errors are only printed.
                        BannerNewsBean bannerNewsBean = gson.fromJson(response, BannerNewsBean.class);
                        if(bannerNewsBean.getCode()==200){
                            iMainView.getBannerImg(bannerNewsBean);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    //获取用户我的信息
    public void getMyInfo(int userid) {
        // This method uses the com.zaldevex.reader.view NetUtils, NetType, MapUtil and
        // ParameterCallBack throughout. checkNet's result must be compared with the NetType from
        // the same package.
        com.zaldevex.reader.view.support.NetType netType = com.zaldevex.reader.view.util.NetUtils.checkNet();
        // userid is an int here, and it is turned into a string for both the signed map and the
        // query.
        if (netType== com.zaldevex.reader.view.support.NetType.TYPE_NONE){
            iMainView.netError("网络错误");
        }else {
            final String[] checkurl = {""};
            Map<String, String> checkMap = com.zaldevex.reader.view.util.MapUtil.getSortMap(new com.zaldevex.reader.view.inter.ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.reader.example/my/getMyInfo?");
            com.zaldevex.reader.view.util.MapUtil.putKeyValue(checkMap, new String[]{"userid",""+userid});
            String md5Secreate = com.zaldevex.reader.view.util.MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_SECRET", "my/getMyInfo");
            checkurl[0] = String.format(checkurl[0], md5Secreate)+"&userid="+userid;
            // onFailure is empty, so a transport error does not reach the view.
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        // getString requires code, data and msg to be present. data is nested JSON
                        // text, which Gson decodes into MyInfo.
                        String data = object.getString("data");
                        String msg = object.getString("msg");
                        if (code.equals("200")){
                            MyInfo myInfo = gson.fromJson(data, MyInfo.class);
                            // Each profile field is copied from MyInfo onto the shared
                            // ReaderApplication.user before the view is notified, so updated
                            // values are in place when updateUserInfoSucess runs. If user is null,
                            // the NullPointerException lands in the empty catch below and nothing
                            // is reported.
                            ReaderApplication.user.setRemain(myInfo.getRemain());
                            ReaderApplication.user.setRemain2(myInfo.getRemain2());
                            ReaderApplication.user.setVip_level(myInfo.getVip_level());
                            ReaderApplication.user.setIs_year_payment(myInfo.getIs_year_payment());
                            ReaderApplication.user.setBadge(myInfo.getBadge());
                            ReaderApplication.user.setReadTime(myInfo.getReadTime());
                            ReaderApplication.user.setLevel(myInfo.getLevel());
                            ReaderApplication.user.setMsgnum(myInfo.getMsgnum());
                            ReaderApplication.user.setWeekReadTime(myInfo.getWeekReadTime());
                            ReaderApplication.user.setDiamond(myInfo.getDiamond());
                            ReaderApplication.user.setRecommendedVotes(myInfo.getRecommendedVotes());

                            iMainView.updateUserInfoSucess();
                        }
                    }catch (Exception e){
                    }
                }
            });
        }
    }

    /**
     * Fetches the user's reading length with the same userid signing scheme. A 200 reply is
     * decoded into ReadLengthBean; any other code passes msg to getReadLengthFailure.
     */
    public void getUserReadLength(String userid) {
        NetType netType = NetUtils.checkNet();
        if (netType==NetType.TYPE_NONE){
            iMainView.netError("网络连接错误");
        }else{
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.reader.example/bookshelf/getUserReadLength?");
            MapUtil.putKeyValue(checkMap,new String[]{"userid",userid});
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_SECRET", "bookshelf/getUserReadLength");
            checkurl[0] = String.format(checkurl[0], md5Secreate)+"&userid="+userid;
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    iMainView.getFailure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        String data = obj.get("data").toString();
                        String msg = obj.get("msg").toString();
                        String code = obj.get("code").toString();
                        if(code.equals("200")){
                            // data was read as a string, so Gson parses that nested JSON text and
                            // not the whole body.
                            ReadLengthBean readLengthBean = gson.fromJson(data, ReadLengthBean.class);
                            iMainView.getReadLengthSuccess(readLengthBean);
                        }else{
                            iMainView.getReadLengthFailure(msg);
                        }
                    } catch (JSONException e) {
                        // A parse error is only printed, and neither read-length callback runs.
                        e.printStackTrace();
                    }
                }
            });

        }
    }
}
