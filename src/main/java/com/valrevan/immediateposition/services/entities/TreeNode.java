/*
 * Gson-mapped leaf of a user's device tree: one car with its group id, number, car type, machine
 * name and type, service state and time, and user id. It is made Parcelable so it can be passed
 * between components or nested in CompositeStatus.
 */
package com.valrevan.immediateposition.services.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TreeNode implements Parcelable {

    @SerializedName("carGroupId")
    public int carGroupId;

    @SerializedName("carId")
    public String carId;

    @SerializedName("carNO")
    public String carNO;

    @SerializedName("carType")
    public int carType;

    @SerializedName("machineName")
    public String machineName;

    @SerializedName("machineType")
    public int machineType;

    @SerializedName("serviceState")
    public String serviceState;

    @SerializedName("serviceTime")
    public String serviceTime;

    @SerializedName("userId")
    public String userId;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes carNO last rather than in declaration order, and the Parcel constructor also reads it
     * last. The two sequences must stay aligned, since carId and carNO are both strings and a
     * shift would swap them silently.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.carGroupId);
        dest.writeString(this.carId);
        dest.writeInt(this.carType);
        dest.writeString(this.machineName);
        dest.writeInt(this.machineType);
        dest.writeString(this.serviceState);
        dest.writeString(this.serviceTime);
        dest.writeString(this.userId);
        dest.writeString(this.carNO);
    }

    public TreeNode() {
    }

    /**
     * Any change to this read sequence must be made to writeToParcel as well.
     */
    protected TreeNode(Parcel in) {
        this.carGroupId = in.readInt();
        this.carId = in.readString();
        this.carType = in.readInt();
        this.machineName = in.readString();
        this.machineType = in.readInt();
        this.serviceState = in.readString();
        this.serviceTime = in.readString();
        this.userId = in.readString();
        this.carNO = in.readString();
    }

    public static final Creator<TreeNode> CREATOR = new Creator<TreeNode>() {
        @Override
        public TreeNode createFromParcel(Parcel source) {
            return new TreeNode(source);
        }

        @Override
        public TreeNode[] newArray(int size) {
            return new TreeNode[size];
        }
    };
}
