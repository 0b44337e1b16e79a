/*
 * Fetches banner lists, sectioned book lists, paged book lists, single recommended books and index
 * book lists from a remote API, and hands the parsed results to a CareFullyPresenterListener. Each
 * method first checks connectivity, then gets a URL template and a parameter map from
 * MapUtil.getSortMap and adds its request parameters to the map. It signs the map, formats the
 * signature into the template, appends the same parameters as query text and issues an
 * asynchronous GET through OkHttpClientManager. Responses are read with org.json for the "code"
 * field and with Gson for the "data" payload, and results are delivered only when code is the
 * string "200". The single Gson field is shared by every response callback.
 */
package com.zaldevex.literature.model;

import android.text.TextUtils;

import com.zaldevex.literature.bean.Banner;
import com.zaldevex.literature.bean.TopBanner;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.intel.CareFullyPresenterListener;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.bean.BannerLink;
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

/**
 * Holds no per-request state besides the shared Gson; each call keeps its own URL in a local
 * one-element array so the anonymous callback can write it.
 */
public class CareFullChoiceExecuteImpl implements ICarFullyChoiceExecute{
    /**
     * Created once in the constructor and reused by every response callback to turn JSON into
     * Banner, Book, TopBanner and BannerLink objects.
     */
    private Gson gson;
    public CareFullChoiceExecuteImpl() {
        gson = new Gson();
    }
    /**
     * With no network only netError is called and no request is made. No parameters are added to
     * the map, so the signature covers only what getSortMap returns.
     */
    @Override
    public void getBanner(final CareFullyPresenterListener listener) {
        // Connectivity is read once per call; if the connection drops later, the outcome arrives
        // through the HTTP callbacks instead.
        NetType netType = NetUtils.checkNet();
        if (netType==NetType.TYPE_NONE){
            listener.netError("网络连接错误");
        }else {
            // Receives the URL template from getSortMap; the signature is formatted into it
            final String[] checkurl = {""};
            String baseUrl = "https://api.reader.example/bestChoice/getBanner?";
            // getSortMap both returns the map to sign and passes the URL template to the callback.
            // The String.format below relies on that callback having stored the template before
            // getSortMap returns, because checkurl[0] is read right after.
            Map<String,String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            },baseUrl);
            // The map is signed together with a key and the endpoint path; the path given here
            // matches the path in baseUrl, and every method pairs the two the same way.
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap,"SIGN_SECRET_PLACEHOLDER","bestChoice/getBanner");
            checkurl[0] = String.format(checkurl[0],md5Secreate);
            // The request runs asynchronously, so the listener is called later from
            // OkHttpClientManager's callbacks, never from within this method.
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {

                }
                @Override
                public void onResponse(String response) {
                    try {
                        // The body is parsed twice: org.json reads "code" and Gson's JsonParser
                        // reads "data" as an array. A missing "code" key throws JSONException,
                        // which the catch below only prints.
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        JsonParser parser = new JsonParser();
                        JsonArray array = parser.parse(response).getAsJsonObject().getAsJsonArray("data");
                        List<Banner> list = new ArrayList<>();
                        // Code is compared as text. getString converts a numeric 200 in the JSON
                        // to "200", so either form matches.
                        if (code.equals("200")){
                            // The TypeToken is built once per response and reused for every
                            // element, and the list keeps the order of the array.
                            Type type = new TypeToken<Banner>(){}.getType();
                            for (int i = 0 ;i<array.size();i++){
                                JsonElement j = array.get(i);
                                Banner co = gson.fromJson(j,type);
                                list.add(co);
                            }
                            // Called only when code is "200". An empty data array still produces a
                            // call, with an empty list; any other code calls nothing on the
                            // listener.
                            listener.getBannerList(list);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    /**
     * A limit of -1 means no limit: the parameter is neither signed nor sent. count_source is
     * optional in both branches, and when it is non-empty the same value goes into the signed map
     * and into the query string.
     */
    @Override
    public void getListBySection(final CareFullyPresenterListener careFullyPresenterListener, final int section, final int limit, String count_source) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE){
            careFullyPresenterListener.getFailure("网络连接错误");
        }else{
            final String[] checkurl = {""};
            String baseUrl = "https://api.reader.example/bestChoice/getList?";
            // Example: with section 3, limit 6 and an empty count_source, the URL is the formatted
            // template plus "&section=3&limit=6"; with limit -1 it ends in "&section=3" only.
            if (limit==-1){
                Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                    @Override
                    public void commonUrlParameter(String url) {
                        checkurl[0] = url;
                    }
                }, baseUrl);
                // Parameters must enter checkMap before signing. Anything added after
                // getValueKeyStringMd5 is left out of the signature.
                MapUtil.putKeyValue(checkMap,new String[]{"section",""+section});
                if (!TextUtils.isEmpty(count_source)){
                    MapUtil.putKeyValue(checkMap,new String[]{"count_source",count_source});
                }
                String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "SIGN_SECRET_PLACEHOLDER", "bestChoice/getList");
                // For example, section 3 appends "&section=3" after the signature has been
                // formatted into the template.
                checkurl[0] = String.format(checkurl[0], md5Secreate) + "&section=" + section;
                if (!TextUtils.isEmpty(count_source)){
                    MapUtil.putKeyValue(checkMap,new String[]{"count_source",count_source});
                }
                if (!TextUtils.isEmpty(count_source)){
                    // checkurl[0] is already formatted here, so count_source is only appended,
                    // exactly as passed in.
                    checkurl[0] = checkurl[0]+"&count_source="+count_source;
                }
            }else{
                Map<String,String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                    @Override
                    public void commonUrlParameter(String url) {
                        checkurl[0] = url;
                    }
                },baseUrl);
                // putKeyValue takes a flat array of alternating keys and values, here two pairs.
                MapUtil.putKeyValue(checkMap,new String[]{"section",""+section,
                        "limit",""+limit});
                if (!TextUtils.isEmpty(count_source)){
                    MapUtil.putKeyValue(checkMap,new String[]{"count_source",count_source});

                }
                String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap,"SIGN_SECRET_PLACEHOLDER","bestChoice/getList");
                // The appended values are the same strings that were put into checkMap, so the
                // query text agrees with the signed map.
                checkurl[0] = String.format(checkurl[0],md5Secreate)+"&section="+section+"&limit="+limit;
                if (!TextUtils.isEmpty(count_source)){
                    checkurl[0] = checkurl[0]+"&count_source="+count_source;
                }
            }

            // Each completed request ends with getAllCareFullyAccomplish exactly once: directly on
            // a transport failure, and in the finally block after a response.
            OkHttpClientManager.getInstance().getAsyn(checkurl[0],new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    careFullyPresenterListener.getAllCareFullyAccomplish();

                }

                @Override
                public void onResponse(String response) {
                    try{
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        JsonParser parser = new JsonParser();
                        JsonArray array = parser.parse(response).getAsJsonObject().getAsJsonArray("data");
                        List<Book> list = new ArrayList<>();
                        if (code.equals("200")){
                            Type type = new TypeToken<Book>(){}.getType();
                            for (int i = 0;i<array.size();i++){
                                JsonElement j = array.get(i);
                                Book co = gson.fromJson(j,type);
                                list.add(co);
                            }
                            // limit is passed back unchanged, so the listener receives -1 when no
                            // limit was sent.
                            careFullyPresenterListener.getBestChoice(section,list,limit);
                        }else{
                            careFullyPresenterListener.getFailure("获取失败");
                        }

                    }catch (Exception e){
                        careFullyPresenterListener.getFailure("");
                        e.printStackTrace();
                    }finally {
                        // Runs after getBestChoice or after either getFailure call, so the
                        // completion signal always reaches the listener last.
                        careFullyPresenterListener.getAllCareFullyAccomplish();
                    }

                }
            });
        }
    }
    @Override
    public void getCenterBanner(final CareFullyPresenterListener careFullyPresenterListener, final String type) {
        NetType netType = NetUtils.checkNet();
        if (netType==NetType.TYPE_NONE){
            careFullyPresenterListener.netError("网络连接错误");
        }else{
            final String[] checkurl = {""};
            String baseUrl = "https://api.reader.example/bestChoice/getMidbanner?";
            Map<String,String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            },baseUrl);
            MapUtil.putKeyValue(checkMap,new String[]{"type",type});
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap,"SIGN_SECRET_PLACEHOLDER","bestChoice/getMidbanner");
            checkurl[0] = String.format(checkurl[0],md5Secreate)+"&type="+type;
            OkHttpClientManager.getInstance().getAsyn(checkurl[0],new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    careFullyPresenterListener.getAllCareFullyAccomplish();
                }

                @Override
                public void onResponse(String response) {
                    try{
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        // Here "data" is a single object. getString returns it as JSON text, which
                        // Gson maps to one BannerLink; a missing key throws JSONException.
                        String data = object.getString("data");
                        if (code.equals("200")){
                            BannerLink link = gson.fromJson(data,BannerLink.class);
                            // type is handed back to the listener alongside the link it was
                            // requested with.
                            careFullyPresenterListener.getCneterBanner(link,type);
                        }else {
                            careFullyPresenterListener.getCneterBannerFul("");
                        }
                    }catch (JSONException e){
                        careFullyPresenterListener.getCneterBannerFul("");
                        e.printStackTrace();
                    }finally {
                        careFullyPresenterListener.getAllCareFullyAccomplish();
                    }

                }
            });
        }
    }

    @Override
    public void getListBySectionByPage(final CareFullyPresenterListener careFullyPresenterListener, final int section, final int page) {
        NetType netType = NetUtils.checkNet();
        if (netType==NetType.TYPE_NONE){
            careFullyPresenterListener.netError("网络连接错误");
        }else{
            final String[] checkurl = {""};
            String baseUrl = "https://api.reader.example/bestChoice/getList?";
            Map<String,String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            },baseUrl);
            MapUtil.putKeyValue(checkMap,new String[]{"section",""+section,"page",""+page});
            // This chain and the one after signing must list the same sections and strings.
            // Changing one without the other makes the query text differ from the signed map.
            if (section==15){
                MapUtil.putKeyValue(checkMap,new String[]{"count_source","bestchoice_midnightsection_more"});
            }else if (section==2){
                MapUtil.putKeyValue(checkMap,new String[]{"count_source","bestchoicebiggodmore"});
            }else if (section==12){
                MapUtil.putKeyValue(checkMap,new String[]{"count_source","bestchoicenewbooksendmore"});
            }else if (section==3){
                MapUtil.putKeyValue(checkMap,new String[]{"count_source","bestchoicehotbookmore"});
            }else if (section==11){
                MapUtil.putKeyValue(checkMap,new String[]{"count_source","bestchoicefinishrecommendmore"});
            }else if (section==8){
                MapUtil.putKeyValue(checkMap,new String[]{"count_source","bestchoicefinishedbook"});
            }else if (section==9){
                MapUtil.putKeyValue(checkMap,new String[]{"count_source","bestchoiceonlysubmit"});
            }else if (section==10){
                MapUtil.putKeyValue(checkMap,new String[]{"count_source","bestchoicedaysrecommend"});
            }
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap,"SIGN_SECRET_PLACEHOLDER","bestChoice/getList");
            // Example: section 3 with page 2 gives the formatted template plus
            // "&section=3&page=2", followed by "&count_source=bestchoicehotbookmore" from the
            // chain below.
            checkurl[0] = String.format(checkurl[0],md5Secreate)+"&section="+section+"&page="+page;
            if (section==15){
                checkurl[0] = checkurl[0]+"&count_source=bestchoice_midnightsection_more";
            }else if (section==2){
                checkurl[0] = checkurl[0]+"&count_source=bestchoicebiggodmore";
            }else if (section==12){
                checkurl[0] = checkurl[0]+"&count_source=bestchoicenewbooksendmore";
            }else if (section==3){
                checkurl[0] = checkurl[0]+"&count_source=bestchoicehotbookmore";
            }else if (section==11){
                checkurl[0] = checkurl[0]+"&count_source=bestchoicefinishrecommendmore";
            }else if (section==8){
                checkurl[0] = checkurl[0]+"&count_source=bestchoicefinishedbook";
            }else if (section==9){
                checkurl[0] = checkurl[0]+"&count_source=bestchoiceonlysubmit";
            }else if (section==10){
                checkurl[0] = checkurl[0]+"&count_source=bestchoicedaysrecommend";
            }

            OkHttpClientManager.getInstance().getAsyn(checkurl[0],new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // This method never calls getAllCareFullyAccomplish, whether the request fails
                    // or succeeds.
                    careFullyPresenterListener.getFailure("获取精选失败");
                }

                @Override
                public void onResponse(String response) {
                    try{
                        JSONObject jsonObject = new JSONObject(response);
                        String code = jsonObject.getString("code");
                        // Here "data" is parsed only inside the "200" branch, after the code has
                        // been checked.
                        if (code.equals("200")){
                            JsonParser parser = new JsonParser();
                            JsonArray array = parser.parse(response).getAsJsonObject().getAsJsonArray("data");
                            List<Book> list = new ArrayList<>();
                            Type type = new TypeToken<Book>(){}.getType();
                            for (int i = 0 ;i<array.size();i++){
                                JsonElement j = array.get(i);
                                Book co = gson.fromJson(j,type);
                                list.add(co);
                            }
                            // Reports through the same getBestChoice as getListBySection, with 0
                            // in place of a limit.
                            careFullyPresenterListener.getBestChoice(section,list,0);

                        }else {
                            // Non-200 codes and parse errors report the same failure text.
                            careFullyPresenterListener.getFailure("zanwu");
                        }

                    }catch (Exception e){
                        careFullyPresenterListener.getFailure("zanwu");
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void getEveryDayRecommend(final CareFullyPresenterListener carfullyPresenter, final int section) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE){
            carfullyPresenter.netError("网络连接错误");
        }else{
            final String[] checkurl = {""};
            String baseUrl = "https://api.reader.example/bestChoice/getEverydayRecommend?";
            Map<String,String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            },baseUrl);
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap,"SIGN_SECRET_PLACEHOLDER","bestChoice/getEverydayRecommend");
            checkurl[0] = String.format(checkurl[0],md5Secreate);
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    carfullyPresenter.getFailure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try{
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        // "data" holds one Book object, read as text with getString and mapped by
                        // Gson.
                        String data = object.getString("data");
                        // A non-200 code calls nothing on the listener, and a JSONException is
                        // only printed.
                        if (code.equals("200")){
                            Book book = gson.fromJson(data,Book.class);
                            carfullyPresenter.getEveryDayRecommend(book,section);
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void getFinishRecommend(final CareFullyPresenterListener carfullyPresenter, final int section) {
        NetType netType = NetUtils.checkNet();
        if (netType==NetType.TYPE_NONE){
            carfullyPresenter.netError("网络连接错误");
        }else{
            final String[] checkurl = {""};
            String baseUrl = "https://api.reader.example/bestChoice/getFinishRecommend?";
            Map<String,String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            },baseUrl);
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap,"SIGN_SECRET_PLACEHOLDER","bestChoice/getFinishRecommend");
            checkurl[0] = String.format(checkurl[0],md5Secreate);
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    carfullyPresenter.getFailure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try{
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        String data = object.getString("data");
                        if (code.equals("200")){
                            Book book = gson.fromJson(data,Book.class);
                            carfullyPresenter.getFinshRecommend(book,section);
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    @Override
    public void getTopBanner(final CareFullyPresenterListener listener) {
        NetType netType = NetUtils.checkNet();
        if (netType==NetType.TYPE_NONE){
            listener.netError("网络连接错误");
        }else {
            final String[] checkurl = {""};
            String baseUrl = "https://api.reader.example/bestChoice/getBottomBanner?";
            Map<String,String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            },baseUrl);
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap,"SIGN_SECRET_PLACEHOLDER","bestChoice/getBottomBanner");
            checkurl[0] = String.format(checkurl[0],md5Secreate);
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A transport failure skips the banner callback but still signals completion.
                    listener.getAllCareFullyAccomplish();
                }
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        JsonParser parser = new JsonParser();
                        JsonArray array = parser.parse(response).getAsJsonObject().getAsJsonArray("data");
                        List<TopBanner> list = new ArrayList<>();
                        if (code.equals("200")){
                            Type type = new TypeToken<TopBanner>(){}.getType();
                            for (int i = 0 ;i<array.size();i++){
                                JsonElement j = array.get(i);
                                TopBanner co = gson.fromJson(j,type);
                                list.add(co);
                            }
                            listener.getTopBannerList(list);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        // Completion is signalled after every response, including non-200 codes,
                        // where no list is delivered, and parse errors.
                        listener.getAllCareFullyAccomplish();
                    }
                }
            });
        }
    }

    @Override
    public void getIndexBook(final CareFullyPresenterListener careFullyPresenterListener, String url, String signPath) {
        NetType netType = NetUtils.checkNet();
        if (netType==NetType.TYPE_NONE){
            careFullyPresenterListener.netError("网络连接错误");
        }else{
            final String[] checkurl = {""};
            String baseUrl = url;
            Map<String,String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                // This url parameter shadows the method's url argument and holds the template that
                // getSortMap produces from it.
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            },baseUrl);
            // signPath goes where the other methods pass the endpoint path, such as
            // bestChoice/getList.
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap,"SIGN_SECRET_PLACEHOLDER",signPath);
            checkurl[0] = String.format(checkurl[0],md5Secreate);
            OkHttpClientManager.getInstance().getAsyn(checkurl[0],new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    careFullyPresenterListener.getAllCareFullyAccomplish();
                }

                @Override
                public void onResponse(String response) {
                    try{
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        JsonParser parser = new JsonParser();
                        JsonArray array = parser.parse(response).getAsJsonObject().getAsJsonArray("data");
                        List<Book> list = new ArrayList<>();
                        if (code.equals("200")){
                            Type type = new TypeToken<Book>(){}.getType();
                            for (int i = 0;i<array.size();i++){
                                JsonElement j = array.get(i);
                                Book book = gson.fromJson(j,type);
                                list.add(book);
                            }
                            // Called only when code is "200". The finally block then signals
                            // completion in every case.
                            careFullyPresenterListener.getIndexBookSuc(list);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }finally {
                        careFullyPresenterListener.getAllCareFullyAccomplish();
                    }
                }
            });
        }

    }
}
