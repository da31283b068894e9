/*
 * One car in a voltage overview: a row number, a name, the acc state, the voltage as text, the car
 * id and two coordinate pairs. The acc flag and the coordinates are boxed, so each may be null.
 */
package com.valrevan.immediateposition.data.entity.statistics;

public class CarVoltageOverview {
    /**
     * A plain int, set by callers; nothing here derives it.
     */
    private int number;
    private String machineName;
    /**
     * A boxed Boolean with three states: true, false, or null when unknown; unboxing a null
     * throws.
     */
    private Boolean acc;
    /**
     * Voltage as text; not parsed here.
     */
    private String vol;
    /**
     * Boxed Doubles, so a missing coordinate is null rather than 0.0; assigning getLat() to a
     * double when it is null throws NullPointerException.
     */
    private Double lat;
    private Double latC;
    private Double lon;
    private Double lonC;
    private String carId;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public Boolean getAcc() {
        return acc;
    }

    public void setAcc(Boolean acc) {
        this.acc = acc;
    }

    public String getVol() {
        return vol;
    }

    public void setVol(String vol) {
        this.vol = vol;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLatC() {
        return latC;
    }

    public void setLatC(Double latC) {
        this.latC = latC;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public Double getLonC() {
        return lonC;
    }

    public void setLonC(Double lonC) {
        this.lonC = lonC;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }
}
