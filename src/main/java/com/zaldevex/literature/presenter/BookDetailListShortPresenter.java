/*
 * Loads a page of short books from the bestChoice endpoint and passes them to a
 * BookDetailListShortView. getShortBook signs page and the optional count_source and appends the
 * same pair to the GET query. In the response callback it maps each element of the data array onto
 * a Book with Gson. No network goes to Error, while transport, server and parse failures all go to
 * getShortBookFul.
 */
package com.zaldevex.literature.presenter;

import android.text.TextUtils;

import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.listener.BookDetailListShortView;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BookDetailListShortPresenter {
    private BookDetailListShortView bookDetailListShortView;
    /**
     * A single Gson instance converts every element of the data array.
     */
    private Gson gson = new Gson();

    public BookDetailListShortPresenter(BookDetailListShortView bookDetailListShortView) {
        this.bookDetailListShortView = bookDetailListShortView;
    }


    public void getShortBook(final int page, String count_source) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            bookDetailListShortView.Error("网络连接错误");
        } else {
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new  ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            }, "https://api.reader.example/bestChoice/getShortBook?");
            // count_source is signed only when it is neither null nor empty, and the query below
            // adds it under the same condition, so the server receives exactly the signed keys.
            // For page 2 and count_source x the query ends with &page=2&count_source=x; without
            // count_source it ends with &page=2.
            MapUtil.putKeyValue(checkMap, "page", page + "");
            if (!TextUtils.isEmpty(count_source)) {
                MapUtil.putKeyValue(checkMap, "count_source", count_source);
            }
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_API_SECRET", "bestChoice/getShortBook");
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&page=" + page;
            if (!TextUtils.isEmpty(count_source)) {
                checkurl[0] = checkurl[0] + "&count_source=" + count_source;
            }
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    bookDetailListShortView.getShortBookFul("获取失败");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        // org.json reads code and msg first, so a missing msg throws even on
                        // success and ends in the catch.
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        String msg = object.getString("msg");
                        if (code.equals("200")) {
                            // The response is parsed a second time with Gson's tree API so data
                            // can be walked as a JsonArray. If data is not an array,
                            // getAsJsonArray throws and the catch reports failure.
                            JsonParser parser = new JsonParser();
                            JsonObject jsonObject = parser.parse(response).getAsJsonObject();
                            JsonArray array = jsonObject.getAsJsonArray("data");
                            List<Book> books = new ArrayList<>();
                            // A TypeToken of plain Book resolves to Book itself. Each element is
                            // converted separately and kept in server order.
                            Type type = new TypeToken<Book>() {
                            }.getType();
                            for (int i = 0; i < array.size(); i++) {
                                JsonElement j = array.get(i);
                                Book book = gson.fromJson(j, type);
                                books.add(book);
                            }
                            bookDetailListShortView.getShortBookSuc(books);
                        } else {
                            bookDetailListShortView.getShortBookFul(msg);
                        }

                    } catch (Exception e) {
                        // Any exception, including a Gson mapping error, is reported with the
                        // fixed message 获取失败 rather than the server's msg.
                        e.printStackTrace();
                        bookDetailListShortView.getShortBookFul("获取失败");
                    }
                }
            });
        }

    }


}
