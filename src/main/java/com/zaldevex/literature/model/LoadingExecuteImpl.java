/*
 * Builds and sends the signed startup init request and turns its JSON reply into callbacks on an
 * ILoadingView. It first checks connectivity, stores the analytics channel in shared preferences,
 * then signs the request with or without a user id, depending on whether a user exists in memory
 * or in the local database. A 200 reply becomes a LoadingBean with an optional coupon attached,
 * while 505 and every other code pass the server message to separate view callbacks.
 */
package com.zaldevex.literature.model;

import android.util.Log;

import com.zaldevex.literature.bean.Coupons;
import com.zaldevex.literature.bean.LoadingBean;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.listener.ILoadingView;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.base.AppBean;
import com.zaldevex.reader.view.db.UserTable;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.umeng.analytics.AnalyticsConfig;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingExecuteImpl implements ILoadingExecute {

        /**
         * One Gson instance serves both parses in the response callback.
         */
        private Gson gson=new Gson();
        @Override
        public void getLoadingInfo(final ILoadingView iLoadingView, UserTable userTable) {
            // Clears any stored channel_source entry before this run stores the current channel.
            SharedPreferencesUtil.getInstance().remove("channel_source");
            NetType netType = NetUtils.checkNet();
            // With no connection only netError is called and no request is sent.
            if (netType == NetType.TYPE_NONE) {
                iLoadingView.netError("\u7f51\u7edc\u8fde\u63a5\u9519\u8bef");
            } else {
                // A one-element array lets the anonymous callback write the URL template back into
                // this method; String.format later fills that template with the signature.
                final String[] loginurl = {""};
                Map<String, String> loginMap = MapUtil.getSortMap(new ParameterCallBack() {
                    @Override
                    public void commonUrlParameter(String url) {
                        loginurl[0] = url;
                    }
                }, "https://api.reader.example/function/init?");
                // The channel comes from the analytics library's configuration and is saved to
                // shared preferences.
                String channel_source = AnalyticsConfig.getChannel(CommonApp.getInstance().getApplicationContext());
                SharedPreferencesUtil.getInstance().putString(AppBean.CHANNEL_SOURCE, channel_source);
                // Anonymous path: it is taken only when no user is in memory and none is stored in
                // the database, and then only channel_source is signed and appended.
                if (CommonApp.user == null && userTable.getUserFromDb() == null) {
                    MapUtil.putKeyValue(loginMap, new String[]{"channel_source", channel_source});
                    // The signature is computed after putKeyValue so the added parameter is
                    // covered by it; the same parameter is then appended to the URL by hand.
                    String md5Secreate = MapUtil.getValueKeyStringMd5(loginMap, "YOUR_SIGN_SECRET", "function/init");
                    loginurl[0] = String.format(loginurl[0], md5Secreate) + "&channel_source=" + channel_source;
                } else {
                    int userid = 0;
                    // The in-memory user takes precedence over the database row.
                    if (CommonApp.user != null) {
                        userid = CommonApp.user.getUserid();
                    } else {
                        if (userTable.getUserFromDb() != null) {
                            userid = userTable.getUserFromDb().getUserid();
                        }
                    }
                    // Both userid and channel_source go into the signed map and are then appended
                    // to the URL in the same way.
                    MapUtil.putKeyValue(loginMap, new String[]{"userid", "" + userid, "channel_source", channel_source});
                    String md5Secreate = MapUtil.getValueKeyStringMd5(loginMap, "YOUR_SIGN_SECRET", "function/init");
                    loginurl[0] = String.format(loginurl[0], md5Secreate) + "&userid=" + userid + "&channel_source=" + channel_source;
                }
                OkHttpClientManager.getInstance().getAsyn(loginurl[0], new OkHttpClientManager.StringCallback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        // A transport failure uses failure, while the offline case above uses
                        // netError.
                        iLoadingView.failure("\u7f51\u7edc\u8fde\u63a5\u9519\u8bef");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.d("xxlavd==", response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // data, msg and code are read with get, so a reply missing any of them
                            // throws JSONException and ends in failure with an empty message.
                            String data = obj.get("data").toString();
                            String msg = obj.get("msg").toString();
                            String code = obj.get("code").toString();
                            if (code.equals("200")) {
                                // data is parsed twice: as a JSONObject only to read book_coupon
                                // as a string, and by Gson into the LoadingBean.
                                JSONObject obj_coupon=new JSONObject(data);
                                LoadingBean loadingBean = gson.fromJson(data, LoadingBean.class);
                                String book_coupon=obj_coupon.getString("book_coupon");
                                // An empty book_coupon means no coupon; otherwise that string
                                // itself holds JSON, which Gson turns into a Coupons object
                                // attached to the bean.
                                if(!book_coupon.equals("")){
                                    Coupons coupons=gson.fromJson(book_coupon,Coupons.class);
                                    loadingBean.setCoupon(coupons);
                                }
                                iLoadingView.getLoadingInfo(loadingBean);
                            } else if (code.equals("505")){
                                iLoadingView.getFiveCome(msg);
                            } else{
                                iLoadingView.failure(msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            iLoadingView.failure("");
                        }
                    }
                });
            }
        }
}
