/*
 * Shows Street View for a device's location in a full-screen WebView. onCreate reads LATLNG,
 * device_name and device_carId from the intent and finishes if there is no LATLNG. loadStreetView
 * shows the loading dialog and requests a geo key from AddressResolver for the car id. On ret 1
 * with data, it builds the embed URL and has WebLoader check the connection to google.com on a new
 * thread. WebLoader's onSuccess and onError move to the UI thread: success wraps the URL in an
 * iframe page, and failure loads the bundled error page. The loading dialog closes at progress 100
 * or on failure.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseActivity;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.map.SpecificGeoKeyBean;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.net.WebLoader;
import com.valrevan.immediateposition.ui.widget.view.NoScrollWebView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StreetViewWebViewActivity extends BaseActivity implements WebLoader.LoadCallback {

    /**
     * Inserted as the key query parameter of the embed URL.
     */
    private static String apiKey = "YOUR_GOOGLE_MAPS_API_KEY";
    private NoScrollWebView webView = null;
    private WebLoader webLoader;
    /**
     * "lat,lng" text for the URL's location parameter, overwritten in onCreate from the LATLNG
     * extra.
     */
    private String location = "25.032863" + "," + "121.562943";
    /**
     * heading, pitch and fieldOfView go unchanged into the heading, pitch and fov parameters of
     * the embed URL.
     */
    private int heading = 90;
    private int pitch = -20;
    private int fieldOfView = 90;
    /**
     * viewWidth and viewHeight are screen dimensions in dp, used for both the body and the iframe
     * size.
     */
    private int viewWidth;
    private int viewHeight;
    private AlertDialog sslDialog;
    /**
     * Set by either onReceivedError overload and read when progress reaches 100.
     */
    private boolean hasError = false;
    private int progress = 0;
    /**
     * Keeps the error page from loading more than once. Loading it fires progress events again
     * while hasError is still true.
     */
    private boolean pageLoaded = false;
    private String deviceCarId;
    /**
     * Stays empty until the geo-key response succeeds; buildHtml embeds it as the iframe src.
     */
    private String streetViewUrl = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_street_view_web_view);
        setFullScreen();

        webView = findViewById(R.id.wv_main);
        TextView tvDeviceName = findViewById(R.id.tv_device_name);
        ImageView ivFinish = findViewById(R.id.iv_finish);
        ivFinish.setOnClickListener(v -> onBackClick(v));

        LatLng latLng = null;
        Intent intent = getIntent();
        if (intent != null) {
            latLng = intent.getParcelableExtra("LATLNG");
            if (latLng != null) {
                location = latLng.latitude + "," + latLng.longitude;
            }
            tvDeviceName.setText(intent.getStringExtra("device_name"));
            deviceCarId = intent.getStringExtra("device_carId");

        }

        // Without coordinates there is nothing to show, so the activity closes before any dialog
        // or request starts.
        if (latLng == null) {
            finish();
            return;
        }

        viewWidth = SizeUtils.px2dp(ScreenUtils.getScreenWidth());
        // The height gets 100 dp more than the screen height in dp.
        viewHeight = SizeUtils.px2dp(ScreenUtils.getScreenHeight()) + 100;
        webLoader = new WebLoader(this);
        loadStreetView();
    }

    private void loadStreetView() {
        // This dialog is dismissed either by onLoadFailed or by the progress callback at 100.
        showLoadingDialog();
        AddressResolver.getApiService().getSpecificGeoKey(
                        1,
                        8,
                        deviceCarId)
                .enqueue(new Callback<SpecificGeoKeyBean>() {
                    // Runs on the thread started at new Thread below, so the connection check
                    // stays off the main thread. The result returns through onSuccess or onError.
                    private void loadGoogle() {
                        webLoader.checkConnection("https://www.google.com", 2000);
                    }

                    @Override
                    public void onResponse(Call<SpecificGeoKeyBean> call, Response<SpecificGeoKeyBean> response) {

                        // A missing body, ret other than 1 or null data all end on the error page.
                        if (response == null || response.body() == null) {
                            onLoadFailed();
                            return;
                        }

                        if (response.body().getRet() != 1) {
                            onLoadFailed();
                            return;
                        }

                        if (response.body().getData() != null) {
                            SpecificGeoKeyBean.DataBean dataBean = response.body().getData().get(0);
                            // Example with the field defaults:
                            // ...&location=25.032863,121.562943&heading=90&pitch=-20&fov=90.
                            streetViewUrl = "https://www.google.com/maps/embed/v1/streetview?key=" + apiKey + "&location=" + location + "&heading="
                                    + heading + "&pitch=" + pitch
                                    + "&fov=" + fieldOfView;
                            new Thread(() -> loadGoogle()).start();

                        } else {
                            onLoadFailed();
                        }
                    }

                    @Override
                    public void onFailure(Call<SpecificGeoKeyBean> call, Throwable t) {
                        onLoadFailed();
                    }
                });
    }


    /**
     * Must run after streetViewUrl is set, since the iframe's src and size are read from the
     * fields at call time.
     */
    private String buildHtml() {
        return "<!DOCTYPE html>\n" +
                "<html lang=\"en\">\n" +
                "<head>\n" +
                "    <meta charset=\"UTF-8\"/>\n" +
                "    <meta\n" +
                "            name=\"viewport\"\n" +
                "            content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\"\n" +
                "    />\n" +
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\"/>\n" +
                "</head>\n" +
                "\n" +
                "<body style='margin:0;padding:0;' width=\"" + viewWidth + "\" height=\"" + viewHeight + "\">\n" +
                "<div class=\"content\">\n" +
                "    <iframe id=\"wv_iframe\" frameborder=\"0\" src=\"" + streetViewUrl + "\"" +
                "    width=\"" + viewWidth + "\" height=\"" + viewHeight + "\"" +
                "      style=\"margin:0;padding:0;width:" + viewWidth + ";height:" + viewHeight + "\" >\n" +
                "    </iframe>\n" +
                "</div>\n" +
                "</body>\n" +
                "<script></script>\n" +
                "</html>\n";
    }

    /**
     * Called only through onStreetViewReady, after the connection check succeeds. It disables
     * scrolling, enables JavaScript, loads the iframe page and attaches the error and progress
     * clients.
     */
    private void setupWebView(WebView webView) {
        webView.setScrollContainer(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString("User-Agent:Android");
        String html = buildHtml();

        JSHookAop.loadDataWithBaseURL(webView, null, html, "text/html", "utf-8", null);
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        webView.setWebViewClient(new WebViewClient() {

            // The older overload and the API 23 overload both only flag the error. The switch to
            // the error page happens in onProgressChanged.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                hasError = true;
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                hasError = true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                showSslErrorDialog(handler);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progress = newProgress;
                // Example: an error plus progress 100 sets pageLoaded and loads the error page.
                // When that page reaches 100, the pageLoaded check stops a second reload. With no
                // error, reaching 100 only closes the dialog.
                if (hasError && progress == 100 && !pageLoaded) {
                    pageLoaded = true;
                    dismissLoadingDialog();
                    loadErrorPage(webView);
                } else if (!hasError && progress == 100) {
                    dismissLoadingDialog();
                }
            }
        });
    }

    private void onStreetViewReady() {
        setupWebView(webView);
    }

    /**
     * Shared by the geo-key failures and WebLoader's onError. It can run before setupWebView, so
     * the error page may load into a WebView with default settings.
     */
    private void onLoadFailed() {
        dismissLoadingDialog();
        loadErrorPage(webView);
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        StreetViewWebViewActivity.this.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    private void loadErrorPage(WebView webView) {
        JSHookAop.loadUrl(webView, "file:///android_asset/wv_error.html");
        webView.loadUrl("file:///android_asset/wv_error.html");
    }

    /**
     * runOnUiThread keeps WebView and dialog work on the main thread, whichever thread WebLoader
     * calls back on.
     */
    @Override
    public void onSuccess(int webPage) {
        runOnUiThread(() -> onStreetViewReady());
    }

    @Override
    public void onError(Exception e, int webPage) {
        runOnUiThread(() -> onLoadFailed());
    }

    /**
     * Proceed or cancel settles the pending SSL load. The back key also cancels, and touches
     * outside do not close the dialog. The dialog is kept in sslDialog so onDestroy can dismiss
     * it.
     */
    private void showSslErrorDialog(final SslErrorHandler handler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.ssl_error_message);
        builder.setPositiveButton(R.string.ssl_continue,
                (dialogInterface, i) -> {
                    handler.proceed();
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                }
        );
        builder.setNegativeButton(R.string.import_confirm_cancel,
                (dialogInterface, i) -> {
                    handler.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                }
        );
        builder.setOnKeyListener((dialog, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                handler.cancel();
                dialog.dismiss();
                return true;
            }
            return false;
        });
        sslDialog = builder.create();
        sslDialog.setCanceledOnTouchOutside(false);
        sslDialog.show();
    }

    /**
     * Hides the navigation bar in immersive mode by setting system UI flags on the window's layout
     * attributes.
     */
    protected void setFullScreen() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.setAttributes(params);
    }

    @Override
    protected void onDestroy() {
        // Dismissing an open dialog before the activity is destroyed keeps its window from
        // outliving the activity.
        if (sslDialog != null && sslDialog.isShowing()) {
            sslDialog.dismiss();
            sslDialog = null;
        }
        super.onDestroy();
    }
}
