// Stand-in for OkGo's (com.lzy.okgo, OkGo 3.x) shared settings.
package com.lzy.okgo;

public final class OkGoConfig {
    /** Least time in milliseconds between two progress reports of one transfer. */
    public static long refreshInterval = 300;

    private OkGoConfig() {
    }
}
