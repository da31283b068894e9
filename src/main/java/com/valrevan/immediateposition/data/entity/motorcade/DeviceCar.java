/*
 * Holds one vehicle row for a list whose adapter picks a layout from getItemType, together with
 * its static device fields, an optional StatusCar snapshot and an ExData block of three nullable
 * integers. coverToDevice builds a fresh Device from this row. It copies the identity fields and,
 * only when a status snapshot is present, builds a Status whose coordinate strings are parsed into
 * doubles by the private parse helper. Nothing here validates or links the fields, so each getter
 * returns exactly what was last set or deserialized.
 */
package com.valrevan.immediateposition.data.entity.motorcade;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Status;

/**
 * MultiItemEntity lets the adapter library ask each row for its view type; that value is the
 * itemType field, which is 0 until setItemType is called.
 */
public class DeviceCar implements MultiItemEntity {
    /**
     * A boxed Integer, so it can be null when the value was never supplied; callers that unbox it
     * must check first.
     */
    private Integer statusType;
    private String carId;
    private int itemType;
    private String machineName;
    private DeviceCar.ExData exData;
    /**
     * Coordinates and mileages here are Strings; coverToDevice turns only the four coordinate
     * strings into numbers.
     */
    private StatusCar carStatus;
    /**
     * Boxed so it can be null; coverToDevice maps null to 0 rather than failing on unboxing.
     */
    private Integer machineType;
    private int carType;
    private String carNO;
    private String fuelConsumption;
    private String machineTypeName;
    private String imei;
    private String iccid;
    private String activeTime;

    public Integer getStatusType() {
        return statusType;
    }

    public void setStatusType(Integer statusType) {
        this.statusType = statusType;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    /**
     * Returns the stored itemType as-is; two rows with the same value share a layout.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public DeviceCar.ExData getExData() {
        return exData;
    }

    public void setExData(DeviceCar.ExData exData) {
        this.exData = exData;
    }

    public StatusCar getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(StatusCar carStatus) {
        this.carStatus = carStatus;
    }

    public Integer getMachineType() {
        return machineType;
    }

    public void setMachineType(Integer machineType) {
        this.machineType = machineType;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public String getCarNO() {
        return carNO;
    }

    public void setCarNO(String carNO) {
        this.carNO = carNO;
    }

    public String getFuelConsumption() {
        return fuelConsumption;
    }

    public void setFuelConsumption(String fuelConsumption) {
        this.fuelConsumption = fuelConsumption;
    }

    public String getMachineTypeName() {
        return machineTypeName;
    }

    public void setMachineTypeName(String machineTypeName) {
        this.machineTypeName = machineTypeName;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    /** The same car as a monitor Device, for the single-car map screen. */
    public Device coverToDevice() {
        // Each call returns a new Device, so changes to the result do not flow back into this row.
        Device device = new Device();
        device.carId = carId;
        device.machineName = machineName;
        device.carType = carType;
        // Unboxing a null Integer would throw, so null becomes 0.
        device.machineType = machineType == null ? 0 : machineType;
        device.carNO = carNO;
        device.imei = imei;
        device.activeTime = activeTime;
        // When carStatus is null, no Status is built and device.carStatus is left unassigned.
        if (carStatus != null) {
            Status status = new Status();
            status.setCarId(carId);
            // Strings are parsed with parse, so "22.5" becomes 22.5, while null or non-numeric
            // text becomes 0.0, which cannot be told apart from a real zero coordinate.
            status.lat = parse(carStatus.getLat());
            status.lon = parse(carStatus.getLon());
            status.latc = parse(carStatus.getLatc());
            status.lonc = parse(carStatus.getLonc());
            // Speed, times, mileages and durations are copied without conversion; oil, address,
            // noLocation, status, heartTime and duration are not carried over.
            status.speed = carStatus.getSpeed();
            status.pointTime = carStatus.getPointTime();
            status.totalMileage = carStatus.getTotalMileage();
            status.todayMileages = carStatus.getTodayMileages();
            status.currentMileages = carStatus.getCurrentMileages();
            status.allDuration = carStatus.getAllDuration();
            status.currentDuration = carStatus.getCurrentDuration();
            device.carStatus = status;
        }
        return device;
    }

    /**
     * Returns 0 for null and, through the catch, for any text Double.parseDouble rejects, so one
     * bad field never aborts the conversion.
     */
    private static double parse(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Has no setters or constructor arguments, so code in this document cannot set these fields
     * and every getter may return null.
     */
    public static class ExData {
        private Integer acStatus;
        private Integer networkStrength;
        private Integer voltageStatus;

        public Integer getAcStatus() {
            return acStatus;
        }

        public Integer getNetworkStrength() {
            return networkStrength;
        }

        public Integer getVoltageStatus() {
            return voltageStatus;
        }
    }
}
