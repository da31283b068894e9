/*
 * Holds push and notification settings as nullable wrapper fields and reads most of them back
 * through getters that turn a missing value into 0 or false. The int getters return 0 when their
 * field is null, the boolean getters return true only when their field holds TRUE, and the setters
 * take primitives, so a field set through a setter is never null again. Ring is the exception: its
 * getter and setter pass an Integer through unchanged, null included. The public isOpen field is
 * separate from the private open field that getOpen and isOpen read.
 */
package com.valrevan.immediateposition.data.entity.alter;

public class PushInfo {
    private Integer subAlarmFlag;
    public Integer alarmNotify;
    public Integer orderNotify;
    private Integer subExpirePushFlag;
    private Integer siteMsgPushFlag;
    public Integer voiceNotify;
    public Boolean disturb;
    public Integer ring;
    private Boolean open;
    public Boolean isOpen;
    public String clientId;

    /**
     * A field that was never set stays null, and this returns 0 for it instead of failing on
     * unboxing; the other int getters below work the same way.
     */
    public int getSubAlarmFlag() {
        return subAlarmFlag == null ? 0 : subAlarmFlag;
    }

    public void setSubAlarmFlag(int subAlarmFlag) {
        this.subAlarmFlag = subAlarmFlag;
    }

    public int getAlarmNotify() {
        return alarmNotify == null ? 0 : alarmNotify;
    }

    public void setAlarmNotify(int alarmNotify) {
        this.alarmNotify = alarmNotify;
    }

    public int getOrderNotify() {
        return orderNotify == null ? 0 : orderNotify;
    }

    public void setOrderNotify(int orderNotify) {
        this.orderNotify = orderNotify;
    }

    public int getSubExpirePushFlag() {
        return subExpirePushFlag == null ? 0 : subExpirePushFlag;
    }

    public void setSubExpirePushFlag(int subExpirePushFlag) {
        this.subExpirePushFlag = subExpirePushFlag;
    }

    public int getSiteMsgPushFlag() {
        return siteMsgPushFlag == null ? 0 : siteMsgPushFlag;
    }

    public void setSiteMsgPushFlag(int siteMsgPushFlag) {
        this.siteMsgPushFlag = siteMsgPushFlag;
    }

    public int getVoiceNotify() {
        return voiceNotify == null ? 0 : voiceNotify;
    }

    public void setVoiceNotify(int voiceNotify) {
        this.voiceNotify = voiceNotify;
    }

    /**
     * getDisturb and isDisturb give the same result, and both null and FALSE yield false.
     */
    public boolean getDisturb() {
        return Boolean.TRUE.equals(disturb);
    }

    public boolean isDisturb() {
        return Boolean.TRUE.equals(disturb);
    }

    public void setDisturb(boolean disturb) {
        this.disturb = disturb;
    }

    /**
     * Unlike the other getters, this can return null, so a caller that unboxes it to int must
     * check for null first.
     */
    public Integer getRing() {
        return ring;
    }

    public void setRing(Integer ring) {
        this.ring = ring;
    }

    /**
     * Reads the private open field, not the public isOpen field, which no method here touches.
     */
    public boolean getOpen() {
        return Boolean.TRUE.equals(open);
    }

    public boolean isOpen() {
        return Boolean.TRUE.equals(open);
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
