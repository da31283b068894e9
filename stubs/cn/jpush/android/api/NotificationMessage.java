// Stand-in for JPush Android client SDK (cn.jpush.android.api.NotificationMessage): a notification as the push receiver gets it.
package cn.jpush.android.api;

/** A delivered notification: title, content and the extras JSON. */
public class NotificationMessage {

    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{title=" + notificationTitle + ", content=" + notificationContent
                + ", extras=" + notificationExtras + "}";
    }
}
