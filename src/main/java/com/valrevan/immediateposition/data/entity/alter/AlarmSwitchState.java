package com.valrevan.immediateposition.data.entity.alter;

public class AlarmSwitchState {
    private AlarmSwitchState state;
    public boolean isOpen;
    public int type;
    public String value;

    public AlarmSwitchState() {
    }

    public AlarmSwitchState(AlarmSwitchState state) {
        this.state = state;
    }

    public AlarmSwitchState getState() {
        return state;
    }

    public void setState(AlarmSwitchState state) {
        this.state = state;
    }
}
