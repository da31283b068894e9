/*
 * Carries a start time and an end time as Strings, set through the constructor or the setters. No
 * format is parsed, and nothing requires the start to come before the end.
 */
package com.valrevan.immediateposition.data.event;

public class TimeChangeEvent {
    private String startTime;
    private String endTime;

    public TimeChangeEvent() {
    }

    public TimeChangeEvent(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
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
}
