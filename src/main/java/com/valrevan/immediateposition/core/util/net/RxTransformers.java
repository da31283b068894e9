package com.valrevan.immediateposition.core.util.net;

import android.content.Context;

import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.net.ResponseMapper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.o;
import io.reactivex.s;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.t;

/**
 * 网络相关
 *
 */

public class RxTransformers {

    /**
     * subscribeOn moves upstream work off the caller's thread; observeOn then delivers every
     * result on the Android main thread.
     */
    public static <T> t<T, T> ioToMain() {
        return upstream -> subscribeIoObserveMain(upstream);
    }

    private static s subscribeIoObserveMain(o upstream) {
        return upstream.subscribeOn(Schedulers.b()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Always passes showError as true.
     */
    public static <T> o<T> applyResponse(Context context, o<UResponse<T>> upstream) {
        return applyResponseFlat(context, upstream, true);
    }

    public static <T> o<T> applyResponseFlat(Context context, o<UResponse<T>> upstream, boolean showError) {
        return upstream.flatMap(new ResponseMapper(context, showError));
    }

}
