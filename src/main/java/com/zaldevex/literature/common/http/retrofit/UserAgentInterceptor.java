/*
 * OkHttp interceptor that adds shared app and device parameters and an MD5 signature to each
 * request's query string, then lets OkHttpClientManager.apiUrl rewrite the signed URL. initPost
 * does the work: it gathers the fixed parameters and merges in the request's own form fields or
 * query parameters. It then sorts all of them by key, concatenates values and keys with a salt and
 * the endpoint path, and adds the hash as token. If signing fails for any reason, the request goes
 * on with only headers applied and no signature.
 */
package com.zaldevex.literature.common.http.retrofit;

import android.text.TextUtils;

import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.comstant.UrlConstant;
import com.zaldevex.literature.ui.read.manager.OkHttpClientManager;
import com.zaldevex.literature.util.ChannelUtil;
import com.zaldevex.literature.util.MD5;
import com.zaldevex.literature.util.SpUtil;

import java.io.IOException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class UserAgentInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        HttpUrl.Builder requestUrl = request.url().newBuilder();
        Request.Builder builder = initPost(request);
        // initPost returns null on any exception, such as a POST whose body is not a FormBody, and
        // then the unsigned builder is kept.
        if (builder != null) requestBuilder = builder;
        addHeader(requestBuilder);
        // The path is signed against UrlConstant.URL first; only then does reader.api replace the host.
        Request signed = requestBuilder.build();
        return chain.proceed(signed.newBuilder().url(OkHttpClientManager.apiUrl(signed.url())).build());
    }

    private void addHeader(Request.Builder requestBuilder) {
    }

    private Request.Builder initPost(Request request) {
        try {
            Request.Builder requestBuilder = request.newBuilder();
            HttpUrl.Builder requestUrl = request.url().newBuilder();
            String URL = request.url().toString();
            HttpUrl originalRequestUrl = request.url();
            String time = String.valueOf(System.currentTimeMillis());
            String version = MyApp.version;
            String deviceId = MyApp.szImei;
            String androidId = MyApp.androidId;
            String mac = MyApp.mac;
            String ocenaDid = MyApp._ocena_did;
            String ocenaIid = MyApp._ocena_iid;
            String ocenaSsid = MyApp._ocena_ssid;
            String oaid = MyApp._oaid;
            String channel = SpUtil.getInstance().getString("ISWOMAN", "");
            String channelId = ChannelUtil.getChannel(MyApp.appContext);
            Map<String, String> initParams = new HashMap<>();
            initParams.put("time", time);
            initParams.put("version", version);
            initParams.put("device_id", deviceId);
            initParams.put("_android_id", androidId);
            initParams.put("_mac", mac);
            initParams.put("device_type", "android");
            initParams.put("_ocena_did", ocenaDid);
            initParams.put("_ocena_iid", ocenaIid);
            initParams.put("_ocena_ssid", ocenaSsid);
            initParams.put("_oaid", oaid);
            initParams.put("channel", channel);
            // With a channel id, both channel_source and td_channelid carry it; without one, only
            // td_channelid is sent, set to guanwang.
            if (!TextUtils.isEmpty(channelId)) {
                initParams.put("channel_source", channelId);
                initParams.put("td_channelid", channelId);

            } else {
                initParams.put("td_channelid", "guanwang");
            }

            // Only these fixed parameters are appended to the URL; the request's own parameters
            // merged below feed the signature but stay where they already were.
            for (String key : initParams.keySet()) {
                requestUrl.addEncodedQueryParameter(key, initParams.get(key));
            }
            // An original parameter that shares a fixed parameter's name replaces that value only
            // in the signature map; the URL keeps what it already had.
            if ("POST".equals(request.method())) {
                FormBody postBody = (FormBody) request.body();
                for (int i = 0; i < postBody.size(); i++) {
                    initParams.put(postBody.name(i), postBody.value(i));
                }
            } else {
                for (String parameter : originalRequestUrl.queryParameterNames()) {
                    initParams.put(parameter, originalRequestUrl.queryParameter(parameter));
                }
            }
            // TreeMap orders keys by String.compareTo, so underscore keys such as _mac come before
            // lowercase ones such as time ('_' is 0x5F, 't' is 0x74). initParams always has
            // entries here, so the null return for an empty map cannot occur.
            Map<String, String> orderMap = sortMapByKey(initParams);
            StringBuffer tokenS = new StringBuffer();
            for (Map.Entry<String, String> entry : orderMap.entrySet()) {
                // Each pair is written value first, then key, so time=123 gives 123time; a null
                // value is appended as the text null.
                tokenS.append(entry.getValue() + entry.getKey());
            }
            tokenS.append("SIGN_SALT_PLACEHOLDER");
            // The path is the URL text after UrlConstant.URL and one separator character. For a
            // GET the query is cut off first, so base/user/init?x=1 contributes user/init; a POST
            // uses the whole remainder.
            if (URL.contains(UrlConstant.URL) && URL.length() > UrlConstant.URL.length() + 1) {
                if ("POST".equals(request.method())) {
                    tokenS.append(URL.substring(UrlConstant.URL.length() + 1));
                } else {
                    String[] s = URL.split("\\?");
                    tokenS.append(s[0].substring(UrlConstant.URL.length() + 1));
                }

            }
            requestUrl.addEncodedQueryParameter("token", MD5.md5(tokenS.toString()));
            if ("POST".equals(request.method())) {
                // The form body is serialized and re-created as url-encoded UTF-8, so the original
                // fields still travel in the body while the added parameters and the token go in
                // the query.
                String tempBoy = bodyToString((FormBody) request.body());
                String url = requestUrl.build().url().toString();
                return requestBuilder.url(requestUrl.build())
                        .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), tempBoy));
            } else {
                String url = requestUrl.build().url().toString();
                return requestBuilder.url(requestUrl.build());
            }

        } catch (Exception e) {

        }
        return null;
    }

    public static Map<String, String> sortMapByKey(Map<String, String> oriMap) {
        if (oriMap == null || oriMap.isEmpty()) {
            return null;
        }
        Map<String, String> sortedMap = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String key1, String key2) {
                // 对key进行排序，如果要根据value进行排序的话，这里就写根据value的比较器
                return (key1).compareTo(key2);
            }
        });
        sortedMap.putAll(oriMap);
        return sortedMap;
    }

    /**
     * 获取请求消息体的String
     *
     * @param request 请求消息体的封装对象
     */
    private String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            if (request != null)
                request.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }
}
