/*
 * Fetches and deletes a user's recently read books, reporting to a RecentReadPresenterListenr.
 * Each method checks connectivity, signs its parameters through MapUtil, appends the same
 * parameters to the URL, and sends an asynchronous GET. The JSON reply is then routed by its code
 * member. getRecent converts the data array into Book objects with the shared Gson, while
 * deleteRecentRead passes on only the server's msg.
 */
package com.zaldevex.literature.model;

import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.presenter.RecentReadPresenterListenr;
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

public class RecentReadExecuteImpl implements IRecentReadExecute {

    private Gson gson=new Gson();

    /**
     * Requests the user's recent reads. When name is "bookShelf" a limit of 1 is also signed and
     * sent; otherwise only userid is. name must not be null, since equals is called on it.
     */
    @Override
    public void getRecent(final String userid, final String name, final RecentReadPresenterListenr recentReadPresenterListenr) {
        NetType netType= NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE){
            recentReadPresenterListenr.netError("网络连接错误");
        }else {
            final String[] checkurl = {""};
            Map<String,String> checkMap =MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String urlPra) {
                    checkurl[0] =urlPra;
                }
            },"https://api.reader.example/my/recentlyRead?");
            if(name.equals("bookShelf")){
                // This call puts userid and limit into the map before signing, matching the
                // "&userid=...&limit=1" appended below.
                MapUtil.putKeyValue(checkMap,"userid",userid,"limit","1");
                String md5Secreate=MapUtil.getValueKeyStringMd5(checkMap,"YOUR_SIGN_KEY","my/recentlyRead"); //签名
                checkurl[0]=String.format(checkurl[0],md5Secreate)+"&userid="+userid+"&limit=1";
            }else {
                MapUtil.putKeyValue(checkMap,"userid",userid);
                String md5Secreate=MapUtil.getValueKeyStringMd5(checkMap,"YOUR_SIGN_KEY","my/recentlyRead"); //签名
                checkurl[0]=String.format(checkurl[0],md5Secreate)+"&userid="+userid;
            }
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    recentReadPresenterListenr.failure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        String code = obj.getString("code");
                        String msg = obj.get("msg").toString();
                        // 500 and any code other than 200 both go to noRecent with msg. Only 200
                        // reads the data array, so other replies need not carry it.
                        if (code.equals("500")) {
                            recentReadPresenterListenr.noRecent(msg);
                        } else {
                            JsonParser parser = new JsonParser();
                            List<Book> books = new ArrayList<>();
                            if (code.equals("200")) {
                                JsonArray jsonarray = parser.parse(response).getAsJsonObject().getAsJsonArray("data");
                                Type type = new TypeToken<Book>() {
                                }.getType();
                                for (int i = 0; i < jsonarray.size(); i++) {
                                    JsonElement j = jsonarray.get(i);
                                    Book book = gson.fromJson(j, type);
                                    books.add(book);
                                }
                                recentReadPresenterListenr.getRecent(books);
                            } else  {
                                recentReadPresenterListenr.noRecent(msg);
                            }
                        }
                    } catch (Exception e) {
                        // Parse failures are only printed; the listener gets no callback.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Removes one book from the user's recent reads, with userid and articleid signed and appended
     * in the same order. Code 200 sends msg to deleteRecentReadSuccess, and any other code sends
     * it to deleteRecentReadFailure.
     */
    @Override
    public void deleteRecentRead(String userid, String articleid, final RecentReadPresenterListenr recentReadPresenter) {

        NetType netType= NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE){
            recentReadPresenter.netError("网络连接错误");
        }else {
            final String[] loginurl = {""};
            Map<String,String> loginMap =MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String urlPra) {
                    loginurl[0] =urlPra;
                }
            },"https://api.reader.example/my/delRecentlyRead?");
            MapUtil.putKeyValue(loginMap,"userid",userid,"articleid",articleid);
            String md5Secreate=MapUtil.getValueKeyStringMd5(loginMap,"YOUR_SIGN_KEY","my/delRecentlyRead"); //签名
            loginurl[0]=String.format(loginurl[0],md5Secreate)+"&userid="+userid+"&articleid="+articleid;
            OkHttpClientManager.getInstance().getAsyn(loginurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    recentReadPresenter.failure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj=new JSONObject(response);
                        // a response without "data" is treated as malformed
                        obj.get("data").toString();
                        String msg=obj.get("msg").toString();
                        // code is compared through toString, so a numeric or string 200 both
                        // match.
                        if(obj.get("code").toString().equals("200")){
                            recentReadPresenter.deleteRecentReadSuccess(msg);
                        }else {
                            recentReadPresenter.deleteRecentReadFailure(msg);
                        }
                    } catch (JSONException e) {
                        // A JSONException, such as a missing data, msg or code member, is only
                        // printed and no listener method runs.
                        e.printStackTrace();
                    }
                }
            });
        }

    }
}
