/*
 * Carries one alarm id string, null when built with no argument.
 */
package com.valrevan.immediateposition.data.event;

public class AlarmIdEvent {
    public String alarmId;

    public AlarmIdEvent() {
    }

    public AlarmIdEvent(String alarmId) {
        this.alarmId = alarmId;
    }
}
