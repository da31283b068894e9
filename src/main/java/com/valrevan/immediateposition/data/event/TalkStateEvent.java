package com.valrevan.immediateposition.data.event;

/**
 * Talk (intercom) state: STATE_TALKING while the microphone is open.
 */
public class TalkStateEvent {
    public static final Integer STATE_TALKING = 1;

    public Integer state;

    public TalkStateEvent() {
    }

    public TalkStateEvent(Integer state) {
        this.state = state;
    }
}
