// Stand-in for JPush Android client SDK (cn.jpush.android.api.BasicPushNotificationBuilder): holds the notification style it is given.
package cn.jpush.android.api;

import android.content.Context;

/** Notification style that the app registers for push notifications. */
public class BasicPushNotificationBuilder {

    public int notificationFlags;
    public int notificationDefaults;

    private final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }
}
