/*
 * Holds one machine's row of a run overview: the machine name, mileage, over-speed count and stop
 * count. All four are strings, so a missing value reads as null rather than 0 and sorting or
 * summing needs parsing.
 */
package com.valrevan.immediateposition.data.entity.statistics;

public class RunOverviewDetailBean {
    private String machineName;
    private String mileage;
    private String overSpeedCount;
    private String stopCount;

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getOverSpeedCount() {
        return overSpeedCount;
    }

    public void setOverSpeedCount(String overSpeedCount) {
        this.overSpeedCount = overSpeedCount;
    }

    public String getStopCount() {
        return stopCount;
    }

    public void setStopCount(String stopCount) {
        this.stopCount = stopCount;
    }
}
