/*
 * OkHttp interceptor that lets the request run, then swaps the response's body for a
 * DownloadResponseBody. Every response through this interceptor reports read progress to the same
 * listener.
 */
package com.zaldevex.literature.common.http.retrofit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Wraps each response body so the listener hears how far the download is.
 */
public class DownloadProgressInterceptor implements Interceptor {

    private final DownloadResponseBody.ProgressListener listener;

    public DownloadProgressInterceptor(DownloadResponseBody.ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // newBuilder keeps the code and headers. Progress is reported only as the caller reads the
        // new body, not when this method returns.
        return response.newBuilder().body(new DownloadResponseBody(response.body(), listener)).build();
    }
}
