package com.valrevan.immediateposition.map.google

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * WebView client of the street view page: every page the embed loads stays inside the WebView
 * instead of opening a browser.
 */
class GoogleWebViewClient : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return false
    }
}
