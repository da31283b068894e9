/*
 * Wraps the list of per-type alarm counts for one device, storing the list reference as given; the
 * list is null until set.
 */
package com.valrevan.immediateposition.data.entity.statistics;

import java.util.List;

public class SingleDeviceAlarmCounts {
    private List<SingleDeviceAlarmTypeBean> alarmCounts;

    public List<SingleDeviceAlarmTypeBean> getAlarmCounts() {
        return alarmCounts;
    }

    public void setAlarmCounts(List<SingleDeviceAlarmTypeBean> alarmCounts) {
        this.alarmCounts = alarmCounts;
    }
}
