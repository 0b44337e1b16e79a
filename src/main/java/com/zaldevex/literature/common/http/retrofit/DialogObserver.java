/*
 * Observer base for HttpResponse-wrapped API calls that turns every outcome into one of two
 * callbacks, onSuccess or onFailMessage, each preceded by onBaseComplete. A response whose code
 * equals Constants.CODE_SUC goes to onSuccess. A null response, any other code, or any stream
 * error goes through onBaseError, which maps the failure to a user message and a code. The
 * observer is its own Disposable and keeps the upstream in an AtomicReference. The view passed to
 * the constructor decides, in RetrofitService, whether the subscription is tied to that view's
 * lifecycle.
 */
package com.zaldevex.literature.common.http.retrofit;

import android.content.Context;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import com.zaldevex.literature.common.base.BaseContract;
import com.zaldevex.literature.comstant.Constants;
import com.zaldevex.literature.util.LogUtil;

import io.reactivex.internal.disposables.DisposableHelper;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicReference;

public abstract class DialogObserver<T> implements io.reactivex.Observer<HttpResponse<T>>, io.reactivex.disposables.Disposable {
    AtomicReference<io.reactivex.disposables.Disposable> reference = new AtomicReference<>();

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        // setOnce accepts only the first upstream, so onStart runs once per observer; a second
        // subscription is disposed instead.
        if (DisposableHelper.setOnce(reference, d)) {
            onStart();
        }
    }

    @Override
    public void onNext(HttpResponse<T> httpResponse) {
        if (httpResponse == null) {
            onBaseError(new ApiException(0,"暂无数据"));
            return;
        }
        if (Constants.CODE_SUC == httpResponse.getCode()) {
            onBaseComplete();
            onSuccess(httpResponse.getData(), httpResponse.getMsg());
        } else {
            onBaseError(new ApiException(httpResponse.getCode(),httpResponse.getMsg()));
        }

    }

    @Override
    public void onError(Throwable e) {
        onBaseError(e);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(reference);
    }

    @Override
    public boolean isDisposed() {
        return reference.get() == DisposableHelper.DISPOSED;
    }

    private BaseContract.BaseView mView;

    public BaseContract.BaseView getBaseView() {
        return mView;
    }

    public DialogObserver(BaseContract.BaseView baseView) {
        this.mView = baseView;
    }

    public void onBaseError(Throwable e) {
        onBaseComplete();
        LogUtil.i(e.getMessage());
        // Any throwable not matched below keeps this network error text and code 0, so an
        // IllegalStateException, for example, is reported as a connection problem.
        String msg = "网络连接异常，请检查您的网络状态";
        int code = 0;
        if (e instanceof SocketTimeoutException) {
            msg = "网络连接超时，请检查您的网络状态，稍后重试";
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {
            msg = "网络连接异常，请检查您的网络状态";
        } else if (e instanceof MalformedJsonException || e instanceof JsonParseException) {
            msg = "数据解析错误，请联系管理员";
        } else if (e instanceof ApiException) {
            // Server errors, including those thrown by MyGsonResponseBodyConverter for a
            // non-success code, keep their own message and code. Code 10003 also triggers
            // quitLogin before onFailMessage.
            ApiException exception = (ApiException) e;
            msg = exception.getMessage();
            code = exception.getCode();
            if (code == 10003){
                quitLogin();
            }
        }
        onFailMessage(code, msg);
    }

    public abstract void onStart();

    public abstract void onSuccess(T result, String msg);

    public abstract void onFailMessage(int code, String msg);

    public abstract void onBaseComplete();

    /**
     * 初始化加载框
     */
    private void initLoadingDialog(Context context) {
    }

    /**
     * 退出登录
     */
    private void quitLogin() {
    }
}
