/*
 * Carries an id, a name and two device counts, all as Strings, set through the constructor or the
 * setters.
 */
package com.valrevan.immediateposition.data.event;

public class VoltageEvent {
    private String id;
    private String name;
    private String allDeviceCount;
    private String deviceCount;

    /**
     * Leaves all four fields null.
     */
    public VoltageEvent() {
    }

    public VoltageEvent(String id, String name, String allDeviceCount, String deviceCount) {
        this.id = id;
        this.name = name;
        this.allDeviceCount = allDeviceCount;
        this.deviceCount = deviceCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Counts are stored as text without parsing, so a reader that needs numbers must convert them
     * itself.
     */
    public String getAllDeviceCount() {
        return allDeviceCount;
    }

    public void setAllDeviceCount(String allDeviceCount) {
        this.allDeviceCount = allDeviceCount;
    }

    public String getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(String deviceCount) {
        this.deviceCount = deviceCount;
    }
}
