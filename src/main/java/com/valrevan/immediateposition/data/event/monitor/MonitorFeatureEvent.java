/*
 * Holds one int type, given to the constructor or the setter. The default constructor leaves it 0.
 */
package com.valrevan.immediateposition.data.event.monitor;

public class MonitorFeatureEvent {
    private int type;

    public MonitorFeatureEvent() {
    }

    public MonitorFeatureEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
