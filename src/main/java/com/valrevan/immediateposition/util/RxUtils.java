package com.valrevan.immediateposition.util;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.valrevan.immediateposition.services.NetworkMapper;
import com.valrevan.immediateposition.services.RawNetworkMapper;
import com.valrevan.immediateposition.services.entities.UResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx helpers of the requests to the platform: unwrapping its answers (NetworkMapper,
 * RawNetworkMapper), threads, and error reporting. Crash reports go to the log: no report service
 * is used.
 */
public class RxUtils {

    /**
     * The answer's data; a lost login opens the login page.
     */
    public static <T> Observable<T> requestNetwork(Context context, Observable<UResponse<T>> observable) {
        return requestNetwork(context, observable, true);
    }

    public static <T> Observable<T> requestNetwork(Context context, Observable<UResponse<T>> observable, boolean unloggedNotifyable) {
        return observable.flatMap(new NetworkMapper<T>(context, unloggedNotifyable));
    }

    /**
     * The whole answer, for callers that read its result code; a lost login opens the login page.
     */
    public static <T> Observable<UResponse<T>> rawRequestNetwork(Context context, Observable<UResponse<T>> observable) {
        return observable.flatMap(new RawNetworkMapper<T>(context, true));
    }

    /**
     * Work on the io threads, results on the main thread.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passes items until one matches, that one included, and lets only the matching one through.
     */
    public static <T> ObservableTransformer<T, T> takeUntilAndFilter(Predicate<T> predicate) {
        return upstream -> upstream.takeUntil(predicate).filter(predicate);
    }

    public static <T> Consumer<T> emptyOnNext() {
        return t -> {
        };
    }

    public static Consumer<Throwable> reportBugly() {
        return RxUtils::reportBugly;
    }

    public static void reportBugly(Throwable throwable) {
        LogUtils.e(throwable);
    }
}
