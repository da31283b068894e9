/*
 * Holds one int type, which is 0 until setType is called.
 */
package com.valrevan.immediateposition.data.event.monitor;

public class DeviceOperatorEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
