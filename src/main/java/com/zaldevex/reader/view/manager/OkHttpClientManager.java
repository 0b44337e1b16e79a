/*
 * One shared client with connect, read and write timeouts of 10, 30 and 30 seconds. Every request
 * passes through apiUrl, and then deliveryResult enqueues it. On okhttp's thread the body is read
 * and checked for codes 401 and 402, and then the callback runs on the main thread through a
 * Handler. setTimeOutLong changes the shared client, so it affects every later request.
 */
package com.zaldevex.reader.view.manager;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * okhttp 的请求封装：GET、表单 POST、multipart 上传，回调在主线程。
 * 设置了系统属性 reader.api（如 http://127.0.0.1:8099）时，每个请求的 scheme://host[:port] 换成它，
 * 路径和参数不变。
 * 返回 code 401（需绑定手机）、402（提示后关闭页面）时通知 BaseAppActivity。
 */
public class OkHttpClientManager {

    private static OkHttpClientManager mInstance;

    private final OkHttpClient mOkHttpClient;

    /**
     * Handler on the main looper; every callback is posted through it, so callbacks can touch
     * views.
     */
    private final Handler mDelivery;

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient();
        mOkHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
        mOkHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient.setWriteTimeout(30, TimeUnit.SECONDS);
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    /**
     * 批量订阅等耗时的请求之前调用
     */
    public void setTimeOutLong() {
        // Changes the shared client, so these longer timeouts stay in force for every later
        // request in the process; nothing here sets them back.
        mOkHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient.setReadTimeout(120, TimeUnit.SECONDS);
        mOkHttpClient.setWriteTimeout(120, TimeUnit.SECONDS);
    }

    public void getAsyn(String url, StringCallback callback) {
        // A plain GET; the url must already carry its query parameters.
        Request request = new Request.Builder().url(apiUrl(url)).build();
        deliveryResult(callback, request);
    }

    /**
     * 表单 POST
     */
    public static void postAsyn(String url, StringCallback callback, Map<String, String> params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // Null values are sent as empty strings, so the key is still present with no value.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request request = new Request.Builder().url(apiUrl(url)).post(builder.build()).build();
        // Static, so it reaches the shared client through getInstance.
        getInstance().deliveryResult(callback, request);
    }

    /**
     * multipart 上传：files[i] 的表单名是 fileKeys[i]，其余字段在 params 里
     */
    public void postAsyn(String url, StringCallback callback, File[] files, String[] fileKeys, Param[] params) throws IOException {
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        // Text fields go first, each as a form-data part with no content type.
        for (Param param : params) {
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + param.key + "\""),
                    RequestBody.create(null, param.value == null ? "" : param.value));
        }
        // fileKeys must be at least as long as files, or indexing it throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            // A missing file aborts before any request is sent, and the IOException goes to the
            // caller, not to the callback.
            if (!file.exists()) {
                throw new IOException("file not found: " + file.getAbsolutePath());
            }
            String fileName = file.getName();
            // The type is guessed from the extension, so a.png gives image/png; unknown names fall
            // back to application/octet-stream.
            String mime = URLConnection.guessContentTypeFromName(fileName);
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + fileKeys[i] + "\"; filename=\"" + fileName + "\""),
                    RequestBody.create(MediaType.parse(mime == null ? "application/octet-stream" : mime), file));
        }
        Request request = new Request.Builder().url(apiUrl(url)).post(builder.build()).build();
        deliveryResult(callback, request);
    }

    /**
     * 设置了 reader.api 时，把地址的 scheme://host[:port] 换成它；路径和参数里 URI 不允许的
     * { } | 和不成对的 % 转义后再发（只收合法 URI 的服务器会拒收这些字符）
     */
    public static String apiUrl(String url) {
        // The property is read on every call, so changing it affects the next request.
        String api = System.getProperty("reader.api");
        if (api == null || api.length() == 0) {
            return url;
        }
        // One trailing slash is dropped so that joining with a path starting with / does not
        // double it.
        if (api.endsWith("/")) {
            api = api.substring(0, api.length() - 1);
        }
        int hostStart = url.indexOf("://");
        // A url with no scheme is returned unchanged even when reader.api is set.
        if (hostStart < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', hostStart + 3);
        int queryStart = url.indexOf('?', hostStart + 3);
        if (pathStart < 0 || (queryStart >= 0 && queryStart < pathStart)) {
            pathStart = queryStart;
        }
        if (pathStart < 0) {
            return api;
        }
        StringBuilder rest = new StringBuilder();
        for (int i = pathStart; i < url.length(); i++) {
            char c = url.charAt(i);
            // A % counts as an escape only when two hex digits follow it, so %41 stays, while %zz
            // or a trailing % becomes %25.
            if (c == '{' || c == '}' || c == '|' || (c == '%' && !(i + 2 < url.length()
                    && Character.digit(url.charAt(i + 1), 16) >= 0 && Character.digit(url.charAt(i + 2), 16) >= 0))) {
                // These characters are all ASCII and take one byte each; { becomes %7B, } becomes
                // %7D and | becomes %7C.
                rest.append('%').append(String.format("%02X", (int) c));
            } else {
                rest.append(c);
            }
        }
        return api + rest;
    }

    private void deliveryResult(final StringCallback callback, final Request request) {
        // enqueue runs the call on okhttp's own threads, so the caller is never blocked.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Request request, final IOException e) {
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Response response) {
                // HTTP status is not looked at, so any response with a readable body reaches
                // onResponse.
                try {
                    // The body is read here, off the main thread, and the same string goes to
                    // checkCode and to the callback.
                    final String string = response.body().string();
                    // checkCode only posts a notification; the callback still receives the body
                    // for 401 and 402 too.
                    checkCode(string);
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(string);
                        }
                    });
                } catch (final IOException e) {
                    // A body read error goes through the same failure path, so the callback still
                    // sees it on the main thread.
                    onFailure(response.request(), e);
                }
            }
        });
    }

    /**
     * 401、402 交给 BaseAppActivity 注册的观察者处理
     */
    public static void checkCode(String body) {
        // optString gives an empty string for a missing code and turns a number into text, so
        // either 401 or "401" triggers, and nothing else does.
        try {
            JSONObject obj = new JSONObject(body);
            final String code = obj.optString("code");
            final String msg = obj.optString("msg");
            if ("401".equals(code) || "402".equals(code)) {
                // Posted before the callback's runnable, so on the main thread the observer runs
                // first.
                getInstance().mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        // If no observer is registered under this name, notify returns null and
                        // the code is ignored.
                        ObservableManager.newInstance().notify("BaseAppActivity", code, msg);
                    }
                });
            }
        } catch (Exception e) {
            // 不是 JSON 的返回（如 H5 页面）不检查
        }
    }

    public interface StringCallback {

        void onFailure(Request request, IOException e);

        void onResponse(String response);
    }

    /**
     * key and value are package-private; in the code shown, only the multipart postAsyn reads
     * them.
     */
    public static class Param {

        String key;
        String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
