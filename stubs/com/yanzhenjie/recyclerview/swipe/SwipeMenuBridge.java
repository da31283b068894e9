// Stand-in for com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge (SwipeRecyclerView 1.x): the clicked menu item and its row.
package com.yanzhenjie.recyclerview.swipe;

public final class SwipeMenuBridge {
    private final SwipeMenuLayout layout;
    private final int adapterPosition;

    SwipeMenuBridge(SwipeMenuLayout layout, int adapterPosition) {
        this.layout = layout;
        this.adapterPosition = adapterPosition;
    }

    /** Position of the row in the adapter that was set on the list. */
    public int getAdapterPosition() {
        return adapterPosition;
    }

    public void closeMenu() {
        layout.smoothCloseMenu();
    }
}
