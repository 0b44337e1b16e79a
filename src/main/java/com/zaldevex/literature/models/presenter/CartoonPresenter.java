/*
 * Loads a book's chapter catalog and its book details over HTTP and reports each outcome to a
 * CartoonView. Both public methods follow the same path. When NetUtils reports no network they
 * stop early with a failure callback. Otherwise they build a sorted parameter map whose MapUtil
 * callback hands back a URL template, sign that map, fill the signature into the template and
 * append the same query values. They then issue an asynchronous GET through the shared
 * OkHttpClientManager, and the response is decoded with the single Gson field and routed to the
 * matching success or failure method on the view.
 */
package com.zaldevex.literature.models.presenter;

import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.comstant.UrlConstant;
import com.zaldevex.literature.models.bean.BookInfoBaseBean;
import com.zaldevex.literature.models.bean.BookInfoBean;
import com.zaldevex.literature.models.bean.CataLogBean;
import com.zaldevex.literature.models.intel.CartoonView;
import com.zaldevex.literature.models.intel.ParameterCallBack;
import com.zaldevex.literature.ui.read.manager.OkHttpClientManager;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.util.NetUtils;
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

public class CartoonPresenter {

    private Gson gson = new Gson();
    private CartoonView cartoonView;

    public CartoonPresenter(CartoonView cartoonView) {
        this.cartoonView = cartoonView;
    }

    /**
     * Requests the chapter list for articleId; userid is included only when MyApp.user is set,
     * both in the signed map and in the query string.
     */
    public void getCataList(final String articleId){
        if(NetUtils.checkNet()== NetType.TYPE_NONE){
            cartoonView.getChapterListFul("天呐！网络不给力，检查网络重试~");
            return;
        }
        // A one-element array lets the anonymous ParameterCallBack write the URL template back,
        // since captured locals must be effectively final; the String.format below relies on
        // getSortMap having made that write.
        final String[] checkurl = {""};
        Map<String, String> parameter = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, UrlConstant.GET_BOOK_CHAPTER_LIST);
        MapUtil.putKeyValue(parameter,"articleid",articleId);
        if(MyApp.user != null){
            MapUtil.putKeyValue(parameter,"userid",MyApp.user.getUserid()+"");
        }
        // The signature covers every entry in the map, and the values appended afterwards repeat
        // those entries; for example, articleId "42" with user 7 ends the URL with
        // &articleid=42&userid=7.
        String sign = MapUtil.getValueKeyStringMd5(parameter, "huiwenanye", "chapter/getChapterList");
        checkurl[0] = String.format(checkurl[0], sign)+"&articleid="+articleId;

        if(MyApp.user != null){
            checkurl[0] = checkurl[0]+"&userid="+MyApp.user.getUserid();
        }

        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                cartoonView.getChapterListFul("天呐！网络不给力，检查网络重试~");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String code = json.getString("code");
                    String msg = json.getString("msg");
                    // The body is read twice: org.json supplies code and msg, and Gson's tree
                    // supplies the data array. Because data and msg are read before the code
                    // check, a reply without msg or whose data is not an array ends in the catch
                    // block with the parse-error message.
                    JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                    JsonArray array = jsonObject.getAsJsonArray("data");

                    List<CataLogBean> cataLogBeanList = new ArrayList<>();
                    if (code.equals("200")) {
                        // Each array element is converted on its own into a CataLogBean; an empty
                        // array still reaches getChapterListSuc, with an empty list.
                        Type type = new TypeToken<CataLogBean>() {}.getType();
                        for (int i=0;i<array.size();i++){
                            JsonElement elem = array.get(i);
                            cataLogBeanList.add((CataLogBean) gson.fromJson(elem,type));
                        }
                        cartoonView.getChapterListSuc(cataLogBeanList);
                    }else {
                        cartoonView.getChapterListFul(msg);
                    }
                }catch (Exception e){
                    cartoonView.getChapterListFul("解析错误");
                    e.printStackTrace();
                }
            }
        });



    }

    /**
     * Fetches book details for articleId. Every failure, whether offline, a network error, a
     * non-200 code or a decoding error, reaches getBookInfoFul with an empty string, so the view
     * cannot tell them apart.
     */
    public void getBookInfo(final String articleId){
        if(NetUtils.checkNet()== NetType.TYPE_NONE){
            cartoonView.getBookInfoFul("");
            return;
        }
        final String[] checkurl = {""};

        Map<String, String> parameter = MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String url) {
                checkurl[0] = url;
            }
        }, UrlConstant.GETBOOKINFO);
        // userid enters the signed map and the query only for a logged-in user. The query lists
        // userid before articleid here, which does not affect the signature because that is
        // computed from the map.
        if(MyApp.user != null){
            MapUtil.putKeyValue(parameter, "articleid", articleId, "userid", MyApp.user.getUserid() + "");
            String sign = MapUtil.getValueKeyStringMd5(parameter, "huiwenanye", "bookshelf/getBookInfo");
            checkurl[0] = String.format(checkurl[0], sign) + "&userid=" + MyApp.user.getUserid() + "&articleid=" + articleId;
        }else {
            MapUtil.putKeyValue(parameter,"articleid",articleId);
            String sign = MapUtil.getValueKeyStringMd5(parameter, "huiwenanye", "bookshelf/getBookInfo");
            checkurl[0] = String.format(checkurl[0], sign)+"&articleid="+articleId;
        }

        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                cartoonView.getBookInfoFul("");
            }

            @Override
            public void onResponse(String response) {
                try {
                    // Gson maps the whole body onto BookInfoBaseBean; code 200 passes its data to
                    // getBookInfoSuc, and that data is null if the body has no data field.
                    BookInfoBaseBean bookInfoBaseBean = gson.fromJson(response,BookInfoBaseBean.class);
                    if (bookInfoBaseBean.getCode()==200){
                        BookInfoBean data = bookInfoBaseBean.getData();
                        cartoonView.getBookInfoSuc(data);
                    }else {
                        cartoonView.getBookInfoFul("");
                    }
                }catch (Exception e){
                    cartoonView.getBookInfoFul("");
                    e.printStackTrace();
                }
            }
        });
    }

}
