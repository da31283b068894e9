/*
 * Carries daily alarm counts, reachable both as a List and as an ArrayList. The one-argument
 * constructor stores one list object in both fields, while each setter updates only its own field.
 */
package com.valrevan.immediateposition.data.event;

import com.valrevan.immediateposition.data.entity.statistics.AlarmCountByDay;
import java.util.ArrayList;
import java.util.List;

public class AlarmCountEvent {
    private List<AlarmCountByDay> list;
    private ArrayList<AlarmCountByDay> dailyAlarmBeans;

    public AlarmCountEvent() {
    }

    public AlarmCountEvent(ArrayList<AlarmCountByDay> dailyAlarmBeans) {
        this.dailyAlarmBeans = dailyAlarmBeans;
        // The same object, not a copy, so after setList the two getters can return different
        // lists.
        this.list = dailyAlarmBeans;
    }

    public List<AlarmCountByDay> getList() {
        return list;
    }

    public void setList(List<AlarmCountByDay> list) {
        this.list = list;
    }

    public ArrayList<AlarmCountByDay> getDailyAlarmBeans() {
        return dailyAlarmBeans;
    }

    public void setDailyAlarmBeans(ArrayList<AlarmCountByDay> dailyAlarmBeans) {
        this.dailyAlarmBeans = dailyAlarmBeans;
    }
}
