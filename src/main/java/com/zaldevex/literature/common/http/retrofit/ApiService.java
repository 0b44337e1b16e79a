/*
 * Retrofit endpoint declarations. Each returns an RxJava Observable of the server's HttpResponse
 * envelope, and each path is resolved against the Retrofit base URL. POST endpoints send their map
 * as a url-encoded form, which UserAgentInterceptor relies on when it casts POST bodies to
 * FormBody. GET endpoints put their map into the query string. downloadTheme is the exception: it
 * takes an absolute URL through @Url and yields the raw ResponseBody. Its @Streaming annotation
 * stops Retrofit from buffering the whole file in memory, so the caller must read and close the
 * stream.
 */
package com.zaldevex.literature.common.http.retrofit;

import com.zaldevex.literature.models.bean.ThemeListItemBean;
import com.zaldevex.literature.models.bean.User;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * 极光登录
     */
    @FormUrlEncoded
    @POST("user/jiguangLogin")
    io.reactivex.Observable<HttpResponse<User>> jLogin(@FieldMap Map<String, Object> map);

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("user/phone_send_code")
    io.reactivex.Observable<HttpResponse<Object>> getCode(@FieldMap Map<String, Object> map);

    /**
     * 初始化接口
     */
    @GET("function/init")
    io.reactivex.Observable<HttpResponse<JsonObject>> init(@QueryMap Map<String, Object> params);

    /**
     * 游客登录
     */
    @GET("user/addTemporaryUser")
    io.reactivex.Observable<HttpResponse<User>> anonymousLogin(@QueryMap Map<String, Object> params);

    /**
     * 获取用户数据
     */
    @GET("user/getUserData")
    io.reactivex.Observable<HttpResponse<User>> getMainActivitis(@QueryMap Map<String, Object> params);

    /**
     * 想评论书籍
     */
    @FormUrlEncoded
    @POST("bookDetails/addComment")
    io.reactivex.Observable<HttpResponse<Object>> commentsBook(@FieldMap Map<String, Object> params);

    /**
     * 主题列表接口
     */
    @GET("backend/theme/list")
    io.reactivex.Observable<HttpResponse<List<ThemeListItemBean>>> themeList(@QueryMap Map<String, Object> params);

    /**
     * 阅读页阅读记录上传
     */
    @FormUrlEncoded
    @POST("chapter/dotChapter")
    io.reactivex.Observable<HttpResponse<Object>> reportPointChapterReadPage(@FieldMap Map<String, Object> map);


    /**
     * 下载主题皮肤
     */
    @Streaming
    @GET
    io.reactivex.Observable<ResponseBody> downloadTheme(@Url String url);
}
