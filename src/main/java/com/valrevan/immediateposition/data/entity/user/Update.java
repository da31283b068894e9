/*
 * Carries an update notice (a force-update flag, a link and a version string) and lets Android
 * pass it between components through a Parcel. writeToParcel writes the three values in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order,
 * so any new field must be added at the same position in both.
 */
package com.valrevan.immediateposition.data.entity.user;

import android.os.Parcel;
import android.os.Parcelable;

public class Update implements Parcelable {
    public int forceUpdate;
    public String url;
    public String version;

    public Update() {
    }

    protected Update(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        Integer forceUpdateValue = (Integer) in.readValue(loader);
        // Falls back to 0 when the parcel held null for the flag, so unboxing cannot throw.
        this.forceUpdate = forceUpdateValue == null ? 0 : forceUpdateValue;
        this.url = (String) in.readValue(loader);
        this.version = (String) in.readValue(loader);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(forceUpdate);
        dest.writeValue(url);
        dest.writeValue(version);
    }

    public static final Creator<Update> CREATOR = new Creator<Update>() {
        @Override
        public Update createFromParcel(Parcel source) {
            return new Update(source);
        }

        @Override
        public Update[] newArray(int size) {
            return new Update[size];
        }
    };
}
