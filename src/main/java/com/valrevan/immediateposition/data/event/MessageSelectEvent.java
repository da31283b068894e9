package com.valrevan.immediateposition.data.event;

/**
 * Selection state of a message page: whether every item is chosen, and whether any is (which
 * enables the delete button).
 */
public class MessageSelectEvent {

    private final boolean selectedAll;
    private final boolean enabled;

    public MessageSelectEvent(boolean selectedAll, boolean enabled) {
        this.selectedAll = selectedAll;
        this.enabled = enabled;
    }

    public boolean isSelectedAll() {
        return selectedAll;
    }

    public boolean isAllSelected() {
        return selectedAll;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean hasSelection() {
        return enabled;
    }
}
