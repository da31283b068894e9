/*
 * A saved place, parcelable so it can pass between Android components. Nine fields go through
 * writeValue and come back through readValue in the same order, and the boxed values read back are
 * null-guarded into primitives. CREATOR rebuilds instances from a Parcel via the protected
 * constructor.
 */
package com.valrevan.immediateposition.data.entity.pointinterest;

import android.os.Parcel;
import android.os.Parcelable;

public class PointPlaces implements Parcelable {
    private String userId;
    private String userType;
    public String placeId;
    public String name;
    public String remark;
    public int iconType;
    public double lat;
    public double lon;
    public String sequence;

    public PointPlaces() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Must read values in exactly the order writeToParcel writes them; adding or reordering a
     * field on one side only would shift every later value and cause a ClassCastException or wrong
     * data.
     */
    protected PointPlaces(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        this.placeId = (String) in.readValue(loader);
        this.name = (String) in.readValue(loader);
        this.remark = (String) in.readValue(loader);
        // writeValue stored the primitive boxed, so it comes back as an Integer; a null value maps
        // to 0 instead of failing on unboxing.
        Integer iconTypeValue = (Integer) in.readValue(loader);
        this.iconType = iconTypeValue == null ? 0 : iconTypeValue;
        Double latValue = (Double) in.readValue(loader);
        this.lat = latValue == null ? 0 : latValue;
        Double lonValue = (Double) in.readValue(loader);
        this.lon = lonValue == null ? 0 : lonValue;
        this.sequence = (String) in.readValue(loader);
        // userId and userType are written last, so they are read last.
        this.userId = (String) in.readValue(loader);
        this.userType = (String) in.readValue(loader);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(placeId);
        dest.writeValue(name);
        dest.writeValue(remark);
        // These primitives are boxed before writeValue, which is why the reading constructor casts
        // to Integer and Double.
        dest.writeValue(iconType);
        dest.writeValue(lat);
        dest.writeValue(lon);
        dest.writeValue(sequence);
        dest.writeValue(userId);
        dest.writeValue(userType);
    }

    /**
     * Parcelable requires this static CREATOR; newArray only allocates an array of nulls of the
     * given size.
     */
    public static final Creator<PointPlaces> CREATOR = new Creator<PointPlaces>() {
        @Override
        public PointPlaces createFromParcel(Parcel source) {
            return new PointPlaces(source);
        }

        @Override
        public PointPlaces[] newArray(int size) {
            return new PointPlaces[size];
        }
    };
}
