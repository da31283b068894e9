/*
 * Gives each RecyclerView item pixel insets so the first item can have its own left inset while
 * the right and top insets are the same for every item.
 */
package com.valrevan.immediateposition.ui.adapter.me.statistics

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils

/**
 * Each value is passed through SizeUtils.dp2px before use. Adapter position 0 gets firstItemLeft, every other
 * item commonItemLeft.
 */
class ItemSpacingDecoration constructor(
    private val firstItemLeft: Int,
    private val commonItemLeft: Int,
    private val right: Int,
    private val top: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view that is not
        // bound to an adapter position, so such a view takes commonItemLeft.
        if (parent.getChildAdapterPosition(view) == 0) outRect.left = SizeUtils.dp2px(firstItemLeft.toFloat())
        else outRect.left = SizeUtils.dp2px(commonItemLeft.toFloat())

        // outRect.bottom is never assigned here.
        outRect.right = SizeUtils.dp2px(right.toFloat())
        outRect.top = SizeUtils.dp2px(top.toFloat())
    }
}
