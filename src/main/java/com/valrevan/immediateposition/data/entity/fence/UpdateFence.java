/*
 * Extends the fence request body with the id of the fence being edited, held as a string. Each
 * constructor passes its other arguments unchanged to the matching superclass constructor and only
 * then sets that id.
 */
package com.valrevan.immediateposition.data.entity.fence;

/**
 * Request body of a fence edit: the fields of a new fence plus the id of the fence it replaces.
 */
public class UpdateFence extends AddFence {

    /**
     * A string here, unlike the int id that CreateFence holds.
     */
    public String carFenceId;

    /**
     * In this map-drawn form, isPub, alarmNotification, isSupportControlPoil and speedLimitSwitch
     * keep their Java defaults, because this superclass constructor does not set them.
     */
    public UpdateFence(String carFenceId, int fenceType, Integer groupId, String points, String name, boolean inSwitch,
                       boolean outSwitch, int mapType, int fenceMode, boolean calcSwitch, String areaId, String areaName,
                       Integer radius, String alarmFlag, String speedLimit, Double centerLat, Double centerLng) {
        super(fenceType, groupId, points, name, inSwitch, outSwitch, mapType, fenceMode, calcSwitch, areaId, areaName,
                radius, alarmFlag, speedLimit, centerLat, centerLng);
        this.carFenceId = carFenceId;
    }

    /**
     * In this older form, groupId, centerLat and centerLng stay null, fenceMode is 0 and
     * calcSwitch is false. The int radius is boxed into the Integer field.
     */
    public UpdateFence(String carFenceId, int fenceType, int radius, String points, String name, boolean inSwitch,
                       boolean outSwitch, int mapType, int isPub, boolean alarmNotification, String areaId, String areaName,
                       int isSupportControlPoil, int speedLimitSwitch, String speedLimit) {
        super(fenceType, radius, points, name, inSwitch, outSwitch, mapType, isPub, alarmNotification, areaId, areaName,
                isSupportControlPoil, speedLimitSwitch, speedLimit);
        this.carFenceId = carFenceId;
    }
}
