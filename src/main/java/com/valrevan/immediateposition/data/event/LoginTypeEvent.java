/*
 * Carries one integer login type, 0 unless given to the constructor or set later.
 */
package com.valrevan.immediateposition.data.event;

public class LoginTypeEvent {
    private int type;

    public LoginTypeEvent() {
    }

    public LoginTypeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
