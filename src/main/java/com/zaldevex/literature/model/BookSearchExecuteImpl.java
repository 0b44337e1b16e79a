/*
 * Runs the search-page requests: keyword search, the hot tag list and the weekly hot list. Each
 * method first checks connectivity and, with no network, calls the listener's netError at once
 * without sending anything. It then builds a signed URL through MapUtil and issues an asynchronous
 * GET. The response is read twice, with org.json for code and with Gson's tree parser for the data
 * array, whose elements the shared Gson instance converts one by one into the listener's item
 * type. Transport failures go to getFailure, or to failure in getHotList.
 */
package com.zaldevex.literature.model;

import android.net.Uri;

import com.zaldevex.literature.bean.SearchHot;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.intel.HotSearchPresenterListener;
import com.zaldevex.literature.intel.SearchHotPresenterListener;
import com.zaldevex.literature.intel.SearchPresenterListener;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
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

/**
 * Search requests. Each result is passed to its listener only when the response code is "200". In
 * the keyword and tag searches a non-200 code, or any parse exception, goes to getFailure; in
 * getHotList it is dropped with no callback.
 */
public class BookSearchExecuteImpl implements IBookSearchExecute {
    /**
     * Shared by all three callbacks; only the per-element conversion uses it.
     */
    private Gson gson;

    public BookSearchExecuteImpl() {
        gson = new Gson();
    }

    /**
     * Results go to getSearchBook; a device with no network gets netError instead of getFailure.
     */
    @Override
    public void getBookListByKey(String keyword, String count_source, final SearchPresenterListener searchPresenterListener) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            searchPresenterListener.netError("网络连接错误");
            return;
        }

        // One-element holder so the anonymous callback can hand back the URL, which String.format
        // later fills with the signature; the callback must have run before that line.
        final String[] checkurl = {""};
        Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, "https://api.reader.example/search/getBook?");
        // Both values enter the map before signing so the signature covers them.
        MapUtil.putKeyValue(checkMap, new String[]{"keyword", keyword, "count_source", count_source});

        String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_KEY", "search/getBook");
        // keyword goes through Uri.encode, so "a b" is sent as a%20b, while count_source is
        // appended as is; the signature was computed on the unencoded keyword.
        checkurl[0] = String.format(checkurl[0], md5Secreate) + "&keyword=" + Uri.encode(keyword) + "&count_source=" + count_source;

        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A transport failure is reported as a search error, not through netError.
                searchPresenterListener.getFailure("搜索错误");
            }

            @Override
            public void onResponse(String response) {
                try{
                    // code is read with org.json and compared as the string "200". If the key is
                    // missing, getString throws and the catch below reports a failure.
                    JSONObject obj = new JSONObject(response);
                    String  code = obj.getString("code");
                    JsonParser parser=new JsonParser();  //创建JSON解析器
                    // data is read before code is checked. If absent it yields null and fails only
                    // when size() is called on the 200 path; if present but not an array, the cast
                    // throws. Either way the catch reports getFailure.
                    JsonArray jsonArray = parser.parse(response).getAsJsonObject().getAsJsonArray("data");
                    List<Book> books = new ArrayList<>();
                    // A non-200 code is reported through getFailure.
                    if (code.equals("200")) {
                        // The element type is fixed to Book and each entry is converted on its
                        // own, so an empty data array passes an empty list to getSearchBook rather
                        // than a failure.
                        Type type = new TypeToken<Book>() {
                        }.getType();//列表元素类型
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JsonElement j = jsonArray.get(i);
                            Book book = gson.fromJson(j, type);
                            books.add(book);
                        }
                        searchPresenterListener.getSearchBook(books);
                    } else {
                        searchPresenterListener.getFailure("搜索错误");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    searchPresenterListener.getFailure("搜索错误");
                }

            }
        });
    }

    /**
     * Loads hot tags; no request parameters are added, so only the signature goes into the URL.
     */
    @Override
    public void getBookTagList(final SearchHotPresenterListener searchHotPresenterListener) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            searchHotPresenterListener.netError("网络连接错误");
            return;
        }

        final String[] checkurl = {""};
        Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, "https://api.reader.example/search/getHotSearch?");

        // Nothing was put into checkMap, so this signs an empty parameter map.
        String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_KEY", "search/getHotSearch");
        checkurl[0] = String.format(checkurl[0], md5Secreate);

        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Transport failures reuse getFailure with the same message as the keyword search.
                searchHotPresenterListener.getFailure("搜索错误");
            }

            @Override
            public void onResponse(String response) {
                try{
                    JSONObject obj = new JSONObject(response);
                    String  code = obj.getString("code");
                    JsonParser parser=new JsonParser();  //创建JSON解析器
                    JsonArray jsonArray = parser.parse(response).getAsJsonObject().getAsJsonArray("data");
                    List<SearchHot> books = new ArrayList<>();
                    if (code.equals("200")) {
                        // Entries are converted to SearchHot one at a time; an empty data array
                        // gives getHotSearchBook an empty list.
                        Type type = new TypeToken<SearchHot>() {
                        }.getType();//列表元素类型
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JsonElement j = jsonArray.get(i);
                            SearchHot book = gson.fromJson(j, type);
                            books.add(book);
                        }
                        searchHotPresenterListener.getHotSearchBook(books);
                    } else {
                        searchHotPresenterListener.getFailure("搜索错误");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    searchHotPresenterListener.getFailure("搜索错误");
                }

            }
        });
    }

    /**
     * Loads the weekly hot list as Book items for getListHot; unlike the other two methods, a
     * transport failure goes to failure rather than getFailure.
     */
    @Override
    public void getHotList(final HotSearchPresenterListener hotSearchPresenterListener) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            hotSearchPresenterListener.netError("网络连接错误");
            return;
        }

        final String[] checkurl = {""};
        Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, "https://api.reader.example/search/getOneWeekHotSearch?");

        // No parameters are added, so only the signature fills the URL template.
        String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_KEY", "search/getOneWeekHotSearch");
        checkurl[0] = String.format(checkurl[0], md5Secreate);

        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                hotSearchPresenterListener.failure("网络连接错误");
            }

            @Override
            public void onResponse(String response) {
                try{
                    JSONObject obj = new JSONObject(response);
                    String  code = obj.getString("code");
                    JsonParser parser=new JsonParser();  //创建JSON解析器
                    JsonArray jsonArray = parser.parse(response).getAsJsonObject().getAsJsonArray("data");
                    List<Book> books = new ArrayList<>();
                    if (code.equals("200")) {
                        // Same per-element Book conversion as the keyword search; an empty array
                        // still calls getListHot with an empty list.
                        Type type = new TypeToken<Book>() {
                        }.getType();//列表元素类型
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JsonElement j = jsonArray.get(i);
                            Book book = gson.fromJson(j, type);
                            books.add(book);
                        }
                        hotSearchPresenterListener.getListHot(books);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }
}
