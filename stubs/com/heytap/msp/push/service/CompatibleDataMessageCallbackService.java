// Stand-in for OPPO Heytap push SDK (com.heytap.msp.push.service.CompatibleDataMessageCallbackService): service base whose callback the app overrides; nothing arrives unless a caller delivers it.
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.msp.push.mode.DataMessage;

/** Base of the app's OPPO data-message service. */
public class CompatibleDataMessageCallbackService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, DataMessage dataMessage) {
    }
}
