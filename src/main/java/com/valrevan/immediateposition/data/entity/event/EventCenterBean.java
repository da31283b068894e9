/*
 * Holds one alarm event record: ids, address, alarm time, speed, two sets of coordinates, risk and
 * handling status, device name and IMEI, alarm type, user and media links. Every field is private
 * with a plain getter and setter, and nothing is derived or validated.
 */
package com.valrevan.immediateposition.data.entity.event;

import java.util.List;

public class EventCenterBean {
    private String alarmId;
    private String carId;
    private String address;
    private String alarmTime;
    /**
     * speed is a String, not a number, so parse it before arithmetic.
     */
    private String speed;
    /**
     * lat and lon are primitive doubles, so an unset coordinate reads as 0.0, which is itself a
     * valid map point rather than a missing one.
     */
    private double lat;
    private double lon;
    /**
     * latc and lonc are a second coordinate pair kept as Strings, separate from lat and lon;
     * nothing here keeps the two pairs in step.
     */
    private String latc;
    private String lonc;
    /**
     * riskLevel, handleStatus and alarmType are primitive ints that default to 0 when unset.
     */
    private int riskLevel;
    private int handleStatus;
    private String machineName;
    private String imei;
    /**
     * imageUrl holds a single link while imageUrls holds a list; the bean keeps both and does not
     * sync them.
     */
    private String imageUrl;
    private int alarmType;
    private String machineNameType;
    private String userName;
    /**
     * imageUrls defaults to null, not an empty list, so check before iterating.
     */
    private List<String> imageUrls;
    private String videoUrl;

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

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

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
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

    public int getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(int riskLevel) {
        this.riskLevel = riskLevel;
    }

    public int getHandleStatus() {
        return handleStatus;
    }

    public void setHandleStatus(int handleStatus) {
        this.handleStatus = handleStatus;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public String getMachineNameType() {
        return machineNameType;
    }

    public void setMachineNameType(String machineNameType) {
        this.machineNameType = machineNameType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the stored list itself, so changes by the caller reach this bean.
     */
    public List<String> getImageUrls() {
        return imageUrls;
    }

    /**
     * Keeps the caller's list reference without copying it.
     */
    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
