/*
 * Carries one integer type code; the no-argument constructor leaves it at 0, and setType can
 * change it later.
 */
package com.valrevan.immediateposition.data.event;

public class AccountChangeEvent {
    private int type;

    public AccountChangeEvent() {
    }

    public AccountChangeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
