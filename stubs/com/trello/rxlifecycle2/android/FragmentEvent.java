// Stand-in for com.trello.rxlifecycle2.android.FragmentEvent (RxLifecycle 2 for Android).
package com.trello.rxlifecycle2.android;

public enum FragmentEvent {
    ATTACH,
    CREATE,
    CREATE_VIEW,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY_VIEW,
    DESTROY,
    DETACH;

    /** The event that ends a binding made while this one was the latest. */
    public FragmentEvent closing() {
        switch (this) {
            case ATTACH:
                return DETACH;
            case CREATE:
                return DESTROY;
            case CREATE_VIEW:
                return DESTROY_VIEW;
            case START:
                return STOP;
            case RESUME:
                return PAUSE;
            case PAUSE:
                return STOP;
            case STOP:
                return DESTROY_VIEW;
            case DESTROY_VIEW:
                return DESTROY;
            case DESTROY:
                return DETACH;
            default:
                return DETACH;
        }
    }
}
