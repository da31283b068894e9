/*
 * Carries one integer type, filled only through setType and 0 until then.
 */
package com.valrevan.immediateposition.data.event;

public class ListTypeChangeEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
