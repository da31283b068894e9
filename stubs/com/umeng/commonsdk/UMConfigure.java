// Stand-in for Umeng common SDK (com.umeng.commonsdk.UMConfigure): keeps what it is given and sends nothing (analytics cloud service).
package com.umeng.commonsdk;

import android.content.Context;

/** SDK set-up: remembers the key, channel and consent; nothing leaves the device. */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;
    private static boolean policyGranted;
    private static boolean initialized;

    private UMConfigure() {
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
        initialized = true;
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }
}
