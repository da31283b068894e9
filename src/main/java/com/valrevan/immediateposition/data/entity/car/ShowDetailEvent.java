package com.valrevan.immediateposition.data.entity.car;

public class ShowDetailEvent {
    private boolean b;

    public ShowDetailEvent() {
    }

    public ShowDetailEvent(boolean b) {
        this.b = b;
    }

    public boolean isB() {
        return b;
    }

    public void setB(boolean b) {
        this.b = b;
    }
}
