// Stand-in for vivo push SDK (com.vivo.push.sdk.OpenClientPushMessageReceiver): receiver base whose callbacks the app overrides; no push service here, so nothing arrives unless a caller delivers it.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

/** Base of the app's vivo push receiver: each callback does nothing until the app overrides it. */
public class OpenClientPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the system push service sends these broadcasts; none is sent here.
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
    }

    public void onTransmissionMessageExpired(UnvarnishedMessage message) {
    }

    public void onForegroundMessageArrived(UPSNotificationMessage message) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }
}
