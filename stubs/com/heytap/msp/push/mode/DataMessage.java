// Stand-in for OPPO Heytap push SDK (com.heytap.msp.push.mode.DataMessage): a delivered data message.
package com.heytap.msp.push.mode;

/** A data message: title, content and its notification id. */
public class DataMessage {

    private final String title;
    private final String content;
    private final int notifyID;

    public DataMessage(String title, String content, int notifyID) {
        this.title = title;
        this.content = content;
        this.notifyID = notifyID;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getNotifyID() {
        return notifyID;
    }
}
