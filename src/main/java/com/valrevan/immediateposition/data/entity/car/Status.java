/*
 * Snapshot of one car's position and state, made Parcelable so Android can pass it between
 * components in a Parcel. writeToParcel writes every field with writeValue in one fixed order, and
 * the Parcel constructor reads them back in that same order. It casts each entry to its boxed type
 * and turns a null number into 0 or a null flag into false. CREATOR is the factory Android looks
 * up to rebuild instances, and it simply calls that constructor. The write order and the read
 * order must stay in step whenever a field is added, removed or moved.
 */
package com.valrevan.immediateposition.data.entity.car;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrevan.immediateposition.data.entity.map.LatLng;

public class Status implements Parcelable {
    /**
     * These six private fields are reached through getters and setters; the public fields after
     * them are read and written directly.
     */
    private boolean noLocation;
    private LatLng latLng;
    private String address;
    private String carId;
    private int pointType;
    private String pointTypeDes;
    public String show;
    public double latc;
    public double lonc;
    public long pointTime;
    public long duration;
    public int online;
    public int speed;
    public int runStatus;
    public long staticTime;
    public String exData;
    public String vin;
    public long heartTime;
    public double lat;
    public double lon;
    public String status;
    public int accStatus;
    public long pointTimeStr;
    public int carType;
    public int statusType;
    public float dir;
    public String totalMileage;
    public String todayMileages;
    public String currentMileages;
    public long allDuration;
    public long currentDuration;
    public int acStatus;
    public int networkStrength;
    public int voltageStatus;
    public boolean wireless;

    /**
     * Leaves every number at 0, every flag false and every reference null, the same defaults the
     * Parcel constructor uses for null entries.
     */
    public Status() {
    }

    public boolean isNoLocation() {
        return noLocation;
    }

