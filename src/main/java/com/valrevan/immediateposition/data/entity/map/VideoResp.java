/*
 * Describes a device video session: WebRTC and RTMP addresses, transport and stream settings, the
 * device and its position, a channel, a time window, playback control values and the list of
 * recordings on the device. The outer class only stores values. The nested Video type adds
 * getRequestEndTime, which parses its own end time through DateUtils and formats whichever is
 * later, that end or a given start. This means a playback window built from it never runs
 * backwards.
 */
package com.valrevan.immediateposition.data.entity.map;

import com.valrevan.immediateposition.core.util.text.DateUtils;

import java.util.List;

public class VideoResp {
    private String transMode;
    private String platform;
    private String steamType;
    /**
     * A time-zone offset in seconds, held as a long. Nothing in this class applies it to startTime
     * or endTime.
     */
    private long timeZoneSecond;
    private String webrtcUrl;
    /**
     * Null until a list is assigned, so code that iterates over it must allow for a missing list.
     */
    private List<VideoResp.Video> videoResourceLists;
    private String deviceId;
    private double latitude;
    private double longitude;
    private String tag;
    private int channelNumber;
    /**
     * The session's own start and end strings. Each Video entry carries separate times of its own.
     */
    private String startTime;
    private String endTime;
    private String appPushWebRtc;
    private String rtmpUrl;
    /**
     * getOnline and isOnline both return this one field, so they can never disagree.
     */
    private boolean online;
    private String serNO;
    private String status;
    /**
     * Stored exactly as given, with no range check in this class.
     */
    private int fastForwardOrRewindMultiplier;
    private String controlType;

    public String getTransMode() {
        return transMode;
    }

    public void setTransMode(String transMode) {
        this.transMode = transMode;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getSteamType() {
        return steamType;
    }

    public void setSteamType(String steamType) {
        this.steamType = steamType;
    }

    public long getTimeZoneSecond() {
        return timeZoneSecond;
    }

    public void setTimeZoneSecond(long timeZoneSecond) {
        this.timeZoneSecond = timeZoneSecond;
    }

    public String getWebrtcUrl() {
        return webrtcUrl;
    }

    public void setWebrtcUrl(String webrtcUrl) {
        this.webrtcUrl = webrtcUrl;
    }

    public List<VideoResp.Video> getVideoResourceLists() {
        return videoResourceLists;
    }

    public void setVideoResourceLists(List<VideoResp.Video> videoResourceLists) {
        this.videoResourceLists = videoResourceLists;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAppPushWebRtc() {
        return appPushWebRtc;
    }

    public void setAppPushWebRtc(String appPushWebRtc) {
        this.appPushWebRtc = appPushWebRtc;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }

    public boolean getOnline() {
        return online;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getSerNO() {
        return serNO;
    }

    public void setSerNO(String serNO) {
        this.serNO = serNO;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getFastForwardOrRewindMultiplier() {
        return fastForwardOrRewindMultiplier;
    }

    public void setFastForwardOrRewindMultiplier(int fastForwardOrRewindMultiplier) {
        this.fastForwardOrRewindMultiplier = fastForwardOrRewindMultiplier;
    }

    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    /**
     * One recording stored on the device: its logical channel and its local start and end time
     * ("yyyy-MM-dd HH:mm:ss").
     */
    public static class Video {
        /**
         * Boxed, so a missing channel id stays null, and unboxing it into an int would throw
         * NullPointerException.
         */
        private Integer logicChannelId;
        private String startTime;
        private String endTime;

        public Integer getLogicChannelId() {
            return logicChannelId;
        }

        public void setLogicChannelId(Integer logicChannelId) {
            this.logicChannelId = logicChannelId;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        /**
         * End of a playback request that starts at startMillis inside this recording: the
         * recording's end, and never earlier than the start.
         */
        public String getRequestEndTime(long startMillis) {
            // The raw endTime string goes straight to DateUtils.parseSecondMillis. startMillis
            // must use the same time base as that result, or the comparison below is meaningless.
            long end = DateUtils.parseSecondMillis(endTime);
            // Example: for a recording ending at 10:05:00, a start of 10:02:00 gives 10:05:00. A
            // start of 10:07:00 is past the end, so it gives 10:07:00, a zero-length window
            // instead of a negative one.
            return DateUtils.formatDateTimeFromMillis(Math.max(end, startMillis));
        }
    }
}
