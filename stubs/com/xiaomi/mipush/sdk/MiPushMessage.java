// Stand-in for Xiaomi MiPush SDK (com.xiaomi.mipush.sdk.MiPushMessage): a delivered push message.
package com.xiaomi.mipush.sdk;

/** A push message: its content and the topic, alias or account it was sent to. */
public class MiPushMessage {

    private final String content;
    private final String topic;
    private final String alias;
    private final String userAccount;

    public MiPushMessage(String content, String topic, String alias, String userAccount) {
        this.content = content;
        this.topic = topic;
        this.alias = alias;
        this.userAccount = userAccount;
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }
}
