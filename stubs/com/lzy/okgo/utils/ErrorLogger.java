// Stand-in for OkGo's (com.lzy.okgo, OkGo 3.x) error logger.
package com.lzy.okgo.utils;

import android.util.Log;

public final class ErrorLogger {
    private static final String TAG = "OkGo";

    private ErrorLogger() {
    }

    public static void printStackTrace(Throwable t) {
        Log.w(TAG, t);
    }
}
