/*
 * Describes one location-share request. A time window, share type, time format, interval and point
 * type sit behind accessors. Public fields hold the vehicle id, name, language, time zone, hours,
 * map type and a share URL.
 */
package com.valrevan.immediateposition.data.entity.map;

public class ShareType {
    /**
     * All time values are plain strings. Nothing here parses or validates them, so whoever fills
     * them and whoever reads them must agree on the format.
     */
    private String startTime;
    private String endTime;
    private String shareType;
    private String timeFormat;
    private String interval;
    private String pointType;
    public String carId;
    public String name;
    public String lang;
    public String timeZone;
    public String hours;
    public int mapType;
    public String shareUrl;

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

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getPointType() {
        return pointType;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }
}
