/*
 * Fetches a list of recommended books for a dialog view and reports the outcome back to it.
 * getListBySection checks connectivity, builds a signed GET URL through MapUtil, optionally adding
 * the logged-in user's id and a count_source value, and sends it asynchronously with
 * OkHttpClientManager. The response callback parses the JSON reply into Book objects and calls
 * getLinkViewSuc on a 200 code, or getLinkViewFul with a message otherwise. The view passed to the
 * constructor receives every outcome, including the offline case, and one Gson instance decodes
 * each book element.
 */
package com.zaldevex.literature.presenter;

import android.text.TextUtils;

import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.listener.LinkViewDialogView;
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

public class LinkViewDialogPresenter {
    private LinkViewDialogView linkViewDialogView;
    private Gson gson;

    public LinkViewDialogPresenter(LinkViewDialogView linkViewDialogView) {
        this.gson = new Gson();
        this.linkViewDialogView = linkViewDialogView;
    }

    /**
     * count_source is optional: when it is null or empty, as TextUtils.isEmpty judges it, it is
     * neither put into the signed map nor appended to the URL. With no network the view's Error is
     * called and no request is made.
     */
    public void getListBySection(String count_source) {
        NetType netType = NetUtils.checkNet();
        if (netType==NetType.TYPE_NONE){
            linkViewDialogView.Error("网络连接错误");
        }else{
            // A one-element array lets the anonymous callback assign to it, since Java inner
            // classes may only capture effectively final locals. It holds the URL template that
            // getSortMap passes to the callback.
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {

                    checkurl[0] = url;
                }

            }, "https://api.reader.example/bookshelf/GuessYouLike?");
            // A logged-in user adds userid to the signed map, and the values appended to the query
            // string below mirror the pairs put into checkMap before the signature is computed.
            if(CommonApp.user !=null){
                MapUtil.putKeyValue(checkMap, new String[]{"userid",""+ CommonApp.user.getUserid()});
                if(!TextUtils.isEmpty(count_source)){
                    MapUtil.putKeyValue(checkMap, new String[]{"count_source",count_source});
                }
                String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_SECRET", "bookshelf/GuessYouLike");
                // The signature is formatted into the template first, then userid and, when given,
                // count_source are appended as plain query pairs. For example, userid 42 and
                // count_source "home" give the signed template followed by
                // "&userid=42&count_source=home".
                checkurl[0] = String.format(checkurl[0],md5Secreate)+"&userid="+ CommonApp.user.getUserid();
                if(!TextUtils.isEmpty(count_source)){
                    checkurl[0] = checkurl[0]+"&count_source="+count_source;
                }
            }else{
                if(!TextUtils.isEmpty(count_source)){
                    MapUtil.putKeyValue(checkMap, new String[]{"count_source",count_source});
                }else{
                    // Without a user or a count_source, putKeyValue is still called, with an empty
                    // pair array.
                    MapUtil.putKeyValue(checkMap, new String[0]);
                }
                String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "YOUR_SIGN_SECRET", "bookshelf/GuessYouLike");
                if(!TextUtils.isEmpty(count_source)){
                    checkurl[0] = String.format(checkurl[0],md5Secreate)+"&count_source="+count_source;
                }else{
                    checkurl[0] = String.format(checkurl[0],md5Secreate);
                }
            }
            // The callbacks run after this method has returned. A transport failure reports the
            // same fixed message to the view as a parse failure does.
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    linkViewDialogView.getLinkViewFul("获取猜你喜欢失败");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        // The body is parsed twice: org.json reads code and msg, and Gson reads
                        // the data array. A missing code or msg throws, and the catch below then
                        // reports a failure.
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        String msg = object.getString("msg");
                        List<Book> books=new ArrayList<>();
                        // code is compared as the string "200"; any other value forwards the
                        // server's msg to getLinkViewFul.
                        if(code.equals("200")){
                            JsonParser parser = new JsonParser();
                            // data is read only on success. It must be a JSON array, or the
                            // failure goes to the catch below.
                            JsonArray array = parser.parse(response).getAsJsonObject().getAsJsonArray("data");
                            // This is the type of a single Book, because each array element is
                            // decoded on its own and added to the list in array order.
                            Type type = new TypeToken<Book>() {}.getType();
                            for (int i = 0; i < array.size(); i++) {
                                JsonElement j = array.get(i);
                                Book book = gson.fromJson(j, type);
                                books.add(book);
                            }
                            linkViewDialogView.getLinkViewSuc(books);
                        }else{
                            linkViewDialogView.getLinkViewFul(msg);
                        }

                    } catch (Exception e) {
                        // Parse errors are logged and reported to the view as a failure.
                        e.printStackTrace();
                        linkViewDialogView.getLinkViewFul("获取猜你喜欢失败");
                    }
                }
            });
        }
    }
}
