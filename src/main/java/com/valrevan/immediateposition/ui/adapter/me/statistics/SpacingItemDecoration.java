/*
 * Gives every item in a RecyclerView the same fixed margins, converted from dp to pixels once in
 * the constructor.
 */
package com.valrevan.immediateposition.ui.adapter.me.statistics;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int leftSpacing;
    private final int rightSpacing;
    private final int topSpacing;
    private final int bottomSpacing;

    public SpacingItemDecoration(int left, int top, int right, int bottom) {
        // Each value goes through SizeUtils.dp2px once here. getItemOffsets only copies the results.
        this.leftSpacing = SizeUtils.dp2px(left);
        this.topSpacing = SizeUtils.dp2px(top);
        this.rightSpacing = SizeUtils.dp2px(right);
        this.bottomSpacing = SizeUtils.dp2px(bottom);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // First and last items get the same offsets as the rest, so two neighbours are separated
        // by bottom plus top. With top 4 and bottom 4, the gap between items is 8 dp.
        outRect.left = leftSpacing;
        outRect.right = rightSpacing;
        outRect.bottom = bottomSpacing;
        outRect.top = topSpacing;
    }
}
