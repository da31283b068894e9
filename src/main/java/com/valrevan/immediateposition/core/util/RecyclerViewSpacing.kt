/*
 * Adds an item decoration that gives every item the same left, right, top and bottom offsets,
 * converted from dp to pixels.
 */
package com.valrevan.immediateposition.core.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils

/** 为每个列表项设置四边间距 */
fun RecyclerView.setItemSpacing(left: Float, right: Float, bottom: Float, top: Float) {
    // Each call adds one more decoration, and RecyclerView adds up the offsets of all decorations,
    // so calling this twice doubles the spacing.
    addItemDecoration(object: RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Each side is passed through SizeUtils.dp2px instead of being used as the raw Float.
            outRect.bottom = SizeUtils.dp2px(bottom)
            outRect.left = SizeUtils.dp2px(left)
            outRect.right = SizeUtils.dp2px(right)
            outRect.top = SizeUtils.dp2px(top)
        }
    })
}
