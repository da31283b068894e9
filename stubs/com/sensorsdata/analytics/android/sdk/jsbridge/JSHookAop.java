// Stand-in for SensorsData Analytics SDK (com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop): WebView hooks that record nothing (the app's own load call follows each hook).
package com.sensorsdata.analytics.android.sdk.jsbridge;

import android.view.View;

import java.util.Map;

/** Hooks that the analytics plugin put before WebView loads; the page itself is loaded by the caller. */
public class JSHookAop {

    private JSHookAop() {
    }

    public static void loadUrl(View webView, String url) {
    }

    public static void loadUrl(View webView, String url, Map<String, String> additionalHttpHeaders) {
    }

    public static void loadDataWithBaseURL(View webView, String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
    }
}
