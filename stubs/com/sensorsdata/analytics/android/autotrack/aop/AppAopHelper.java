// Stand-in for SensorsData Analytics SDK (com.sensorsdata.analytics.android.autotrack.aop.AppAopHelper): app-exit hook that records nothing.
package com.sensorsdata.analytics.android.autotrack.aop;

/** Hook that the analytics plugin put before the app exits; accepts its call. */
public class AppAopHelper {

    private AppAopHelper() {
    }

    public static void onAppExit() {
    }
}
