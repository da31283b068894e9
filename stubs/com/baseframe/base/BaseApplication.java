// Stand-in for com.baseframe.base.BaseApplication (made-up base library, no registry serves it): the application base that PosApp extends.
package com.baseframe.base;

import android.app.Application;
import android.content.Context;

import com.baseframe.AppContextProvider;

import okhttp3.OkHttpClient;

/**
 * Publishes the application context through {@link AppContextProvider} and builds the shared
 * OkHttp client once, letting the application add its interceptors in
 * {@link #configureOkHttpClient(OkHttpClient.Builder)}.
 */
public class BaseApplication extends Application {

    private static BaseApplication application;
    private static OkHttpClient okHttpClient;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        application = this;
        AppContextProvider.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        AppContextProvider.init(this);
    }

    /**
     * Called once, when the shared client is first asked for. The default adds nothing.
     */
    protected void configureOkHttpClient(OkHttpClient.Builder builder) {
    }

    /**
     * The client that the application's network layer shares; built on first use with the
     * application's {@link #configureOkHttpClient(OkHttpClient.Builder)}.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (application != null) {
                application.configureOkHttpClient(builder);
            }
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }
}
