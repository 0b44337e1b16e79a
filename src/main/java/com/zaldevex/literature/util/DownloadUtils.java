/*
 * Downloads a read-theme archive and streams it into a zip file, reporting each stage through a
 * DownloadResponseBody.ProgressListener. downLoadReadThemeProgress builds an OkHttp client and
 * Retrofit service for the call and requests ApiService.downloadTheme. It maps the response to its
 * byte source and copies that to disk with writeFile inside onNext. The listener gets
 * onStartDownload at subscription, then onFail or onFinishdownload. A shared CompositeDisposable
 * holds each subscription until the download ends.
 */
package com.zaldevex.literature.util;

import com.zaldevex.literature.common.http.retrofit.ApiService;
import com.zaldevex.literature.common.http.retrofit.DownloadProgressInterceptor;
import com.zaldevex.literature.common.http.retrofit.DownloadResponseBody;
import com.zaldevex.literature.common.http.retrofit.RxScheduler;
import com.zaldevex.literature.common.http.retrofit.UserAgentInterceptor;
import com.zaldevex.literature.comstant.UrlConstant;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class DownloadUtils {

    /**
     * Shared by every download started on this instance; onError and onComplete dispose it.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    //下载
    public void downLoadReadThemeProgress(String themeId, String path, final DownloadResponseBody.ProgressListener progressListener) {
        // The file written is whatever ReadThemeUtils derives from path; writeFile creates its
        // parent directories and replaces any file already there.
        final String apkPath = ReadThemeUtils.getDownloadThemeFileZipPath(path);
        // Because the interceptor is bound to this call's listener, the client built below belongs
        // to this one download.
        DownloadProgressInterceptor  mProgressInterceptor = new DownloadProgressInterceptor(progressListener);
        // Connect, write and read timeouts are 60 seconds each; a longer stall ends in onError,
        // which reports onFail.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(mProgressInterceptor)
                .addInterceptor(new UserAgentInterceptor())
                .build();
        new Retrofit.Builder()
                .client(client)
                .baseUrl(UrlConstant.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class)
                .downloadTheme(themeId)//这部分就是和正常的retrofit+rxjava的结合使用
                .map(new Function<ResponseBody, BufferedSource>() {
                    @Override
                    public BufferedSource apply(ResponseBody responseBody) throws Exception {
                        // Only the byte source is passed on, so the body is read as a stream in
                        // writeFile and closed there once copied.
                        return responseBody.source();
                    }
                })
                .compose(RxScheduler.<BufferedSource>Obs_io_io())
                .subscribe(new Observer<BufferedSource>() {
                    // Set when writeFile throws, so onComplete, which still follows a stream that
                    // ends normally, skips onFinishdownload.
                    private boolean failed;

                    @Override
                    public void onSubscribe(Disposable d) {
                        progressListener.onStartDownload();//请求前的函数回调
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(BufferedSource bufferedSource) {
                        //得到ResponseBody的BufferedSource输入流，这里得到了原始的inputStream流,这里之后就需要自定义了，将得到的输入流转换成文件对象
                        try {
                            // Write errors are reported as a failure. onComplete then does not
                            // report the download as finished.
                            writeFile(bufferedSource, new File(apkPath));
                        } catch (Exception e) {
                            e.printStackTrace();
                            failed = true;
                            progressListener.onFail("下载失败");//错误提示
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressListener.onFail("下载失败");//错误提示
                        // Disposing the composite cancels every subscription it holds, including
                        // other downloads on this instance that are still running.
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (!failed) {
                            progressListener.onFinishdownload();//下载后动作
                        }
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }
                });
    }

    //OKIO处理下载
    private void writeFile(BufferedSource bufferedSource, File file) throws Exception {
        // Missing parent directories are created first; otherwise opening the sink fails and the
        // download is reported as failed.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        // The nested finally blocks close the sink before the network source, and still close the
        // source when opening the sink throws, so the response is released on every path.
        try {
            BufferedSink sink = Okio.buffer(Okio.sink(file));
            try {
                sink.writeAll(bufferedSource);
            } finally {
                sink.close();
            }
        } finally {
            bufferedSource.close();
        }
    }

}
