package com.valrevan.immediateposition.data.entity.event;

import com.blankj.utilcode.util.Utils;
import com.valrevan.immediateposition.data.constant.AlarmTypeConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the event-centre filter: its name and the alarm types in it. setAlarms turns the
 * platform's type codes into the selectable labels the panel shows.
 */
public class EventFilterBean {

    private String name;
    private List<Integer> alarmTypes;
    private List<EventAlarmType> alarms = new ArrayList<>();
    private boolean resetButton;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Integer> getAlarmTypes() {
        return alarmTypes;
    }

    public void setAlarmTypes(List<Integer> alarmTypes) {
        this.alarmTypes = alarmTypes;
    }

    public List<EventAlarmType> getAlarms() {
        return alarms;
    }

    /** Builds one unselected label per alarm type code, named as AlarmTypeConfig names it. */
    public void setAlarms() {
        alarms = new ArrayList<>();
        if (alarmTypes == null) return;
        for (Integer type : alarmTypes) {
            if (type == null) continue;
            alarms.add(new EventAlarmType(type, AlarmTypeConfig.getName(Utils.getApp(), type)));
        }
    }

    /** A copy whose lists and alarm labels are new objects, so later selections leave it unchanged. */
    public EventFilterBean deepCopy() {
        EventFilterBean copy = new EventFilterBean();
        copy.name = name;
        copy.alarmTypes = alarmTypes == null ? null : new ArrayList<>(alarmTypes);
        for (EventAlarmType alarm : alarms) {
            EventAlarmType alarmCopy = new EventAlarmType(alarm.getAlarmType(), alarm.getAlarmTypeName());
            alarmCopy.setSelect(alarm.isSelect());
            copy.alarms.add(alarmCopy);
        }
        copy.resetButton = resetButton;
        return copy;
    }

    public boolean isResetButton() {
        return resetButton;
    }

    public void setResetButton(boolean resetButton) {
        this.resetButton = resetButton;
    }
}
