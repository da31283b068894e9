/*
 * Stores latitude and longitude as two public doubles and supports both Java serialization and
 * Android parceling.
 */
package com.valrevan.immediateposition.data.entity.map;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A map-independent point in degrees; each map layer converts it to its own type when drawing.
 */
public class LatLng implements Serializable, Parcelable {

    public double latitude;
    public double longitude;

    /**
     * Both coordinates start at 0.0, which is a real point on the map and not a marker for
     * "unset".
     */
    public LatLng() {
    }

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Reads latitude and then longitude, the order in which writeToParcel writes them. Swapping
     * either side would silently exchange the coordinates, since both are doubles.
     */
    protected LatLng(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel source) {
            return new LatLng(source);
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };
}
