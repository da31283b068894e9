/*
 * Shows a single web page in a WebView, taking its URL and an optional fixed title from the
 * launching intent. onCreate runs the setup steps in a fixed order: it reads the extras, sets the
 * title, looks up the views, builds the chrome handler and settings, then installs the clients and
 * requests the page with a Referer header. Activity results and permission results go to the
 * chrome handler, and lifecycle calls go to the WebView. The title bar's back action walks back
 * through the page history before it closes the screen.
 */
package com.valrevan.immediateposition.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseActivity;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.ui.activity.web.TitleCallback;
import com.valrevan.immediateposition.ui.activity.web.WebChromeHandler;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

/**
 * 打开浏览器
 */
@Route("browser")
public class WebActivity extends BaseActivity {

    /**
     * Intent extra keys written by start and read by initExtras; both sides must use the same
     * strings.
     */
    private static final String WEB_URL = "url";
    private static final String TITLE = "title";

    private WebView webView;
    private WebChromeHandler chromeHandler;
    /**
     * Replaced by the URL extra in initExtras, which gives null when the launcher set none.
     */
    private String url = "";
    /**
     * Null or empty means the page's own title replaces the default label once the chrome handler
     * reports it.
     */
    private String title;
    private TextView titleView;

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(WEB_URL, url);
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chrome handler stays null if building it failed in init, so results are passed on
        // only when it exists.
        if (null != chromeHandler) {
            chromeHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_base_web);

        setupStatusBar();
        EnvUtils.init();
        // The order matters: initTitle needs the title extra, init needs webView from initView and
        // titleView from initTitle, and initListener installs the chromeHandler built in init.
        initExtras();
        initTitle();
        initView();
        init();
        initListener();
        ActivityHelper.attach(this);
    }

    private void initListener() {
        // The app does not download anything itself; the URL goes to downloadFile, which hands it
        // to the system.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            downloadFile(url, userAgent, contentDisposition, mimetype, contentLength);
        });

        webView.setWebChromeClient(chromeHandler);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // 当加载页面出错时，关闭页面
                finish();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Pages with certificate errors are not loaded, because cancel drops the request.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link loads into this same WebView and true is returned, so navigation never
                // leaves the activity; as with every load here, the JSHookAop call comes before
                // the real one.
                JSHookAop.loadUrl(view, url);
                view.loadUrl(url);
                return true;
            }
        });

        // The initial URL is requested again here, now with its own value as the Referer header.
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", url);
        JSHookAop.loadUrl(webView, url, extraHeaders);
        webView.loadUrl(url, extraHeaders);

    }

    private void initView() {
        webView = findViewById(R.id.web_view);
        CommonTitleView title = findViewById(R.id.title);
        // The title bar's back action goes to goBackOrFinish, so it steps through page history
        // first.
        title.setBack(this::goBackOrFinish);
    }

    private void initExtras() {
        Intent intent = getIntent();
        // Without an intent, url keeps its empty default and title stays null.
        if (intent != null) {
            url = intent.getStringExtra(WEB_URL);
            title = intent.getStringExtra(TITLE);
        }
    }

    private void init() {
        // 设置 Chrome 客户端
        try {
            // The callback overrides the label only when no title extra was given, and it relies
            // on titleView already being set by initTitle. Any exception is logged and leaves
            // chromeHandler null, and initListener then installs that null as the chrome client.
            chromeHandler = new WebChromeHandler(this, new TitleCallback() {
                @Override
                public void onTitleReceived(String title) {
                    if (StringUtils.isEmpty(WebActivity.this.title)) {
                        titleView.setText(title);
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

        // 设置滚动条
        webView.requestFocusFromTouch();
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);

        // 获取 Web 设置
        WebSettings settings = webView.getSettings();
        // 开启 Js 交互
        settings.setJavaScriptEnabled(true);

        // 适配屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.supportMultipleWindows();

        settings.setAllowFileAccess(false);
        settings.setNeedInitialFocus(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setDefaultTextEncodingName("UTF-8");

        settings.setDisplayZoomControls(false);
        // 混合模式
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setLoadsImagesAutomatically(true);

        settings.setDomStorageEnabled(true);

        JSHookAop.loadUrl(webView, url);
        webView.loadUrl(url);
    }

    private void initTitle() {
        titleView = findViewById(R.id.tv_title);
        // A generic label is shown until the page reports its title through the chrome handler, or
        // for good if a title extra was given.
        if (TextUtils.isEmpty(title)) {
            titleView.setText(getString(R.string.webview));
        } else {
            titleView.setText(title);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            // Child views are removed before destroy, so the WebView is emptied before it is
            // released.
            webView.destroy();
        }
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            // WebView.onPause and onResume are forwarded so the page stops and restarts its
            // background work along with the activity.
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (null != chromeHandler) {
            // Only the fact that a result arrived is forwarded; the request code and grants are
            // not passed on.
            chromeHandler.onPermissionsResult();
        }
    }

    // 调用系统默认下载
    private void downloadFile(String url, String userAgent, String contentDisposition, String mimetype,
                              long contentLength) {
        // Only the URL is used. The system chooses an app for ACTION_VIEW, and startActivity
        // throws if no app can handle the URI.
        Uri uri = Uri.parse(url);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Goes back in the WebView history when it can and otherwise closes the activity; the Unit
     * result is always null.
     */
    private Unit goBackOrFinish() {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }
        return null;
    }


}
