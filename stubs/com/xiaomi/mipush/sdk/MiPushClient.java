// Stand-in for Xiaomi MiPush SDK (com.xiaomi.mipush.sdk.MiPushClient): no Xiaomi push service on this machine, so registration gives no reg id and no result arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

/** MiPush entry point: accepts the registration; the missing service never answers it. */
public class MiPushClient {

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        // The result would come from the vendor service as a broadcast; none comes here.
    }
}
