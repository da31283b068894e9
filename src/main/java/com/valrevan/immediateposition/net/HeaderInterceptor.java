package com.valrevan.immediateposition.net;

import android.content.Context;

import com.valrevan.immediateposition.PosApp;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the app's language in the "Accept-Language" header, unless the call names its own.
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.header("Accept-Language") != null) {
            return chain.proceed(request);
        }
        Context context = PosApp.getInstance();
        Locale locale = context == null ? Locale.getDefault() : context.getResources().getConfiguration().locale;
        return chain.proceed(request.newBuilder().header("Accept-Language", locale.toLanguageTag()).build());
    }
}
