/*
 * Pairs an alarm type, held as a string, with its count as an int that defaults to 0 when never
 * set.
 */
package com.valrevan.immediateposition.data.entity.statistics;

public class SingleDeviceAlarmTypeBean {
    private int alarmCount;
    private String alarmType;

    public int getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }
}
