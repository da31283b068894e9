/*
 * Holds one scrolling flag. The default constructor leaves it false, and the setter replaces it.
 */
package com.valrevan.immediateposition.data.event;

public class ScrollEvent2 {
    private boolean scrolling;

    public ScrollEvent2() {
    }

    public ScrollEvent2(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }
}
