/*
 * Carries RunOverviewByDayBean day records, exposed both as a List and as an ArrayList.
 */
package com.valrevan.immediateposition.data.event;

import com.valrevan.immediateposition.data.entity.statistics.RunOverviewByDayBean;
import java.util.ArrayList;
import java.util.List;

public class SpeedStopEvent {
    private List<RunOverviewByDayBean> list;
    private ArrayList<RunOverviewByDayBean> speedStopDays;

    public SpeedStopEvent() {
    }

    /**
     * Both fields get the same list object. A setter later changes only its own field, after which
     * getList and getSpeedStopDays may disagree.
     */
    public SpeedStopEvent(ArrayList<RunOverviewByDayBean> speedStopDays) {
        this.speedStopDays = speedStopDays;
        this.list = speedStopDays;
    }

    public List<RunOverviewByDayBean> getList() {
        return list;
    }

    public void setList(List<RunOverviewByDayBean> list) {
        this.list = list;
    }

    public ArrayList<RunOverviewByDayBean> getSpeedStopDays() {
        return speedStopDays;
    }

    public void setSpeedStopDays(ArrayList<RunOverviewByDayBean> speedStopDays) {
        this.speedStopDays = speedStopDays;
    }
}
