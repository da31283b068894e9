package com.valrevan.immediateposition.data.event;

/**
 * The delete-bar request of the older message pages; it is a MessageDeleteEvent, so the host's
 * handler and subscribers of MessageDeleteEvent receive it.
 */
public class DeleteMessageEvent extends MessageDeleteEvent {

    public DeleteMessageEvent(String message, boolean show) {
        super(message, show);
    }
}
