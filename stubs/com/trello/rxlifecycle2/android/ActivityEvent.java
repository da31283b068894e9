// Stand-in for com.trello.rxlifecycle2.android.ActivityEvent (RxLifecycle 2 for Android).
package com.trello.rxlifecycle2.android;

public enum ActivityEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY;

    /** The event that ends a binding made while this one was the latest. */
    public ActivityEvent closing() {
        switch (this) {
            case CREATE:
                return DESTROY;
            case START:
                return STOP;
            case RESUME:
                return PAUSE;
            case PAUSE:
                return STOP;
            case STOP:
                return DESTROY;
            default:
                // Bound after destruction: nothing later will come, so end right away.
                return DESTROY;
        }
    }
}
