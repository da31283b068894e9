/*
 * RxJava helpers for network calls: ioToMain moves subscription to the io scheduler and delivery
 * to the Android main thread, and applyResponse unwraps each UResponse by flat-mapping it through
 * ResponseMapper.
 */
package com.valrevan.immediateposition.core.util.net;

import android.content.Context;

import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.net.ResponseMapper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableTransformer;

/**
 * 网络相关
 *
 */

public class RxTransformers {

    public static <T> ObservableTransformer<T, T> ioToMain() {
        return upstream -> subscribeIoObserveMain(upstream);
    }

    private static ObservableSource subscribeIoObserveMain(Observable upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Observable<T> applyResponse(Context context, Observable<UResponse<T>> upstream) {
        return applyResponseFlat(context, upstream, true);
    }

    /**
     * showError is handed to ResponseMapper unchanged; what happens to a failed response is
     * decided there, and applyResponse always passes true.
     */
    public static <T> Observable<T> applyResponseFlat(Context context, Observable<UResponse<T>> upstream, boolean showError) {
        return upstream.flatMap(new ResponseMapper(context, showError));
    }

}
