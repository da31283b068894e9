/*
 * Latest state of one car, filled by Gson from JSON and passed between Android components as a
 * Parcelable, for instance inside CompositeStatus. Parceling is a fixed sequence: writeToParcel
 * writes the fourteen fields in declaration order, and the Parcel constructor reads them back in
 * exactly that order. CREATOR is the entry point Android uses to rebuild single instances and
 * arrays.
 */
package com.valrevan.immediateposition.services.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Status implements Parcelable {

    @SerializedName("alarm")
    public String alarm;

    @SerializedName("carId")
    public String carId;

    @SerializedName("dir")
    public int dir;

    @SerializedName("heartTime")
    public long heartTime;

    @SerializedName("lat")
    public double lat;

    @SerializedName("latc")
    public double latc;

    @SerializedName("lon")
    public double lon;

    @SerializedName("lonc")
    public double lonc;

    @SerializedName("online")
    public int online;

    @SerializedName("pointTime")
    public long pointTime;

    @SerializedName("pointType")
    public int pointType;

    @SerializedName("speed")
    public int speed;

    @SerializedName("staticTime")
    public long staticTime;

    @SerializedName("status")
    public String status;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.alarm);
        dest.writeString(this.carId);
        dest.writeInt(this.dir);
        dest.writeLong(this.heartTime);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.latc);
        dest.writeDouble(this.lon);
        dest.writeDouble(this.lonc);
        dest.writeInt(this.online);
        dest.writeLong(this.pointTime);
        dest.writeInt(this.pointType);
        dest.writeInt(this.speed);
        dest.writeLong(this.staticTime);
        dest.writeString(this.status);
    }

    public Status() {
    }

    /**
     * Mirrors writeToParcel step for step. A new field must be added to both methods at the same
     * position.
     */
    protected Status(Parcel in) {
        this.alarm = in.readString();
        this.carId = in.readString();
        this.dir = in.readInt();
        this.heartTime = in.readLong();
        this.lat = in.readDouble();
        this.latc = in.readDouble();
        this.lon = in.readDouble();
        this.lonc = in.readDouble();
        this.online = in.readInt();
        this.pointTime = in.readLong();
        this.pointType = in.readInt();
        this.speed = in.readInt();
        this.staticTime = in.readLong();
        this.status = in.readString();
    }

    public static final Creator<Status> CREATOR = new Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel source) {
            return new Status(source);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };
}
