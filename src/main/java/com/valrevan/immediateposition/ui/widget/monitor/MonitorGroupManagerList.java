package com.valrevan.immediateposition.ui.widget.monitor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Slot for the group list beside the map on the track and replay screens. Those screens only
 * hide it (they show a single device), so it is a plain vertical container.
 */
public class MonitorGroupManagerList extends LinearLayout {

    public MonitorGroupManagerList(Context context) {
        this(context, null);
    }

    public MonitorGroupManagerList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
