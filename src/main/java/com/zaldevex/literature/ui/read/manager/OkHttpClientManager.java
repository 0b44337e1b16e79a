/*
 * Wraps one shared OkHttpClient, with a 10s connect timeout and 30s read and write timeouts, for
 * asynchronous GET and form POST requests. Each URL first passes through apiUrl, and then the
 * request is queued. The response body is read as a string and checked by the reader module's
 * checkCode before it goes to the callback. Both success and failure callbacks are posted to the
 * main looper, so callers may touch views in them.
 */
package com.zaldevex.literature.ui.read.manager;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * okhttp3 的请求封装：GET、表单 POST，回调在主线程。
 * 设置了系统属性 reader.api（如 http://127.0.0.1:8099）时，每个请求的 scheme://host[:port] 换成它，
 * 路径和参数不变。
 * 返回 code 401（需绑定手机）、402（提示后关闭页面）时通知 BaseAppActivity。
 */
public class OkHttpClientManager {

    private static OkHttpClientManager mInstance;

    private final OkHttpClient mOkHttpClient;

    private final Handler mDelivery;

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * synchronized, so threads racing on first use still share one client.
     */
    public static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    public void getAsyn(String url, StringCallback callback) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL, on the calling thread
        // and before anything is queued.
        Request request = new Request.Builder().url(apiUrl(HttpUrl.get(url))).build();
        deliveryResult(callback, request);
    }

    /**
     * 表单 POST
     */
    public void postAsyn(String url, StringCallback callback, Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is sent as an empty field rather than dropped: {page=1, key=null} posts
            // page=1&key=.
            builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request request = new Request.Builder().url(apiUrl(HttpUrl.get(url))).post(builder.build()).build();
        deliveryResult(callback, request);
    }

    /**
     * 设置了 reader.api 时，把地址的 scheme://host[:port] 换成它；Retrofit 的请求也经过这里
     */
    public static HttpUrl apiUrl(HttpUrl url) {
        String api = System.getProperty("reader.api");
        if (api == null || api.length() == 0) {
            return url;
        }
        HttpUrl base = HttpUrl.get(api);
        // Only the scheme, host and port come from the property; the path and query stay. If the
        // property gives no port, base.port() is the scheme's default, 80 for http or 443 for
        // https.
        return url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    private void deliveryResult(final StringCallback callback, final Request request) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read and checkCode runs on OkHttp's worker thread; only the
                    // resulting string crosses to the main thread.
                    final String string = response.body().string();
                    com.zaldevex.reader.view.manager.OkHttpClientManager.checkCode(string);
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(string);
                        }
                    });
                } catch (IOException e) {
                    // A failure while reading the body reaches the callback the same way as a
                    // network failure, through onFailure on the main thread.
                    onFailure(call, e);
                }
            }
        });
    }

    public interface StringCallback {

        void onFailure(Request request, IOException e);

        void onResponse(String response);
    }
}
