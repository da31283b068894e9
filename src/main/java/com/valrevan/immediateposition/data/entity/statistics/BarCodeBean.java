/*
 * One bar-code scan: address, join time, bar code, device name and two coordinate pairs. All of
 * them are stored and returned as given.
 */
package com.valrevan.immediateposition.data.entity.statistics;

public class BarCodeBean {
    private String address;
    private String joinTime;
    /**
     * Primitive doubles default to 0.0, so a missing coordinate cannot be told apart from a real
     * zero.
     */
    private double lat;
    private double lon;
    /**
     * latc and lonc form a second pair kept alongside lat and lon; nothing here converts between
     * them.
     */
    private double latc;
    private double lonc;
    /**
     * Stored as given; no format check.
     */
    private String barCode;
    private String deviceName;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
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

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
