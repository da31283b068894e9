package com.valrevan.immediateposition.data.event;

/**
 * The selection state posted by the older message pages; it is a MessageSelectEvent, so the
 * host's subscriber receives it.
 */
public class ChooseStateEvent extends MessageSelectEvent {

    public ChooseStateEvent(boolean allChosen, boolean anyChosen) {
        super(allChosen, anyChosen);
    }
}
