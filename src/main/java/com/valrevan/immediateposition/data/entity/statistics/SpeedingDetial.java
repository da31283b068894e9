/*
 * Describes one speeding record: a car id, an address, the point time and the speed as strings,
 * and two coordinate pairs as doubles. Speed is text here, so numeric comparisons need parsing.
 */
package com.valrevan.immediateposition.data.entity.statistics;

public class SpeedingDetial {
    private String carId;
    private String address;
    private String pointDt;
    private String speed;
    private double lat;
    private double lon;
    /**
     * The latc/lonc pair is stored next to lat/lon and is not derived from it in this class; each
     * pair must be set on its own.
     */
    private double latc;
    private double lonc;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPointDt() {
        return pointDt;
    }

    public void setPointDt(String pointDt) {
        this.pointDt = pointDt;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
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
}
