/*
 * Carries one flag telling whether a list is scrolling, false when built with the empty
 * constructor.
 */
package com.valrevan.immediateposition.data.event;

public class ListScrollEvent {
    private boolean scrolling;

    public ListScrollEvent() {
    }

    public ListScrollEvent(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }
}
