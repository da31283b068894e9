/*
 * Keeps one shared AlarmType, created when the class loads, whose public list of AlarmSwitchState
 * entries any caller of instance() can read or replace.
 */
package com.valrevan.immediateposition.data.entity.alter;

import java.util.List;

public class AlarmType {
    /**
     * Null until a caller assigns a list.
     */
    public List<AlarmSwitchState> alarmTypeList;

    private static final AlarmType INSTANCE = new AlarmType();

    public static AlarmType instance() {
        return INSTANCE;
    }
}
