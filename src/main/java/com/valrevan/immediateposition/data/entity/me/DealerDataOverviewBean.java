/*
 * Holds one int counter, subCount, and two counts kept as strings, machineCount and expiringCount,
 * all behind plain accessors with no validation.
 */
package com.valrevan.immediateposition.data.entity.me;

public class DealerDataOverviewBean {
    private int subCount;
    /**
     * Strings stay null when unset, while subCount defaults to 0.
     */
    private String machineCount;
    private String expiringCount;

    public int getSubCount() {
        return subCount;
    }

    public void setSubCount(int subCount) {
        this.subCount = subCount;
    }

    public String getMachineCount() {
        return machineCount;
    }

    public void setMachineCount(String machineCount) {
        this.machineCount = machineCount;
    }

    public String getExpiringCount() {
        return expiringCount;
    }

    public void setExpiringCount(String expiringCount) {
        this.expiringCount = expiringCount;
    }
}
