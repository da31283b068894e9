/*
 * Carries per-day refuel data in two list fields, which the one-argument constructor points at the
 * same list.
 */
package com.valrevan.immediateposition.data.event;

import com.valrevan.immediateposition.data.entity.statistics.RefuelDayData;
import java.util.List;

public class FuelDataEvent {
    private List<RefuelDayData> list;
    private List<RefuelDayData> dayData;

    public FuelDataEvent() {
    }

    public FuelDataEvent(List<RefuelDayData> dayData) {
        this.dayData = dayData;
        // Shared, not copied; a later setList or setDayData replaces only one field, so the two
        // getters can then differ.
        this.list = dayData;
    }

    public List<RefuelDayData> getList() {
        return list;
    }

    public void setList(List<RefuelDayData> list) {
        this.list = list;
    }

    public List<RefuelDayData> getDayData() {
        return dayData;
    }

    public void setDayData(List<RefuelDayData> dayData) {
        this.dayData = dayData;
    }
}
