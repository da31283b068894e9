/*
 * Makes a horizontally scrolling list or grid come to rest with a column group flush against the
 * start edge. LinearSnapHelper drives the process: it asks findSnapView for the child to rest on,
 * asks calculateDistanceToFinalSnap how far to move, and then scrolls by that amount. For a layout
 * that cannot scroll horizontally, no view is chosen and the distance is zero.
 */
package com.valrevan.immediateposition.ui.widget.view.rvIndicate;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a sideways-scrolling list or grid so that a whole page (column group) starts at the left
 * edge after a fling, as a page indicator beneath it expects. Vertical lists are left alone.
 */
public class IndicatorSnapHelper extends LinearSnapHelper {

    /**
     * Cached for the current layout manager and rebuilt when a different one is passed in.
     */
    private OrientationHelper horizontalHelper;

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = getHorizontalHelper(layoutManager);
            // Horizontal distance from the target's decorated left edge to the padded start; e.g.
            // a child starting at 40 with padding 16 gives 24. The vertical entry stays 0.
            out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!layoutManager.canScrollHorizontally() || layoutManager.getChildCount() == 0) return null;
        OrientationHelper helper = getHorizontalHelper(layoutManager);
        int start = helper.getStartAfterPadding();
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        // Items per column in a grid; 1 for a plain list, where every item qualifies.
        int span = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child == null) continue;
            // Only the first item of each column group can start a page.
            if (layoutManager.getPosition(child) % span != 0) continue;
            // Picks whichever column starter lies nearest the start edge, whether it sits before
            // the edge or past it.
            int distance = Math.abs(helper.getDecoratedStart(child) - start);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
}
