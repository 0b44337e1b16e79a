/*
 * Two reusable transformers to apply with compose(). Each moves subscription work onto the io
 * pool; one keeps delivery on io, the other delivers on the Android main thread.
 */
package com.zaldevex.literature.common.http.retrofit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switches for requests: both subscribe on io; results arrive on io or on the main thread.
 */
public class RxScheduler {

    public static <T> ObservableTransformer<T, T> Obs_io_io() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Suits a result that feeds more background work rather than the UI.
                return upstream.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> Obs_io_main() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Suits a subscriber that touches views, which must happen on the main thread.
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
