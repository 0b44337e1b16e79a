/*
 * Rewrites each JSON response body into a normalized envelope before it is parsed later: a null
 * msg becomes an empty string, and an empty [] or {} data value becomes null. The body is rebuilt
 * with serializeNulls so the nulled data is still written as a key. Any parse failure returns the
 * original response unchanged.
 */
package com.zaldevex.literature.common.http.retrofit;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 自定义响应拦截器，在OkHttpClient拦截链中获取响应Response的原始报文体String字符串，在其内做自定义的业务处理
 */
public class MyResponseBodyInterceptor extends ResponseBodyInterceptor{
    @Override
    Response intercept(@NotNull Response response, String url, String responseBody) throws IOException {
        Log.d("OkHttp intercept", "url: "+ url);
        Log.d("OkHttp intercept", "responseBody: "+ responseBody);
        if (responseBody != null) {
            try {
                Gson gson = new GsonBuilder()
                        .serializeNulls()
                        .create();
                HttpResponse httpResponse = gson.fromJson(responseBody, HttpResponse.class);

                if (httpResponse != null) {
                    if (httpResponse.getMsg() == null) {
                        httpResponse.setMsg("");
                    }

                    JSONObject jsonObject = new JSONObject(responseBody);
                    // optString returns the array or object as text, so a body with "data":[]
                    // gives [], while a missing data key gives an empty string, which is left
                    // alone.
                    String dataString = jsonObject.optString("data");
                    if ("[]".equals(dataString) || "{}".equals(dataString)) {
                        httpResponse.setData(null);
                    }
                }
                // A body that parsed to null is written out as the text null.
                String resultBody = gson.toJson(httpResponse);
                ResponseBody body = ResponseBody.create(MediaType.get("text/plain"), resultBody);
                return response.newBuilder().body(body).build();
            } catch (Exception e) {
                e.printStackTrace();
                return response;
            }
        } else {
            return response;
        }
    }
}
