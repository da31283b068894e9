package com.valrevan.immediateposition.data.entity.device;

import java.io.Serializable;

public class MileageMaintenanceV2Bean implements Serializable {
    private long mileages;
    private long runtimes;
    private String mileageCycle;
    private String runtimeCycle;
    private String carId;
    private String imei;
    private String maintenanceId;
    private String maintenanceItem;
    private String machineName;
    private String timeCycle;
    private String advanceMileageReminder;
    private String advanceRuntimeReminder;
    private String advanceTimeReminder;
    private int status;
    private String maintenanceProcessRealStatus;
    private String maintenanceProcessPercentage;
    private long nextMileage;
    private long nextRuntime;
    private String nextTime;

    public long getMileages() {
        return mileages;
    }

    public void setMileages(long mileages) {
        this.mileages = mileages;
    }

    public long getRuntimes() {
        return runtimes;
    }

    public void setRuntimes(long runtimes) {
        this.runtimes = runtimes;
    }

    public String getMileageCycle() {
        return mileageCycle;
    }

    public void setMileageCycle(String mileageCycle) {
        this.mileageCycle = mileageCycle;
    }

    public String getRuntimeCycle() {
        return runtimeCycle;
    }

    public void setRuntimeCycle(String runtimeCycle) {
        this.runtimeCycle = runtimeCycle;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMaintenanceId() {
        return maintenanceId;
    }

    public void setMaintenanceId(String maintenanceId) {
        this.maintenanceId = maintenanceId;
    }

    public String getMaintenanceItem() {
        return maintenanceItem;
    }

    public void setMaintenanceItem(String maintenanceItem) {
        this.maintenanceItem = maintenanceItem;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public String getTimeCycle() {
        return timeCycle;
    }

    public void setTimeCycle(String timeCycle) {
        this.timeCycle = timeCycle;
    }

    public String getAdvanceMileageReminder() {
        return advanceMileageReminder;
    }

    public void setAdvanceMileageReminder(String advanceMileageReminder) {
        this.advanceMileageReminder = advanceMileageReminder;
    }

    public String getAdvanceRuntimeReminder() {
        return advanceRuntimeReminder;
    }

    public void setAdvanceRuntimeReminder(String advanceRuntimeReminder) {
        this.advanceRuntimeReminder = advanceRuntimeReminder;
    }

    public String getAdvanceTimeReminder() {
        return advanceTimeReminder;
    }

    public void setAdvanceTimeReminder(String advanceTimeReminder) {
        this.advanceTimeReminder = advanceTimeReminder;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMaintenanceProcessRealStatus() {
        return maintenanceProcessRealStatus;
    }

    public void setMaintenanceProcessRealStatus(String maintenanceProcessRealStatus) {
        this.maintenanceProcessRealStatus = maintenanceProcessRealStatus;
    }

    public String getMaintenanceProcessPercentage() {
        return maintenanceProcessPercentage;
    }

    public void setMaintenanceProcessPercentage(String maintenanceProcessPercentage) {
        this.maintenanceProcessPercentage = maintenanceProcessPercentage;
    }

    public long getNextMileage() {
        return nextMileage;
    }

    public void setNextMileage(long nextMileage) {
        this.nextMileage = nextMileage;
    }

    public long getNextRuntime() {
        return nextRuntime;
    }

    public void setNextRuntime(long nextRuntime) {
        this.nextRuntime = nextRuntime;
    }

    public String getNextTime() {
        return nextTime;
    }

    public void setNextTime(String nextTime) {
        this.nextTime = nextTime;
    }
}
