/*
 * Gson-mapped geofence for one car. The field note gives type 0 as a circle and 1 as a polygon,
 * and the type decides how the points string is laid out. A radius is held alongside.
 */
package com.valrevan.immediateposition.services.entities;

import com.google.gson.annotations.SerializedName;

public class Fence {
    @SerializedName("carId")
    public String carId;

    @SerializedName("geoId")
    public int geoId;

    /**
     * 圆形围栏 lat,lon,latc,lonc
     * 多边形围栏 lat1,lon1,latc1,lonc1;lat2,lon2,latc2,lonc2;lat3,lon3,latc3,lonc3
     * 纠偏前默认N、纠偏后C， _V为北斗加密坐标 例如圆心坐标、半径
     */
    @SerializedName("points")
    public String points;

    /**
     * 0-园形围栏,1-多边形围栏
     */
    @SerializedName("type")
    public int type;

    @SerializedName("radius")
    public int radius;
}
