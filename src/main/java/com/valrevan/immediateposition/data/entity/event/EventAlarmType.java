/*
 * Holds one alarm type code with its display name and a mutable selection flag.
 */
package com.valrevan.immediateposition.data.entity.event;

/**
 * One selectable alarm type in the event-centre filter.
 */
public class EventAlarmType {

    private int alarmType;
    private String alarmTypeName;
    /**
     * Only select has a setter; the type code and name are fixed after construction.
     */
    private boolean select;

    /**
     * Leaves the code at 0, the name null and select false.
     */
    public EventAlarmType() {
    }

    public EventAlarmType(int alarmType, String alarmTypeName) {
        this.alarmType = alarmType;
        this.alarmTypeName = alarmTypeName;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public String getAlarmTypeName() {
        return alarmTypeName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
