/*
 * One message of a car, with its ids, sender, read flag, times and duration as text, counts and
 * types, plus selected and voiceFile flags set from code. compareTo lets a list of these be sorted
 * with Collections.sort or List.sort by creation time text.
 */
package com.valrevan.immediateposition.data.entity.command;

public class VoiceMsgDetail implements Comparable<VoiceMsgDetail> {
    /**
     * Plain flags, false until their setters run; they play no part in ordering.
     */
    private boolean selected;
    private boolean voiceFile;
    private String voiceId;
    private String id;
    private String createTime;
    private int readFlag;
    private String url;
    private int sender;
    /**
     * carId is a long here, while ids such as id and voiceId are text.
     */
    private long carId;
    private String machineName;
    private String updateTime;
    private String voiceConvertUrl;
    private String recTime;
    private int voiceType;
    private int msgType;
    private String duration;
    private int voiceCount;
    private String msg;
    private int state;
    private String imei;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isVoiceFile() {
        return voiceFile;
    }

    public void setVoiceFile(boolean voiceFile) {
        this.voiceFile = voiceFile;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSender() {
        return sender;
    }

    public void setSender(int sender) {
        this.sender = sender;
    }

    public long getCarId() {
        return carId;
    }

    public void setCarId(long carId) {
        this.carId = carId;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getVoiceConvertUrl() {
        return voiceConvertUrl;
    }

    public void setVoiceConvertUrl(String voiceConvertUrl) {
        this.voiceConvertUrl = voiceConvertUrl;
    }

    public String getRecTime() {
        return recTime;
    }

    public void setRecTime(String recTime) {
        this.recTime = recTime;
    }

    public int getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getVoiceCount() {
        return voiceCount;
    }

    public void setVoiceCount(int voiceCount) {
        this.voiceCount = voiceCount;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /** Oldest first, by createTime (the platform's sortable time text). */
    @Override
    public int compareTo(VoiceMsgDetail other) {
        // A null createTime counts as "", so it sorts before every message that has a time; for
        // example null against "10:05" gives a negative result.
        String a = createTime == null ? "" : createTime;
        // other itself must not be null: reading other.createTime would throw
        // NullPointerException, as the Comparable contract expects.
        String b = other.createTime == null ? "" : other.createTime;
        // String.compareTo goes character by character, so "9:00" sorts after "10:00"; times must
        // share one fixed-width format for this order to follow the clock. Equal texts give 0
        // although equals is not overridden, so a TreeSet or TreeMap keyed by this order keeps
        // just one of two messages with the same createTime.
        return a.compareTo(b);
    }
}
