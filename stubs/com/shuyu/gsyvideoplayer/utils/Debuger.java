// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.utils.Debuger): the player's debug log.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

/** Writes player debug lines to the Android log. */
public class Debuger {

    private static final String TAG = "GSYVideoPlayer";

    private Debuger() {
    }

    public static void printfLog(String log) {
        if (log != null) {
            Log.d(TAG, log);
        }
    }

    public static void printfWarning(String log) {
        if (log != null) {
            Log.w(TAG, log);
        }
    }

    public static void printfError(String log) {
        if (log != null) {
            Log.e(TAG, log);
        }
    }
}
