// Stand-in for Xiaomi MiPush SDK (com.xiaomi.mipush.sdk.PushMessageReceiver): receiver base whose callbacks the app overrides; no push service here, so nothing arrives unless a caller delivers it.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Base of the app's MiPush receiver: each callback does nothing until the app overrides it. */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the vendor service sends these broadcasts; none is sent here.
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }
}
