package com.valrevan.immediateposition.ui.adapter.me.statistics;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.b0;

/**
 * Applies the same offsets to every item, including the first and last.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int leftSpacing;
    private final int rightSpacing;
    private final int topSpacing;
    private final int bottomSpacing;

    public SpacingItemDecoration(int left, int top, int right, int bottom) {
        // Each value goes through b0.a once here. getItemOffsets only copies the results.
        this.leftSpacing = b0.a(left);
        this.topSpacing = b0.a(top);
        this.rightSpacing = b0.a(right);
        this.bottomSpacing = b0.a(bottom);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = leftSpacing;
        outRect.right = rightSpacing;
        outRect.bottom = bottomSpacing;
        outRect.top = topSpacing;
    }
}
