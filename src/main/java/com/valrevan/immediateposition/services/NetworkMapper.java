/*
 * Unwraps a UResponse into an Observable of its payload or a NetworkError, matching the function
 * shape that RxJava's flatMap takes. For a token-invalid error it can also clear Glob.token, post
 * TAG_LOGGED_IN_LOST and open LoginActivity before failing.
 */
package com.valrevan.immediateposition.services;

import android.content.Context;
import android.content.Intent;

import com.dorvilia.nostalgia.core.Nostalgia;
import com.valrevan.immediateposition.Constant;
import com.valrevan.immediateposition.Glob;
import com.valrevan.immediateposition.ui.activity.user.LoginActivity;
import com.valrevan.immediateposition.services.entities.UResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class NetworkMapper<T> implements Function<UResponse<T>, ObservableSource<T>> {

    /**
     * When false, token-invalid errors still fail the stream but leave the token and the screen
     * alone.
     */
    private boolean unloggedNotifyable = true;
    private Context context;

    public NetworkMapper(Context context, boolean unloggedNotifyable) {
        this.unloggedNotifyable = unloggedNotifyable;
        this.context = context;
    }

    @Override
    public ObservableSource<T> apply(@NonNull final UResponse<T> response) throws Exception {
        // Observable.create runs this body on each subscription, so the logout steps repeat per
        // subscriber.
        return Observable.create(e -> {
            if (response.getResultCode() == Constant.NetworkProtocol.SUCCEED) {
                // A success with null data completes with no item and no error.
                if (response.getData() != null) {
                    e.onNext(response.getData());
                }
                e.onComplete();
            } else {
                if (unloggedNotifyable && Constant.NetworkProtocol.TOKEN_INVALID == response.getErrCode()) {
                    Glob.token = null;
                    Nostalgia.post("TAG_LOGGED_IN_LOST");
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
                e.onError(new NetworkError(response.getErrCode(), response.getMessage()));
            }
        });
    }
}
