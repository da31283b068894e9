/*
 * Holds one customer record found by a dealer search and moves it between Android components as a
 * Parcel. writeToParcel writes all nineteen fields with writeValue in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. Null strings
 * survive the round trip because writeValue records null as its own type.
 */
package com.valrevan.immediateposition.data.entity.dealer;

import android.os.Parcel;
import android.os.Parcelable;

public class DealerSearchCustomer implements Parcelable {
    public int userType;
    public String userId;
    public String address;
    public String email;
    public String joinTime;
    public String linkMan;
    public String linkPhone;
    public String major;
    public String mobileNumbers;
    public String name;
    public String parentId;
    public String password;
    public String postcode;
    public String rechargeURL;
    public String remark;
    public String subAlarm;
    public String updateTime;
    public String userName;
    public String id;

    /**
     * Leaves every field at its default, with userType 0 and every string null.
     */
    public DealerSearchCustomer() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on only one side shifts every later value, and the casts then fail with
     * ClassCastException.
     */
    protected DealerSearchCustomer(Parcel in) {
        // readValue needs a class loader to resolve non-primitive types it meets; the class's own
        // loader is used.
        ClassLoader loader = getClass().getClassLoader();
        Integer userTypeValue = (Integer) in.readValue(loader);
        // Unboxing a null Integer would throw, so a missing value becomes 0.
        this.userType = userTypeValue == null ? 0 : userTypeValue;
        this.userId = (String) in.readValue(loader);
        this.address = (String) in.readValue(loader);
        this.email = (String) in.readValue(loader);
        this.joinTime = (String) in.readValue(loader);
        this.linkMan = (String) in.readValue(loader);
        this.linkPhone = (String) in.readValue(loader);
        this.major = (String) in.readValue(loader);
        this.mobileNumbers = (String) in.readValue(loader);
        this.name = (String) in.readValue(loader);
        this.parentId = (String) in.readValue(loader);
        this.password = (String) in.readValue(loader);
        this.postcode = (String) in.readValue(loader);
        this.rechargeURL = (String) in.readValue(loader);
        this.remark = (String) in.readValue(loader);
        this.subAlarm = (String) in.readValue(loader);
        this.updateTime = (String) in.readValue(loader);
        this.userName = (String) in.readValue(loader);
        this.id = (String) in.readValue(loader);
    }

    @Override
    public int describeContents() {
        // 0 means no flattened content needs special handling such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int is boxed to Integer, which is what the constructor's Integer cast expects back.
        dest.writeValue(userType);
        dest.writeValue(userId);
        dest.writeValue(address);
        dest.writeValue(email);
        dest.writeValue(joinTime);
        dest.writeValue(linkMan);
        dest.writeValue(linkPhone);
        dest.writeValue(major);
        dest.writeValue(mobileNumbers);
        dest.writeValue(name);
        dest.writeValue(parentId);
        dest.writeValue(password);
        dest.writeValue(postcode);
        dest.writeValue(rechargeURL);
        dest.writeValue(remark);
        dest.writeValue(subAlarm);
        dest.writeValue(updateTime);
        dest.writeValue(userName);
        dest.writeValue(id);
    }

    /**
     * Android's Parcelable contract needs this public static CREATOR; it rebuilds instances from a
     * Parcel and allocates typed arrays.
     */
    public static final Creator<DealerSearchCustomer> CREATOR = new Creator<DealerSearchCustomer>() {
        @Override
        public DealerSearchCustomer createFromParcel(Parcel source) {
            return new DealerSearchCustomer(source);
        }

        @Override
        public DealerSearchCustomer[] newArray(int size) {
            return new DealerSearchCustomer[size];
        }
    };
}
