/*
 * Loads a book's chapter list and its price and paid status from signed HTTP endpoints, and
 * reports results to one ICatalogView. Both methods follow the same sequence: check the network,
 * build a sorted parameter map, sign it, append the plain query pairs, then issue an asynchronous
 * get. The current user, read from CommonApp.user at call time, decides whether userid is signed
 * and sent. Offline cases, transport failures and parse errors all go to getFailure. Server-side
 * errors reach getFailure for chapters but getArticlePriceFul for prices.
 */
package com.zaldevex.literature.presenter;

import android.util.Log;

import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.listener.ICatalogView;
import com.zaldevex.reader.view.bean.CataLogBean;
import com.zaldevex.reader.view.inter.ParameterCallBack;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.support.NetType;
import com.zaldevex.reader.view.util.MapUtil;
import com.zaldevex.reader.view.util.NetUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CatalogPresenter {
    private ICatalogView iCatalogView;
    private Gson gson = new Gson();

    public CatalogPresenter(ICatalogView iCatalogView) {
        this.iCatalogView = iCatalogView;
    }

    public void getCataList(String bookId) {
        NetType netType = NetUtils.checkNet();
        // With no network, a log line is written and the view is notified of the failure.
        if (netType == NetType.TYPE_NONE) {
            Log.i("reader_dev", "获取章节失败，网络连接错误");
            iCatalogView.getFailure("网络连接错误");
        } else {
            // The callback stores the common parameter string in this one-element array.
            // getSortMap must have invoked it before the String.format below reads checkurl[0].
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String commonParam) {
                    checkurl[0] = commonParam;
                }
            }, "https://api.reader.example/chapter/getChapterList?");
            MapUtil.putKeyValue(checkMap, "articleid", bookId);
            // userid is signed only when a user is logged in. The check below must match so the
            // signed and sent parameters stay equal.
            if (CommonApp.user!=null){
                MapUtil.putKeyValue(checkMap, "userid",""+CommonApp.user.getUserid());
            }
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "SIGN_SECRET_PLACEHOLDER", "chapter/getChapterList");
            // For book 42 with user 7 logged in, the URL ends in &articleid=42&userid=7; with no
            // user, only &articleid=42 is added.
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&articleid=" + bookId;
            if (CommonApp.user!=null){
                checkurl[0] = checkurl[0] + "&userid="+CommonApp.user.getUserid();
            }
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    iCatalogView.getFailure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jo = new JSONObject(response);
                        // getString throws when code is missing, which lands in the catch and
                        // reports 解析错误.
                        String code = jo.getString("code");
                        JsonParser parser = new JsonParser();
                        // The data array is read before the code check. Gson returns null here
                        // when data is absent, and the non-200 branch never touches the array.
                        JsonArray array = parser.parse(response).getAsJsonObject().getAsJsonArray("data");
                        List<CataLogBean> cataLogBeanList = new ArrayList<CataLogBean>();
                        // A non-200 reply passes the server msg to getFailure.
                        if (code.equals("200")) {
                            // Each element is deserialized on its own with the CataLogBean type,
                            // so the list keeps the server's chapter order. An empty array sends
                            // an empty list to getCatalogList.
                            Type type = new TypeToken<CataLogBean>() {
                            }.getType();
                            for (int i = 0; i < array.size(); i++) {
                                JsonElement j = array.get(i);
                                CataLogBean book = gson.fromJson(j, type);
                                cataLogBeanList.add(book);
                            }
                            iCatalogView.getCatalogList(cataLogBeanList);
                        } else {
                            iCatalogView.getFailure(jo.optString("msg"));
                        }
                    } catch (Exception e) {
                        iCatalogView.getFailure("解析错误");
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Uses the same signing and URL scheme as getCataList, against the getArticlePrice endpoint.
     * The offline path logs the same chapter-failure message.
     */
    public void getArticlePrice(String bookId) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            Log.i("reader_dev", "获取章节失败，网络连接错误");
            iCatalogView.getFailure("网络连接错误");
        } else {
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String commonParam) {
                    checkurl[0] = commonParam;
                }
            }, "https://api.reader.example/chapter/getArticlePrice?");
            MapUtil.putKeyValue(checkMap, "articleid", bookId);
            if (CommonApp.user!=null){
                MapUtil.putKeyValue(checkMap, "userid",""+CommonApp.user.getUserid());
            }
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "SIGN_SECRET_PLACEHOLDER", "chapter/getArticlePrice");
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&articleid=" + bookId;
            if (CommonApp.user!=null){
                checkurl[0] = checkurl[0] + "&userid="+CommonApp.user.getUserid();
            }
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    iCatalogView.getFailure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        // msg is required even on success; a missing key throws and is reported as
                        // a parse error.
                        String msg = object.getString("msg");
                        if (code.equals("200")) {
                            JSONObject obj = object.getJSONObject("data");
                            // price and is_paid must arrive as JSON strings. A numeric value fails
                            // the String cast and ends in the catch as 解析错误, and a missing key
                            // throws from get.
                            String price = (String)obj.get("price");
                            String isPaid = (String) obj.get("is_paid");
                            iCatalogView.getArticlePriceSuc(price,isPaid);
                        } else {
                            // Unlike getCataList, a server-side error goes to getArticlePriceFul
                            // with the server msg instead of getFailure.
                            iCatalogView.getArticlePriceFul(msg);
                        }
                    } catch (Exception e) {
                        iCatalogView.getFailure("解析错误");
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
