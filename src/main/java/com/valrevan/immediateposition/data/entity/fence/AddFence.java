package com.valrevan.immediateposition.data.entity.fence;

/**
 * Request body of a new fence. fenceType 0 is a circle or polygon drawn on the map (groupId then
 * carries the shape type), 1 a route with a buffer, 2 an administrative area; points holds the
 * shape as the map page encodes it; an area fence also sends its areaId and areaName (null for
 * the other shapes). The older fence pages send the area and oil-cut options of the second
 * constructor.
 */
public class AddFence {

    public int fenceType;
    public Integer groupId;
    public String points;
    public String name;
    public boolean inSwitch;
    public boolean outSwitch;
    public int mapType;
    public int fenceMode;
    public boolean calcSwitch;
    public Integer radius;
    public String alarmFlag;
    public String speedLimit;
    public Double centerLat;
    public Double centerLng;
    public int isPub;
    public boolean alarmNotification;
    public String areaId;
    public String areaName;
    public int isSupportControlPoil;
    public int speedLimitSwitch;

    public AddFence(int fenceType, Integer groupId, String points, String name, boolean inSwitch, boolean outSwitch,
                    int mapType, int fenceMode, boolean calcSwitch, String areaId, String areaName, Integer radius,
                    String alarmFlag, String speedLimit, Double centerLat, Double centerLng) {
        this.fenceType = fenceType;
        this.groupId = groupId;
        this.points = points;
        this.name = name;
        this.inSwitch = inSwitch;
        this.outSwitch = outSwitch;
        this.mapType = mapType;
        this.fenceMode = fenceMode;
        this.calcSwitch = calcSwitch;
        this.areaId = areaId;
        this.areaName = areaName;
        this.radius = radius;
        this.alarmFlag = alarmFlag;
        this.speedLimit = speedLimit;
        this.centerLat = centerLat;
        this.centerLng = centerLng;
    }

    public AddFence(int fenceType, int radius, String points, String name, boolean inSwitch, boolean outSwitch,
                    int mapType, int isPub, boolean alarmNotification, String areaId, String areaName,
                    int isSupportControlPoil, int speedLimitSwitch, String speedLimit) {
        this.fenceType = fenceType;
        this.radius = radius;
        this.points = points;
        this.name = name;
        this.inSwitch = inSwitch;
        this.outSwitch = outSwitch;
        this.mapType = mapType;
        this.isPub = isPub;
        this.alarmNotification = alarmNotification;
        this.areaId = areaId;
        this.areaName = areaName;
        this.isSupportControlPoil = isSupportControlPoil;
        this.speedLimitSwitch = speedLimitSwitch;
        this.speedLimit = speedLimit;
    }
}
