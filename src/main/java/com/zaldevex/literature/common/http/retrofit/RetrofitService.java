/*
 * Shared subscribe helpers for API calls. Each takes an endpoint Observable, applies a scheduling
 * transformer from RxScheduler and subscribes the given DialogObserver. toSubscribe_io and
 * toSubscribe_Main differ only in that transformer.
 */
package com.zaldevex.literature.common.http.retrofit;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class RetrofitService {

    public static ApiService getApiService() {
        return RetrofitManager.getApiService();
    }

    public <T> void toSubscribe_io(Observable<HttpResponse<T>> observable, DialogObserver<T> observer) {
        toSubscribe(observable, observer, RxScheduler.Obs_io_io());
    }

    public <T> void toSubscribe_Main(Observable<HttpResponse<T>> observable, DialogObserver<T> observer) {
        toSubscribe(observable, observer, RxScheduler.Obs_io_main());
    }

    public <T> void toSubscribe(Observable<HttpResponse<T>> observable, DialogObserver<T> observer, ObservableTransformer<HttpResponse<T>, HttpResponse<T>> transformer) {
        // When the observer has a view that supplies an AutoDispose converter, the chain is bound
        // to it, so under BaseActivtiy the request is disposed at ON_DESTROY; otherwise it runs
        // until it ends on its own. In both branches the identity map passes each response through
        // unchanged.
        if (observer.getBaseView() == null || observer.getBaseView().bindAutoDispose() == null) {
            observable.compose(transformer)
                    .map(new Function<HttpResponse<T>, HttpResponse<T>>() {
                        @Override
                        public HttpResponse<T> apply(HttpResponse<T> result) throws Exception {
                            return result;
                        }
                    }).subscribe(observer);
        } else {
            observable.compose(transformer)
                    .map(new Function<HttpResponse<T>, HttpResponse<T>>() {
                        @Override
                        public HttpResponse<T> apply(HttpResponse<T> result) throws Exception {
                            return result;
                        }
                    })
                    .as(observer.getBaseView().bindAutoDispose())
                    .subscribe(observer);
        }
    }
}
