// Stand-in for OPPO Heytap push SDK (com.heytap.msp.push.HeytapPushManager): no OPPO push service on this machine, so push is unsupported and registration gives no id.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

/** OPPO push entry point: unsupported here; a registration fails without an id. */
public class HeytapPushManager {

    /** Response code of a registration that the missing service could not perform. */
    public static final int CODE_SERVICE_MISSING = -1;

    private HeytapPushManager() {
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null) {
            callback.onRegister(CODE_SERVICE_MISSING, null, context == null ? null : context.getPackageName(), null);
        }
    }
}
