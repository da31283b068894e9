/*
 * Carries MileageDayData day records plus an unrelated String field named list. The constructor
 * fills only the ArrayList, so getList returns null until setList is called, and neither setter
 * touches the other field.
 */
package com.valrevan.immediateposition.data.event;

import com.valrevan.immediateposition.data.entity.statistics.MileageDayData;
import java.util.ArrayList;

public class MileageListEvent2 {
    private String list;
    private ArrayList<MileageDayData> mileageDayList;

    public MileageListEvent2() {
    }

    public MileageListEvent2(ArrayList<MileageDayData> mileageDayList) {
        this.mileageDayList = mileageDayList;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public ArrayList<MileageDayData> getMileageDayList() {
        return mileageDayList;
    }

    public void setMileageDayList(ArrayList<MileageDayData> mileageDayList) {
        this.mileageDayList = mileageDayList;
    }
}
