/*
 * Acts as the reading screen's presenter. Each network method builds a signed request to the book
 * service and sends it asynchronously through OkHttpClientManager. It then parses the JSON
 * envelope of code, data and msg and reports the outcome through the BookReadContract.View given
 * to the constructor. Every network request follows one recipe: MapUtil.getSortMap hands back a
 * URL pattern, parameters go into the sorted map, and a signature computed from that map is
 * formatted into the pattern. The same parameters are then appended to the query string, sent as a
 * POST body, or both. Chapter lists are also persisted through SettingManager and ACache on a
 * ThreadManager worker, and the share methods drive ShareSDK platforms with a ShareBean fetched by
 * getShareContent.
 */
package com.zaldevex.reader.view.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zaldevex.reader.view.app.ReaderApplication;
import com.zaldevex.reader.view.base.ThreadManager;
import com.zaldevex.reader.view.bean.CataLogBean;
import com.zaldevex.reader.view.bean.ChapterList;
import com.zaldevex.reader.view.bean.FirstPayUserBean;
import com.zaldevex.reader.view.bean.MyInfo;
import com.zaldevex.reader.view.bean.NoSubReaderBean;
import com.zaldevex.reader.view.bean.RederBookBean;
import com.zaldevex.reader.view.bean.ShareBean;
import com.zaldevex.reader.view.contract.BookReadContract;
import com.zaldevex.reader.view.manager.CacheManager;
import com.zaldevex.reader.view.manager.OkHttpClientManager;
import com.zaldevex.reader.view.manager.SettingManager;
import com.zaldevex.reader.view.support.NetType;
import com.zaldevex.reader.view.util.ACache;
import com.zaldevex.reader.view.util.MapUtil;
import com.zaldevex.reader.view.util.NetUtils;
import com.zaldevex.reader.view.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadPresenter {

    /**
     * Most outcomes are delivered to this view. A few failures go to ToastUtils instead, and some
     * outcomes are only logged or dropped.
     */
    private BookReadContract.View readView;
    /**
     * One Gson instance maps response data strings onto bean classes, including from the
     * ChapterNoJump and getMyInfo worker threads.
     */
    private Gson gson = new Gson();
    String masterPassword = "key";
    /**
     * Set through setFromSd. When true, getChpater makes no network call for a non-zero chapter
     * and notifies the view of nothing.
     */
    private boolean isFromSd = false;
    /**
     * Used by the background chapter-list tasks for ACache and SettingManager access. The share
     * methods take their own context argument, which shadows this field.
     */
    private Context context;

    public ReadPresenter(BookReadContract.View readView, Context context) {
        this.readView = readView;
        this.context = context;
    }

    public void setFromSd(boolean isFromSd) {
        this.isFromSd = isFromSd;
    }


    /**
     * Loads one chapter's text and routes the server's answer to a different view callback for
     * each response code. chapterid must be non-null, because it is compared with "0" before
     * anything else.
     */
    public void getChpater(final String bookid, final String chapterid, final String count_source) {

        // Chapter id "0" never reaches the server. A local bean whose content, title and word are
        // all "first", and whose words_until is "0", is shown synchronously instead.
        if(chapterid.equals("0")){
            RederBookBean readerBookBean = new RederBookBean();
            readerBookBean.setContent("first");
            readerBookBean.setTitle("first");
            readerBookBean.setWord("first");
            readerBookBean.setWords_until("0");
            readView.showChapterRead(readerBookBean,chapterid,bookid);
        }else {
            if (isFromSd) {

            } else {
                // Connectivity is checked before any URL is built, so an offline caller gets
                // netError at once and no request is queued.
                NetType netType = NetUtils.checkNet();
                if (netType == NetType.TYPE_NONE) {
                    readView.netError("网络异常！");
                } else {
                    if (isFromSd) {
                        readView.getFailureLocalNoFound("没有相关书籍，请重新加载");
                    } else {
                        // A one-element array holds the URL because the lambda given to getSortMap
                        // can only capture effectively final locals, yet it must hand back the
                        // pattern it receives.
                        final String[] checkurl = {""};
                        Map<String, String> checkMap = MapUtil.getSortMap(commonUrl -> {
                            checkurl[0] = commonUrl;
                        }, "https://api.bookreader.example/chapter/getContent?");
                        // Parameters enter the signed map under the same names and conditions used
                        // below for the query string: count_source only when non-empty, userid
                        // only when a user is logged in. Adding a parameter in one place but not
                        // the other puts the query and the signed values out of step.
                        MapUtil.putKeyValue(checkMap, "articleid", bookid);
                        MapUtil.putKeyValue(checkMap, "chapterid", chapterid);
                        if (!TextUtils.isEmpty(count_source)) {
                            MapUtil.putKeyValue(checkMap, "count_source", count_source);
                        }
                        // userid is read from the static ReaderApplication.user, so the same
                        // chapter request is signed differently for guests and for logged-in
                        // users.
                        if (ReaderApplication.user != null) {
                            MapUtil.putKeyValue(checkMap, "userid", ReaderApplication.user.getUserid() + "");
                        }
                        String secrectKey = "YOUR_SIGN_SECRET";
                        // The signature is derived from the map contents, the key and the endpoint
                        // path, so the map must be complete before this call.
                        String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, secrectKey, "chapter/getContent");
                        // The callback's URL is used as a format pattern that receives the
                        // signature, and the raw values are then appended without URL encoding.
                        // Example: book "7", chapter "3", user 42 and empty count_source give a
                        // URL ending "&articleid=7&chapterid=3&userid=42".
                        checkurl[0] = String.format(checkurl[0], md5Secreate) + "&" + "articleid" + "=" + bookid + "&" + "chapterid" + "=" + chapterid;
                        if (ReaderApplication.user != null) {
                            checkurl[0] = checkurl[0] + "&" + "userid" + "=" + ReaderApplication.user.getUserid();
                        }
                        if (!TextUtils.isEmpty(count_source)) {
                            checkurl[0] = checkurl[0] + "&" + "count_source" + "=" + count_source;
                        }

                        // Both callbacks talk to readView directly; every response branch below
                        // ends in at most one view call.
                        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                            @Override
                            public void onFailure(Request request, IOException e) {
                                // A failed request is logged and reported to the view as a network error.
                                android.util.Log.i("reader_log", "获取具体内容失败");
                                readView.netError("网络异常！");

                            }

                            @Override
                            public void onResponse(String response) {
                                try {
                                    // getString throws JSONException when code, data or msg is
                                    // missing, so an envelope lacking any of the three ends in
                                    // showFailure instead of a partial dispatch.
                                    JSONObject object = new JSONObject(response);
                                    String code = object.getString("code");
                                    String data = object.getString("data");
                                    String msg = object.getString("msg");

                                    if (code.equals("200")) {
                                        // Content is reshaped before display. A trailing "\r\n" is
                                        // moved to the front; otherwise two newlines are
                                        // prepended. "abc\r\n" (length 5) keeps substring "abc"
                                        // and becomes "\r\nabc", while "abc" becomes "\n\nabc", so
                                        // the text always starts with a line break.
                                        RederBookBean readerBookBean = gson.fromJson(data, RederBookBean.class);
                                        String str = "";
                                        if (readerBookBean.getContent().endsWith("\r\n")) {
                                            int length = readerBookBean.getContent().length();
                                            str = "\r\n" + readerBookBean.getContent().substring(0, length - 2);
                                            readerBookBean.setContent(str);
                                        } else {
                                            str = "\n\n" + readerBookBean.getContent();
                                            readerBookBean.setContent(str);
                                        }
                                        readView.showChapterRead(readerBookBean, chapterid, bookid);
                                    } else if (code.equals("500")) {
                                        // Code 500 reaches the view only when data, code and msg
                                        // are all non-empty and msg lacks the specific
                                        // not-included text. Every other 500 response produces no
                                        // callback.
                                        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(code) || TextUtils.isEmpty(msg)) {
                                        } else {
                                            if (msg.contains("暂未收录该作品")) {

                                            } else {
                                                // The bean gets the requested chapter id as its
                                                // display order and the server message, so the view
                                                // knows which chapter the locked content belongs to
                                                // and what to show with it.
                                                NoSubReaderBean noSubReaderBean = gson.fromJson(data, NoSubReaderBean.class);
                                                noSubReaderBean.setContent("\n\n" + noSubReaderBean.getContent());
                                                noSubReaderBean.setDisplayorder(chapterid);
                                                noSubReaderBean.setMsg(msg);
                                                readView.noSubChapter(noSubReaderBean);
                                            }

                                        }

                                    } else if (code.equals("201")) {
                                        // Code 201 is split on data. The literal "recharge" goes
                                        // to autoBookMoneyNotEnough with only the chapter id.
                                        // Anything else is parsed as a NoSubReaderBean whose
                                        // content, display order and message are overwritten only
                                        // when the new value is non-empty.
                                        if (data != null && data.equals("recharge")) {
                                            readView.autoBookMoneyNotEnough(chapterid);
                                        } else {
                                            if (data != null) {
                                                NoSubReaderBean noSubReaderBean = gson.fromJson(data, NoSubReaderBean.class);
                                                if (noSubReaderBean != null) {
                                                    if (!TextUtils.isEmpty(noSubReaderBean.getContent())) {
                                                        noSubReaderBean.setContent("\n\n" + noSubReaderBean.getContent());
                                                    }
                                                    if (!TextUtils.isEmpty(chapterid)) {
                                                        noSubReaderBean.setDisplayorder(chapterid);

                                                    }
                                                    if (!TextUtils.isEmpty(msg)) {
                                                        noSubReaderBean.setMsg(msg);
                                                    }
                                                    readView.noSubChapter(noSubReaderBean);
                                                }

                                            }
                                        }
                                    } else if (code.equals("202")) {
                                        // Code 202 goes to noOutOfRange with no payload. Codes
                                        // other than 200, 500, 201 and 202 are ignored without any
                                        // callback.
                                        readView.noOutOfRange();
                                    }
                                } catch (JSONException e) {
                                    // Only JSONException is caught in this handler.
                                    readView.showFailure("解析错误");
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        }
    }


    /**
     * Fetches the chapter list from the server regardless of any saved copy, shows it through
     * showBookTocRestart and then overwrites the saved copy. viewChapters appears only in the log
     * line.
     */
    public void getBookTocRestart(String bookId, String viewChapters) {
        Log.i("reader_log", "获取章节：" + viewChapters);
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            Log.i("reader_log", "获取章节失败，网络连接错误");
            // Offline, the list error callback fires and nothing is requested or persisted.
            readView.getBookListNetError();

        } else {
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(commonUrl -> {
                checkurl[0] = commonUrl;
            }, "https://api.bookreader.example/chapter/getChapterList?");
            // articleid is always signed; userid joins the map and the query only for a logged-in
            // user, mirroring the chapter request.
            MapUtil.putKeyValue(checkMap, "articleid", bookId);
            if (ReaderApplication.user != null) {
                MapUtil.putKeyValue(checkMap, "userid", ReaderApplication.user.getUserid() + "");
            }
            String secrectKey = "YOUR_SIGN_SECRET";
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap,
                    secrectKey, "chapter/getChapterList");
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&" + "articleid" + "=" + bookId;
            if (ReaderApplication.user != null) {
                checkurl[0] = checkurl[0] + "&" + "userid" + "=" + ReaderApplication.user.getUserid();
            }

            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    Log.i("reader_log", "onFailure 获取章节列表");
                    readView.getBookListFilure();

                }

                @Override
                public void onResponse(final String response) {
                    try {
                        // The envelope is parsed twice: org.json reads code and Gson's JsonParser
                        // reads data. getAsJsonArray runs before code is checked, so a data value
                        // that is not an array throws even on an error response, and the catch-all
                        // reports showFailure.
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        JsonParser parser = new JsonParser();
                        JsonObject object1 = parser.parse(response).getAsJsonObject();
                        JsonArray array = object1.getAsJsonArray("data");
                        final List<CataLogBean> cataLogBeanList = new ArrayList<>();

                        if (code.equals("200")) {
                            // TypeToken here yields the plain CataLogBean type. Each array element
                            // is converted on its own, so cataLogBeanList keeps the server's
                            // order.
                            Type type = new TypeToken<CataLogBean>() {
                            }.getType();
                            for (int i = 0; i < array.size(); i++) {
                                JsonElement j = array.get(i);
                                CataLogBean book = gson.fromJson(j, type);
                                cataLogBeanList.add(book);
                            }
                            // The view is notified before persistence starts, so the list appears
                            // without waiting for disk writes.
                            readView.showBookTocRestart(cataLogBeanList);
                            // Persistence runs on a ThreadManager worker. The raw response is
                            // cached in ACache under bookId plus "_cha_list" only when no user is
                            // logged in. The parsed list is saved through SettingManager in every
                            // case.
                            ThreadManager.getInstance().ExecutorServiceThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (ReaderApplication.user == null){
                                        ACache.get(context).put(bookId + "_cha_list", response);
                                    }
                                    ChapterList chapterList = new ChapterList();
                                    chapterList.mChapterList = cataLogBeanList;
                                    SettingManager.getInstance().saveChapterList(context, bookId, chapterList);
                                }
                            });
                        }
                    } catch (Exception e) {
                        readView.showFailure("解析错误");
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Fetches the author's note for a chapter. Offline shows a toast. A request failure, a non-200
     * code or a parse error gives the view no callback.
     */
    public void getAuthorSay(final String articleid, final String chapterid) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("网络连接错误");
        } else {
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(commonUrl -> {
                checkurl[0] = commonUrl;
            }, "https://api.bookreader.example/chapter/getAuthorSay?");
            // The two branches differ only in whether userid joins the signed map and the query
            // string. Each branch signs exactly the values it appends.
            if (ReaderApplication.user != null) {
                MapUtil.putKeyValue(checkMap,
                        "userid", ReaderApplication.user.getUserid() + "",
                        "chapterid", chapterid,
                        "articleid", articleid);
                String secrectKey = "YOUR_SIGN_SECRET";
                String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, secrectKey, "chapter/getAuthorSay");
                checkurl[0] = String.format(checkurl[0], md5Secreate) + "&" +
                        "userid" + "=" + ReaderApplication.user.getUserid() +
                        "&" + "articleid" + "=" + articleid +
                        "&" + "chapterid" + "=" + chapterid;
            } else {
                MapUtil.putKeyValue(checkMap,
                        "chapterid", chapterid,
                        "articleid", articleid);
                String secrectKey = "YOUR_SIGN_SECRET";
                String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, secrectKey, "chapter/getAuthorSay");
                checkurl[0] = String.format(checkurl[0], md5Secreate) +
                        "&" + "articleid" + "=" + articleid +
                        "&" + "chapterid" + "=" + chapterid;
            }
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String codekey = jsonObject.getString("code");
                        if (codekey.equals("200")) {
                            // data must be an object holding authorsay. A missing key throws
                            // JSONException, which is only printed, so the view is not told.
                            JSONObject object = jsonObject.getJSONObject("data");
                            String authorsay = object.getString("authorsay");
                            readView.getAuthorSaySuc(authorsay,chapterid);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Reports a completed share for the given user. Both the response and any failure are ignored,
     * so callers get no confirmation.
     */
    public void addShareFinish(String userid) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            ToastUtils.showSingleToast("网络连接错误");
        } else {
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(commonUrl -> {
                checkurl[0] = commonUrl;
            }, "https://api.bookreader.example/function/addShareFinish?");
            // The same userid string goes into the signed map and the query, so both carry one
            // value.
            MapUtil.putKeyValue(checkMap, "userid", userid);
            String secrectKey = "YOUR_SIGN_SECRET";
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, secrectKey,
                    "function/addShareFinish");
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&" + "userid" + "=" + userid;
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
     * Same signed chapter request as getChpater, but it has no "0" shortcut and no isFromSd check.
     * Offline and failed requests are silent. The response is handled off the callback by
     * ChapterNoJump and ends in showChapterReadNoJump or noSubThreadChapter.
     */
    public void getChpaterNoJump(String bookid, String chapterid, String count_source) {
        NetType netType = NetUtils.checkNet();

        if (netType == NetType.TYPE_NONE) {

        } else {
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(commonUrl -> {
                checkurl[0] = commonUrl;
            }, "https://api.bookreader.example/chapter/getContent?");
            MapUtil.putKeyValue(checkMap, "articleid", bookid);
            MapUtil.putKeyValue(checkMap, "chapterid", chapterid);
            if (!TextUtils.isEmpty(count_source)) {
                MapUtil.putKeyValue(checkMap, "count_source", count_source);
            }
            if (ReaderApplication.user != null) {
                MapUtil.putKeyValue(checkMap, "userid", ReaderApplication.user.getUserid() + "");
            }
            String secrectKey = "YOUR_SIGN_SECRET";
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, secrectKey, "chapter/getContent");
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&" + "articleid" + "=" + bookid + "&" + "chapterid" + "=" + chapterid;
            if (ReaderApplication.user != null) {
                checkurl[0] = checkurl[0] + "&" + "userid" + "=" + ReaderApplication.user.getUserid();
            }
            if (!TextUtils.isEmpty(count_source)) {
                checkurl[0] = checkurl[0] + "&" + "count_source" + "=" + count_source;

            }
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {

                }

                @Override
                public void onResponse(String response) {
                    // Each response gets a fresh ChapterNoJump that captures the response text and
                    // ids, and the work is queued on the ThreadManager executor.
                    ThreadManager.getInstance().ExecutorServiceThread(new ChapterNoJump(response, bookid, chapterid));
                }
            });
        }

    }

    /**
     * Background task that decides what to do with one chapter-content response received by
     * getChpaterNoJump.
     */
    class ChapterNoJump implements Runnable {
        private String response;
        private String bookid;
        private String chapterid;

        public ChapterNoJump(String response, String bookid, String chapterid) {
            this.response = response;
            this.bookid = bookid;
            this.chapterid = chapterid;
        }

        @Override
        public synchronized void run() {
            try {
                // The view's catalog entry for this chapter is consulted first, and it must be
                // non-null with a non-null is_paid. When is_paid is "1" the response is discarded
                // without being parsed.
                CataLogBean cataLogBean = readView.getSubDownChapter(chapterid);
                if (cataLogBean.getIs_paid().equals("1")) {


                } else {
                    String name = Thread.currentThread().getName();
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    String data = object.getString("data");
                    String msg = object.getString("msg");

                    // Unlike getChpater, content only gets "\n\n" prepended with no trailing
                    // "\r\n" handling, and codes 201 and 202 are not handled.
                    if (code.equals("200")) {
                        if (data != null) {
                            RederBookBean readerBookBean = gson.fromJson(data, RederBookBean.class);
                            if (readerBookBean.getContent() != null) {
                                readerBookBean.setContent("\n\n" + readerBookBean.getContent());
                                readView.showChapterReadNoJump(readerBookBean, chapterid, bookid);
                            }
                        }
                    } else if (code.equals("500")) {
                        // Code 500 is converted without the empty-field and message checks that
                        // getChpater applies. The null check only guards against Gson producing no
                        // bean.
                        NoSubReaderBean noSubReaderBean = gson.fromJson(data, NoSubReaderBean.class);
                        if (noSubReaderBean != null) {
                            noSubReaderBean.setContent("\n\n" + noSubReaderBean.getContent());
                            noSubReaderBean.setDisplayorder(chapterid);
                            noSubReaderBean.setMsg(msg);
                            readView.noSubThreadChapter(noSubReaderBean);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 获取评论数量
     * @param bookId
     */
    public void getCommentCount(String bookId) {
        // No connectivity check is made. A failed request and any parse exception are dropped
        // silently; a non-200 code shows the server's msg as a toast. On success, data.postsCount
        // is passed to the view as a string.
        final String[] checkurl = {""};
        Map<String, String> checkMap = MapUtil.getSortMap(commonUrl -> {
            checkurl[0] = commonUrl;
        }, "https://api.bookreader.example/bookDetails/getCommentCount?");
        MapUtil.putKeyValue(checkMap, "articleid", bookId);
        String secrectKey = "YOUR_SIGN_SECRET";
        String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, secrectKey, "bookDetails/getCommentCount");
        checkurl[0] = String.format(checkurl[0], md5Secreate) + "&" + "articleid" + "=" + bookId;
        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    String msg = object.getString("msg");
                    if (code.equals("200")) {
                        JSONObject object1 = object.getJSONObject("data");
                        String postsCount = object1.getString("postsCount");
                        readView.getCommentCount(postsCount);
                    } else {
                        //或者显示失败错误
                        ToastUtils.showSingleToast(msg);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Shows the chapter list as early as possible, then reconciles it with the server. It also
     * deletes cached chapter files whose update time changed.
     */
    public void getBookToc(String bookId, String viewChapters) {
        // The flag stays true only when nothing came from storage. Example: a saved list of 120
        // chapters is shown now and the flag turns false, so the network list later goes to
        // updateMemoryBookToc instead of showBookToc.
        boolean isNetCallBack = true;
        ChapterList chapterList = SettingManager.getInstance().getChapterList(context, bookId);
        if (chapterList != null && chapterList.mChapterList != null && chapterList.mChapterList.size() != 0) {
            //本地存在目录，那么先显示目录列表，联网后再获取更新并与本地数据对比，删除已变化章节的缓存
            readView.showBookToc(chapterList.mChapterList);
            isNetCallBack = false;
        }else {

        }
        NetType netType = NetUtils.checkNet();
        // Offline, getBookListNetError fires even when a saved list has already been shown.
        if (netType == NetType.TYPE_NONE) {

            readView.getBookListNetError();
        } else {
            // Copied into a final local so the anonymous callback can read it.
            final boolean finalIsNetCallBack = isNetCallBack;
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(commonUrl -> {
                checkurl[0] = commonUrl;
            }, "https://api.bookreader.example/chapter/getChapterList?");
            MapUtil.putKeyValue(checkMap, "articleid", bookId);
            if (ReaderApplication.user != null) {
                MapUtil.putKeyValue(checkMap, "userid", ReaderApplication.user.getUserid() + "");
            }
            String secrectKey = "YOUR_SIGN_SECRET";
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, secrectKey, "chapter/getChapterList");
            // Query assembly mirrors the signed map: articleid always, userid only for a logged-in
            // user.
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&" + "articleid" + "=" + bookId;
            if (ReaderApplication.user != null) {
                checkurl[0] = checkurl[0] + "&" + "userid" + "=" + ReaderApplication.user.getUserid();
            }

            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    readView.getBookListFilure();
                }

                @Override
                public void onResponse(final String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        JsonParser parser = new JsonParser();
                        JsonObject object1 = parser.parse(response).getAsJsonObject();
                        // As in getBookTocRestart, data is read as an array before code is
                        // examined, and any parse failure ends in showFailure.
                        JsonArray array = object1.getAsJsonArray("data");
                        final List<CataLogBean> cataLogBeanList = new ArrayList<>();

                        if (code.equals("200")) {
                            Type type = new TypeToken<CataLogBean>() {
                            }.getType();
                            for (int i = 0; i < array.size(); i++) {
                                JsonElement j = array.get(i);
                                CataLogBean book = gson.fromJson(j, type);
                                cataLogBeanList.add(book);
                            }
                            // The first display goes to showBookToc only when storage had nothing.
                            // Otherwise the view receives the new list as an update to the one it
                            // already shows.
                            if (finalIsNetCallBack) {
                                //本地没有目录，直接显示联网获取的目录
                                readView.showBookToc(cataLogBeanList);
                            } else {
                                //如果本地有目录那么，那么就是对比更新，
                                readView.updateMemoryBookToc(cataLogBeanList);
                            }
                            // The worker reads the previously saved list before overwriting it.
                            // Reversing the two steps would compare the new list with itself and
                            // delete nothing.
                            ThreadManager.getInstance().ExecutorServiceThread(new Runnable() {
                                @Override
                                public void run() {
                                    ChapterList chapterList = SettingManager.getInstance().getChapterList(context, bookId);
                                    if(chapterList != null){
                                        List<CataLogBean> mChapterList = chapterList.mChapterList;
                                        // Entries are paired by position up to the shorter list,
                                        // and a differing update_time deletes the cached file for
                                        // chapter index i. Example: with 3 saved and 4 new entries
                                        // where only index 1 changed, only file (bookId, 1) is
                                        // removed; index 3 has no saved partner and is left alone.
                                        for (int i = 0; i < mChapterList.size() && i < cataLogBeanList.size(); i++) {
                                            if (!mChapterList.get(i).getUpdate_time().equals(cataLogBeanList.get(i).getUpdate_time())) {
                                                File chapterFile = CacheManager.getInstance().getChapterFile(bookId, i);
                                                if (chapterFile.exists()) {
                                                    chapterFile.delete();
                                                }
                                            }
                                        }
                                    }
                                    // Same persistence rule as getBookTocRestart: the raw response
                                    // is kept only for guests, and the parsed list is always
                                    // saved.
                                    if (ReaderApplication.user == null) {
                                        ACache.get(context).put(bookId + "_cha_list", response);
                                    }
                                    ChapterList chapterList2 = new ChapterList();
                                    chapterList2.mChapterList = cataLogBeanList;
                                    SettingManager.getInstance().saveChapterList(context, bookId, chapterList2);
                                }
                            });
                        }
                    } catch (Exception e) {
                        readView.showFailure("解析错误");
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 订阅当前章节
     *
     * @param userid
     * @param articleid
     * @param chapterid
     * @param totalPrice
     * @param ispaid
     */

    public void purchCurrentArticle(final String userid, final String articleid, final String chapterid, final String totalPrice, final String ispaid) {
        // Subscribes to a chapter with a POST. Offline calls netError; a request failure is only
        // logged, so the view hears nothing in that case.
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            readView.netError("网络错误");
        } else {
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(commonUrl -> {
                checkurl[0] = commonUrl;
            }, "https://api.bookreader.example/chapter/subChapter?");
            // All five values enter the signed map. The URL then carries only the signature, and
            // the map minus whatever removeBaseKey strips becomes the POST body.
            MapUtil.putKeyValue(checkMap, "userid", userid, "articleid", articleid,
                    "chapterid", chapterid, "totalPrice", totalPrice, "ispaid", ispaid);
            String secrectKey = "YOUR_SIGN_SECRET";
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, secrectKey, "chapter/subChapter");
            checkurl[0] = String.format(checkurl[0], md5Secreate);

            OkHttpClientManager.getInstance().postAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    android.util.Log.i("reader_log", "订阅失败...");

                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        String data = object.getString("data");
                        String msg = object.getString("msg");
                        if (code.equals("200")) {
                            // On code 200 the request's own articleid, chapterid, totalPrice and
                            // ispaid are echoed to the view rather than values from the response.
                            // Any other code passes the server msg.
                            readView.purcharseChapterSuccess(articleid, chapterid, totalPrice, ispaid);
                        } else {
                            readView.purcharseChapterFailure(msg);
                        }
                    } catch (Exception e) {
                        // Any exception while parsing, including a missing code, data or msg, is
                        // reported as a failure with the fixed network-error text.
                        readView.purcharseChapterFailure("网络连接错误");
                    }
                }
            }, MapUtil.removeBaseKey(checkMap));
        }
    }


    /**
     * 更新读到位置
     *
     * @param bookId
     * @param userid
     * @param currentChapter
     * @param percentnum
     */
    public void updateReadLength(final String bookId, final String userid, final int currentChapter, final String percentnum) {
        // Reports reading progress with no connectivity check; the outcome is only logged.
        // currentChapter is turned into a string for both the signed map and the query, so 12
        // becomes "12".
        final String[] checkurl = {""};
        Map<String, String> checkMap = MapUtil.getSortMap(commonUrl -> {
            checkurl[0] = commonUrl;
        }, "https://api.bookreader.example/chapter/updUserReadLength?");
        // percentnum is sent exactly as given, in both the signed map and the query.
        MapUtil.putKeyValue(checkMap, "userid", userid, "articleid", bookId,
                "chapterid", currentChapter + "", "percent", percentnum);
        String secrectKey = "YOUR_SIGN_SECRET";
        String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, secrectKey, "chapter/updUserReadLength");
        checkurl[0] = String.format(checkurl[0], md5Secreate) + "&" + "userid" + "=" + userid + "&" + "articleid" + "=" + bookId + "&" + "chapterid" + "=" + currentChapter + "&"
                + "percent" + "=" + percentnum;
        OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    String data = object.getString("data");
                    String msg = object.getString("msg");
                    if (code.equals("200")) {
                        Log.i("updateReadLength", "update length succ:" + msg);

                    } else {
                        Log.i("updateReadLength", "update failure:" + msg);

                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Requests a red packet with a POST whose parameters appear in both the query string and the
     * body. There is no connectivity check; a request failure shows a toast.
     */
    public void getRedPacket(final String articleid, String userid, final int chapterid) {
        final String[] checkurl = {""};
        Map<String, String> checkMap = MapUtil.getSortMap(commonUrl -> {
            checkurl[0] = commonUrl;
        }, "https://api.bookreader.example/chapter/getRedPacket?");
        MapUtil.putKeyValue(checkMap, "userid", userid, "articleid", articleid,
                "chapterid", chapterid + "");
        String secrectKey = "YOUR_SIGN_SECRET";
        String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, secrectKey, "chapter/getRedPacket");
        checkurl[0] = String.format(checkurl[0], md5Secreate) + "&" + "userid" + "=" + userid
                + "&" + "articleid" + "=" + articleid + "&" + "chapterid" + "=" + chapterid;
        OkHttpClientManager.getInstance().postAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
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
                    // Code 200 passes data.money with the ids, and 500 passes the server msg to
                    // getRedPacketMoneyFive. The int chapterid is returned as a string, so 5
                    // becomes "5"; other codes are ignored.
                    if (code.equals("200")) {
                        JSONObject object1 = object.getJSONObject("data");
                        String money = object1.getString("money");
                        readView.getRedPacketMoney(money, articleid, String.valueOf(chapterid));
                    } else if (code.equals("500")) {
                        readView.getRedPacketMoneyFive(msg, String.valueOf(chapterid));
                    } else {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, MapUtil.removeBaseKey(checkMap));
    }


    /**
     * Fetches share text for a chapter. type is not sent to the server; it is handed back
     * unchanged with the ShareBean.
     */
    public void getShareContent(String bookId, final int type, final int currentchapter) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            readView.netError("网络错误");
        } else {
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(commonUrl -> {
                checkurl[0] = commonUrl;
            }, "https://api.bookreader.example/function/shareChapter?");
            MapUtil.putKeyValue(checkMap, "articleid", bookId, "chapterid", "" + currentchapter);
            String secrectKey = "YOUR_SIGN_SECRET";
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, secrectKey, "function/shareChapter");
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&" + "articleid" + "=" + bookId + "&" + "chapterid" + "=" + currentchapter;
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    readView.getShareContentFailure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        String data = object.getString("data");
                        String msg = object.getString("msg");
                        if (code.equals("200")) {
                            // The whole data string maps onto ShareBean. Non-200 codes pass the
                            // server msg, and parse errors pass the fixed network-error text, both
                            // to getShareContentFailure.
                            ShareBean shareBean = gson.fromJson(data, ShareBean.class);
                            readView.getShareContet(shareBean, type);
                        } else {
                            //或者显示失败错误
                            readView.getShareContentFailure(msg);
                        }
                    } catch (Exception e) {
                        readView.getShareContentFailure("网络连接错误");
                    }
                }
            });
        }
    }



    /*--------------------------------------
     * 第三方分享
     *#####################################
     */
    public void shareWechat(ShareBean shareBean, Context context) {
        // Each share method initialises ShareSDK, picks one platform and attaches a listener that
        // maps complete, error and cancel to the view's three share callbacks. It then calls
        // share, after the listener is in place.
        ShareSDK.initSDK(context); //初始化sdk
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                readView.shareFriendSuccess("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                readView.shareFriendFailure("分享失败");

            }

            @Override
            public void onCancel(Platform platform, int i) {
                readView.cancelShare("取消分享");
            }
        });
        // Sends to the Wechat platform using the webpage-type params from the shared builder.
        wechat.share(getWeChatMomentsPararms(shareBean));
    }

    public void shareWechatFriend(ShareBean shareBean, Context context) {
        ShareSDK.initSDK(context); //初始化sdk
        // Targets WechatMoments but builds the same Wechat.ShareParams used by shareWechat.
        final Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                readView.shareFriendSuccess("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                readView.shareFriendFailure("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                readView.cancelShare("取消分享");
            }
        });
        wechatMoments.share(getWeChatMomentsPararms(shareBean));
    }

    public void shareWeiBo(ShareBean shareBean, Context context) {
        ShareSDK.initSDK(context); //初始化sdk
        // Weibo uses its own builder, in which the text carries the content followed by the URL.
        final Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                readView.shareFriendSuccess("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                readView.shareFriendFailure("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                readView.cancelShare("取消分享");
            }
        });
        weibo.share(getWeiboParams(shareBean));
    }

    public void shareQQ(ShareBean shareBean, Context context) {
        ShareSDK.initSDK(context); //初始化sdk
        // QQ uses getQqParams, which adds a title URL on top of the Weibo-style text.
        final Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                readView.shareFriendSuccess("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                readView.shareFriendFailure("分享失败");

            }

            @Override
            public void onCancel(Platform platform, int i) {
                readView.cancelShare("取消分享");
            }
        });
        qq.share(getQqParams(shareBean));
    }

    /**
     * Builds QQ parameters: the title URL is the share URL, and the text is the content
     * immediately followed by the URL with no separator. Example: content "abc" and URL "u" give
     * "abcu"; empty content gives the URL alone.
     */
    private QQ.ShareParams getQqParams(ShareBean shareBean) {
        String mShareTitle = shareBean.getTitle();
        String mShareContent = shareBean.getContent();
        String mSharePicUrl = shareBean.getImg();
        String mShareUrl = shareBean.getUrl();
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.text = "";
        sp.setTitleUrl(mShareUrl);
        if (!TextUtils.isEmpty(mShareContent)) {
            sp.setText(mShareContent + mShareUrl);
        } else {
            sp.setText(mShareUrl);
        }
        // The image path is cleared, and the image URL falls back to "" when the bean has none, so
        // only a remote image is ever offered.
        sp.imagePath = "";
        sp.setImagePath("");
        sp.imageUrl = "";
        if (!TextUtils.isEmpty(mSharePicUrl)) {
            sp.setImageUrl(mSharePicUrl);
        } else {
            sp.setImageUrl("");
        }
        // The title is set only when non-empty; otherwise it keeps whatever default QQ.ShareParams
        // provides.
        if (!TextUtils.isEmpty(mShareTitle)) {
            sp.setTitle(mShareTitle);
        }
        return sp;
    }

    /**
     * Same text and image rules as the QQ builder, but with no title URL; the title is still set
     * only when non-empty.
     */
    private SinaWeibo.ShareParams getWeiboParams(ShareBean shareBean) {
        String mShareTitle = shareBean.getTitle();
        String mShareContent = shareBean.getContent();
        String mSharePicUrl = shareBean.getImg();
        String mShareUrl = shareBean.getUrl();
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.text = "";
        if (!TextUtils.isEmpty(mShareContent)) {
            sp.setText(mShareContent + mShareUrl);
        } else {
            sp.setText(mShareUrl);
        }
        if (!TextUtils.isEmpty(mShareTitle)) {
            sp.setTitle(mShareTitle);
        }
        sp.imagePath = "";
        sp.setImagePath("");
        sp.imageUrl = "";
        if (!TextUtils.isEmpty(mSharePicUrl)) {
            sp.setImageUrl(mSharePicUrl);
        } else {
            sp.setImageUrl("");
        }
        return sp;
    }

    /**
     * 将标题和内容拼接后作为分享标题
     */
    private Wechat.ShareParams getWeChatMomentsPararms(ShareBean shareBean) {
        // Builds webpage-type parameters from the ShareBean fields.
        String mShareTitle = shareBean.getTitle();
        String mShareContent = shareBean.getContent();
        String mSharePicUrl = shareBean.getImg();
        String mShareUrl = shareBean.getUrl();
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setShareType(Wechat.SHARE_WEBPAGE);
        StringBuilder sb = new StringBuilder();
        // The title is the plain concatenation of title and content. Example: "T" and "C" give
        // "TC"; empty pieces are skipped.
        if (!TextUtils.isEmpty(mShareTitle)) {
            sb.append(mShareTitle);
        } else {
        }
        if (!TextUtils.isEmpty(mShareContent)) {
            sb.append(mShareContent);
        } else {
            sb.append("");
        }
        if (!TextUtils.isEmpty(mShareUrl)) {
        } else {

        }
        sp.title = "";
        sp.setTitle(sb.toString());

        sp.text = "";
        // The text is the content only when both content and URL are non-empty; otherwise it is
        // "".
        if (!TextUtils.isEmpty(mShareContent) && !TextUtils.isEmpty(mShareUrl)) {
            sp.setText(mShareContent);
        } else {
            sp.setText("");
        }

        sp.url = "";
        // The image URL falls back to "", and the page URL is set only when the share URL is
        // non-empty, otherwise staying at the "" written just before.
        if (!TextUtils.isEmpty(mSharePicUrl)) {
            sp.setImageUrl(mSharePicUrl);
        } else {
            sp.setImageUrl("");
        }

        sp.url = "";
        if (!TextUtils.isEmpty(mShareUrl)) {
            sp.setUrl(mShareUrl);
        } else {

        }
        return sp;
    }


    /**
     * Refreshes remain, remain2, vip_level, is_year_payment and badge on ReaderApplication.user
     * from the server. The view is never notified, and a request failure is silent.
     */
    public void getMyInfo(final int userid) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            readView.netError("网络错误");
        } else {
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(commonUrl -> {
                checkurl[0] = commonUrl;
            }, "https://api.bookreader.example/my/getMyInfo?");
            MapUtil.putKeyValue(checkMap, "userid", userid + "");
            String secrectKey = "YOUR_SIGN_SECRET";
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, secrectKey, "my/getMyInfo");
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&" + "userid" + "=" + userid;
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {

                }

                @Override
                public void onResponse(final String response) {
                    // Parsing and copying happen on a ThreadManager worker. ReaderApplication.user
                    // must still be set when this runs, or the catch-all silently drops the
                    // update.
                    ThreadManager.getInstance().ExecutorServiceThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject object = new JSONObject(response);
                                String code = object.getString("code");
                                String data = object.getString("data");
                                String msg = object.getString("msg");
                                if (code.equals("200")) {
                                    MyInfo myInfo = gson.fromJson(data, MyInfo.class);
                                    ReaderApplication.user.setRemain(myInfo.getRemain());
                                    ReaderApplication.user.setRemain2(myInfo.getRemain2());
                                    ReaderApplication.user.setVip_level(myInfo.getVip_level());
                                    ReaderApplication.user.setIs_year_payment(myInfo.getIs_year_payment());
                                    ReaderApplication.user.setBadge(myInfo.getBadge());
                                }
                            } catch (Exception e) {

                            }
                        }
                    });

                }
            });
        }

    }



    /**
     * Sends a gift with a POST. The URL carries only the signature, and the body is the map after
     * removeBaseKey.
     */
    public void reward(final String articleid, final String userid, final String gitnum, final String msg, final String giftid) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            readView.netError("网络连接错误");
        } else {
            final String[] loginurl = {""};
            Map<String, String> loginMap = MapUtil.getSortMap(commonUrl -> {
                loginurl[0] = commonUrl;
            }, "https://api.bookreader.example/bookDetails/reward?");
            MapUtil.putKeyValue(loginMap, "articleid", articleid, "userid", userid, "num", gitnum, "comment", msg,
                    "itemid", giftid);
            String secrectKey = "YOUR_SIGN_SECRET";
            String md5Secreate = MapUtil.getValueKeyStringMd5(loginMap, secrectKey, "bookDetails/reward");
            loginurl[0] = String.format(loginurl[0], md5Secreate);
            OkHttpClientManager.getInstance().postAsyn(loginurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    readView.showFailure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // obj.get(...).toString() accepts any JSON type, so an object-valued data
                        // arrives as its JSON text, ready for Gson.
                        String data = obj.get("data").toString();
                        String msg = obj.get("msg").toString();
                        String code = obj.get("code").toString();
                        if (code.equals("200")) {
                            // All three conditions test for an empty string. An empty data is
                            // treated as a failure with the server msg even though the code is
                            // 200.
                            if (data.equals("") && data.length() == 0 && TextUtils.isEmpty(data)) {
                                readView.rewardFailure(msg);
                            } else {
                                FirstPayUserBean firstPayUserBean = gson.fromJson(data, FirstPayUserBean.class);
                                readView.rewardSuccess(msg, firstPayUserBean);
                            }
                        } else {
                            readView.rewardFailure(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, MapUtil.removeBaseKey(loginMap));
        }
    }

    /**
     * Turns on automatic subscription for a book. Offline calls netError, a request failure calls
     * showFailure, and otherwise the server msg goes to the success or failure callback according
     * to code.
     */
    public void addSubAuto(String userid, String articleid) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            readView.netError("网络连接错误");
        } else {
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(commonUrl -> {
                checkurl[0] = commonUrl;
            }, "https://api.bookreader.example/bookDetails/addAutoSub?");
            MapUtil.putKeyValue(checkMap, "userid", userid, "articleid", articleid);
            String secrectKey = "YOUR_SIGN_SECRET";
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, secrectKey, "bookDetails/addAutoSub");
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&" + "userid" + "=" + userid + "&" + "articleid" + "=" + articleid;
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    readView.showFailure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        String data = obj.get("data").toString();
                        String msg = obj.get("msg").toString();
                        String code = obj.get("code").toString();
                        if (code.equals("200")) {
                            readView.addSubAutoSuccess(msg);
                        } else {
                            readView.addSubAutoFailure(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Turns off automatic subscription, with the same flow as addSubAuto. Only JSONException is
     * caught here.
     */
    public void delAuto(String userid, String articleid) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            readView.netError("网络连接错误");
        } else {
            final String[] loginurl = {""};
            Map<String, String> loginMap = MapUtil.getSortMap(commonUrl -> {
                loginurl[0] = commonUrl;
            }, "https://api.bookreader.example/my/delAutoSub?");
            MapUtil.putKeyValue(loginMap, "userid", userid, "articleid", articleid);
            String secrectKey = "YOUR_SIGN_SECRET";
            String md5Secreate = MapUtil.getValueKeyStringMd5(loginMap, secrectKey, "my/delAutoSub");
            loginurl[0] = String.format(loginurl[0], md5Secreate) + "&" + "userid" + "=" + userid + "&" + "articleid" + "=" + articleid;
            OkHttpClientManager.getInstance().getAsyn(loginurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    readView.showFailure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        String data = obj.get("data").toString();
                        String msg = obj.get("msg").toString();
                        String code = obj.get("code").toString();
                        if (code.equals("200")) {
                            readView.deleteAutoSuccess(msg);
                        } else {
                            readView.deleteAutoFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Records a recently read chapter. Offline does nothing, and the response body is ignored;
     * only a request failure reaches the view, through showFailure.
     */
    public void addRecentRead(String bookid, String userid, String chapterid,boolean isInShelf) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {

        } else {
            final String[] loginurl = {""};
            Map<String, String> loginMap = MapUtil.getSortMap(commonUrl -> {
                loginurl[0] = commonUrl;
            }, "https://api.bookreader.example/chapter/addRecentlyRead?");
            String count_source ="";
            // count_source is chosen from isInShelf: true sends "bookshelfcollect" and false sends
            // "bookshelfrecommend". The value is both signed and appended to the query.
            if(isInShelf){
                count_source ="bookshelfcollect";
            }else {
                count_source ="bookshelfrecommend";
            }
            MapUtil.putKeyValue(loginMap, "userid", userid,
                    "articleid", bookid,"chapterid", chapterid,"count_source",count_source);
            String secrectKey = "YOUR_SIGN_SECRET";
            String md5Secreate = MapUtil.getValueKeyStringMd5(loginMap, secrectKey, "chapter/addRecentlyRead");
            loginurl[0] = String.format(loginurl[0], md5Secreate) + "&" + "userid" + "=" + userid + "&" + "articleid" + "=" + bookid
                    + "&" + "chapterid" + "=" + chapterid + "&" + "count_source" + "=" + count_source;
            OkHttpClientManager.getInstance().getAsyn(loginurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    readView.showFailure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {

                }
            });
        }
    }

    /**
     * Adds the book to the user's collection, with the same request and callback shape as
     * addSubAuto but reporting through collectSuccess and collectFailure.
     */
    public void collectBook(String userid, String articleid) {
        NetType netType = NetUtils.checkNet();
        if (netType == NetType.TYPE_NONE) {
            readView.netError("网络连接错误");
        } else {
            final String[] checkurl = {""};
            Map<String, String> checkMap = MapUtil.getSortMap(commonUrl -> {
                checkurl[0] = commonUrl;
            }, "https://api.bookreader.example/bookDetails/addMyCollect?");
            MapUtil.putKeyValue(checkMap, "userid", userid, "articleid", articleid);
            String secrectKey = "YOUR_SIGN_SECRET";
            String md5Secreate = MapUtil.getValueKeyStringMd5(checkMap, secrectKey, "bookDetails/addMyCollect");
            checkurl[0] = String.format(checkurl[0], md5Secreate) + "&" + "userid" + "=" + userid + "&" + "articleid" + "=" + articleid;
            OkHttpClientManager.getInstance().getAsyn(checkurl[0], new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    readView.showFailure("网络连接错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        String data = obj.get("data").toString();
                        String msg = obj.get("msg").toString();
                        String code = obj.get("code").toString();
                        if (code.equals("200")) {
                            readView.collectSuccess(msg);
                        } else {
                            readView.collectFailure(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
