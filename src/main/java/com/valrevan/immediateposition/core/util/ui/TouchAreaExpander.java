package com.valrevan.immediateposition.core.util.ui;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Makes a small control easier to hit: its parent passes touches within the extra margin (dp) on
 * to it.
 */
public class TouchAreaExpander {

    public static final TouchAreaExpander instance = new TouchAreaExpander();

    public void expandTouchArea(View view, int horizontalDp, int verticalDp) {
        View parent = (View) view.getParent();
        if (parent == null) return;
        float density = view.getResources().getDisplayMetrics().density;
        int dx = Math.round(horizontalDp * density);
        int dy = Math.round(verticalDp * density);
        parent.post(() -> {
            Rect bounds = new Rect();
            view.getHitRect(bounds);
            bounds.left -= dx;
            bounds.right += dx;
            bounds.top -= dy;
            bounds.bottom += dy;
            parent.setTouchDelegate(new TouchDelegate(bounds, view));
        });
    }
}
