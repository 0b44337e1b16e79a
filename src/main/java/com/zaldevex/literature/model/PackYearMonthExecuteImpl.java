/*
 * Fetches the yearly and monthly paid book packs, further pages of the yearly pack, and a middle
 * banner from the server, and reports each outcome to a PackYearPresenterListener. Every method
 * follows the same path. It checks connectivity, gets a parameter map and URL template from
 * MapUtil.getSortMap, and adds extra parameters. It then signs the map, formats the signature into
 * the template, appends the same parameters in clear, and issues an asynchronous GET. Response
 * callbacks read the JSON code, msg and data members and turn a data array into Book objects with
 * the shared Gson instance, so results reach the listener later, from the HTTP callback.
 */
package com.zaldevex.literature.model;

import android.text.TextUtils;

import com.zaldevex.literature.intel.PackYearPresenterListener;
import com.zaldevex.reader.view.bean.BannerLink;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.inter.ParameterCallBack;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.support.NetType;
import com.zaldevex.reader.view.util.MapUtil;
import com.zaldevex.reader.view.util.NetUtils;
import com.zaldevex.reader.view.util.ToastUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

public class PackYearMonthExecuteImpl implements PackYearMonthExecute {

    /**
     * Shared by the response callbacks to map JSON elements onto Book and BannerLink.
     */
    private Gson gson=new Gson();

