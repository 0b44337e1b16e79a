/*
 * Fetches a book's chapter catalog and its price over HTTP for an ICatalogView, and caches a
 * successful catalog locally. Each request checks connectivity, builds a sorted parameter map
 * through MapUtil (whose callback returns the URL template), signs it, formats the signature into
 * the template, appends the same query values and issues an asynchronous GET via
 * OkHttpClientManager. After a catalog is delivered to the view, a background task from
 * ThreadManager replaces the stored chapter list for that book, using the Context given to the
 * constructor. Network and parse problems from both requests go to getFailure, while a non-200
 * price reply goes to getArticlePriceFul.
 */
package com.zaldevex.literature.models.presenter;

import android.content.Context;
import android.util.Log;

import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.comstant.UrlConstant;
import com.zaldevex.literature.models.bean.CataLogBean;
import com.zaldevex.literature.models.bean.ChapterList;
import com.zaldevex.literature.models.intel.ICatalogView;
import com.zaldevex.literature.models.intel.ParameterCallBack;
import com.zaldevex.literature.ui.read.manager.OkHttpClientManager;
import com.zaldevex.literature.ui.read.manager.SettingManager;
import com.zaldevex.literature.util.ACache;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetType;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.literature.util.ThreadManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class CatalogPresenter {

    private Gson gson = new Gson();
    private ICatalogView iCatalogView;
    /**
     * Context used only by the background caching task, for SettingManager and ACache.
     */
    private Context mContext;

    public CatalogPresenter(Context context, ICatalogView iCatalogView) {
        this.iCatalogView = iCatalogView;
        this.mContext = context;
    }

    //获取章节列表  articleId
    public void getCataList(final String bookId){
        // When offline this logs and tells the view.
        if(NetUtils.checkNet()== NetType.TYPE_NONE){
            Log.i("CatalogPresenter","获取章节失败，天呐！网络不给力，检查网络重试~");
            iCatalogView.getFailure("天呐！网络不给力，检查网络重试~");
            return;
        }
        // A single-slot array lets the anonymous callback store the URL template; the
        // String.format below depends on getSortMap having invoked it.
        final String[] checkurl = {""};

        Map<String, String> parameter = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, UrlConstant.GET_BOOK_CHAPTER_LIST);
        MapUtil.putKeyValue(parameter,"articleid",bookId);
        if(MyApp.user != null){
            MapUtil.putKeyValue(parameter,"userid",MyApp.user.getUserid()+"");
        }

        // The signature is computed from the whole map, and the values appended afterwards repeat
        // those entries; for example, bookId "42" gives ...&articleid=42, followed by &userid=
        // when a user is logged in.
        String sign = MapUtil.getValueKeyStringMd5(parameter, "huiwenanye", "chapter/getChapterList");
        checkurl[0] = String.format(checkurl[0], sign)+"&articleid="+bookId;

        if(MyApp.user != null){
            checkurl[0] = checkurl[0]+"&userid="+MyApp.user.getUserid();
        }

        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                iCatalogView.getFailure("天呐！网络不给力，检查网络重试~");
            }

            @Override
            public void onResponse(final String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String code = json.getString("code");
                    // code comes from org.json and the data array from Gson's tree. Data is read
                    // before the code check, so a reply whose data is not an array lands in the
                    // catch block with the parse-error message.
                    JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                    JsonArray array = jsonObject.getAsJsonArray("data");

                    final List<CataLogBean> cataLogBeanList = new ArrayList<>();
                    if (code.equals("200")) {
                        Type type = new TypeToken<CataLogBean>() {}.getType();
                        for (int i=0;i<array.size();i++){
                            JsonElement elem = array.get(i);
                            cataLogBeanList.add((CataLogBean) gson.fromJson(elem,type));
                        }
                        // The view is notified before the caching task is submitted, so delivery
                        // does not depend on the cache writes.
                        iCatalogView.getCatalogList(cataLogBeanList);

                        // The cache work runs on a ThreadManager thread; cataLogBeanList and
                        // response are final so that the Runnable can capture them.
                        ThreadManager.getInstance().ExecutorServiceThread(new Runnable() {
                            @Override
                            public void run() {
                                if(cataLogBeanList != null){
                                    // Clears the stored chapter list for bookId before the fresh
                                    // one is saved at the end of this task.
                                    SettingManager.getInstance().removeChapterList(mContext,bookId);
                                }
                                // The raw response is kept in ACache only when no user is logged
                                // in, under a key built from the book id; for example, bookId "42"
                                // gives "42_cha_list".
                                if(MyApp.user==null) {
                                    ACache.get(mContext).put(bookId + "_cha_list", response);
                                }
                                ChapterList chapterList = new ChapterList();
                                chapterList.mChapterList = cataLogBeanList;
                                SettingManager.getInstance().saveChapterList(mContext,bookId,chapterList);
                            }
                        });
                    } else {
                        // optString yields an empty string when msg is missing, so a non-200 reply
                        // without msg still reaches getFailure instead of throwing.
                        iCatalogView.getFailure(json.optString("msg"));
                    }
                }catch (Exception e){
                    iCatalogView.getFailure("解析错误");
                    e.printStackTrace();
                }

            }
        });

    }

    //获取作品价格  articleId
    public void getArticlePrice(String articleId){
        if(NetUtils.checkNet()== NetType.TYPE_NONE){
            Log.i("CatalogPresenter","获取章节失败，天呐！网络不给力，检查网络重试~");
            iCatalogView.getFailure("天呐！网络不给力，检查网络重试~");
            return;
        }
        final String[] checkurl = {""};

        Map<String, String> parameter = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, UrlConstant.GETARTICLEPRICE);
        MapUtil.putKeyValue(parameter,"articleid",articleId);
        if(MyApp.user != null){
            MapUtil.putKeyValue(parameter,"userid",MyApp.user.getUserid()+"");
        }

        String sign = MapUtil.getValueKeyStringMd5(parameter, "huiwenanye", "chapter/getArticlePrice");
        checkurl[0] = String.format(checkurl[0], sign)+"&articleid="+articleId;

        if(MyApp.user != null){
            checkurl[0] = checkurl[0]+"&userid="+MyApp.user.getUserid();
        }

        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                iCatalogView.getFailure("天呐！网络不给力，检查网络重试~");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String code = json.getString("code");
                    // getString throws when msg is absent, which sends even a 200 reply without
                    // msg to the parse-error branch.
                    String msg = json.getString("msg");
                    if (code.equals("200")) {
                        JSONObject data = json.getJSONObject("data");
                        // price and is_paid are cast to String. If the server sends them as JSON
                        // numbers or booleans, the cast throws and the view gets getFailure with
                        // the parse-error message instead of getArticlePriceSuc.
                        String price = (String) data.get("price");
                        String is_paid = (String) data.get("is_paid");
                        iCatalogView.getArticlePriceSuc(price,is_paid);
                    }else {
                        iCatalogView.getArticlePriceFul(msg);
                    }
                }catch (Exception e){
                    iCatalogView.getFailure("解析错误");
                    e.printStackTrace();
                }
            }
        });
    }
}
