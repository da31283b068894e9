/*
 * Gson-mapped last known state of one car: its position in two coordinate systems, direction,
 * speed and online flag, the alarm and status bit strings, and the heartbeat, fix and
 * stationary-start times.
 */
package com.valrevan.immediateposition.services.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Status uses the same JSON keys, but here every value except the coordinates and speed is kept as
 * a string. All fields are private, and the class declares no accessors.
 */
public class LastState {

    // 报警位
    @SerializedName("alarm")
    private String alarm;

    @SerializedName("carId")
    private String carId;

    // 方向角
    @SerializedName("dir")
    private String dir;

    // 最近心跳时间
    @SerializedName("heartTime")
    private String heartTime;

    // 微转换坐标系下的纬度
    @SerializedName("lat")
    private double lat;

    // gcj02坐标系下的纬度
    @SerializedName("latc")
    private double latc;

    // wgs84坐标系下的经度
    @SerializedName("lon")
    private double lon;

    // gcj02坐标系下的经度
    @SerializedName("lonc")
    private double lonc;

    // 在线标识
    @SerializedName("online")
    private String online;

    // 最近定位时间
    @SerializedName("pointTime")
    private String pointTime;

    // 坐标系类型 BDNP wgs84-0 高德gcj02-1 百度bd09-2
    @SerializedName("pointType")
    private String pointType;

    // 速度，KN/H
    @SerializedName("speed")
    private double speed;

    // 静止开始时间
    @SerializedName("staticTime")
    private String staticTime;

    // 状态位
    @SerializedName("status")
    private String status;
}
