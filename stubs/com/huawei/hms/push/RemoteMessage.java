// Stand-in for Huawei HMS Push Kit (com.huawei.hms.push.RemoteMessage): a delivered push message.
package com.huawei.hms.push;

/** A push message: its id and, for notification messages, the notification part. */
public class RemoteMessage {

    private final String messageId;
    private final Notification notification;

    public RemoteMessage(String messageId, Notification notification) {
        this.messageId = messageId;
        this.notification = notification;
    }

    public String getMessageId() {
        return messageId;
    }

    /** The notification part, or null for a data-only message. */
    public Notification getNotification() {
        return notification;
    }

    /** Title and body shown for a notification message. */
    public static class Notification {

        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
