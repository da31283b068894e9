package com.valrevan.immediateposition.data.entity.monitor;

/**
 * One row of the vehicle-condition list: its label, the type code that picks the value out of
 * VehicleConditionData, and the formatted value (null until the data arrives).
 */
public class VehicleConditionItem {

    public String key;
    public int type;
    public String value;

    public VehicleConditionItem(String key, int type) {
        this.key = key;
        this.type = type;
    }
}
