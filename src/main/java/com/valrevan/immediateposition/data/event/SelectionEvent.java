package com.valrevan.immediateposition.data.event;

/**
 * The selection state posted by the older message pages; it is a MessageSelectEvent, so the
 * host's subscriber receives it.
 */
public class SelectionEvent extends MessageSelectEvent {

    public SelectionEvent(boolean allChosen, boolean anyChosen) {
        super(allChosen, anyChosen);
    }
}
