/*
 * Fetches the book ranking for one section and passes the resulting Book list to an IRankingView.
 * The section is signed into the request through MapUtil and also appended to the URL. The
 * asynchronous response is logged and its data array converted with the shared Gson, and only a
 * 200 code reaches the view.
 */
package com.zaldevex.literature.model;

import android.util.Log;

import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.listener.IRankingView;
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

public class RankingExecuteImpl implements IRankingExecute {

    private Gson gson=new Gson();

    /**
     * With no network nothing is sent and the view gets no callback. Transport errors call
     * failure, while non-200 codes and parse errors are only logged.
     */
    @Override
    public void getRanking(final String section, final IRankingView iRankingView) {
        NetType netType= NetUtils.checkNet();
        if (netType != NetType.TYPE_NONE){
           final String[] checkurl = {""};
            Map<String,String> checkMap =MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String urlPra) {
                    checkurl[0] =urlPra;
                }
            },"https://api.reader.example/bookTop/getBookTop?");
            MapUtil.putKeyValue(checkMap,"section",section);
            String md5Secreate=MapUtil.getValueKeyStringMd5(checkMap,"YOUR_SIGN_KEY","bookTop/getBookTop"); //签名
            // section goes into both the signed map and the URL; section "1" gives a URL ending in
            // "&section=1".
            checkurl[0]=String.format(checkurl[0],md5Secreate)+"&section="+section;
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    iRankingView.failure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    Log.d("ranking_debug","排行榜"+response);
                    try {
                        JSONObject object=new JSONObject(response);
                        String code=object.getString("code");
                        JsonParser parser=new JsonParser();
                        // data is read before code is checked. If it is missing, jsonarray is
                        // null, which matters only under code 200, where size() throws into the
                        // catch.
                        JsonArray jsonarray=parser.parse(response).getAsJsonObject().getAsJsonArray("data");
                        List<Book> books=new ArrayList<Book>();
                        if(code.equals("200")){
                            Type type=new TypeToken<Book>(){}.getType();
                            for(int i=0;i<jsonarray.size();i++){
                                JsonElement j=jsonarray.get(i);
                                Book book=gson.fromJson(j,type);
                                books.add(book);
                            }
                            // The section is passed back so the view can match the list to its
                            // request.
                            iRankingView.getBook(section,books);
                        }
                    }catch (Exception e){
                        Log.i("ranking_error","getListBySection:error:"+e.toString());
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
