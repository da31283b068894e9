package com.valrevan.immediateposition.data.entity.sub;

/**
 * One alarm switch of a tag as the batch request sends it: alarm type 2 is low temperature and 1
 * high temperature, isOpen is 1 or 0.
 */
public class RequestLabelAlarmSwitch {
    public long labelId;
    public int alarmType;
    public int isOpen;
    public int value;
    public int bufferTime;

    public RequestLabelAlarmSwitch() {
    }

    public RequestLabelAlarmSwitch(long labelId, int alarmType, int isOpen, int value, int bufferTime) {
        this.labelId = labelId;
        this.alarmType = alarmType;
        this.isOpen = isOpen;
        this.value = value;
        this.bufferTime = bufferTime;
    }
}
