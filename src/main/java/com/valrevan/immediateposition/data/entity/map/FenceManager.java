/*
 * Holds one fence and implements Parcelable, so it can be passed between Android components.
 * writeToParcel writes nineteen values with writeValue in a fixed order. The Parcel constructor
 * reads them back in the same order, boxing primitives on the way out and unboxing them with
 * defaults on the way in. Perimeter, area and sourcePoints are private behind accessors, while
 * every other field is public.
 */
package com.valrevan.immediateposition.data.entity.map;

import android.os.Parcel;
import android.os.Parcelable;

public class FenceManager implements Parcelable {
    private Double perimeter;
    private Double area;
    private String sourcePoints;
    /**
     * A string here, whereas both request bodies carry speedLimitSwitch as an int.
     */
    public String speedLimitSwitch;
    public String speedLimit;
    public String carFenceId;
    public int fenceType;
    public boolean pushSubFlag;
    public String points;
    public String name;
    public boolean inSwitch;
    public boolean outSwitch;
    public int carNum;
    public int isSupportControlPoil;
    public int type;
    public int radius;
    public String areaName;
    public boolean isCheck;
    public boolean boundCar;

    public FenceManager() {
    }

    public Double getPerimeter() {
        return perimeter;
    }

    public void setPerimeter(Double perimeter) {
        this.perimeter = perimeter;
    }

    public Double getArea() {
        return area;
    }

    public void setArea(Double area) {
        this.area = area;
    }

    public String getSourcePoints() {
        return sourcePoints;
    }

    public void setSourcePoints(String sourcePoints) {
        this.sourcePoints = sourcePoints;
    }

    /**
     * Reads each value with this class's own loader. The order must match writeToParcel exactly,
     * because parcel entries carry no names: a shifted read casts a value of the wrong type and
     * throws ClassCastException.
     */
    protected FenceManager(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        this.speedLimitSwitch = (String) in.readValue(loader);
        this.speedLimit = (String) in.readValue(loader);
        this.carFenceId = (String) in.readValue(loader);
        Integer fenceTypeValue = (Integer) in.readValue(loader);
        // Null falls back to 0 because unboxing null would throw NullPointerException.
        // writeToParcel itself always writes a boxed primitive at this position, so this case does
        // not arise on a round trip through this class.
        this.fenceType = fenceTypeValue == null ? 0 : fenceTypeValue;
        Boolean pushSubFlagValue = (Boolean) in.readValue(loader);
        this.pushSubFlag = pushSubFlagValue == null ? false : pushSubFlagValue;
        this.points = (String) in.readValue(loader);
        this.name = (String) in.readValue(loader);
        Boolean inSwitchValue = (Boolean) in.readValue(loader);
        this.inSwitch = inSwitchValue == null ? false : inSwitchValue;
        Boolean outSwitchValue = (Boolean) in.readValue(loader);
        this.outSwitch = outSwitchValue == null ? false : outSwitchValue;
        Integer carNumValue = (Integer) in.readValue(loader);
        this.carNum = carNumValue == null ? 0 : carNumValue;
        Integer isSupportControlPoilValue = (Integer) in.readValue(loader);
        this.isSupportControlPoil = isSupportControlPoilValue == null ? 0 : isSupportControlPoilValue;
        Integer typeValue = (Integer) in.readValue(loader);
        this.type = typeValue == null ? 0 : typeValue;
        Integer radiusValue = (Integer) in.readValue(loader);
        this.radius = radiusValue == null ? 0 : radiusValue;
        this.areaName = (String) in.readValue(loader);
        Boolean isCheckValue = (Boolean) in.readValue(loader);
        this.isCheck = isCheckValue == null ? false : isCheckValue;
        Boolean boundCarValue = (Boolean) in.readValue(loader);
        this.boundCar = boundCarValue == null ? false : boundCarValue;
        // perimeter and area stay nullable Doubles, so a null that was written out comes back as
        // null, not 0.
        this.perimeter = (Double) in.readValue(loader);
        this.area = (Double) in.readValue(loader);
        this.sourcePoints = (String) in.readValue(loader);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout that the constructor reads. A new field must go at
        // the same position in both places.
        dest.writeValue(speedLimitSwitch);
        dest.writeValue(speedLimit);
        dest.writeValue(carFenceId);
        dest.writeValue(fenceType);
        dest.writeValue(pushSubFlag);
        dest.writeValue(points);
        dest.writeValue(name);
        dest.writeValue(inSwitch);
        dest.writeValue(outSwitch);
        dest.writeValue(carNum);
        dest.writeValue(isSupportControlPoil);
        dest.writeValue(type);
        dest.writeValue(radius);
        dest.writeValue(areaName);
        dest.writeValue(isCheck);
        dest.writeValue(boundCar);
        dest.writeValue(perimeter);
        dest.writeValue(area);
        dest.writeValue(sourcePoints);
    }

    /**
     * The Parcelable contract requires a static field named CREATOR, which Android uses to rebuild
     * instances and arrays.
     */
    public static final Creator<FenceManager> CREATOR = new Creator<FenceManager>() {
        @Override
        public FenceManager createFromParcel(Parcel source) {
            return new FenceManager(source);
        }

        @Override
        public FenceManager[] newArray(int size) {
            return new FenceManager[size];
        }
    };
}
