/*
 * Wraps the Tencent SDK for sending shares to QQ and Qzone. The constructor keeps the Activity and
 * creates one Tencent instance from PosApp.getInstance(). Each share method fills a Bundle with
 * title, target address, summary, app name and either a cflag or image fields. It then passes the
 * Bundle to shareToQQ or shareToQzone with this object as the listener. Completion, error and
 * cancel results arrive on the three empty overrides, so nothing is done with them here.
 */
package com.valrevan.immediateposition.ui.widget.share;

import android.app.Activity;
import android.os.Bundle;

import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.PosApp;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import com.valrevan.immediateposition.R;
import java.util.ArrayList;

public class QQShareHelper implements IUiListener {

    /**
     * Set once by initTencent. Each share method checks it for null before calling the SDK, so a
     * failed creation turns sharing into a silent no-op.
     */
    public Tencent tencent;

    private Activity activity;

    public QQShareHelper(Activity activity){
        this.activity = activity;
        initTencent();
    }

    private void initTencent() {
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", PosApp.getInstance());
        }
    }

    // 分享链接到QQ
    public void shareWebpageToQQ(String title, String targetUrl, String summary) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("targetUrl", targetUrl);
        params.putString("summary",  summary);
        params.putString("appName", StringUtils.getString(R.string.app_name));
        // The req_type and cflag values go to the SDK as given. Of the three share methods, only
        // this one sets cflag.
        params.putInt("cflag", 2);
        if (tencent != null) {
            tencent.shareToQQ(activity, params, this);
        }
    }

    // 分享图文到QQ
    public void shareImageToQQ(final String title, final String summary, final String targetUrl) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("targetUrl", targetUrl);
        params.putString("summary",  summary);
        // Same request as shareWebpageToQQ, except that a fixed logo image address takes the place
        // of the cflag entry.
        params.putString("imageUrl","https://assets.example/web/here/img/share-logo.png");
        params.putString("appName", StringUtils.getString(R.string.app_name));
        if (tencent != null) {
            tencent.shareToQQ(activity, params, this);
        }
    }

    public void shareToQzone(final String title, final String summary, final String targetUrl) {
        final Bundle params = new Bundle();
        final ArrayList<String> imgUrlList = new ArrayList<>();
        imgUrlList.add("https://assets.example/web/here/img/share-logo.png");
        params.putInt("req_type", 1);
        params.putString("appName", StringUtils.getString(R.string.app_name));
        params.putString("targetUrl", targetUrl);
        // Qzone takes the image as a string list under imageUrl, while the QQ methods use a single
        // string.
        params.putStringArrayList("imageUrl", imgUrlList);
        params.putString("title", title);
        params.putString("summary",  summary);
        if (tencent != null) {
            tencent.shareToQzone(activity, params, this);
        }
    }

    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }
}
