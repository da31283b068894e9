/*
 * Carries a device's identity and position: an event type code, machine, car and device ids and
 * names, and two pairs of latitude and longitude strings. The two-argument constructor sets only
 * the car id and machine name, and every other field stays null or 0 until its setter runs.
 */
package com.valrevan.immediateposition.data.event;

public class DeviceDataEvent {
    private int eventType;
    private String machineName;
    private String carId;
    private String deviceId;
    /**
     * Coordinates are kept as text, so callers must parse them before any maths; lat pairs with
     * lon, and latc with lonc.
     */
    private String lat;
    private String lon;
    private String latc;
    private String lonc;
    private String deviceName;

    public DeviceDataEvent() {
    }

    /**
     * The car id comes first, then the machine name, the same order as in CarSelectEvent and
     * DeviceSwitchEvent.
     */
    public DeviceDataEvent(String carId, String machineName) {
        this.carId = carId;
        this.machineName = machineName;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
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

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