    /**
     * Requests the yearly pack. On code 200 the data array becomes a Book list handed to
     * getPackMonthYear together with the caller's section, so the listener can tell which section
     * it belongs to. With no network only netError is called and nothing is sent.
     */
    @Override
    public void getPackYear(final PackYearPresenterListener packYearPresenterListener, final int section, String count_source) {
       NetType netType=NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE){
              packYearPresenterListener.netError("网络错误");
        }else {
            // A one-element array lets the anonymous callback store the URL template, since Java
            // inner classes may only capture effectively final locals. The code relies on the
            // callback having run by the time getSortMap returns.
            final String[] checkurl = {""};
            Map<String,String> checkMap =MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String urlPra) {
                    checkurl[0] =urlPra;
                }
            },"https://api.reader.example/discover/yearPayment?");

            // count_source must enter the map before signing so the signature covers it. A null or
            // empty value is left out of both the map and the URL.
            if(!TextUtils.isEmpty(count_source)){
                MapUtil.putKeyValue(checkMap,"count_source",count_source);
            }
            String md5Secreate=MapUtil.getValueKeyStringMd5(checkMap,"YOUR_SIGN_KEY","discover/yearPayment"); //签名
            // The signature is filled into the template by String.format, and extra parameters are
            // appended afterwards, so they must mirror the map. With count_source "abc" the signed
            // map holds count_source=abc and the URL gains "&count_source=abc".
            checkurl[0]=String.format(checkurl[0],md5Secreate);
            if(!TextUtils.isEmpty(count_source)){
                checkurl[0]=checkurl[0]+"&count_source="+count_source;
            }
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                            @Override
                            public void onFailure(Request request, IOException e) {
                                // Transport failures go to getFailure; netError is used only for
                                // the missing-connection case above.
                                packYearPresenterListener.getFailure("网络连接错误！");
                            }

                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    String code = obj.getString("code");
                                    String msg = obj.get("msg").toString();
                                    // code is compared as a string. "500" reports the server's
                                    // msg. Any other code goes on to read data, and only "200"
                                    // builds a list; every other code also ends in getFailure with
                                    // msg.
                                    if (code.equals("500")) {
                                        packYearPresenterListener.getFailure(msg);
                                    } else {
                                        JsonParser parser = new JsonParser();
                                        // If data is present but not an array, the cast inside
                                        // getAsJsonArray throws. If data is missing, jsonarray is
                                        // null and size() throws under code 200. Both land in the
                                        // catch below.
                                        JsonArray jsonarray = parser.parse(response).getAsJsonObject().getAsJsonArray("data");
                                        List<Book> books = new ArrayList<>();
                                        if (code.equals("200")) {
                                            // The TypeToken gives Gson the Book type; elements are
                                            // converted one at a time, so the list keeps the
                                            // server's order.
                                            Type type = new TypeToken<Book>() {
                                            }.getType();
                                            for (int i = 0; i < jsonarray.size(); i++) {
                                                JsonElement j = jsonarray.get(i);
                                                Book book = gson.fromJson(j, type);
                                                books.add(book);
                                            }
                                            packYearPresenterListener.getPackMonthYear(books,section);
                                        } else  {
                                                packYearPresenterListener.getFailure(msg);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any exception, including a body without code or msg, becomes
                                    // a generic failure message.
                                    packYearPresenterListener.getFailure("网络连接错误!");
                                    e.printStackTrace();
                                }
                            }
                        });
        }
    }

    /**
     * Same flow as getPackYear against the monthPayment endpoint, with results also sent to
     * getPackMonthYear with the section. A 500 reply and a caught exception both append the full
     * request URL to the text passed to getFailure.
     */
    @Override
    public void getPackMonth(final PackYearPresenterListener packYearPresenterListener, final int section,String count_source) {
        NetType netType=NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE){
            packYearPresenterListener.netError("网络错误");
        }else {
            final String[] checkurl = {""};
            Map<String,String> checkMap =MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String urlPra) {
                    checkurl[0] =urlPra;
                }
            },"https://api.reader.example/discover/monthPayment?");
            // As in getPackYear, count_source is signed here and appended to the URL below only
            // when non-empty.
            if(!TextUtils.isEmpty(count_source)){
                MapUtil.putKeyValue(checkMap,"count_source",count_source);
            }
            String md5Secreate=MapUtil.getValueKeyStringMd5(checkMap,"YOUR_SIGN_KEY","discover/monthPayment"); //签名
            checkurl[0]=String.format(checkurl[0],md5Secreate);
            if(!TextUtils.isEmpty(count_source)){
                checkurl[0]=checkurl[0]+"&count_source="+count_source;
            }
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    packYearPresenterListener.getFailure("网络连接错误!--");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        String code = obj.getString("code");
                        String msg = obj.get("msg").toString();
                        if (code.equals("500")) {
                            packYearPresenterListener.getFailure(msg+checkurl[0]);
                        } else {
                            JsonParser parser = new JsonParser();
                            JsonArray jsonarray = parser.parse(response).getAsJsonObject().getAsJsonArray("data");
                            List<Book> books = new ArrayList<>();
                            if (code.equals("200")) {
                                Type type = new TypeToken<Book>() {
                                }.getType();
                                for (int i = 0; i < jsonarray.size(); i++) {
                                    JsonElement j = jsonarray.get(i);
                                    Book book = gson.fromJson(j, type);
                                    books.add(book);
                                }
                                packYearPresenterListener.getPackMonthYear(books,section);
                            } else  {
                                packYearPresenterListener.getFailure(msg);
                            }
                        }
                    } catch (Exception e) {
                        packYearPresenterListener.getFailure("网络连接错误!"+checkurl[0]);
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Loads one page of the yearly pack. page is always signed and sent; count_source is never
     * sent. Code 201 goes to noData, 200 sends the Books and the page number to getPackYear, and
     * 500 or any other code goes to getFailure.
     */
    @Override
    public void reqeustYearNextPage(final int page, final PackYearPresenterListener packYearPresenterListener) {
        NetType netType=NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE){
            packYearPresenterListener.netError("网络错误");
        }else {
            final String[] checkurl = {""};
            Map<String,String> checkMap =MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String urlPra) {
                    checkurl[0] =urlPra;
                }
            },"https://api.reader.example/discover/yearPayment?");
            // This put goes through MapUtil from com.zaldevex.literature.util, unlike the calls around
            // it. It must run before the signature is computed, or page would be sent without
            // being signed.
            com.zaldevex.literature.util.MapUtil.putKeyValue(checkMap,"page",page+"");
            String md5Secreate=MapUtil.getValueKeyStringMd5(checkMap,"YOUR_SIGN_KEY","discover/yearPayment"); //签名
            // page is appended after formatting to match the value signed above; page 3 gives a
            // URL ending in "&page=3".
            checkurl[0]=String.format(checkurl[0],md5Secreate)+"&page="+page;

            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    packYearPresenterListener.getFailure("网络连接错误！");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        String code = obj.getString("code");
                        String msg = obj.get("msg").toString();
                        if (code.equals("500")) {
                            packYearPresenterListener.getFailure(msg);
                        } else if (code.equals("201")){
                            packYearPresenterListener.noData(msg);
                        }else {
                            JsonParser parser = new JsonParser();
                            JsonArray jsonarray = parser.parse(response).getAsJsonObject().getAsJsonArray("data");
                            List<Book> books = new ArrayList<>();
                            if (code.equals("200")) {
                                Type type = new TypeToken<Book>() {
                                }.getType();
                                for (int i = 0; i < jsonarray.size(); i++) {
                                    JsonElement j = jsonarray.get(i);
                                    Book book = gson.fromJson(j, type);
                                    books.add(book);
                                }
                                packYearPresenterListener.getPackYear(books,page);
                            } else {
                                packYearPresenterListener.getFailure(msg);
                            }
                        }
                    } catch (Exception e) {
                        packYearPresenterListener.getFailure("网络连接错误!");
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Fetches the banner for the given type. The data member is read as a string and mapped to one
     * BannerLink passed to getCneterBanner. Any code other than 200 only shows a toast and the
     * listener is not called, while transport failures still reach getFailure.
     */
    @Override
    public void getBanner(final PackYearPresenterListener packYearPresenterListener, int type,String count_source) {

        NetType netType=NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE){
            packYearPresenterListener.netError("网络错误");
        }else {
            final String[] checkurl = {""};
            Map<String,String> checkMap =MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String urlPra) {
                    checkurl[0] =urlPra;
                }
            }, "https://api.reader.example/discover/getBagMiddleBanner?");
            // type is always signed and appended, count_source only when non-empty; type 2 without
            // count_source gives a URL ending in "&type=2".
            MapUtil.putKeyValue(checkMap,"type",type+"");
            if(!TextUtils.isEmpty(count_source)){
                MapUtil.putKeyValue(checkMap,"count_source",count_source);
            }
            String md5Secreate=MapUtil.getValueKeyStringMd5(checkMap,"YOUR_SIGN_KEY","discover/getBagMiddleBanner"); //签名
            checkurl[0]=String.format(checkurl[0],md5Secreate)+"&type="+type;

            if(!TextUtils.isEmpty(count_source)){
                checkurl[0]=checkurl[0]+"&count_source="+count_source;
            }
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    packYearPresenterListener.getFailure("网络连接错误!");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        String code=jsonObject.getString("code");
                        // getString throws JSONException when data is absent, so such a body
                        // reaches neither the listener nor the toast and is only printed.
                        String data=jsonObject.getString("data");
                        if(code.equals("200")){
                            BannerLink bannerLink=gson.fromJson(data,BannerLink.class);
                            packYearPresenterListener.getCneterBanner(bannerLink);
                        }else {
                            ToastUtils.showSingleToast("网络连接错误");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

    }

}
