// Stand-in for Honor Push SDK (com.hihonor.push.sdk.HonorPushClient): no Honor push service on this machine, so support is absent and no token is given.
package com.hihonor.push.sdk;

import android.content.Context;

/** Honor push entry point: reports no support and no token. */
public class HonorPushClient {

    /** Error code passed to {@link HonorPushCallback#onFailure} when the push service is missing. */
    public static final int ERROR_SERVICE_MISSING = -1;

    private static final HonorPushClient INSTANCE = new HonorPushClient();

    private boolean autoInit;

    private HonorPushClient() {
    }

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportHonorPush(Context context) {
        return false;
    }

    public void init(Context context, boolean isAutoInit) {
        this.autoInit = isAutoInit;
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        if (callback != null) {
            callback.onFailure(ERROR_SERVICE_MISSING, "Honor push service is not available");
        }
    }
}
