// Stand-in for QQ Open SDK (com.tencent.tauth.Tencent): sharing needs the QQ app, which is not installed here, so every share reports that.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/** Share entry point: no QQ app is present, so each share ends in {@link IUiListener#onError}. */
public class Tencent {

    /** Error code reported when the QQ app is missing. */
    public static final int ERROR_QQ_NOT_INSTALLED = -1;

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        reportNotInstalled(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        reportNotInstalled(params, listener);
    }

    private void reportNotInstalled(Bundle params, IUiListener listener) {
        if (listener != null) {
            String target = params == null ? null : params.getString("targetUrl");
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", target));
        }
    }
}
