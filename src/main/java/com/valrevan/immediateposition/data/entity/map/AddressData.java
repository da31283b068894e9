/*
 * Bundles a string, an int position and a boolean into one value object with getters and setters.
 */
package com.valrevan.immediateposition.data.entity.map;

public class AddressData {
    private String value0;
    private int position;
    private boolean value2;

    /**
     * The string starts null, the position 0 and the flag false, and they stay that way until a
     * setter changes them.
     */
    public AddressData() {
    }

    public AddressData(String value0, int position, boolean value2) {
        this.value0 = value0;
        this.position = position;
        this.value2 = value2;
    }

    public String getValue0() {
        return value0;
    }

    public void setValue0(String value0) {
        this.value0 = value0;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isValue2() {
        return value2;
    }

    public void setValue2(boolean value2) {
        this.value2 = value2;
    }
}
