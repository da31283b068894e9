/*
 * Holds five string fields, among them mileage, alarmCount and overSpeedCount, which keep counts
 * as text. Callers parse them and must allow for null when unset. The accessors pass values
 * through unchanged.
 */
package com.valrevan.immediateposition.data.entity.me;

public class SingleCarData {
    private String machineName;
    /**
     * No unit is attached here; the string is returned exactly as it was set.
     */
    private String mileage;
    private String alarmCount;
    private String overSpeedCount;
    private String carId;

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

    public String getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(String alarmCount) {
        this.alarmCount = alarmCount;
    }

    public String getOverSpeedCount() {
        return overSpeedCount;
    }

    public void setOverSpeedCount(String overSpeedCount) {
        this.overSpeedCount = overSpeedCount;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }
}
