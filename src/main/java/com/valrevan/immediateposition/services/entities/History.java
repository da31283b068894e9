/*
 * Gson-mapped track point from a car's history. It holds raw and corrected (c-suffixed) latitude
 * and longitude, altitude, direction, speed and point type, plus timestamp, alarm, status and
 * remark strings.
 */
package com.valrevan.immediateposition.services.entities;

import com.google.gson.annotations.SerializedName;

public class History {

    @SerializedName("carId")
    public String carId;

    @SerializedName("altitude")
    public int altitude;

    @SerializedName("dir")
    public int dir;

    @SerializedName("lat")
    public double lat;

    @SerializedName("latc")
    public double latc;

    @SerializedName("lon")
    public double lon;

    @SerializedName("lonc")
    public double lonc;

    /**
     * Here pointType is an int, while LastState holds the same key as a string.
     */
    @SerializedName("pointType")
    public int pointType;

    @SerializedName("speed")
    public int speed;

    @SerializedName("alarm")
    public String alarm;

    @SerializedName("pointDt")
    public String pointDt;

    @SerializedName("remark")
    public String remark;

    @SerializedName("status")
    public String status;
}
