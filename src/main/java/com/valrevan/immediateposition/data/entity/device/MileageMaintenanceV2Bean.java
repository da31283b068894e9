/*
 * Holds one maintenance plan for a device: identifiers, the item name, mileage, runtime and time
 * cycles with advance reminders, current totals, next due values and progress status. Being
 * Serializable, the whole object can travel through Java serialization. Every field has a getter
 * and setter except maintenanceProcessStatus and createTime, which have only getters.
 */
package com.valrevan.immediateposition.data.entity.device;

import java.io.Serializable;

public class MileageMaintenanceV2Bean implements Serializable {
    /**
     * Current totals are primitive longs, so an unset value reads as 0.
     */
    private long mileages;
    private long runtimes;
    /**
     * Cycles are boxed Long and null when unset; unboxing a null result, as in long c =
     * getMileageCycle(), throws NullPointerException.
     */
    private Long mileageCycle;
    private Long runtimeCycle;
    private String carId;
    private String imei;
    private String maintenanceId;
    private String maintenanceItem;
    private String machineName;
    private Long timeCycle;
    /**
     * Advance reminders are nullable Longs like the cycles, so check for null before unboxing.
     */
    private Long advanceMileageReminder;
    private Long advanceRuntimeReminder;
    private Long advanceTimeReminder;
    /**
     * status is a primitive int defaulting to 0, while the three maintenanceProcess values are
     * nullable Integers.
     */
    private int status;
    private Integer maintenanceProcessRealStatus;
    /**
     * No range is enforced here, so any integer or null passes through the setter unchanged.
     */
    private Integer maintenanceProcessPercentage;
    /**
     * Next due mileage and runtime are primitive longs, so 0 cannot be told apart from unset;
     * nextTime, by contrast, is a String.
     */
    private long nextMileage;
    private long nextRuntime;
    private String nextTime;
    /**
     * No setter exists for this field or createTime, so both stay null unless filled by
     * deserialization or reflection.
     */
    private Integer maintenanceProcessStatus;
    private String createTime;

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

    public Long getMileageCycle() {
        return mileageCycle;
    }

    public void setMileageCycle(Long mileageCycle) {
        this.mileageCycle = mileageCycle;
    }

    public Long getRuntimeCycle() {
        return runtimeCycle;
    }

    public void setRuntimeCycle(Long runtimeCycle) {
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

    public Long getTimeCycle() {
        return timeCycle;
    }

    public void setTimeCycle(Long timeCycle) {
        this.timeCycle = timeCycle;
    }

    public Long getAdvanceMileageReminder() {
        return advanceMileageReminder;
    }

    public void setAdvanceMileageReminder(Long advanceMileageReminder) {
        this.advanceMileageReminder = advanceMileageReminder;
    }

    public Long getAdvanceRuntimeReminder() {
        return advanceRuntimeReminder;
    }

    public void setAdvanceRuntimeReminder(Long advanceRuntimeReminder) {
        this.advanceRuntimeReminder = advanceRuntimeReminder;
    }

    public Long getAdvanceTimeReminder() {
        return advanceTimeReminder;
    }

    public void setAdvanceTimeReminder(Long advanceTimeReminder) {
        this.advanceTimeReminder = advanceTimeReminder;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Integer getMaintenanceProcessRealStatus() {
        return maintenanceProcessRealStatus;
    }

    public void setMaintenanceProcessRealStatus(Integer maintenanceProcessRealStatus) {
        this.maintenanceProcessRealStatus = maintenanceProcessRealStatus;
    }

    public Integer getMaintenanceProcessPercentage() {
        return maintenanceProcessPercentage;
    }

    public void setMaintenanceProcessPercentage(Integer maintenanceProcessPercentage) {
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

    /**
     * Returns a nullable Integer; compare with equals or null-check before unboxing.
     */
    public Integer getMaintenanceProcessStatus() {
        return maintenanceProcessStatus;
    }

    /**
     * Returned exactly as it was filled; nothing here parses or checks its format.
     */
    public String getCreateTime() {
        return createTime;
    }
}
