/*
 * Mutable holder for a start time, an end time, a childStruc value and a device value, all kept as
 * plain Strings.
 */
package com.valrevan.immediateposition.data.event;

/**
 * Only the implicit default constructor exists, so all four fields are null until their setters
 * run. No format is checked.
 */
public class ReceiveEvent {
    private String startTime;
    private String endTime;
    private String childStruc;
    private String device;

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

    public String getChildStruc() {
        return childStruc;
    }

    public void setChildStruc(String childStruc) {
        this.childStruc = childStruc;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }
}
