package com.valrevan.immediateposition.services.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description : 新版本信息（版本号、下载地址、是否强制升级）
 */
public class Update implements Parcelable {

    //版本号
    public int version;
    //下载地址
    public String url;
    //1 = 强制升级
    public int forceUpdate;

    public Update() {
    }

    protected Update(Parcel in) {
        version = in.readInt();
        url = in.readString();
        forceUpdate = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeString(url);
        dest.writeInt(forceUpdate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Update> CREATOR = new Creator<Update>() {
        @Override
        public Update createFromParcel(Parcel in) {
            return new Update(in);
        }

        @Override
        public Update[] newArray(int size) {
            return new Update[size];
        }
    };
}
