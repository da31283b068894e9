/*
 * Holds an open flag, an integer type and a string value, with a no-argument constructor and a
 * copy constructor.
 */
package com.valrevan.immediateposition.data.entity.alter;

public class AlarmSwitchState {
    public boolean isOpen;
    public int type;
    public String value;

    public AlarmSwitchState() {
    }

    /**
     * Copies the three fields one by one, so the copy shares the same value string reference; a
     * null state throws NullPointerException on the first read.
     */
    public AlarmSwitchState(AlarmSwitchState state) {
        this.isOpen = state.isOpen;
        this.type = state.type;
        this.value = state.value;
    }
}
