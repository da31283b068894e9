package com.valrevan.immediateposition.net;

import android.content.Context;

import com.valrevan.immediateposition.data.entity.UResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Unwraps the platform's envelope: an ok answer goes on as its data (none when it has no data),
 * any other ends the stream with an ApiException carrying the answer's code and message. The
 * subscriber's error consumer shows that message (BaseActivity.createErrorConsumer).
 */
public class ResponseMapper<T> implements Function<UResponse<T>, ObservableSource<T>> {

    private final Context context;
    private final boolean showError;

    public ResponseMapper(Context context, boolean showError) {
        this.context = context;
        this.showError = showError;
    }

    @Override
    public ObservableSource<T> apply(UResponse<T> response) {
        if (response.isOk()) {
            T data = response.getData();
            return data == null ? Observable.<T>empty() : Observable.just(data);
        }
        return Observable.error(new ApiException(String.valueOf(response.resultCode), response.message));
    }
}
