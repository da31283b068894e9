/*
 * Holds one vehicle's device record and lets Android pass it between components as a Parcelable.
 * writeToParcel writes every field with writeValue in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back with readValue in that same order; the two sequences
 * must stay in step because a Parcel stores no field names. Primitive fields travel as boxed
 * values, and a null read back falls back to 0. Private fields have getters and setters, while the
 * other fields are public.
 */
package com.valrevan.immediateposition.data.entity.car;

import android.os.Parcel;
import android.os.Parcelable;

public class Car implements Parcelable {
    private String joinTime;
    public int machineType;
    private int serviceState;
    private String updateTime;
    private String userId;
    private int machineTypeAscription;
    private String driverName;
    private String driverTel;
    public String machineName;
    public String simNO;
    public String carNO;
    public String imei;
    public int carType;
    public String activeTime;
    public String serviceTime;
    public String customExpireTime;
    public String remark;
    public String agentRemark;
    /**
     * A long, so in the parcel it is written and read as a Long.
     */
    public long carId;

    public Car() {
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public int getMachineType() {
        return machineType;
    }

    public void setMachineType(int machineType) {
        this.machineType = machineType;
    }

    public int getServiceState() {
        return serviceState;
    }

    public void setServiceState(int serviceState) {
        this.serviceState = serviceState;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getMachineTypeAscription() {
        return machineTypeAscription;
    }

    public void setMachineTypeAscription(int machineTypeAscription) {
        this.machineTypeAscription = machineTypeAscription;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverTel() {
        return driverTel;
    }

    public void setDriverTel(String driverTel) {
        this.driverTel = driverTel;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them: first the public fields from
     * machineName through agentRemark and carId, then machineType and the private fields. A field
     * added to one method must be added at the same position in the other, or every later read
     * gets a shifted value or fails with ClassCastException.
     */
    protected Car(Parcel in) {
        // Passed to every readValue call below.
        ClassLoader loader = getClass().getClassLoader();
        this.machineName = (String) in.readValue(loader);
        this.simNO = (String) in.readValue(loader);
        this.carNO = (String) in.readValue(loader);
        this.imei = (String) in.readValue(loader);
        // writeValue boxed the int as an Integer, so it is read back as an Integer, and a null
        // falls back to 0 instead of failing on unboxing.
        Integer carTypeValue = (Integer) in.readValue(loader);
        this.carType = carTypeValue == null ? 0 : carTypeValue;
        this.activeTime = (String) in.readValue(loader);
        this.serviceTime = (String) in.readValue(loader);
        this.customExpireTime = (String) in.readValue(loader);
        this.remark = (String) in.readValue(loader);
        this.agentRemark = (String) in.readValue(loader);
        // carId is a long, written as a Long, so the cast must be to Long; a cast to Integer would
        // throw ClassCastException.
        Long carIdValue = (Long) in.readValue(loader);
        this.carId = carIdValue == null ? 0 : carIdValue;
        Integer machineTypeValue = (Integer) in.readValue(loader);
        this.machineType = machineTypeValue == null ? 0 : machineTypeValue;
        this.joinTime = (String) in.readValue(loader);
        Integer serviceStateValue = (Integer) in.readValue(loader);
        this.serviceState = serviceStateValue == null ? 0 : serviceStateValue;
        this.updateTime = (String) in.readValue(loader);
        this.userId = (String) in.readValue(loader);
        Integer machineTypeAscriptionValue = (Integer) in.readValue(loader);
        this.machineTypeAscription = machineTypeAscriptionValue == null ? 0 : machineTypeAscriptionValue;
        this.driverName = (String) in.readValue(loader);
        this.driverTel = (String) in.readValue(loader);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the format that Car(Parcel) reads back, so both lists must stay aligned.
        dest.writeValue(machineName);
        dest.writeValue(simNO);
        dest.writeValue(carNO);
        dest.writeValue(imei);
        dest.writeValue(carType);
        dest.writeValue(activeTime);
        dest.writeValue(serviceTime);
        dest.writeValue(customExpireTime);
        dest.writeValue(remark);
        dest.writeValue(agentRemark);
        dest.writeValue(carId);
        dest.writeValue(machineType);
        dest.writeValue(joinTime);
        dest.writeValue(serviceState);
        dest.writeValue(updateTime);
        dest.writeValue(userId);
        dest.writeValue(machineTypeAscription);
        dest.writeValue(driverName);
        dest.writeValue(driverTel);
    }

    /**
     * Android uses CREATOR to rebuild Car objects, and arrays of them, from a Parcel.
     */
    public static final Creator<Car> CREATOR = new Creator<Car>() {
        @Override
        public Car createFromParcel(Parcel source) {
            return new Car(source);
        }

        @Override
        public Car[] newArray(int size) {
            // Allocates an array of nulls for the framework to fill.
            return new Car[size];
        }
    };
}
