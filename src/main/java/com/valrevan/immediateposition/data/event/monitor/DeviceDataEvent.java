package com.valrevan.immediateposition.data.event.monitor;

/**
 * A device picked for a screen that switches devices (track, replay, statistics pager): type is
 * a MonitorEventType. Its subscribers read the type also as eventType and pageType, the car id
 * also as payload and deviceId, and the name also as deviceName.
 */
public class DeviceDataEvent {
    private int type;
    private String carId;
    private String machineName;

    public DeviceDataEvent(int type, String carId, String machineName) {
        this.type = type;
        this.carId = carId;
        this.machineName = machineName;
    }

    public int getType() {
        return type;
    }

    public int getEventType() {
        return type;
    }

    public int getPageType() {
        return type;
    }

    public String getCarId() {
        return carId;
    }

    public String getPayload() {
        return carId;
    }

    public String getDeviceId() {
        return carId;
    }

    public String getMachineName() {
        return machineName;
    }

    public String getDeviceName() {
        return machineName;
    }
}
