/*
 * Shows the answer page for one hot-question topic in a WebView. onCreate reads the topic id from
 * the launching intent, and setupWebView configures the title bar and the WebView before calling
 * loadTopicAnswer. loadTopicAnswer asks the API for the page address and loads it when the
 * response succeeds and the address is non-empty. SSL errors during loading wait on a dialog that
 * lets the user proceed or cancel. That dialog is kept in a field so onDestroy can dismiss it if
 * it is still showing.
 */
package com.valrevan.immediateposition.ui.activity.me.helpfeedback;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseActivity;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.DeviceActionHelper;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.databinding.ActivityHotQuestionAnswerBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 热点问题详情
 */
public class HotQuestionAnswerActivity extends BaseActivity {

    private ActivityHotQuestionAnswerBinding binding;
    /**
     * Holds the latest SSL-error dialog; each new error replaces it, and onDestroy dismisses it if
     * it is still showing.
     */
    private AlertDialog alertDialog;
    /**
     * Taken from the "topicId" intent extra, defaulting to 0 when the extra is absent, and sent as
     * a string to getDetailUrl.
     */
    private int topicId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        binding = ActivityHotQuestionAnswerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        EnvUtils.prepare();
        topicId = getIntent().getIntExtra("topicId", 0);
        // Runs after setContentView because setupWebView reads binding views and finally starts
        // the network request.
        setupWebView(binding.wvView);
    }

    private void setupWebView(WebView webView) {
        binding.titleView.showTickIcon();
        binding.titleView.setRightImage(R.drawable.ic_hot_question_answer_binding);
        binding.titleView.setRightImageClickListener(this::onTitleRightClick);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString("User-Agent:Android");
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // 开启对js本地储存接口的支持。默认为false
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // Pages are not served from the WebView cache, so each opening fetches the answer again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportZoom(true);
        // Only SSL errors are intercepted; all other WebViewClient behaviour stays default.
        // Loading waits until the dialog calls proceed or cancel on the handler.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                showSslErrorDialog(handler);
            }
        });
        // Called last so the URL arrives at a WebView that is already configured.
        loadTopicAnswer();
    }

    private void onTitleRightClick() {
        DeviceActionHelper.openSupport(this);
    }

    private void showSslErrorDialog(SslErrorHandler handler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.ssl_error_hint);
        builder.setPositiveButton(R.string.continue_text, (dialog, which) -> {
            handler.proceed();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            handler.cancel();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
        //点返回键取消
        builder.setOnKeyListener((dialog, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                handler.cancel();
                dialog.dismiss();
                return true;
            }
            return false;
        });
        alertDialog = builder.create();
        // Touching outside does not close the dialog, so the pending load is resolved only by a
        // button or the back key.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private void loadTopicAnswer() {
        // Both callbacks dismiss the loading dialog, so it closes on success, on an error response
        // and on a network failure alike.
        showLoadingDialog();
        AddressResolver.getApiService().getDetailUrl(String.valueOf(topicId)).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                dismissLoadingDialog();
                if (AppCommonUtils.isSuccessResponse(response)) {
                    // data carries the page address; a null or empty value leaves the WebView
                    // blank without any message.
                    String url = response.body().data;
                    if (StringUtils.isNotEmpty(url)) {
                        JSHookAop.loadUrl(binding.wvView, url);
                        binding.wvView.loadUrl(url);
                    }
                } else {
                    // An unsuccessful response shows a toast, while onFailure below only closes
                    // the loading dialog.
                    AppCommonUtils.showErrorToast(response);
                }
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // alertDialog stays null until the first SSL error, so pages that never raised one skip
        // this.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
