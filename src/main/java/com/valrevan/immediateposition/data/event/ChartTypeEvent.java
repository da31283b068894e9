/*
 * Carries one integer chart type code, 0 when built with the empty constructor.
 */
package com.valrevan.immediateposition.data.event;

public class ChartTypeEvent {
    private int type;

    public ChartTypeEvent() {
    }

    public ChartTypeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
