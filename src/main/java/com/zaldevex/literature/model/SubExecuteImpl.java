/*
 * Implements ISubExecute with two signed asynchronous GETs. getSubList fetches a user's list from
 * my/getAutoSubList as Book objects, and delAuto asks my/delAutoSub to remove one articleid for
 * the user. Each call checks the network, builds its parameter map through MapUtil, signs it,
 * appends the same parameters to the URL, and reports through the SubPresenterListener it is
 * given. getSubList maps the data array element by element with the shared Gson instance, while
 * delAuto reads only code and msg.
 */
package com.zaldevex.literature.model;

import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.intel.SubPresenterListener;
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

import org.json.JSONException;
import org.json.JSONObject;

public class SubExecuteImpl implements ISubExecute {
    private Gson gson = new Gson();
    @Override
    public void getSubList(String userid, final SubPresenterListener subPresenterListener) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            subPresenterListener.netError("网络连接错误");
        } else {
            // A one-element array, so the ParameterCallBack can hand the URL template back to this
            // method.
            String loginurl[] = {""};
            Map<String, String> loginMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    loginurl[0] = url;
                }
            }, "https://api.reader.example/my/getAutoSubList?");
            MapUtil.putKeyValue(loginMap, new String[]{"userid", userid});
            String md5Secreate = MapUtil.getValueKeyStringMd5(loginMap, "YOUR_SIGN_KEY", "my/getAutoSubList");
            loginurl[0] = String.format(loginurl[0], md5Secreate) + "&userid=" + userid;
            // The request runs asynchronously; noSubList, getSubList and failure are called from
            // these callbacks after getSubList has returned.
            OkHttpClientManager.getInstance().getAsyn(loginurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    subPresenterListener.failure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object=new JSONObject(response);
                        String code = object.getString("code");
                        // msg is read with get().toString(), so a number or object in msg still
                        // yields text; a missing msg throws and ends in the catch.
                        String msg = object.get("msg").toString();
                        // Code 500 is handled first and reports msg through noSubList without
                        // looking at data, so the shape of data does not matter there.
                        if(code.equals("500")){
                            subPresenterListener.noSubList(msg);
                        }else {
                            // For any other code, data is parsed as an array before the 200 check.
                            // If it is not an array, the catch is reached and failure is called.
                            JsonParser parser = new JsonParser();
                            JsonElement el = parser.parse(response);
                            JsonObject obj = el.getAsJsonObject();
                            JsonArray array = obj.getAsJsonArray("data");
                            List<Book> books = new ArrayList<>();
                            // Only 200 fills the list; an empty array gives getSubList an empty
                            // list, and other codes send msg to noSubList.
                            if (code.equals("200")) {
                                Type type = new TypeToken<Book>() {
                                }.getType();
                                for (int i = 0; i < array.size(); i++) {
                                    JsonElement j = array.get(i);
                                    Book book = gson.fromJson(j, type);
                                    books.add(book);
                                }
                                subPresenterListener.getSubList(books);
                            } else {
                                subPresenterListener.noSubList(msg);
                            }
                        }
                    } catch (Exception e) {
                        // Parse failures are logged and reported to the listener.
                        e.printStackTrace();
                        subPresenterListener.failure("数据解析错误");
                    }
                }
            });
        }
    }
    /**
     * Signs userid and articleid together and sends both in the query; the result arrives through
     * deleteAutoSuccess or deleteAutoFailure, each carrying the server's msg.
     */
    @Override
    public void delAuto(String userid, String articleid, final SubPresenterListener subPresenterListener) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            subPresenterListener.netError("网络连接错误");
        } else {
            String loginurl[] = {""};
            Map<String, String> loginMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    loginurl[0] = url;
                }
            }, "https://api.reader.example/my/delAutoSub?");
            MapUtil.putKeyValue(loginMap, new String[]{"userid", userid, "articleid", articleid});
            String md5Secreate = MapUtil.getValueKeyStringMd5(loginMap, "YOUR_SIGN_KEY", "my/delAutoSub");
            loginurl[0] = String.format(loginurl[0], md5Secreate) + "&userid=" + userid + "&articleid=" + articleid;
            OkHttpClientManager.getInstance().getAsyn(loginurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    subPresenterListener.failure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj=new JSONObject(response);
                        // get throws JSONException when data, msg or code is absent. That is
                        // caught below, and failure is called.
                        Object data = obj.get("data");
                        String msg = obj.get("msg").toString();
                        // code is compared through toString, so both a JSON number 200 and the
                        // string 200 count as success.
                        if(obj.get("code").toString().equals("200")){
                            subPresenterListener.deleteAutoSuccess(msg);
                        }else{
                            subPresenterListener.deleteAutoFailure(msg);
                        }
                    } catch (JSONException e) {
                        // Only JSONException is caught here, unlike the Exception catch in
                        // getSubList; a missing field still reaches failure with the same text.
                        e.printStackTrace();
                        subPresenterListener.failure("数据解析错误");
                    }
                }
            });
        }
    }
}
