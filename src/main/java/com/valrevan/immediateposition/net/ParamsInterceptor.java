package com.valrevan.immediateposition.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The place for parameters common to every platform call. The calls name all of theirs (map type,
 * time zone, language), so none is added and the request goes on as it is.
 */
public class ParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
