/*
 * Holds a vehicle record together with its latest Status, mostly as strings: car type, machine
 * type and service state are Strings here, while machineTypeAscription stays an int. The public
 * fields are read and written directly. The private ones, which are the user id, speed colour type
 * and value, point time, enterprise name, SIM number, satellite id and monitor, are reached only
 * through plain getters and setters. carType is public and also has a getter and setter, so both
 * routes reach the same field.
 */
package com.valrevan.immediateposition.data.entity.car;

public class CarAndStatus {
    public String carType;
    private String userId;
    private String speedColorType;
    private String speedColorValue;
    private String pointDt;
    private String entName;
    private String simNO;
    private String satelliteId;
    private String monitor;
    public String customCarTypeUrl;
    public String machineName;
    /**
     * Null until assigned, so a caller must check it before reading any status field.
     */
    public Status carStatus;
    public String carId;
    public String imei;
    public String carNO;
    public String machineType;
    public int machineTypeAscription;
    public String serviceState;
    public String serviceTime;
    public String entId;
    public String wireless;
    public String activeTime;
    public String iccid;
    public String driverName;
    public String driverTel;
    public String agentRemark;
    public String remark;

    /**
     * Returns the public carType field itself, so this getter and a direct field read always
     * agree.
     */
    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSpeedColorType() {
        return speedColorType;
    }

    public void setSpeedColorType(String speedColorType) {
        this.speedColorType = speedColorType;
    }

    public String getSpeedColorValue() {
        return speedColorValue;
    }

    public void setSpeedColorValue(String speedColorValue) {
        this.speedColorValue = speedColorValue;
    }

    public String getPointDt() {
        return pointDt;
    }

    public void setPointDt(String pointDt) {
        this.pointDt = pointDt;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getSimNO() {
        return simNO;
    }

    public void setSimNO(String simNO) {
        this.simNO = simNO;
    }

    public String getSatelliteId() {
        return satelliteId;
    }

    public void setSatelliteId(String satelliteId) {
        this.satelliteId = satelliteId;
    }

    public String getMonitor() {
        return monitor;
    }

    public void setMonitor(String monitor) {
        this.monitor = monitor;
    }
}
