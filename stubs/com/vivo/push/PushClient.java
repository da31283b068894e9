// Stand-in for vivo push SDK (com.vivo.push.PushClient): no vivo push service on this machine, so switching push on fails and no reg id is given.
package com.vivo.push;

import android.content.Context;

import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;

/** vivo push entry point: without the system push service nothing registers. */
public class PushClient {

    /** State code reported when the system push service is missing. */
    public static final int STATE_SERVICE_MISSING = 101;

    private static PushClient instance;

    private PushConfig config;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize(PushConfig pushConfig) throws VivoPushException {
        if (pushConfig == null) {
            throw new VivoPushException("PushConfig is null");
        }
        this.config = pushConfig;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_SERVICE_MISSING);
        }
    }

    public void getRegId(IPushQueryActionListener listener) {
        if (listener != null) {
            listener.onFail(STATE_SERVICE_MISSING);
        }
    }
}
