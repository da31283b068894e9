/*
 * Passes each network response downstream unchanged while watching for a lost login. As a
 * flatMap-style function, apply wraps one response in a new Observable that emits it and
 * completes. Then, if notification is enabled and the error code equals the token-invalid
 * constant, it clears the global token, posts a lost-login event and opens the login screen with
 * the context given at construction.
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

public class RawNetworkMapper<T> implements Function<UResponse<T>, ObservableSource<UResponse<T>>> {

    private boolean unloggedNotifyable = true;
    private Context context;

    /**
     * Passing unloggedNotify as false lets TOKEN_INVALID responses through without clearing the token or
     * starting LoginActivity.
     */
    public RawNetworkMapper(Context ctx, boolean unloggedNotify) {
        super();
        this.unloggedNotifyable = unloggedNotify;
        this.context = ctx;
    }

    @Override
    public ObservableSource<UResponse<T>> apply(@NonNull UResponse<T> response) throws Exception {
        return Observable.create(emitter -> {
            emitter.onNext(response);
            emitter.onComplete();

            // This check runs after onComplete, so subscribers still receive the failed response.
            // With notification turned off, nothing is cleared or opened.
            if (unloggedNotifyable &&
                    Constant.NetworkProtocol.TOKEN_INVALID == response.getErrCode()) {
                Glob.token = null;
                Nostalgia.post("TAG_LOGGED_IN_LOST");
                Intent intent = new Intent(this.context, LoginActivity.class);
                this.context.startActivity(intent);
            }
        });
    }
}
