/*
 * Loads the best-choice book list for a section and a user's task-completion status, handing
 * results to a FindPresenterListener. Both methods check connectivity first, build a signed GET
 * URL through MapUtil in the same way as the feedback calls, and send it with the shared
 * OkHttpClientManager. Replies carry code, data and msg, and only code "200" leads to a success
 * callback. Book data is turned into objects with Gson, while the task reply is read with
 * org.json.
 */
package com.zaldevex.literature.model;

import android.util.Log;

import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.intel.FindPresenterListener;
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

import org.json.JSONException;
import org.json.JSONObject;

public class FindExecuteImpl implements IFindExecute {
    /**
     * Reused by every getFreeBook callback to convert each element of the data array into a Book.
     */
    private Gson gson = new Gson();

    public FindExecuteImpl() {
    }

    @Override
    public void getFreeBook(final int section,final FindPresenterListener findPresenterListener) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            findPresenterListener.netError("网络连接错误");
            return;
        }

        // A one-element array lets the anonymous callback store the base URL, which is later used
        // as a format string for the token.
        final String[] checkurl = {""};
        Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                 checkurl[0] = url;
            }
        },"https://api.reader.example/bestChoice/getList?");
        // The two branches differ only in userid; each signs exactly the fields it appends to the
        // query string, and count_source is always bookshelfrecentlyread.
        if(CommonApp.user!=null) {
            MapUtil.putKeyValue(checkMap, "section", section + "", "userid", CommonApp.user.getUserid() + "", "count_source", "bookshelfrecentlyread");
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "SIGN_SECRET_PLACEHOLDER", "bestChoice/getList");
            // For section 2 and user 15 the formatted URL gains
            // &section=2&userid=15&count_source=bookshelfrecentlyread.
            checkurl[0] = String.format(checkurl[0], md5Secreate)+"&section="+section+"&userid="+CommonApp.user.getUserid()+"&count_source=bookshelfrecentlyread";
        }else {
            MapUtil.putKeyValue(checkMap, "section", section + "", "count_source", "bookshelfrecentlyread");
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "SIGN_SECRET_PLACEHOLDER","bestChoice/getList");
            checkurl[0] = String.format(checkurl[0], md5Secreate )+"&section="+section+"&count_source=bookshelfrecentlyread";
        }
        // Failure is reported through netError; a non-200 code produces no callback, so the
        // listener may never hear back.
        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                findPresenterListener.netError("网络连接错误");
            }

            @Override
            public void onResponse(String response) {
                Log.i("ReaderLog","getListBySection:" + response);
                try {
                    // The body is parsed twice: once with org.json for code and once with Gson for
                    // the data array. If data is not an array (whatever the code), or is missing on a
                    // 200 reply, the exception is logged and netError is called.
                    JSONObject obj = new JSONObject(response);
                    String code = obj.getString("code");
                    JsonParser parser = new JsonParser();
                    JsonArray jsonArray = parser.parse(response).getAsJsonObject().getAsJsonArray("data");
                    List<Book> books=new ArrayList<>();
                    if(code.equals("200")){
                        // The TypeToken describes one Book, because the array is converted element
                        // by element; an empty array still leads to getBestChoice with an empty
                        // list.
                        Type type = new TypeToken<Book>(){}.getType();
                        for(int i = 0;i<jsonArray.size();i++){
                            JsonElement e = jsonArray.get(i);
                            Book b =   gson.fromJson(e,type);
                            books.add(b);
                        }
                        // section is passed back so the listener can tell which request this list
                        // answers.
                        findPresenterListener.getBestChoice(section,books);
                    }
                } catch (Exception e) {
                    Log.i("ReaderLog","getListBySection:error:" + e.toString());
                    e.printStackTrace();
                    findPresenterListener.netError("网络连接错误");
                }

            }
        });
    }

    /**
     * userid comes from the caller rather than CommonApp.user, and it is appended to the URL
     * without encoding.
     */
    @Override
    public void getUserTaskFin(String userid,final FindPresenterListener findPresenterListener) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            findPresenterListener.netError("网络连接错误");
            return;
        }
        final String[] checkurl = {""};
        Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        },"https://api.reader.example/task/getUserTaskFin?");
        MapUtil.putKeyValue(checkMap,"userid",userid);
        String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap,"SIGN_SECRET_PLACEHOLDER","task/getUserTaskFin");
        checkurl[0] = String.format(checkurl[0],md5Secreate)+"&userid="+userid;
        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Transport and parse failures here go to getFailure; netError is used only when
                // there is no connection.
                findPresenterListener.getFailure("网路链接错误");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // msg is read only so that its absence throws JSONException and ends in
                    // getFailure.
                    obj.get("msg").toString();
                    String code = obj.get("code").toString();
                    if(code.equals("200")){
                        // data must be an object holding task and message; both are read through
                        // toString, so numeric values arrive as text.
                        JSONObject data = obj.getJSONObject("data");
                        String task = data.get("task").toString();
                        String message = data.get("message").toString();
                        findPresenterListener.getUserTaskFin(task, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    findPresenterListener.getFailure("网路链接错误");
                }

            }
        });
    }
}
