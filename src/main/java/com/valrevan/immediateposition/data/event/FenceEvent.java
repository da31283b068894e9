/*
 * Carries a fence choice within an area: a type code, the area's id and name, and the fence's id
 * and name. Only the implicit no-argument constructor exists, so every field starts null or 0 and
 * must be filled through its setter.
 */
package com.valrevan.immediateposition.data.event;

public class FenceEvent {
    private int type;
    private String areaId;
    private String areaName;
    private String fenceId;
    private String fenceName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getFenceId() {
        return fenceId;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public String getFenceName() {
        return fenceName;
    }

    public void setFenceName(String fenceName) {
        this.fenceName = fenceName;
    }
}
