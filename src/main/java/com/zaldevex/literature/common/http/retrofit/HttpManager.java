/*
 * Process-wide facade that turns call arguments into request parameter maps, picks an ApiService
 * endpoint, and hands the Observable and the caller's DialogObserver to the inherited subscribe
 * helpers. Login and verification-code requests build their maps here. init, anonymousLogin,
 * commentsBook and themeList take a map the caller has prepared. None of these maps carry device
 * or version fields.
 */
package com.zaldevex.literature.common.http.retrofit;

import com.zaldevex.literature.comstant.Constants;
import com.zaldevex.literature.models.bean.ThemeListItemBean;
import com.zaldevex.literature.models.bean.User;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;

public class HttpManager extends RetrofitService {
    private static volatile HttpManager instance;

    private HttpManager() {

    }

    /**
     * Locking on every call, not only the first, creates the instance exactly once and makes it
     * visible to all threads, at the cost of a monitor per lookup.
     */
    public static HttpManager getInstance() {
        synchronized (HttpManager.class) {
            if (instance == null) {
                instance = new HttpManager();
            }
            return instance;
        }

    }

    public void jLogin(String loginToken, String time, DialogObserver<User> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("login_token", loginToken);
        map.put("readTime", time);
        map.put("merge_data", Constants.LOGIN_TOURISTS_MERGE);
        toSubscribe_Main(getApiService().jLogin(map), listener);
    }

    public void getCode(String phoneNo, DialogObserver<Object> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", phoneNo);
        toSubscribe_Main(getApiService().getCode(map), listener);
    }

    public void init(HashMap map, DialogObserver<JsonObject> listener) {
        toSubscribe_Main(getApiService().init(map), listener);
    }

    public void anonymousLogin(HashMap map, DialogObserver<User> listener) {
        toSubscribe_Main(getApiService().anonymousLogin(map), listener);
    }

    public void commentsBook(HashMap<String, Object> map, DialogObserver<Object> listener) {
        toSubscribe_Main(getApiService().commentsBook(map), listener);
    }

    public void themeList(HashMap map, DialogObserver<List<ThemeListItemBean>> listener) {
        toSubscribe_Main(getApiService().themeList(map), listener);
    }

    public void reportPointChapterReadPage(String uid, String novelid, String chapterid, String maxpage, String page,
                                           String progress, DialogObserver<Object> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", uid);
        map.put("articleid", novelid);
        map.put("chapterid", chapterid);
        map.put("allpage", maxpage);
        map.put("nowpage", page);
        map.put("percent", progress);
        // Unlike the other calls, this one uses toSubscribe_io, so the listener's callbacks follow
        // the RxScheduler.Obs_io_io transformer rather than Obs_io_main.
        toSubscribe_io(getApiService().reportPointChapterReadPage(map), listener);
    }
}