    public void setNoLocation(boolean noLocation) {
        this.noLocation = noLocation;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public String getPointTypeDes() {
        return pointTypeDes;
    }

    public void setPointTypeDes(String pointTypeDes) {
        this.pointTypeDes = pointTypeDes;
    }

    /**
     * Reads entries one by one in the order writeToParcel wrote them; the nth read must match the
     * nth write, or later fields get the wrong values and a cast such as (Double) on a Long entry
     * throws ClassCastException.
     */
    protected Status(Parcel in) {
        // readValue uses this loader to rebuild object entries such as latLng; strings and boxed
        // numbers do not need it.
        ClassLoader loader = getClass().getClassLoader();
        this.show = (String) in.readValue(loader);
        Double latcValue = (Double) in.readValue(loader);
        // writeToParcel boxes each primitive, so this null check only matters for an entry written
        // as null; then latc becomes 0.
        this.latc = latcValue == null ? 0 : latcValue;
        Double loncValue = (Double) in.readValue(loader);
        this.lonc = loncValue == null ? 0 : loncValue;
        Long pointTimeValue = (Long) in.readValue(loader);
        this.pointTime = pointTimeValue == null ? 0 : pointTimeValue;
        Long durationValue = (Long) in.readValue(loader);
        this.duration = durationValue == null ? 0 : durationValue;
        Integer onlineValue = (Integer) in.readValue(loader);
        this.online = onlineValue == null ? 0 : onlineValue;
        Integer speedValue = (Integer) in.readValue(loader);
        this.speed = speedValue == null ? 0 : speedValue;
        Integer runStatusValue = (Integer) in.readValue(loader);
        this.runStatus = runStatusValue == null ? 0 : runStatusValue;
        Long staticTimeValue = (Long) in.readValue(loader);
        this.staticTime = staticTimeValue == null ? 0 : staticTimeValue;
        this.exData = (String) in.readValue(loader);
        this.vin = (String) in.readValue(loader);
        Long heartTimeValue = (Long) in.readValue(loader);
        this.heartTime = heartTimeValue == null ? 0 : heartTimeValue;
        Double latValue = (Double) in.readValue(loader);
        this.lat = latValue == null ? 0 : latValue;
        Double lonValue = (Double) in.readValue(loader);
        this.lon = lonValue == null ? 0 : lonValue;
        this.status = (String) in.readValue(loader);
        Integer accStatusValue = (Integer) in.readValue(loader);
        this.accStatus = accStatusValue == null ? 0 : accStatusValue;
        Long pointTimeStrValue = (Long) in.readValue(loader);
        this.pointTimeStr = pointTimeStrValue == null ? 0 : pointTimeStrValue;
        Integer carTypeValue = (Integer) in.readValue(loader);
        this.carType = carTypeValue == null ? 0 : carTypeValue;
        Integer statusTypeValue = (Integer) in.readValue(loader);
        this.statusType = statusTypeValue == null ? 0 : statusTypeValue;
        Float dirValue = (Float) in.readValue(loader);
        // dir is written as a Float because the field is a float, so the Float cast matches; a
        // Double here would throw.
        this.dir = dirValue == null ? 0 : dirValue;
        this.totalMileage = (String) in.readValue(loader);
        this.todayMileages = (String) in.readValue(loader);
        this.currentMileages = (String) in.readValue(loader);
        Long allDurationValue = (Long) in.readValue(loader);
        this.allDuration = allDurationValue == null ? 0 : allDurationValue;
        Long currentDurationValue = (Long) in.readValue(loader);
        this.currentDuration = currentDurationValue == null ? 0 : currentDurationValue;
        Integer acStatusValue = (Integer) in.readValue(loader);
        this.acStatus = acStatusValue == null ? 0 : acStatusValue;
        Integer networkStrengthValue = (Integer) in.readValue(loader);
        this.networkStrength = networkStrengthValue == null ? 0 : networkStrengthValue;
        Integer voltageStatusValue = (Integer) in.readValue(loader);
        this.voltageStatus = voltageStatusValue == null ? 0 : voltageStatusValue;
        Boolean wirelessValue = (Boolean) in.readValue(loader);
        // A null wireless entry counts as false.
        this.wireless = wirelessValue == null ? false : wirelessValue;
        Boolean noLocationValue = (Boolean) in.readValue(loader);
        this.noLocation = noLocationValue == null ? false : noLocationValue;
        // Reference fields stay null when null was written, so latLng, address, carId and
        // pointTypeDes may be null after unparcelling.
        this.latLng = (LatLng) in.readValue(loader);
        this.address = (String) in.readValue(loader);
        this.carId = (String) in.readValue(loader);
        Integer pointTypeValue = (Integer) in.readValue(loader);
        this.pointType = pointTypeValue == null ? 0 : pointTypeValue;
        this.pointTypeDes = (String) in.readValue(loader);
    }

    @Override
    public int describeContents() {
        // Returns 0: none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(show);
        dest.writeValue(latc);
        dest.writeValue(lonc);
        dest.writeValue(pointTime);
        dest.writeValue(duration);
        dest.writeValue(online);
        dest.writeValue(speed);
        dest.writeValue(runStatus);
        dest.writeValue(staticTime);
        dest.writeValue(exData);
        dest.writeValue(vin);
        dest.writeValue(heartTime);
        dest.writeValue(lat);
        dest.writeValue(lon);
        dest.writeValue(status);
        dest.writeValue(accStatus);
        dest.writeValue(pointTimeStr);
        dest.writeValue(carType);
        dest.writeValue(statusType);
        dest.writeValue(dir);
        dest.writeValue(totalMileage);
        dest.writeValue(todayMileages);
        dest.writeValue(currentMileages);
        dest.writeValue(allDuration);
        dest.writeValue(currentDuration);
        dest.writeValue(acStatus);
        dest.writeValue(networkStrength);
        dest.writeValue(voltageStatus);
        dest.writeValue(wireless);
        // The six private fields follow the public ones, in the same order the constructor reads
        // them.
        dest.writeValue(noLocation);
        dest.writeValue(latLng);
        dest.writeValue(address);
        dest.writeValue(carId);
        dest.writeValue(pointType);
        dest.writeValue(pointTypeDes);
    }

    /**
     * Android finds this public static field by the name CREATOR to unparcel a Status.
     */
    public static final Creator<Status> CREATOR = new Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel source) {
            return new Status(source);
        }

        @Override
        public Status[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new Status[size];
        }
    };
}
