/*
 * One alarm event for a device, filled by Gson from JSON and passed between components as a
 * Parcelable. It records the alarm id, time and type, the car and user it concerns, and where the
 * car was, with direction, speed and coordinate-system type. writeToParcel and the Parcel
 * constructor move all fifteen fields through a Parcel in one shared order, which CREATOR relies
 * on when Android rebuilds an instance.
 */
package com.valrevan.immediateposition.services.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Description : 设备报警信息
 */
public class UserAlarm implements Parcelable {

    // 告警ID
    @SerializedName("alarmId")
    public String alarmId;

    @SerializedName("alarmTime")
    public String alarmTime;

    // 告警类型
    @SerializedName("alarmType")
    public int alarmType;

    // 设备id
    @SerializedName("carId")
    public int carId;

    @SerializedName("dir")
    public int dir;

    @SerializedName("lat")
    public double lat;

    /**
     * The JSON key here is latC with a capital C, unlike latc in Status and History. Gson matches
     * keys case-sensitively, so a payload using latc would leave this field at 0.
     */
    @SerializedName("latC")
    public double latc;

    @SerializedName("lon")
    public double lon;

    @SerializedName("lonC")
    public double lonc;

    @SerializedName("machineName")
    public String machineName;

    @SerializedName("pointTime")
    public String pointTime;

    // 坐标系类型 BDNP wgs84-0 高德gcj02-1 百度bd09-2
    @SerializedName("pointType")
    public int pointType;


    @SerializedName("speed")
    public int speed;

    @SerializedName("userId")
    public int userId;

    @SerializedName("userType")
    public int userType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Coordinates are written as lat, lon, latc, lonc, not in declaration order, and the
        // constructor reads the same sequence. All four are doubles, so a mismatch would swap
        // values without any error.
        dest.writeString(this.alarmId);
        dest.writeString(this.alarmTime);
        dest.writeInt(this.alarmType);
        dest.writeInt(this.carId);
        dest.writeInt(this.dir);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lon);
        dest.writeDouble(this.latc);
        dest.writeDouble(this.lonc);
        dest.writeString(this.machineName);
        dest.writeString(this.pointTime);
        dest.writeInt(this.pointType);
        dest.writeInt(this.speed);
        dest.writeInt(this.userId);
        dest.writeInt(this.userType);
    }

    public UserAlarm() {
    }

    protected UserAlarm(Parcel in) {
        this.alarmId = in.readString();
        this.alarmTime = in.readString();
        this.alarmType = in.readInt();
        this.carId = in.readInt();
        this.dir = in.readInt();
        this.lat = in.readDouble();
        this.lon = in.readDouble();
        this.latc = in.readDouble();
        this.lonc = in.readDouble();
        this.machineName = in.readString();
        this.pointTime = in.readString();
        this.pointType = in.readInt();
        this.speed = in.readInt();
        this.userId = in.readInt();
        this.userType = in.readInt();
    }

    public static final Creator<UserAlarm> CREATOR = new Creator<UserAlarm>() {
        @Override
        public UserAlarm createFromParcel(Parcel source) {
            return new UserAlarm(source);
        }

        @Override
        public UserAlarm[] newArray(int size) {
            return new UserAlarm[size];
        }
    };
}
