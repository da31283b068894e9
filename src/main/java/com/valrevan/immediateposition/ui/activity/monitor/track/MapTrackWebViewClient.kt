/*
 * Client for the street-view WebView. Both error callbacks only pass through to the default
 * WebViewClient behaviour, while any SSL certificate error is cancelled, so the failing page does
 * not load.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi

class MapTrackWebViewClient : WebViewClient() {

    override fun onReceivedError(
        webView: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        super.onReceivedError(webView, errorCode, description, failingUrl)
    }


    /**
     * This overload exists from API 23, hence the annotation; the older signature above covers
     * earlier releases.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        super.onReceivedError(view, request, error)
    }

    /**
     * 证书错误时不调用 proceed，出错的页面不会继续加载
     */
    override fun onReceivedSslError(
        webView: WebView,
        sslErrorHandler: SslErrorHandler,
        sslError: SslError
    ) {
        sslErrorHandler.cancel()
    }
}
