// Stand-in for SensorsData Analytics SDK (com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper): push tracking hooks that record nothing.
package com.sensorsdata.analytics.android.sdk.aop.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hooks that the analytics plugin put beside push entry points; each accepts its call. */
public class PushAutoTrackHelper {

    private PushAutoTrackHelper() {
    }

    public static void onBroadcastReceiver(BroadcastReceiver receiver, Context context, Intent intent) {
    }

    public static void onNewIntent(Object activity, Intent intent) {
    }

    public static void trackJPushAppOpenNotification(String extras, String title, String content, String appPushChannel) {
    }
}
