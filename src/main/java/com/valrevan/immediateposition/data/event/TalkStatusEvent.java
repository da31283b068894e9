package com.valrevan.immediateposition.data.event;

public class TalkStatusEvent extends TalkStateEvent {
    public static final Integer TALK_STARTED = 1;
    public static final Integer TALK_ENDED = 2;
    public static final Integer STATUS_TALKING = TALK_STARTED;

    public Integer status;

    /** A TalkStateEvent too, so that the screens subscribed to TalkStateEvent see the talk start and end. */
    public TalkStatusEvent(Integer status) {
        super(status);
        this.status = status;
    }
}
