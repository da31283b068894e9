/*
 * Pairs an int carType with a resId and a boolean value2; the empty constructor leaves them at 0,
 * 0 and false.
 */
package com.valrevan.immediateposition.data.entity.monitor;

public class DeviceLogoEntity {
    private int carType;
    private int resId;
    private boolean value2;

    public DeviceLogoEntity() {
    }

    /**
     * Sets all three fields at once; resId is stored as given, with no check that it names an
     * existing resource.
     */
    public DeviceLogoEntity(int carType, int resId, boolean value2) {
        this.carType = carType;
        this.resId = resId;
        this.value2 = value2;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isValue2() {
        return value2;
    }

    public void setValue2(boolean value2) {
        this.value2 = value2;
    }
}
