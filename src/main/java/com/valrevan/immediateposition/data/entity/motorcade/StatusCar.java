/*
 * Latest status snapshot of one car. Coordinates and mileages are Strings and durations and times
 * are numbers. DeviceCar.coverToDevice reads it, parsing lat, lon, latc and lonc into doubles and
 * copying speed, pointTime, the mileages and the two durations. currentMileages, allDuration and
 * currentDuration have getters but no setters, so in this document only deserialization or
 * reflection can fill them.
 */
package com.valrevan.immediateposition.data.entity.motorcade;

public class StatusCar {
    private int speed;
    private String oil;
    private String todayMileages;
    private String currentMileages;
    /**
     * Primitive durations read 0 when absent, unlike the boxed duration field, which stays null.
     */
    private long allDuration;
    private long currentDuration;
    private Long duration;
    /**
     * A primitive long, so an absent time reads as 0.
     */
    private long pointTime;
    private String address;
    /**
     * Not copied by coverToDevice, so the Device built from this snapshot loses this flag.
     */
    private boolean noLocation;
    /**
     * Kept as text; coverToDevice parses it, and null or non-numeric text becomes 0.0 there.
     */
    private String lat;
    private String lon;
    private String latc;
    private String lonc;
    private String totalMileage;
    /**
     * A plain int with no range check here; it is not copied by coverToDevice.
     */
    private int status;
    private long heartTime;

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public String getOil() {
        return oil;
    }

    public void setOil(String oil) {
        this.oil = oil;
    }

    public String getTodayMileages() {
        return todayMileages;
    }

    public void setTodayMileages(String todayMileages) {
        this.todayMileages = todayMileages;
    }

    /**
     * Read-only in this class: no setter exists for currentMileages.
     */
    public String getCurrentMileages() {
        return currentMileages;
    }

    public long getAllDuration() {
        return allDuration;
    }

    public long getCurrentDuration() {
        return currentDuration;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public long getPointTime() {
        return pointTime;
    }

    public void setPointTime(long pointTime) {
        this.pointTime = pointTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isNoLocation() {
        return noLocation;
    }

    public void setNoLocation(boolean noLocation) {
        this.noLocation = noLocation;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLatc() {
        return latc;
    }

    public void setLatc(String latc) {
        this.latc = latc;
    }

    public String getLonc() {
        return lonc;
    }

    public void setLonc(String lonc) {
        this.lonc = lonc;
    }

    public String getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getHeartTime() {
        return heartTime;
    }

    public void setHeartTime(long heartTime) {
        this.heartTime = heartTime;
    }
}
