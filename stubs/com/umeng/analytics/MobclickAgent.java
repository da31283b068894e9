// Stand-in for Umeng analytics SDK (com.umeng.analytics.MobclickAgent): accepts every call and sends nothing (analytics cloud service).
package com.umeng.analytics;

import android.content.Context;

/** Page and event statistics: calls are accepted, nothing is recorded or sent. */
public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
