/*
 * Carries an ArrayList of HeavyDuty entries stored as passed, with no copy, so later changes the
 * sender makes to that list show through getHeavyDutyList.
 */
package com.valrevan.immediateposition.data.event;

import com.valrevan.immediateposition.data.entity.me.HeavyDuty;
import java.util.ArrayList;

public class HeavyDutyEvent {
    private ArrayList<HeavyDuty> heavyDutyList;

    public HeavyDutyEvent() {
    }

    public HeavyDutyEvent(ArrayList<HeavyDuty> heavyDutyList) {
        this.heavyDutyList = heavyDutyList;
    }

    public ArrayList<HeavyDuty> getHeavyDutyList() {
        return heavyDutyList;
    }

    public void setHeavyDutyList(ArrayList<HeavyDuty> heavyDutyList) {
        this.heavyDutyList = heavyDutyList;
    }
}
