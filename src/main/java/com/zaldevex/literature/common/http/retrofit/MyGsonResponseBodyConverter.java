/*
 * Retrofit converter that rejects non-success envelopes before deserializing the body into the
 * target type. The body is read once into a String and checked as a raw HttpResponse. Only then is
 * it parsed again by the type's adapter, so a failure surfaces as ApiException in
 * DialogObserver.onError.
 */
package com.zaldevex.literature.common.http.retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.zaldevex.literature.comstant.Constants;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

public class MyGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private Type type;

    public MyGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter, Type type) {
        this.gson = gson;
        this.adapter = adapter;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // 获取返回的json数据
        String response = value.string();
        // A null parse, for example from an empty body, becomes ApiException code 0 rather than a
        // null result.
        HttpResponse httpResponse = gson.fromJson(response, HttpResponse.class);
        if (httpResponse == null) {
            throw new ApiException(0,"暂无数据");
        }
        if (httpResponse.getCode() != Constants.CODE_SUC) {
            throw new ApiException(httpResponse.getCode(),httpResponse.getMsg());
        }
        MediaType mediaType = value.contentType();
        Charset charset = mediaType != null ? mediaType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
        // value.string() has already consumed the body, so the saved text is re-encoded with the
        // response charset (UTF-8 when unspecified) to give the adapter a fresh reader.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(response.getBytes(charset));
        InputStreamReader reader = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }
}
