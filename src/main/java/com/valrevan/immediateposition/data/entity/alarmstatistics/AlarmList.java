/*
 * One alarm record. It holds the device's id and name, the alarm's id, type, time, address, speed
 * and remark, two pairs of coordinates in each spelling, and attached files. Only the four private
 * fields use getters and setters; the other fields are read and written directly.
 */
package com.valrevan.immediateposition.data.entity.alarmstatistics;

import java.util.ArrayList;

public class AlarmList {
    private String userId;
    private String carName;
    private String startTime;
    private String endTime;
    public double lat;
    public double lon;
    public double latc;
    public double lonc;
    public String carId;
    public String address;
    public String alarmId;
    public int alarmType;
    public String alarmTime;
    public double latC;
    public double lonC;
    public String speed;
    public String remark;
    /**
     * These attachments use the type nested in the command package's CarOrderLog, not the
     * Attachment class declared below.
     */
    public ArrayList<com.valrevan.immediateposition.data.entity.command.CarOrderLog.Attachment> attachmentList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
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
     * This nested class has no members.
     */
    public static class Attachment {

    }
}
