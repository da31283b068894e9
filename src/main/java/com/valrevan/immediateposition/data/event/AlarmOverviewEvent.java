/*
 * Carries alarm overview data in two separate forms, a list of alarm type beans and a text field.
 * The one-argument constructor fills only the bean list, so alarmTypeList stays null until
 * setAlarmTypeList is called; neither field is ever derived from the other.
 */
package com.valrevan.immediateposition.data.event;

import com.valrevan.immediateposition.data.entity.statistics.AlarmOverviewAlarmTypeBean;
import java.util.ArrayList;

public class AlarmOverviewEvent {
    private String alarmTypeList;
    private ArrayList<AlarmOverviewAlarmTypeBean> alarmTypeBeans;

    public AlarmOverviewEvent() {
    }

    public AlarmOverviewEvent(ArrayList<AlarmOverviewAlarmTypeBean> alarmTypeBeans) {
        this.alarmTypeBeans = alarmTypeBeans;
    }

    public String getAlarmTypeList() {
        return alarmTypeList;
    }

    public void setAlarmTypeList(String alarmTypeList) {
        this.alarmTypeList = alarmTypeList;
    }

    public ArrayList<AlarmOverviewAlarmTypeBean> getAlarmTypeBeans() {
        return alarmTypeBeans;
    }

    public void setAlarmTypeBeans(ArrayList<AlarmOverviewAlarmTypeBean> alarmTypeBeans) {
        this.alarmTypeBeans = alarmTypeBeans;
    }
}
