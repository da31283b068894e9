/*
 * Pairs a device tree node with its status so both travel together as one Parcelable.
 * writeToParcel writes node, then status, as nested parcelables. The Parcel constructor reads them
 * back in that same order, using each class's class loader. Either field may be null, since
 * writeParcelable and readParcelable carry nulls.
 */
package com.valrevan.immediateposition.services.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class CompositeStatus implements Parcelable {

    public TreeNode node;

    public Status status;

    public static final Creator<CompositeStatus> CREATOR = new Creator<CompositeStatus>() {
        @Override
        public CompositeStatus createFromParcel(Parcel in) {
            return new CompositeStatus(in);
        }

        @Override
        public CompositeStatus[] newArray(int size) {
            return new CompositeStatus[size];
        }
    };

    public CompositeStatus() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.node, flags);
        dest.writeParcelable(this.status, flags);
    }

    protected CompositeStatus(Parcel in) {
        this.node = in.readParcelable(TreeNode.class.getClassLoader());
        this.status = in.readParcelable(Status.class.getClassLoader());
    }
}
