/*
 * Shows a feedback reply as a web page inside a WebView. initView builds the page address from
 * getBaseUrl, the reply id passed to start, the session token and the app language, then turns on
 * JavaScript and loads the page. The back arrow finishes the activity. showSslErrorDialog builds a
 * dialog whose buttons and Back key lead to onSslProceed, onSslCancel and handleSslDialogKey.
 * onDestroy dismisses that dialog if it is still showing.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.databinding.ActivityFeedbackReplayDetailBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class FeedbackReplayDetailActivity extends BaseVMActivity<ActivityFeedbackReplayDetailBinding> {

    /**
     * Full address of the reply page; it is built in initView.
     */
    private String replyUrl = "";
    /**
     * Held so that onDestroy can dismiss the dialog if it is still showing.
     */
    private AlertDialog sslDialog;

    public static void start(Context context, long id) {
        Intent starter = new Intent(context, FeedbackReplayDetailActivity.class);
        starter.putExtra("replyId", id);
        // If an instance of this activity is already in the task, the activities above it are
        // cleared and that instance receives the intent.
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }

    @Override
    protected void init() {
    }

    /**
     * For one specific base address, it removes "app/" and appends "index/". For every other base
     * address, it removes "app/api/", which leaves the address that contains the "H5/" page path.
     */
    private String getBaseUrl() {
        if (AddressResolver.baseUrl.equals("http://192.168.100.87:9080/gpstrack/test/app/")) {
            return AddressResolver.baseUrl.replace("app/", "") + "index/";
        } else {
            return AddressResolver.baseUrl.replace("app/api/", "");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {

        binding.titleView.titleView.ivBack.setOnClickListener(this::onBackClick);

        binding.titleView.titleView.tvTitle.setText(getString(R.string.feedback_reply_title));

        // Falls back to 0 when the extra is missing.
        long id = getIntent().getLongExtra("replyId", 0);

        // The reply id, the token and the language are passed to the page as query parameters.
        replyUrl = getBaseUrl() + "H5/page/reply.html?replyId="+id+"&token=" + AddressResolver.getToken()+ "&lang=" + EnvUtils.getLanguage();
        WebSettings webSettings = binding.wvView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUserAgentString("User-Agent:Android");
        JSHookAop.loadUrl(binding.wvView, replyUrl);
        binding.wvView.loadUrl(replyUrl);
        // Defers SSL errors to WebViewClient's default handling.
        binding.wvView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
    }

    @Override
    protected void initObservers() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The user's choice is passed to the given handler, so the load proceeds or is cancelled.
     */
    private void showSslErrorDialog(SslErrorHandler handler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.ssl_error_message);
        builder.setPositiveButton(R.string.ssl_continue, (dialog, which) -> onSslProceed(handler, dialog, which));
        builder.setNegativeButton(R.string.import_confirm_cancel, (dialog, which) -> onSslCancel(handler, dialog, which));
        builder.setOnKeyListener((dialog, keyCode, event) ->
                handleSslDialogKey(handler, dialog, keyCode, event)
        );
        sslDialog = builder.create();
        sslDialog.show();
    }

    @SensorsDataInstrumented
    private static void onSslProceed(SslErrorHandler handler, DialogInterface dialog, int which) {
        handler.proceed();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    @SensorsDataInstrumented
    private static void onSslCancel(SslErrorHandler handler, DialogInterface dialog, int which) {
        handler.cancel();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Acts only on key-up of Back, so one press is handled once, and returns true to consume it.
     * All other keys return false so the dialog processes them normally.
     */
    private static boolean handleSslDialogKey(SslErrorHandler handler, DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            handler.cancel();
            dialog.dismiss();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left attached to a finishing
        // activity.
        if (sslDialog != null && sslDialog.isShowing()) {
            sslDialog.dismiss();
            sslDialog = null;
        }
        super.onDestroy();
    }
}
