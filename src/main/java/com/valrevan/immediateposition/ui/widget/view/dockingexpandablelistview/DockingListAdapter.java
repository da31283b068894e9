package com.valrevan.immediateposition.ui.widget.view.dockingexpandablelistview;

import android.widget.ExpandableListAdapter;

/**
 * An expandable list adapter that tells a docking list how to draw the pinned group header for
 * the first visible row: 1 = group collapsed (no header pinned), 2 = last child of its group (the
 * header is pushed up by the next group), 3 = inside an expanded group (header pinned).
 */
public interface DockingListAdapter extends ExpandableListAdapter {

    int DOCKING_HEADER_HIDDEN = 1;
    int DOCKING_HEADER_DOCKING = 2;
    int DOCKING_HEADER_DOCKED = 3;

    int getDockingState(int firstVisibleGroup, int firstVisibleChild);
}
