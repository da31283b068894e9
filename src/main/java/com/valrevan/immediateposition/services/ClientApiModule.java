/*
 * Lazily builds and caches one PositionService plus the OkHttpClient and Gson behind it.
 * getClientApi calls getGson for the response converter and getClient for transport, so its first
 * call creates whichever of the three is still missing and later calls reuse the same objects.
 */
package com.valrevan.immediateposition.services;

import com.google.gson.Gson;
import com.valrevan.immediateposition.net.converter.CompositeConverterFactory;
import com.valrevan.immediateposition.net.converter.UqConverterAdapter;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ClientApiModule {

    public static final String BASE_URL = "http://www.tracker.example/";
    /**
     * Null until the first getClientApi call, then returned as-is.
     */
    private static PositionService positionService;
    private static OkHttpClient okHttpClient;
    private static Gson gson;

    public static final PositionService getClientApi() {
        if (positionService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(CompositeConverterFactory.create(new UqConverterAdapter(getGson())))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(getClient()).build();
            positionService = retrofit.create(PositionService.class);
        }
        return positionService;
    }

    public static final OkHttpClient getClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            // One shared client means one PositionCookieJar, so the login cookie it captures goes
            // out on later calls; opening a connection may take up to 20 seconds.
            okHttpClient = builder.connectTimeout(20, TimeUnit.SECONDS).cookieJar(new PositionCookieJar()).build();
        }
        return okHttpClient;
    }

    public static final Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
