/*
 * Draws list dividers as DividerItemDecoration does, except that when showLastDivider is false the
 * last adapter item gets neither divider space nor a line. getItemOffsets gives that item an empty
 * offset. onDraw clips the canvas so the base class's pass over the children paints nothing at or
 * past the last child's leading edge. The orientation is copied into a local field because onDraw
 * needs it to choose which edge to clip at.
 */
package com.valrevan.immediateposition.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list divider that can leave out the line after the last item (showLastDivider false).
 */
public class RecyclerViewDivider extends DividerItemDecoration {

    private final boolean showLastDivider;

    /**
     * Set by the constructor and setOrientation so that it matches the base class's orientation.
     */
    private int orientation;

    public RecyclerViewDivider(Context context, int orientation, boolean showLastDivider) {
        super(context, orientation);
        this.showLastDivider = showLastDivider;
        this.orientation = orientation;
    }

    @Override
    public void setOrientation(int orientation) {
        super.setOrientation(orientation);
        // Assigned after the super call, so a value the base class rejects with an exception
        // leaves this field unchanged.
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // An item whose position is NO_POSITION is never treated as last, so it keeps the normal
        // offset.
        if (!showLastDivider && isLast(view, parent, state)) {
            outRect.setEmpty();
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (showLastDivider || parent.getChildCount() == 0) {
            super.onDraw(c, parent, state);
            return;
        }
        // The last child gets no offset, so its divider would fall outside the list; hide it.
        View last = parent.getChildAt(parent.getChildCount() - 1);
        if (isLast(last, parent, state)) {
            // Saving and restoring to this count keeps the clip to this one pass, so later drawing
            // on the same canvas is not clipped.
            int save = c.save();
            if (orientation == HORIZONTAL) {
                // Only x below the last child's left edge is painted; for example, with that edge
                // at 600 px, the divider drawn to the right of the child is cut off.
                c.clipRect(parent.getPaddingLeft(), parent.getPaddingTop(), last.getLeft(),
                        parent.getHeight() - parent.getPaddingBottom());
            } else {
                // Same as the horizontal case, with the bottom clipped at the last child's top
                // edge.
                c.clipRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getWidth() - parent.getPaddingRight(),
                        last.getTop());
            }
            super.onDraw(c, parent, state);
            c.restoreToCount(save);
        } else {
            super.onDraw(c, parent, state);
        }
    }

    /**
     * With zero items, itemCount - 1 is -1, the same value as NO_POSITION; the first test keeps
     * that case from counting as last.
     */
    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        return position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1;
    }
}
