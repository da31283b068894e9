/*
 * Holds one tracked device's full record, including its latest Status, mileage and runtime totals,
 * data usage and a custom info list, and lets Android pass it between components as a Parcelable.
 * writeToParcel writes every field with writeValue in one fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back with readValue in that same order, so the two lists
 * must stay aligned. Three key methods build strings from carId, carType, machineName, the custom
 * icon URL and the status fields, so devices with equal inputs share one key. Most primitive
 * fields come back through boxed values with a 0 or false fallback.
 */
package com.valrevan.immediateposition.data.entity.car;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrevan.immediateposition.data.entity.config.DictInfo;

import java.util.List;

public class Device implements Parcelable {
    public String serviceTime;
    private boolean unActivated;
    private boolean onLine;
    private float todayMileages;
    private float totalMileages;
    private float totalRuntimes;
    private List<DictInfo> customInfoList;
    public String subTemperature;
    public String subHumidity;
    public boolean isHistory;
    public String historyText;
    private String simNO;
    private String iccid;
    private String versionName;
    private String versionImageUrl;
    private boolean customIconInUse;
    public String carId;
    /**
     * Part of getCarMarkerKey, so renaming a device changes its marker key.
     */
    public String machineName;
    /**
     * Read by getCarMarkerKey and getCarDirKey; when it is null, both keys leave out the status
     * part.
     */
    public Status carStatus;
    public int machineTypeAscription;
    public String activeTime;
    /**
     * The leading part of both cache keys.
     */
    public int carType;
    public int serviceState;
    public boolean boundFence;
    public String imei;
    public int active;
    public int deviceType;
    public int expireDay;
    public int machineType;
    public String carNO;
    public String entId;
    public long carGroupId;
    public String startTime;
    public String endTime;
    public int dataStatus;
    public String usedDataSize;
    public String totalDataSize;
    public int packVersion;
    /**
     * Part of getCarMarkerKey, so a different custom icon URL gives a different marker key.
     */
    public String customCarTypeUrl;
    public boolean wireless;
    public int statusType;
    public long userId;
    public String gmsSgLevel;

