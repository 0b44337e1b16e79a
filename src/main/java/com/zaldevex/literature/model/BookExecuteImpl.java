/*
 * Implements the network side of the book-shelf, book-room and reader screens. Each method turns
 * its arguments into a signed GET URL for one API path and reports the parsed reply to a presenter
 * listener. Every method first asks NetUtils whether a network is present; if none is, it reports
 * an error or shows a toast and sends nothing. Otherwise it takes a base URL and parameter map
 * from MapUtil.getSortMap, adds its parameters, signs the map with getValueKeyStringMd5, formats
 * the signature into the URL and appends the same parameters as query text. Replies arrive in
 * OkHttpClientManager callbacks, where the "code" field chooses between the listener's success and
 * failure methods, and one shared Gson turns "data" into beans.
 */
package com.zaldevex.literature.model;

import android.text.TextUtils;
import android.util.Log;

import com.zaldevex.literature.bean.BookRoomCategory;
import com.zaldevex.literature.bean.BookRoomData;
import com.zaldevex.literature.bean.ReadLengthBean;
import com.zaldevex.literature.bean.TopBanner;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.common.NetType;
import com.zaldevex.literature.intel.BookReaderPresenterListener;
import com.zaldevex.literature.intel.BookRoomPresenterListener;
import com.zaldevex.literature.intel.BookShelfPresenterLisenter;
import com.zaldevex.literature.listener.ParameterCallBack;
import com.zaldevex.literature.util.MapUtil;
import com.zaldevex.literature.util.NetUtils;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.bean.CataLogBean;
import com.zaldevex.reader.view.bean.RederBookBean;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.util.ToastUtils;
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

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no request state between calls. Each method builds its own map, URL and callback, so
 * nothing from one call carries into the next. Only the Gson instance is shared.
 */
public class BookExecuteImpl  implements IBookExecute {
    /**
     * The single Gson used by every response callback to map JSON onto Book, CataLogBean,
     * TopBanner, ReadLengthBean and the book-room beans. It is set once in the constructor and
     * never reassigned.
     */
    private Gson gson;

    /**
     * Creating gson here means every response callback can rely on it being non-null.
     */
    public BookExecuteImpl(){
        gson = new Gson();
    }


