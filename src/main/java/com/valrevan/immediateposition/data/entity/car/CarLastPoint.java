/*
 * Holds a vehicle's last reported point: address, point time, latitude and longitude, speed colour
 * type and value, a success flag, an int type, a user id and three history strings. Every field is
 * private and reached only through a plain getter and setter, with no conversion or checks.
 * Latitude and longitude are stored as strings, so a caller must parse them before doing any
 * arithmetic.
 */
package com.valrevan.immediateposition.data.entity.car;

public class CarLastPoint {
    private String address;
    private String history;
    private String foreHistory;
    private String lastHistory;
    /**
     * Defaults to false, so an object whose success was never set reads as unsuccessful.
     */
    private boolean success;
    private int type;
    private String pointDt;
    private long userId;
    private String speedColorType;
    private String speedColorValue;
    /**
     * Stored as text: Double.parseDouble throws NullPointerException on null and
     * NumberFormatException on malformed text, so callers must handle both.
     */
    private String lat;
    private String lon;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public String getForeHistory() {
        return foreHistory;
    }

    public void setForeHistory(String foreHistory) {
        this.foreHistory = foreHistory;
    }

    public String getLastHistory() {
        return lastHistory;
    }

    public void setLastHistory(String lastHistory) {
        this.lastHistory = lastHistory;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPointDt() {
        return pointDt;
    }

    public void setPointDt(String pointDt) {
        this.pointDt = pointDt;
    }

    /**
     * A long that defaults to 0 when never set.
     */
    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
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
}