    public Device() {
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public boolean isUnActivated() {
        return unActivated;
    }

    public void setUnActivated(boolean unActivated) {
        this.unActivated = unActivated;
    }

    public boolean isOnLine() {
        return onLine;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }

    public float getTodayMileages() {
        return todayMileages;
    }

    public void setTodayMileages(float todayMileages) {
        this.todayMileages = todayMileages;
    }

    public float getTotalMileages() {
        return totalMileages;
    }

    public void setTotalMileages(float totalMileages) {
        this.totalMileages = totalMileages;
    }

    public float getTotalRuntimes() {
        return totalRuntimes;
    }

    public void setTotalRuntimes(float totalRuntimes) {
        this.totalRuntimes = totalRuntimes;
    }

    public List<DictInfo> getCustomInfoList() {
        return customInfoList;
    }

    public void setCustomInfoList(List<DictInfo> customInfoList) {
        this.customInfoList = customInfoList;
    }

    public String getSimNO() {
        return simNO;
    }

    public void setSimNO(String simNO) {
        this.simNO = simNO;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionImageUrl() {
        return versionImageUrl;
    }

    public void setVersionImageUrl(String versionImageUrl) {
        this.versionImageUrl = versionImageUrl;
    }

    public boolean isCustomIconInUse() {
        return customIconInUse;
    }

    public void setCustomIconInUse(boolean customIconInUse) {
        this.customIconInUse = customIconInUse;
    }

    /** Key of this device's direction overlay on the map page. */
    public String getDirKey() {
        // Joins the prefix with carId, so carId "42" gives "dir_42", and a null carId gives
        // "dir_null" because string concatenation prints null as that text.
        return "dir_" + carId;
    }

    /** Cache key of the marker icon: what the icon is drawn from (type, state, custom icon, name). */
    public String getCarMarkerKey() {
        // For example, with carType 3, a Status whose online and status fields print as 1 and 2, a
        // null customCarTypeUrl and machineName "A", the key is "3_1_2_null_A". Without a Status
        // the middle part is empty, giving "3__null_A". A change to any of these inputs produces a
        // new key.
        return carType + "_" + (carStatus == null ? "" : carStatus.online + "_" + carStatus.status) + "_" + customCarTypeUrl + "_" + machineName;
    }

    /** Cache key of the rotated direction icon: type, state and heading. */
    public String getCarDirKey() {
        // With carType 3 and a Status whose online, status and dir fields print as 1, 2 and 90,
        // the key is "3_1_2_90"; a null carStatus gives just "3_". Because the heading is part of
        // the key, each direction gets its own cached icon, while machineName and the icon URL
        // play no part.
        return carType + "_" + (carStatus == null ? "" : carStatus.online + "_" + carStatus.status + "_" + carStatus.dir);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them, starting with carId, machineName and
     * carStatus and ending with gmsSgLevel. A field added to one method but not the other shifts
     * every later read, giving wrong values or a ClassCastException.
     */
    protected Device(Parcel in) {
        // Passed to every readValue call, which uses it to find the classes of nested values such
        // as carStatus and the custom info entries.
        ClassLoader loader = getClass().getClassLoader();
        this.carId = (String) in.readValue(loader);
        this.machineName = (String) in.readValue(loader);
        // Because carStatus goes through writeValue, Status must be a type writeValue supports,
        // and the receiver gets a new object, not the sender's instance.
        this.carStatus = (Status) in.readValue(loader);
        Integer machineTypeAscriptionValue = (Integer) in.readValue(loader);
        this.machineTypeAscription = machineTypeAscriptionValue == null ? 0 : machineTypeAscriptionValue;
        this.activeTime = (String) in.readValue(loader);
        Integer carTypeValue = (Integer) in.readValue(loader);
        this.carType = carTypeValue == null ? 0 : carTypeValue;
        Integer serviceStateValue = (Integer) in.readValue(loader);
        this.serviceState = serviceStateValue == null ? 0 : serviceStateValue;
        Boolean boundFenceValue = (Boolean) in.readValue(loader);
        // A boolean written by writeValue comes back as a Boolean, and a null falls back to false.
        this.boundFence = boundFenceValue == null ? false : boundFenceValue;
        this.imei = (String) in.readValue(loader);
        Integer activeValue = (Integer) in.readValue(loader);
        this.active = activeValue == null ? 0 : activeValue;
        Integer deviceTypeValue = (Integer) in.readValue(loader);
        this.deviceType = deviceTypeValue == null ? 0 : deviceTypeValue;
        Integer expireDayValue = (Integer) in.readValue(loader);
        this.expireDay = expireDayValue == null ? 0 : expireDayValue;
        Integer machineTypeValue = (Integer) in.readValue(loader);
        this.machineType = machineTypeValue == null ? 0 : machineTypeValue;
        this.carNO = (String) in.readValue(loader);
        this.entId = (String) in.readValue(loader);
        // carGroupId is a long written as a Long, so the cast here must be to Long.
        Long carGroupIdValue = (Long) in.readValue(loader);
        this.carGroupId = carGroupIdValue == null ? 0 : carGroupIdValue;
        this.startTime = (String) in.readValue(loader);
        this.endTime = (String) in.readValue(loader);
        Integer dataStatusValue = (Integer) in.readValue(loader);
        this.dataStatus = dataStatusValue == null ? 0 : dataStatusValue;
        this.usedDataSize = (String) in.readValue(loader);
        this.totalDataSize = (String) in.readValue(loader);
        Integer packVersionValue = (Integer) in.readValue(loader);
        this.packVersion = packVersionValue == null ? 0 : packVersionValue;
        this.customCarTypeUrl = (String) in.readValue(loader);
        this.serviceTime = (String) in.readValue(loader);
        this.wireless = (Boolean) in.readValue(loader);
        Integer statusTypeValue = (Integer) in.readValue(loader);
        this.statusType = statusTypeValue == null ? 0 : statusTypeValue;
        Long userIdValue = (Long) in.readValue(loader);
        this.userId = userIdValue == null ? 0 : userIdValue;
        Boolean unActivatedValue = (Boolean) in.readValue(loader);
        this.unActivated = unActivatedValue == null ? false : unActivatedValue;
        Boolean onLineValue = (Boolean) in.readValue(loader);
        this.onLine = onLineValue == null ? false : onLineValue;
        // The float fields were boxed as Float on write, so they are read as Float and fall back
        // to 0f on null.
        Float todayMileagesValue = (Float) in.readValue(loader);
        this.todayMileages = todayMileagesValue == null ? 0f : todayMileagesValue;
        Float totalMileagesValue = (Float) in.readValue(loader);
        this.totalMileages = totalMileagesValue == null ? 0f : totalMileagesValue;
        Float totalRuntimesValue = (Float) in.readValue(loader);
        this.totalRuntimes = totalRuntimesValue == null ? 0f : totalRuntimesValue;
        // The cast to List<DictInfo> is unchecked, so the element types of the rebuilt list are
        // not verified here.
        this.customInfoList = (List<DictInfo>) in.readValue(loader);
        this.subTemperature = (String) in.readValue(loader);
        this.subHumidity = (String) in.readValue(loader);
        Boolean isHistoryValue = (Boolean) in.readValue(loader);
        this.isHistory = isHistoryValue == null ? false : isHistoryValue;
        this.historyText = (String) in.readValue(loader);
        this.simNO = (String) in.readValue(loader);
        this.iccid = (String) in.readValue(loader);
        this.versionName = (String) in.readValue(loader);
        this.versionImageUrl = (String) in.readValue(loader);
        Boolean customIconInUseValue = (Boolean) in.readValue(loader);
        this.customIconInUse = customIconInUseValue == null ? false : customIconInUseValue;
        this.gmsSgLevel = (String) in.readValue(loader);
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
        // This order is the format that Device(Parcel) reads back, so a new field must go at the
        // same position in both methods.
        dest.writeValue(carId);
        dest.writeValue(machineName);
        dest.writeValue(carStatus);
        dest.writeValue(machineTypeAscription);
        dest.writeValue(activeTime);
        dest.writeValue(carType);
        dest.writeValue(serviceState);
        dest.writeValue(boundFence);
        dest.writeValue(imei);
        dest.writeValue(active);
        dest.writeValue(deviceType);
        dest.writeValue(expireDay);
        dest.writeValue(machineType);
        dest.writeValue(carNO);
        dest.writeValue(entId);
        dest.writeValue(carGroupId);
        dest.writeValue(startTime);
        dest.writeValue(endTime);
        dest.writeValue(dataStatus);
        dest.writeValue(usedDataSize);
        dest.writeValue(totalDataSize);
        dest.writeValue(packVersion);
        dest.writeValue(customCarTypeUrl);
        dest.writeValue(serviceTime);
        dest.writeValue(wireless);
        dest.writeValue(statusType);
        dest.writeValue(userId);
        dest.writeValue(unActivated);
        dest.writeValue(onLine);
        dest.writeValue(todayMileages);
        dest.writeValue(totalMileages);
        dest.writeValue(totalRuntimes);
        dest.writeValue(customInfoList);
        dest.writeValue(subTemperature);
        dest.writeValue(subHumidity);
        dest.writeValue(isHistory);
        dest.writeValue(historyText);
        dest.writeValue(simNO);
        dest.writeValue(iccid);
        dest.writeValue(versionName);
        dest.writeValue(versionImageUrl);
        dest.writeValue(customIconInUse);
        dest.writeValue(gmsSgLevel);
    }

    /**
     * Android uses CREATOR to rebuild Device objects, and arrays of them, from a Parcel.
     */
    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel source) {
            return new Device(source);
        }

        @Override
        public Device[] newArray(int size) {
            // Allocates an array of nulls for the framework to fill.
            return new Device[size];
        }
    };
}
