/*
 * Holds one device number and a show-name flag, with a single shared instance created when the
 * class loads.
 */
package com.valrevan.immediateposition.data.entity.car;

public class DeviceTree {
    private String deviceNumber;
    public boolean isShowName = true;

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    /**
     * Every caller of instance() gets and changes this same object.
     */
    private static final DeviceTree INSTANCE = new DeviceTree();

    public static DeviceTree instance() {
        return INSTANCE;
    }
}
