/*
 * Carries a message string and three fence fields, and offers both fresh instances through its
 * constructors and one shared instance through instance().
 */
package com.valrevan.immediateposition.data.entity.alter;

public class EventBusMessage {
    public String message;
    public int FencePlus;
    public String FenceType;
    public int FenceReduce;

    public EventBusMessage() {
    }

    public EventBusMessage(String message) {
        this.message = message;
    }

    /**
     * Built with the no-argument constructor when the class loads, so its message starts null and
     * its int fields 0 until a caller changes this shared object.
     */
    private static final EventBusMessage INSTANCE = new EventBusMessage();

    public static EventBusMessage instance() {
        return INSTANCE;
    }
}
