/*
 * Carries an id, a name, two device counts held as Strings, an int type, and a start and an end
 * time, all replaceable through plain setters. Nothing here parses the counts or checks type
 * against any list of values.
 */
package com.valrevan.immediateposition.data.event;

public class OverviewEvent {
    private String id;
    private String name;
    private String allDeviceCount;
    private String deviceCount;
    private int type;
    private String startTime;
    private String endTime;

    /**
     * Leaves every String null and type 0.
     */
    public OverviewEvent() {
    }

    /**
     * Sets five fields. startTime and endTime stay null until their setters run, so readers must
     * set them or check them for null.
     */
    public OverviewEvent(String id, String name, String allDeviceCount, String deviceCount, int type) {
        this.id = id;
        this.name = name;
        this.allDeviceCount = allDeviceCount;
        this.deviceCount = deviceCount;
        this.type = type;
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
     * Counts are kept as text, so a caller comparing them as numbers has to parse them first.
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
