// Stand-in for Baidu LBS map SDK (com.baidu.mapapi.SDKInitializer): accepts its calls and keeps the context and coordinate system; no native engine or key check here.
package com.baidu.mapapi;

import android.content.Context;

/** Map SDK set-up: remembers the application context and the coordinate system. */
public class SDKInitializer {

    private static Context appContext;
    private static CoordType coordType = CoordType.BD09LL;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }

    /** The context given to {@link #initialize}, used to load resources and assets. */
    public static Context getContext() {
        return appContext;
    }
}
