/*
 * Shows a privacy consent popup whose text is a local HTML asset rendered in a WebView, with
 * cancel and confirm buttons that notify the listener and then dismiss the popup. Links clicked
 * inside the page are intercepted. The privacy policy and service agreement asset links open the
 * browser route with a URL from PrivacyUrls, and every other link is dropped. The popup is sized
 * from the screen and ignores outside touches.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chenenyu.router.Router;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.PrivacyUrls;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class PrivacyAuthorizationPop extends BaseWindow implements View.OnClickListener {

    WebView wv;

    public PrivacyAuthorizationPop(FragmentActivity context) {
        super(context);
        this.context = context;
        setLayout(R.layout.pop_privacy_authorization);
        EnvUtils.checkEnvironment();
        setFocusable(false);
        setOutsideTouchable(false);
        initView();
    }

    private void initView() {
        wv = mainView.findViewById(R.id.wv);
        // Integer division sizes the popup to 3/5 of the screen height and 3/4 of the width, so a
        // 1080 by 2400 screen gives an 810 by 1440 popup.
        setHeight(ScreenUtils.getScreenHeight() * 3 / 5);
        setWidth(ScreenUtils.getScreenWidth() * 3 / 4);
        wv.setWebViewClient(new MyWebViewClient());
        JSHookAop.loadUrl(wv, "file:///android_asset/privacydialog.html");
        wv.loadUrl("file:///android_asset/privacydialog.html");
        TextView cancelTv = mainView.findViewById(R.id.tv_cancel);
        TextView confirmTv = mainView.findViewById(R.id.tv_confirm);
        cancelTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            //取消按钮
            if (mListener != null) {
                mListener.onCancel();
            }
            dismiss();
        } else if (id == R.id.tv_confirm) {
            //确认按钮
            if (mListener != null) {
                mListener.onConfirmed();
            }
            dismiss();
        }
		// Tracking runs for every click, whether or not the id matched one of the two buttons.
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

    public void setListener(PrivacyAuthorizationListener listener) {
        mListener = listener;
    }

    private PrivacyAuthorizationListener mListener;

    public interface PrivacyAuthorizationListener {
        void onConfirmed();

        void onCancel();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // A relayout after the dialog page finishes lets the WebView measure its loaded
            // content; other pages skip it.
            if (url.contains("file:///android_asset/privacydialog.html")) {
                wv.requestLayout();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The match uses contains, so a link with a query or fragment after the asset path
            // still matches.
            if (url.contains("file:///android_asset/privacyPolicy.html")) {
                String urlPath = PrivacyUrls.getPrivacyPolicyUrl(context);
                Router.build("browser").with("title", StringUtils.getString(R.string.privacy_policy))
                        .with("url", urlPath)
                        .go(context);
            } else if (url.contains("file:///android_asset/server.html")) {
                String urlPath = PrivacyUrls.getServiceAgreementUrl(context);
                Router.build("browser").with("title", "APP用户服务协议")
                        .with("url", urlPath)
                        .go(context);
            }
            // Returning true for every URL keeps the WebView on the dialog page; unmatched links
            // do nothing.
            return true;
        }
    }

}