    /**
     * Loads the user's shelf and delivers it as a list of Book, in the order of the reply's data
     * array.
     */
    @Override
    public void getBookShelf(String userid, final BookShelfPresenterLisenter bookShelfPresenterLisenter) {
        // NetUtils.checkNet returns a NetType. Only TYPE_NONE stops the request; any other type
        // lets it go ahead.
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            // With no network this listener gets getSelfBookFailure, whereas the other shelf calls
            // report through netError.
            bookShelfPresenterLisenter.getSelfBookFailure();
        }else {
            // A one-element array lets the anonymous callback below write the base URL into a
            // variable the method can still read. A plain local String would have to be
            // effectively final and could not be assigned there.
            final String checkurl[] = {""};
            // checkurl[0] is read as soon as getSortMap returns. The method therefore depends on
            // getSortMap having called commonUrlParameter before returning, and on the returned
            // map being the one that gets signed.
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            },"https://api.reader.example/bookshelf/bookShelf?");
            // StringUtils.isBlank treats null, empty and whitespace-only ids as blank. A blank
            // userid is left out of both the signed map and the URL, so the request carries the
            // signature alone.
            if(!StringUtils.isBlank(userid)){
                MapUtil.putKeyValue(checkMap,new String[]{"userid",userid});
                // The signature covers the map including userid. The third argument is the same
                // API path that ends the base URL.
                String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "SIGN_SECRET_PLACEHOLDER","bookshelf/bookShelf");
                // checkurl[0] serves as a format pattern whose one argument is the signature.
                // userid is then appended as plain query text, and it must be the value placed in
                // the map, because the signature was computed from the map.
                checkurl[0]=String.format(checkurl[0], md5Secreate)+ "&userid="+userid;
            }else {
                String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "SIGN_SECRET_PLACEHOLDER","bookshelf/bookShelf");
                checkurl[0]=String.format(checkurl[0], md5Secreate);
            }

            // The result is handled in the callbacks below; nothing is returned to the caller of
            // getBookShelf.
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A transport failure gives the same getSelfBookFailure as having no network.
                    bookShelfPresenterLisenter.getSelfBookFailure();
                }


                @Override
                public void onResponse(String response) {
                    try {
                        // The body is parsed twice: org.json reads the code, and Gson's JsonParser
                        // reads the data array.
                        JSONObject object = new JSONObject(response);
                        // getString coerces a numeric code to text, so both a JSON number 200 and
                        // the string "200" match the check below.
                        String code = object.getString("code");
                        JsonParser parser = new JsonParser();
                        JsonObject Obj = parser.parse(response).getAsJsonObject();
                        // The data array is taken before the code is checked. If data is present
                        // but not an array, the cast fails here and the catch only logs it, even
                        // for a non-200 reply.
                        JsonArray array = Obj.getAsJsonArray("data");
                        List<Book> books = new ArrayList<>();
                        // A code other than "200" ends the callback without any listener call, so
                        // the presenter gets neither a list nor a failure.
                        if (code.equals("200")) {
                            // The token describes a single Book, and each array element is
                            // deserialized on its own. For example, a data array of three objects
                            // yields a three-item list passed in one getSelfBookList call.
                            Type type = new TypeToken<Book>() {
                            }.getType();
                            for (int i = 0; i < array.size(); i++) {
                                JsonElement j = array.get(i);
                                Book book = gson.fromJson(j, type);
                                books.add(book);
                            }
                            // An empty data array still reaches getSelfBookList, as an empty list.
                            bookShelfPresenterLisenter.getSelfBookList(books);
                        }
                    } catch (Exception e) {
                        // Parse errors stop here after the stack trace is printed; no listener
                        // method is called.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Asks how many days this week the user has logged in. The listener receives the reply's data
     * as text.
     */
    @Override
    public void getUserLoginDaysThisWeek(String userid, final BookShelfPresenterLisenter bookShelfPresenterLisenter) {
        NetType netType = NetUtils.checkNet();
        if(netType == NetType.TYPE_NONE){
            // No network is reported through netError with a fixed message, and no request is
            // made.
            bookShelfPresenterLisenter.netError("网络连接错误");
        }else{
            // The same one-element holder as in getBookShelf, filled by the callback passed to
            // getSortMap.
            final  String  checkurl[] = {""};
            Map<String,String> checkMap =  MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String s) {
                    checkurl[0] = s ;
                }
            },"https://api.reader.example/bookshelf/signTime?");

            // Unlike getBookShelf, userid is added unconditionally, whatever its value.
            MapUtil.putKeyValue(checkMap,new String[]{"userid",userid});
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap,"SIGN_SECRET_PLACEHOLDER","bookshelf/signTime");
            // Example: with userid "42", the formatted URL ends in "&userid=42" right after the
            // signed part.
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&userid=" + userid;
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A transport failure goes to failure, not to netError.
                    bookShelfPresenterLisenter.failure("网络连接错误");
                }


                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // JSONObject.get throws JSONException when a key is missing. A reply
                        // lacking data, msg or code therefore ends in the catch with no listener
                        // call. data is passed on as its JSON text.
                        String data = object.get("data").toString();
                        String msg = object.get("msg").toString();
                        String code = object.get("code").toString();
                        if(code.equals("200")){
                            // data is handed over as raw text for the presenter to interpret; its
                            // shape is not checked here.
                            bookShelfPresenterLisenter.loginDayThisWeekSuccess(data);
                        }else{
                            // The failure path also receives data, not msg.
                            bookShelfPresenterLisenter.loginDayThisWeekFailure(data);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Signs the user in from the shelf screen and reports the server's message and data.
     */
    @Override
    public void UserSign(String userid, final BookShelfPresenterLisenter presenterLisenter) {
        NetType netType = NetUtils.checkNet();
        if(netType == NetType.TYPE_NONE){
            // No network goes to netError with a fixed message, before any URL is built.
            presenterLisenter.netError("网络连接错误");
        }else{
            final String checkurl[] = {""};
            Map<String,String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String s) {
                    checkurl[0] = s ;
                }
            },"https://api.reader.example/bookshelf/signIn?");
            // putKeyValue takes alternating keys and values in one array: here userid and a fixed
            // count_source of "bookshelfsign".
            MapUtil.putKeyValue(checkMap,new String[]{"userid",userid,"count_source","bookshelfsign"});
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "SIGN_SECRET_PLACEHOLDER","bookshelf/signIn");
            // The fixed count_source is appended as well, keeping the query text in step with the
            // signed map.
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&userid=" + userid+"&count_source=bookshelfsign";
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    presenterLisenter.failure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    // Logs each reply's arrival under the SignLog tag, before any parsing.
                    Log.i("SignLog","签到返回");
                    try {
                        JSONObject object = new JSONObject(response);
                        String data =  object.get("data").toString();
                        String msg =  object.get("msg").toString();
                        String code = object.get("code").toString();
                        if(code.equals("200")){
                            // Success passes both msg and data as text; failure passes msg alone.
                            presenterLisenter.signSuccess(msg,data);
                        }else{
                            presenterLisenter.signFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Fetches the user's reading-length figures as a ReadLengthBean.
     */
    @Override
    public void getUserReadLength(String userid, final BookShelfPresenterLisenter presenterLisenter) {
        NetType netType = NetUtils.checkNet();
        if(netType == NetType.TYPE_NONE){
            presenterLisenter.netError("网络连接错误");
        }else{
            final String checkurl[] = {""};
            Map<String,String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String s) {
                    checkurl[0] = s ;
                }
            },"https://api.reader.example/bookshelf/getUserReadLength?");
            // Only userid is signed and sent.
            MapUtil.putKeyValue(checkMap,new String[]{"userid",userid});
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "SIGN_SECRET_PLACEHOLDER","bookshelf/getUserReadLength");
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&userid=" + userid;
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    presenterLisenter.failure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String data =  object.get("data").toString();
                        String msg =  object.get("msg").toString();
                        String code = object.get("code").toString();
                        if(code.equals("200")){
                            // data, taken as JSON text, is parsed again by the shared Gson into a
                            // ReadLengthBean.
                            ReadLengthBean readLengthBean = gson.fromJson(data, ReadLengthBean.class);
                            presenterLisenter.getReadLengthSuccess(readLengthBean);
                        }else{
                            // A non-200 code passes msg to getReadLengthFailure.
                            presenterLisenter.getReadLengthFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Loads the content of one chapter of one book and hands it to the reader listener.
     */
    @Override
    public void getChapter(final String articleid, final String chapterid, final BookReaderPresenterListener bookReaderPresenterListener) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            bookReaderPresenterListener.netError("网络连接错误");
        } else {
            final String checkurl[] = {""};
            final Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            },"https://api.reader.example/chapter/getContent?");
            // Both ids are signed here and appended to the URL below; the two steps must name the
            // same keys and values.
            MapUtil.putKeyValue(checkMap,new String[]{"articleid",articleid});
            MapUtil.putKeyValue(checkMap,new String[]{"chapterid",chapterid});
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "SIGN_SECRET_PLACEHOLDER","chapter/getContent");
            checkurl[0]=String.format(checkurl[0], md5Secreate)+ "&articleid="+articleid+"&chapterid="+chapterid;
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Transport failures and JSON parse failures share getFailure with the same
                    // text.
                    bookReaderPresenterListener.getFailure("获取失败");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        // data is read as text whatever its JSON type, then parsed a second time
                        // by Gson into RederBookBean.
                        String data = object.getString("data");
                        // A non-200 code ends the callback with no listener call.
                        if (code.equals("200")) {
                            RederBookBean readerBookBean = gson.fromJson(data, RederBookBean.class);
                            bookReaderPresenterListener.getBookRederChapter(readerBookBean,articleid,chapterid);
                        }
                    } catch (JSONException e) {
                        bookReaderPresenterListener.getFailure("获取失败");
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Loads the category structure of one channel for the book room, then the filter options built
     * from its data.
     */
    @Override
    public void getCategory(final BookRoomPresenterListener bookRoomPresenterListener, String channelValue,final String position) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            bookRoomPresenterListener.netError("网络连接错误");
        } else {
            final String checkurl[]={""};
            Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String baseUrl) {
                    checkurl[0]=baseUrl;
                }
            },"https://api.reader.example/discover/getCategory?");
            MapUtil.putKeyValue(checkMap,new String[]{"channel",channelValue});
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "SIGN_SECRET_PLACEHOLDER","discover/getCategory");

            // channel is appended under the same key it was signed under.
            checkurl[0]=String.format(checkurl[0], md5Secreate)+ "&channel="+channelValue;

            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    bookRoomPresenterListener.getFailure("获取失败");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        String data = object.getString("data");
                        if (code.equals("200")) {
                            // The whole response, not just data, is mapped onto BookRoomCategory,
                            // so that bean's fields follow the top-level shape of the reply.
                            BookRoomCategory bookRoomCategory = gson.fromJson(response, BookRoomCategory.class);
                            // The category is delivered before the filter list is built. A failure
                            // further down still leaves the category delivered, followed by a
                            // toast.
                            bookRoomPresenterListener.getCategory(bookRoomCategory,position);

                            // data is read again as an org.json array and its fifth entry (index
                            // 4) is taken. A data array with fewer than five entries throws here
                            // and ends in the catch.
                            JSONArray arr = new JSONArray(data);
                            JSONObject jsonObject = (JSONObject) arr.get(4);
                            JSONArray array = jsonObject.getJSONArray("select");
                            JsonParser parser = new JsonParser();
                            // The chosen entry is turned into text and reparsed with Gson's
                            // JsonParser, so its select array can be deserialized element by
                            // element.
                            JsonObject Obj = parser.parse(jsonObject.toString()).getAsJsonObject();
                            JsonArray selectArr = Obj.getAsJsonArray("select");
                            List<BookRoomData> bookRoomDatas = new ArrayList<>();
                            bookRoomDatas.clear();
                            Type bookroomdatatype = new TypeToken<BookRoomData>() {
                            }.getType();
                            // Each select element becomes one BookRoomData, kept in array order.
                            for (int i = 0; i < selectArr.size(); i++) {
                                JsonElement j = selectArr.get(i);
                                BookRoomData bookRoomData = gson.fromJson(j, bookroomdatatype);
                                bookRoomDatas.add(bookRoomData);
                            }
                            bookRoomPresenterListener.getFilter(bookRoomDatas);
                        } else {
                            // A non-200 code passes the data text, not msg, as the failure
                            // message.
                            bookRoomPresenterListener.getFailure(data);
                        }
                    } catch (Exception e) {
                        // Any exception on the success path shows a toast instead of calling the
                        // listener.
                        ToastUtils.showSingleToast("信息更新失败");
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Searches the book library with the given filters and page, and delivers the matching books.
     */
    @Override
    public void getBookLibrary(final BookRoomPresenterListener bookRoomPresenter, String sortid, String order, String word, String update_date, String finish, String vip,
                               String page,String val,String lengthType,String count_source) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            bookRoomPresenter.netError("网络连接错误");
        } else {
            final String checkurl[]={""};
            Map<String,String> checkMap =MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String baseUrl) {
                    checkurl[0]=baseUrl;
                }
            },"https://api.reader.example/discover/bookLibrary?");
            // These eight parameters are always signed and sent, whatever their values.
            MapUtil.putKeyValue(checkMap,new String[]{"sortid",sortid});
            MapUtil.putKeyValue(checkMap,new String[]{"order",order});
            MapUtil.putKeyValue(checkMap,new String[]{"word",word});
            MapUtil.putKeyValue(checkMap,new String[]{"update_date",update_date});
            MapUtil.putKeyValue(checkMap,new String[]{"finish",finish});
            MapUtil.putKeyValue(checkMap,new String[]{"vip",vip});
            MapUtil.putKeyValue(checkMap,new String[]{"length_type",lengthType});
            MapUtil.putKeyValue(checkMap,new String[]{"page",page});

            // channel and count_source are optional. TextUtils.isEmpty treats null and "" as
            // absent, and an absent value is left out of both the map and the URL.
            if (!TextUtils.isEmpty(val)){
                MapUtil.putKeyValue(checkMap,new String[]{"channel",""+val});
            }
            if (!TextUtils.isEmpty(count_source)){
                MapUtil.putKeyValue(checkMap,new String[]{"count_source",""+count_source});
            }

            // The signature is computed after the optional keys are added, so it covers the same
            // set of parameters the URL will carry.
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "SIGN_SECRET_PLACEHOLDER","discover/bookLibrary");
            // The two URL forms differ only in channel, placed before length_type. Example: val
            // "3", page "1" and count_source "" give a URL ending in
            // "&page=1&channel=3&length_type=" plus lengthType, with no count_source.
            if (!TextUtils.isEmpty(val)){
                checkurl[0]=String.format(checkurl[0], md5Secreate)  +"&sortid="+sortid+"&order="+order+"&word="+word+"&update_date="+update_date+"&finish="+finish +"&vip="+vip
                        +"&page="+page+"&channel="+val+"&length_type="+lengthType;
            }else {
                checkurl[0]=String.format(checkurl[0], md5Secreate)  +"&sortid="+sortid+"&order="+order+"&word="+word+"&update_date="+update_date+"&finish="+finish +"&vip="+vip
                        +"&page="+page+"&length_type="+lengthType;
            }
            // A present count_source is appended last, after whichever URL form was built.
            if (!TextUtils.isEmpty(count_source)){
                checkurl[0]=checkurl[0]+ "&count_source="+count_source;
            }

            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A transport failure reaches getFailure with the network message.
                    bookRoomPresenter.getFailure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    // The raw reply is logged under the LibraryLog tag before parsing.
                    Log.i("LibraryLog",response);
                    try {
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        // A non-200 code ends with no listener call.
                        if (code.equals("200")) {
                            JsonParser parser = new JsonParser();
                            JsonObject Obj = parser.parse(response).getAsJsonObject();
                            JsonArray array = Obj.getAsJsonArray("data");
                            List<Book> books = new ArrayList<>();
                            Type type = new TypeToken<Book>() {
                            }.getType();
                            for (int i = 0; i < array.size(); i++) {
                                JsonElement j = array.get(i);
                                Book book = gson.fromJson(j, type);

                                books.add(book);
                            }
                            // Books are delivered in the order of the data array; an empty array
                            // gives an empty list.
                            bookRoomPresenter.getBookLibrary(books);

                        }
                    } catch (Exception e) {
                        // Any exception, including a missing or non-array data, becomes getFailure
                        // with a fixed message.
                        bookRoomPresenter.getFailure("没有合适的书");
                        e.printStackTrace();
                    }
                }

            });
        }
    }

    /**
     * Loads the chapter list of one book as CataLogBean entries.
     */
    @Override
    public void getCatalog(String articleid, final BookReaderPresenterListener readPresenter) {
        final NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            readPresenter.netError("网络连接错误");
        } else {
            final String checkurl[] = {""};
            final Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            },"https://api.reader.example/chapter/getChapterList?");
            // Only articleid is signed and sent.
            MapUtil.putKeyValue(checkMap,new String[]{"articleid",articleid});
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "SIGN_SECRET_PLACEHOLDER","chapter/getChapterList");
            checkurl[0]=String.format(checkurl[0], md5Secreate)+ "&articleid="+articleid;

            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A transport failure reaches getFailure with the network message.
                    readPresenter.getFailure("网络连接错误");
                }
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");

                        JsonParser parser = new JsonParser();
                        JsonObject Obj = parser.parse(response).getAsJsonObject();
                        // As in getBookShelf, data is taken as an array before the code is
                        // checked. Here, though, any exception goes to getFailure.
                        JsonArray array = Obj.getAsJsonArray("data");
                        List<CataLogBean> cataLogBeanList = new ArrayList<>();
                        if (code.equals("200")) {
                            Type type = new TypeToken<CataLogBean>() {
                            }.getType();
                            for (int i = 0; i < array.size(); i++) {
                                JsonElement j = array.get(i);
                                CataLogBean book = gson.fromJson(j, type);
                                cataLogBeanList.add(book);
                            }
                            // Entries keep the order of the data array.
                            readPresenter.getCataLogList(cataLogBeanList);
                        }
                    } catch (Exception e) {
                        readPresenter.getFailure("获取失败");
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Loads the notices shown on the shelf screen as a list of TopBanner.
     */
    @Override
    public void getRecommandMsg(final BookShelfPresenterLisenter bookShelfPresenter) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            bookShelfPresenter.netError("网络连接错误");
        } else {
            final String checkurl[] = {""};
            final Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            },"https://api.reader.example/bookshelf/getAffiche?");
            // No parameters are added, so the signature covers only what getSortMap placed in the
            // map.
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "SIGN_SECRET_PLACEHOLDER","bookshelf/getAffiche");
            // The URL carries nothing but the formatted signature.
            checkurl[0]=String.format(checkurl[0], md5Secreate);
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    bookShelfPresenter.failure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        JsonParser parser = new JsonParser();
                        JsonObject Obj = parser.parse(response).getAsJsonObject();
                        // data is taken as an array before the code check; exceptions here are
                        // only logged.
                        JsonArray array = Obj.getAsJsonArray("data");
                        List<TopBanner> topBanners = new ArrayList<>();
                        if (code.equals("200")) {
                            Type type = new TypeToken<TopBanner>() {
                            }.getType();
                            for (int i = 0; i < array.size(); i++) {
                                JsonElement j = array.get(i);
                                TopBanner topBanner = gson.fromJson(j, type);
                                topBanners.add(topBanner);
                            }
                            // A non-200 code or a parse error leaves the listener uncalled; only
                            // this line reports a result.
                            bookShelfPresenter.getRecommandMsg(topBanners);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Removes one book from the user's collection on the server.
     */
    @Override
    public void deletMyCollect(final String userid, final String articleid, final BookShelfPresenterLisenter bookShelfPresenter, final List<Book> localList) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            bookShelfPresenter.netError("网络连接错误");
        } else {
            final String checkurl[] = {""};
            final Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            },"https://api.reader.example/bookshelf/delMyCollect?");
            // userid, articleid and a fixed count_source of "bookshelfdeletebooks" are signed in
            // one call.
            MapUtil.putKeyValue(checkMap,new String[]{"userid",userid,"articleid",articleid,"count_source","bookshelfdeletebooks"});
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "SIGN_SECRET_PLACEHOLDER","bookshelf/delMyCollect");
            checkurl[0]=String.format(checkurl[0], md5Secreate)+ "&userid="+userid+"&articleid="+articleid+"&count_source=bookshelfdeletebooks";
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    bookShelfPresenter.failure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        // getString throws if data or msg is missing, so such a reply takes the
                        // catch path, even when its code is 200.
                        String data = object.getString("data");
                        String msg = object.getString("msg");
                        if (code.equals("200")) {
                            // Success reports msg; localList is not passed on this path.
                            bookShelfPresenter.deleteSuccess(msg);
                        }else{
                            bookShelfPresenter.deleteFailure(msg,localList);
                        }
                    } catch (JSONException e) {
                        // A parse error reports the fixed network message, together with
                        // localList.
                        bookShelfPresenter.deleteFailure("网络连接错误",localList);
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Adds one book to the current user's collection.
     */
    @Override
    public void addCollect(String bookid, final BookShelfPresenterLisenter bookShelfPresenter) {
        // Uses the reader module's network and signing utilities
        com.zaldevex.reader.view.support.NetType netType = com.zaldevex.reader.view.util.NetUtils.checkNet();
        if (netType == com.zaldevex.reader.view.support.NetType.TYPE_NONE) {
            bookShelfPresenter.netError("网络连接错误");
        } else {
            final String checkurl[] = {""};
            final Map<String, String> checkMap = com.zaldevex.reader.view.util.MapUtil.getSortMap(new com.zaldevex.reader.view.inter.ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            },"https://api.reader.example/bookDetails/addMyCollect?");
            // userid comes from CommonApp.user rather than from a parameter, so CommonApp.user
            // must be set before this call. The +"" turns the id into a String for the array.
            com.zaldevex.reader.view.util.MapUtil.putKeyValue(checkMap,new String[]{"userid",CommonApp.user.getUserid()+"","articleid",bookid});
            String md5Secreate = com.zaldevex.reader.view.util.MapUtil.getValueKeyStringMd5(checkMap, "SIGN_SECRET_PLACEHOLDER","bookDetails/addMyCollect");
            // getUserid is read again for the URL, giving the same text as the signed value as
            // long as the user is unchanged.
            checkurl[0]=String.format(checkurl[0], md5Secreate)+ "&userid="+CommonApp.user.getUserid()+"&articleid="+bookid;
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    bookShelfPresenter.failure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject object = new JSONObject(response);
                        String data =  object.get("data").toString();
                        String msg =  object.get("msg").toString();
                        String code = object.get("code").toString();
                        // Both outcomes pass msg to the listener.
                        if(code.equals("200")){
                            bookShelfPresenter.collectSuccess(msg);
                        }else{
                            bookShelfPresenter.collectFailure(msg);
                        }
                    } catch (Exception e) {
                        // Any exception is only logged; the listener is not called.
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Asks which of the given books have updates and passes the reply's data object to the
     * listener.
     */
    @Override
    public void getBookUpdateStatus(String articleids, final BookShelfPresenterLisenter bookShelfPresenter) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("网络连接错误");
        } else {
            final String checkurl[] = {""};
            final Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            },"https://api.reader.example/bookshelf/getBookUpdateStatus?");
            // userid again comes from CommonApp.user, which must be set.
            MapUtil.putKeyValue(checkMap,new String[]{"userid",CommonApp.user.getUserid()+"","articleids",articleids});
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "SIGN_SECRET_PLACEHOLDER","bookshelf/getBookUpdateStatus");
            checkurl[0]=String.format(checkurl[0], md5Secreate)+ "&userid="+CommonApp.user.getUserid()+"&articleids="+articleids;
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    ToastUtils.showSingleToast("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        String msg = object.getString("msg");
                        if (code.equals("200")) {
                            // On success data must be a JSON object. The listener receives the
                            // org.json object itself, not a bean.
                            JSONObject data = object.getJSONObject("data");
                            bookShelfPresenter.getBookUpdateStatusSuc(data);
                        }
                    } catch (JSONException e) {
                        // A missing msg or a non-object data shows a toast, and the listener is
                        // not called; a non-200 code is also silent.
                        ToastUtils.showSingleToast("网络连接错误..");
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Reports one view of a book to the best-choice endpoint with userid, articleid and source.
     * Both callbacks are empty and bookShelfPresenter is never called, so the reply is discarded.
     */
    @Override
    public void getBestChoiceView(String userid, String articleid, String source,final BookShelfPresenterLisenter bookShelfPresenter) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("网络连接错误");
        } else {
            final String checkurl[] = {""};
            final Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            },"https://api.reader.example/bestChoice/addBestChoiceView?");
            // String concatenation makes userid+"" the text "null" when userid is null.
            MapUtil.putKeyValue(checkMap,new String[]{"userid",userid+"","articleid",articleid,"source",source});
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "SIGN_SECRET_PLACEHOLDER","bestChoice/addBestChoiceView");
            // The same three values are appended in the order they were signed.
            checkurl[0]=String.format(checkurl[0], md5Secreate)+ "&userid="+userid+"&articleid="+articleid+"&source="+source;
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {

                }

                @Override
                public void onResponse(String response) {
                }
            });
        }
    }

    /**
     * Despite sharing the name, this overload loads the user's recently read books from a
     * different endpoint and delivers them as a list of Book.
     */
    @Override
    public void getBestChoiceView(String userid, final BookShelfPresenterLisenter bookShelfPresenterLisenter ) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("网络连接错误");
        } else {
            final String checkurl[] = {""};
            final Map<String, String> checkMap = MapUtil.getSortMap(new ParameterCallBack() {
                @Override
                public void commonUrlParameter(String url) {
                    checkurl[0] = url;
                }
            },"https://api.reader.example/bookshelf/recentlyRead?");
            // Only userid is signed and sent.
            MapUtil.putKeyValue(checkMap,new String[]{"userid",userid+""});
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, "SIGN_SECRET_PLACEHOLDER","bookshelf/recentlyRead");
            checkurl[0]=String.format(checkurl[0], md5Secreate)+ "&userid="+userid;
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                // A transport failure, a non-200 code or a parse error reaches the listener.
                @Override
                public void onFailure(Request request, IOException e) {
                    bookShelfPresenterLisenter.getBestChoiceViewFuc("网络异常");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        // msg is read before the code check so the non-200 branch can pass it on;
                        // a missing msg sends the reply to the catch.
                        String msg = object.getString("msg");
                        if (code.equals("200")) {
                            JsonParser parser = new JsonParser();
                            JsonObject Obj = parser.parse(response).getAsJsonObject();
                            JsonArray array = Obj.getAsJsonArray("data");
                            List<Book> books = new ArrayList<>();
                            // Each data element becomes one Book, kept in array order.
                            Type type = new TypeToken<Book>(){}.getType();
                            for (int i = 0; i < array.size(); i++) {
                                JsonElement j = array.get(i);
                                Book book = gson.fromJson(j, type);
                                books.add(book);
                            }
                            bookShelfPresenterLisenter.getBestChoiceViewSuc(books);
                        } else {
                            bookShelfPresenterLisenter.getBestChoiceViewFuc(msg);
                        }
                    } catch (JSONException e) {
                        bookShelfPresenterLisenter.getBestChoiceViewFuc("网络异常");
                        e.printStackTrace();
                    }
                }
            });
        }
    }


}
