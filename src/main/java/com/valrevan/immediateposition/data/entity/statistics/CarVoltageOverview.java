package com.valrevan.immediateposition.data.entity.statistics;

public class CarVoltageOverview {
    private String number;
    private String machineName;
    private boolean acc;
    private String vol;
    private String lat;
    private String latC;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public boolean isAcc() {
        return acc;
    }

    public void setAcc(boolean acc) {
        this.acc = acc;
    }

    public String getVol() {
        return vol;
    }

    public void setVol(String vol) {
        this.vol = vol;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLatC() {
        return latC;
    }

    public void setLatC(String latC) {
        this.latC = latC;
    }
}
