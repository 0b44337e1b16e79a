package com.zaldevex.literature.common.http.retrofit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Hands a subclass each response with its URL and its body text; the body is read from a copy, so
 * the response passed on can still be read.
 */
public abstract class ResponseBodyInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String responseBody = response.body() == null ? null : response.peekBody(Long.MAX_VALUE).string();
        return intercept(response, request.url().toString(), responseBody);
    }

    abstract Response intercept(Response response, String url, String responseBody) throws IOException;
}
