/*
 * Loads a recommended book list for a dialog. It checks the network, builds a request URL through
 * MapUtil that carries the user id when a user is logged in, sends an asynchronous GET, and maps
 * the reply's data array to Book objects. Every outcome goes to the LinkViewDialogView given to
 * the constructor: Error when offline, getLinkViewSuc with the list on code 200, and
 * getLinkViewFul otherwise.
 */
package com.zaldevex.literature.models.presenter;

import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.comstant.UrlConstant;
import com.zaldevex.literature.models.bean.Book;
import com.zaldevex.literature.models.intel.LinkViewDialogView;
import com.zaldevex.literature.models.intel.ParameterCallBack;
import com.zaldevex.literature.ui.read.manager.OkHttpClientManager;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetType;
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

public class LinkViewDialogPresenter {
    private LinkViewDialogView linkViewDialogView;
private Gson gson;
    public LinkViewDialogPresenter(LinkViewDialogView lvdv) {
        linkViewDialogView=lvdv;
        gson = new Gson();
    }

    public void getListBySection(){
        if (NetUtils.checkNet()==NetType.TYPE_NONE){
            linkViewDialogView.Error("天呐！网络不给力，检查网络重试~");
            return;
        }
        final String[] checkurl = {""};
        Map sortMap= MapUtil.getSortMap(new ParameterCallBack() {
            @Override
            public void commonUrlParameter(String urlParameter) {
                checkurl[0] =urlParameter;
            }
        },UrlConstant.GETRECOMMENDBOOK);
        // The userid goes into the map only for a logged-in user. The same check below decides
        // whether it is appended to the query, so the two stay in step.
        if (MyApp.user!=null){
            MapUtil.putKeyValue(sortMap , new String[]{"userid",""+MyApp.user.getUserid()});
        }else {
            MapUtil.putKeyValue(sortMap, new String[0]);
        }

        // Example: userid 5 gives the formatted template followed by &userid=5, while a guest gets
        // only the formatted template.
        String valueMd5 = MapUtil.getValueKeyStringMd5(sortMap, "huiwenanye", "bookshelf/getRecommendBook");
        if (MyApp.user!=null){
            checkurl[0] =String.format(checkurl[0], valueMd5)+"&userid="+MyApp.user.getUserid();
        }else {
            checkurl[0] =String.format(checkurl[0], valueMd5);
        }
        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                linkViewDialogView.getLinkViewFul("获取猜你喜欢失败");
            }

            @Override
            public void onResponse(String json) {
                try {
                    JSONObject jo=new JSONObject(json);
                    String code=jo.getString("code");
                    String msg=jo.getString("msg");
                    // data is read before code is checked. A data value that is not an array
                    // throws even on a non-200 reply, which sends the generic failure instead of
                    // msg. A missing data matters only on 200, where array.size() throws.
                    JsonObject jsonObject=new JsonParser().parse(json).getAsJsonObject();
                    JsonArray array=jsonObject.getAsJsonArray("data");
                    List<Book> list=new ArrayList<>();
                    if (code.equals("200")){
                        Type type=new TypeToken<Book>(){}.getType();
                     for ( int i=0;i<array.size();i++){
                        JsonElement element=array.get(i);
                         Book m=gson.fromJson(element,type);
                         list.add(m);
                     }
                        linkViewDialogView.getLinkViewSuc(list);
                    }else {
                        linkViewDialogView.getLinkViewFul(msg);
                    }
                } catch (Exception e) {
                    // Exceptions are logged and reported to the view as a failure.
                    e.printStackTrace();
                    linkViewDialogView.getLinkViewFul("获取猜你喜欢失败");
                }
            }
        });
    }

}
