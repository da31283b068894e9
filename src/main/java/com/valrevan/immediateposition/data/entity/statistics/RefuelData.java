/*
 * Describes one refuel or steal interval: start and end times as strings, two coordinate pairs, a
 * status code, an oil number and a volume. Each value is read and written as is, with no check
 * that the start comes before the end.
 */
package com.valrevan.immediateposition.data.entity.statistics;

public class RefuelData {
    private String endTime;
    /**
     * The plain pair lat/lon and the pair latc/lonc are stored side by side; nothing in this class
     * converts one pair into the other, so each must be set on its own.
     */
    private double lat;
    private double lon;
    private double latc;
    private double lonc;
    private int status;
    private String startTime;
    private int oilNum;
    /**
     * The volume is a String while oilNum is an int, so the two are not directly comparable
     * without parsing.
     */
    private String volume;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getOilNum() {
        return oilNum;
    }

    public void setOilNum(int oilNum) {
        this.oilNum = oilNum;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
