// Stand-in for Huawei HMS Push Kit (com.huawei.hms.push.HmsMessageService): service base whose callbacks the app overrides; no HMS Core here, so nothing arrives unless a caller delivers it.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/** Base of the app's HMS push service. */
public class HmsMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token, Bundle bundle) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
