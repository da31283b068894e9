package com.valrevan.immediateposition.core.util.log;

import com.blankj.utilcode.util.LogUtils;

/**
 * Tagged debug logging through LogUtils: a tag (what is happening) and a message.
 */
public class AppLog {

    public static void log(String tag, String message) {
        LogUtils.dTag(tag, message);
    }

    public static void d(String tag, String message) {
        log(tag, message);
    }

    public static void debug(String tag, String message) {
        log(tag, message);
    }

    public static void print(String tag, String message) {
        log(tag, message);
    }

    public static void i(String tag, String message) {
        LogUtils.iTag(tag, message);
    }
}
