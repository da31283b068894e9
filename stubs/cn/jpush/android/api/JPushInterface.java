// Stand-in for JPush Android client SDK (cn.jpush.android.api.JPushInterface): no vendor push cloud here, so registration gives no id and nothing arrives.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Push entry point: keeps its settings; the registration id stays empty. */
public class JPushInterface {

    private static final Map<Integer, BasicPushNotificationBuilder> BUILDERS = new HashMap<>();
    private static boolean debugMode;
    private static boolean initialized;

    private JPushInterface() {
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
        BUILDERS.put(builderId, builder);
    }

    /** No push service registers this device, so the id is empty. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
