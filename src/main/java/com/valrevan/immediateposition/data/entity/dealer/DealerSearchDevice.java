/*
 * Holds one device record from a dealer search and carries it across Android components as a
 * Parcel. writeToParcel writes fifteen fields with writeValue, and the Parcel constructor, reached
 * through CREATOR, reads them in that same order. The parcel order is its own: serviceTime,
 * declared first, travels tenth, after carNO.
 */
package com.valrevan.immediateposition.data.entity.dealer;

import android.os.Parcel;
import android.os.Parcelable;

public class DealerSearchDevice implements Parcelable {
    public String serviceTime;
    public int carType;
    public long carId;
    public String imei;
    public String machineName;
    public String entId;
    public String activeTime;
    public int serviceState;
    public int machineType;
    public String carNO;
    public String customExpireTime;
    public String userId;
    public String joinTime;
    public String remark;
    public String updateTime;

    public DealerSearchDevice() {
    }

    /**
     * serviceTime is the only field with accessors; the rest are public.
     */
    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    /**
     * Must read in the exact order writeToParcel writes; any mismatch shifts later values and
     * breaks the casts.
     */
    protected DealerSearchDevice(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        Integer carTypeValue = (Integer) in.readValue(loader);
        this.carType = carTypeValue == null ? 0 : carTypeValue;
        // writeValue boxes the long as Long, so this cast must stay Long, not Integer; a null
        // falls back to 0.
        Long carIdValue = (Long) in.readValue(loader);
        this.carId = carIdValue == null ? 0 : carIdValue;
        this.imei = (String) in.readValue(loader);
        this.machineName = (String) in.readValue(loader);
        this.entId = (String) in.readValue(loader);
        this.activeTime = (String) in.readValue(loader);
        // Same null-to-0 guard for the two int fields, since unboxing null would throw.
        Integer serviceStateValue = (Integer) in.readValue(loader);
        this.serviceState = serviceStateValue == null ? 0 : serviceStateValue;
        Integer machineTypeValue = (Integer) in.readValue(loader);
        this.machineType = machineTypeValue == null ? 0 : machineTypeValue;
        this.carNO = (String) in.readValue(loader);
        // Read here, after carNO, to match its write position rather than its declaration
        // position.
        this.serviceTime = (String) in.readValue(loader);
        this.customExpireTime = (String) in.readValue(loader);
        this.userId = (String) in.readValue(loader);
        this.joinTime = (String) in.readValue(loader);
        this.remark = (String) in.readValue(loader);
        this.updateTime = (String) in.readValue(loader);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(carType);
        // Boxed as Long; the constructor's Long cast depends on carId staying a long.
        dest.writeValue(carId);
        dest.writeValue(imei);
        dest.writeValue(machineName);
        dest.writeValue(entId);
        dest.writeValue(activeTime);
        dest.writeValue(serviceState);
        dest.writeValue(machineType);
        dest.writeValue(carNO);
        dest.writeValue(serviceTime);
        dest.writeValue(customExpireTime);
        dest.writeValue(userId);
        dest.writeValue(joinTime);
        dest.writeValue(remark);
        dest.writeValue(updateTime);
    }

    /**
     * Required public static CREATOR that Android uses to rebuild instances and allocate typed
     * arrays.
     */
    public static final Creator<DealerSearchDevice> CREATOR = new Creator<DealerSearchDevice>() {
        @Override
        public DealerSearchDevice createFromParcel(Parcel source) {
            return new DealerSearchDevice(source);
        }

        @Override
        public DealerSearchDevice[] newArray(int size) {
            return new DealerSearchDevice[size];
        }
    };
}
