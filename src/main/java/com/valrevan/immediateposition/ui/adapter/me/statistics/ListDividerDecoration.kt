/*
 * Draws a divider drawable between the rows or columns of a RecyclerView. getItemOffsets reserves
 * dividerSize pixels below each item in vertical mode, or to its right in horizontal mode, for
 * every item except the adapter's last. onDraw then paints the drawable into that gap for each
 * attached child except the last one. Call setDivider before anything is shown: until then nothing
 * is drawn, but the 1 px default offset is still reserved.
 */
package com.valrevan.immediateposition.ui.adapter.me.statistics

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils

/**
 * 带分隔线
 */
class ListDividerDecoration @JvmOverloads constructor(private val orientation: Int = LinearLayoutManager.VERTICAL) :
    RecyclerView.ItemDecoration() {
    private var divider: Drawable? = null
    private var leftPadding: Int = 0
    private var rightPadding: Int = 0
    /**
     * This is in pixels. It stays 1 until setDivider replaces it, so a gap exists even with no
     * drawable set.
     */
    private var dividerSize: Int = 1

    /**
     * All sizes come in as dp and are stored in pixels through SizeUtils.dp2px. The paddings only
     * take effect in vertical mode.
     */
    fun setDivider(divider: Drawable, size: Float, leftPadding: Float = 0f, rightPadding: Float = 0f) {
        this.divider = divider
        this.leftPadding = SizeUtils.dp2px(leftPadding)
        this.rightPadding = SizeUtils.dp2px(rightPadding)
        this.dividerSize = SizeUtils.dp2px(size)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)

        // Only the adapter's final position gets an empty rect. With 5 items, positions 0 to 3 get
        // a dividerSize gap and position 4 gets none.
        if (parent.adapter != null && pos == parent.adapter!!.itemCount - 1) {
            //最后一条不设置
            outRect.set(0, 0, 0, 0)
        } else {
            if (orientation == LinearLayoutManager.VERTICAL) {
                outRect.set(0, 0, 0, dividerSize)
            } else {
                outRect.set(0, 0, dividerSize, 0)
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (this.divider == null) {
            return
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent)
        } else {
            drawHorizontal(c, parent)
        }
    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        val left = parent.paddingLeft + leftPadding
        // rightPadding is subtracted here, so a positive value insets the line from the parent's
        // inner right edge.
        val right = parent.width - parent.paddingRight - rightPadding
        val childCount = parent.childCount
        // This stops one short of childCount, so the last attached child gets no line. The line
        // starts at the child's bottom plus its bottom margin, which is the gap reserved in
        // getItemOffsets.
        for (i in 0 until childCount - 1) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin
            val bottom = top + dividerSize
            divider?.setBounds(left, top, right, bottom)
            divider?.draw(canvas)
        }
    }

    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        // Horizontal lines span the parent's full inner height and ignore leftPadding and
        // rightPadding.
        val top = parent.paddingTop
        val bottom = parent.height - parent.paddingBottom
        val childCount = parent.childCount
        for (i in 0 until childCount - 1) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val left = child.right + params.rightMargin
            val right = left + dividerSize
            divider?.setBounds(left, top, right, bottom)
            divider?.draw(canvas)
        }
    }
}
