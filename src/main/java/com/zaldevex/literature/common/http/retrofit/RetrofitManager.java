/*
 * Lazily builds one Retrofit ApiService on the first call and returns that same instance
 * afterwards. The OkHttp client and a single Gson are shared by every call. RxJava 2 call adapters
 * let service methods return Observables.
 */
package com.zaldevex.literature.common.http.retrofit;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldevex.literature.comstant.UrlConstant;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds the one ApiService: requests are signed by UserAgentInterceptor (which also sends them to
 * reader.api when set), replies are tidied by MyResponseBodyInterceptor and parsed by
 * MyGsonResponseBodyConverter.
 */
public class RetrofitManager {
    private static ApiService apiService;

    /**
     * Synchronized, so two threads racing on first use cannot build two services.
     */
    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            // Interceptor order matters: UserAgentInterceptor sees the request first, and
            // MyResponseBodyInterceptor sees the response before Retrofit does. Connect times out
            // after 10 s, reads and writes after 30 s each.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new UserAgentInterceptor())
                    .addInterceptor(new MyResponseBodyInterceptor())
                    .build();
            final Gson gson = new Gson();
            apiService = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(UrlConstant.URL)
                    .addConverterFactory(new Converter.Factory() {
                        @Override
                        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                            // Every return type, generic ones included, gets a Gson adapter
                            // through TypeToken.get(type). The raw type also goes to
                            // MyGsonResponseBodyConverter.
                            return new MyGsonResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)), type);
                        }
                    })
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}
