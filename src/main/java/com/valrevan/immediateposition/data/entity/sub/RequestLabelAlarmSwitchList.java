/*
 * Wraps a batch of RequestLabelAlarmSwitch entries in one ArrayList field. The constructor and the
 * setter keep the list reference as passed, without copying it.
 */
package com.valrevan.immediateposition.data.entity.sub;

import java.util.ArrayList;

public class RequestLabelAlarmSwitchList {
    private ArrayList<RequestLabelAlarmSwitch> lastList;

    public RequestLabelAlarmSwitchList() {
    }

    public RequestLabelAlarmSwitchList(ArrayList<RequestLabelAlarmSwitch> lastList) {
        this.lastList = lastList;
    }

    public ArrayList<RequestLabelAlarmSwitch> getLastList() {
        return lastList;
    }

    public void setLastList(ArrayList<RequestLabelAlarmSwitch> lastList) {
        this.lastList = lastList;
    }
}
