/*
 * Carries an area's type code, name and id, filled by the three-argument constructor or by
 * setters; the empty constructor leaves null and 0.
 */
package com.valrevan.immediateposition.data.event;

public class AreaEvent {
    private int type;
    private String areaName;
    private String areaId;

    public AreaEvent() {
    }

    public AreaEvent(int type, String areaName, String areaId) {
        this.type = type;
        this.areaName = areaName;
        this.areaId = areaId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    /** The text the fence pages show for the chosen area. */
    public String getContent() {
        // Returns the same field as getAreaName, so setAreaName also changes what this gives.
        return areaName;
    }
}
