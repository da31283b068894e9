/*
 * One door-contact event for a machine: open and close times as text, a contact number, the door
 * name, an address, an open duration and two coordinate pairs.
 */
package com.valrevan.immediateposition.data.entity.statistics;

public class DoorMagnetBean {
    private String machineName;
    private String address;
    private String doorOpenTime;
    /**
     * A primitive int, so it reads 0 when absent.
     */
    private int doorContactNumber;
    private String doorName;
    /**
     * Primitive doubles default to 0.0, so an unset coordinate looks like a real zero.
     */
    private double lat;
    private double lon;
    private double latc;
    private double lonc;
    /**
     * Boxed so it can be null, for instance when no close time exists; unboxing a null throws.
     */
    private Long doorOpenDuration;
    /**
     * Kept as text and not checked against doorOpenTime or doorOpenDuration.
     */
    private String doorCloseTime;

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDoorOpenTime() {
        return doorOpenTime;
    }

    public void setDoorOpenTime(String doorOpenTime) {
        this.doorOpenTime = doorOpenTime;
    }

    public int getDoorContactNumber() {
        return doorContactNumber;
    }

    public void setDoorContactNumber(int doorContactNumber) {
        this.doorContactNumber = doorContactNumber;
    }

    public String getDoorName() {
        return doorName;
    }

    public void setDoorName(String doorName) {
        this.doorName = doorName;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLatc() {
        return latc;
    }

    public void setLatc(double latc) {
        this.latc = latc;
    }

    public double getLonc() {
        return lonc;
    }

    public void setLonc(double lonc) {
        this.lonc = lonc;
    }

    public Long getDoorOpenDuration() {
        return doorOpenDuration;
    }

    public void setDoorOpenDuration(Long doorOpenDuration) {
        this.doorOpenDuration = doorOpenDuration;
    }

    public String getDoorCloseTime() {
        return doorCloseTime;
    }

    public void setDoorCloseTime(String doorCloseTime) {
        this.doorCloseTime = doorCloseTime;
    }
}
