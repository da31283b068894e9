/*
 * Holds one renewal notice: a device name, an int cardType and two time strings, each with a
 * getter and setter.
 */
package com.valrevan.immediateposition.data.entity.message;

public class RenewNotificationBean {
    /**
     * createTime and platformTime are unparsed strings, and cardType is 0 when never set.
     */
    private String createTime;
    private int cardType;
    private String machineName;
    private String platformTime;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public String getPlatformTime() {
        return platformTime;
    }

    public void setPlatformTime(String platformTime) {
        this.platformTime = platformTime;
    }
}
