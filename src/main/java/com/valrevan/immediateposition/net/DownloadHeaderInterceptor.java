package com.valrevan.immediateposition.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Network interceptor of the file downloads: asks for the body unzipped, so that its length is
 * known and the progress can be computed.
 */
public class DownloadHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("Accept-Encoding", "identity").build());
    }
}
