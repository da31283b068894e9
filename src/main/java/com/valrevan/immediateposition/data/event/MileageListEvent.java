/*
 * Carries RunOverviewByDayBean day records, exposed both as a List and as an ArrayList. The
 * one-argument constructor puts one list object into both fields, while each setter changes only
 * its own field, after which the two getters can return different lists.
 */
package com.valrevan.immediateposition.data.event;

import com.valrevan.immediateposition.data.entity.statistics.RunOverviewByDayBean;
import java.util.ArrayList;
import java.util.List;

public class MileageListEvent {
    private List<RunOverviewByDayBean> list;
    private ArrayList<RunOverviewByDayBean> mileageDays;

    /**
     * Leaves both fields null.
     */
    public MileageListEvent() {
    }

    public MileageListEvent(ArrayList<RunOverviewByDayBean> mileageDays) {
        this.mileageDays = mileageDays;
        this.list = mileageDays;
    }

    public List<RunOverviewByDayBean> getList() {
        return list;
    }

    public void setList(List<RunOverviewByDayBean> list) {
        this.list = list;
    }

    public ArrayList<RunOverviewByDayBean> getMileageDays() {
        return mileageDays;
    }

    public void setMileageDays(ArrayList<RunOverviewByDayBean> mileageDays) {
        this.mileageDays = mileageDays;
    }
}
