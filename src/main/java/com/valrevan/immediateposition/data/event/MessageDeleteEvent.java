package com.valrevan.immediateposition.data.event;

/**
 * Asks the host screen to show (true) or hide (false) the message delete bar.
 */
public class MessageDeleteEvent {

    private final String message;
    private final boolean show;

    public MessageDeleteEvent(String message, boolean show) {
        this.message = message;
        this.show = show;
    }

    public String getMessage() {
        return message;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isDeleteMode() {
        return show;
    }
}
