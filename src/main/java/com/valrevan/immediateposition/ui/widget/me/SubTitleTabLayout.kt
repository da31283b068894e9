/*
 * Shows a horizontal row of equal-width tabs, one for each ProductChild given to setTabs, each
 * drawn by a CustomRoundRectView. setTabs stores the list and rebuilds every child, then styles
 * each tab from the entry at the same index. The fill color depends on deepColor, and the last tab
 * gets a different border set from the others.
 */
package com.valrevan.immediateposition.ui.widget.me

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.blankj.utilcode.util.ColorUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.me.ProductChild
import com.valrevan.immediateposition.ui.widget.CustomRoundRectView

class SubTitleTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Read by index in applyTabStyles, so it must stay in step with the child views that
     * rebuildTabs creates.
     */
    private var tabs: List<ProductChild> = emptyList()
    private val cornerRadius = 80f

    init {
        orientation = HORIZONTAL
    }

    private fun rebuildTabs() {
        removeAllViews()
        // An empty list leaves the row with no children at all.
        if (tabs.isEmpty()) return

        for (i in tabs.indices) {
            val tab = createTabView()
            // Zero width with weight 1 splits the row evenly; three tabs each get a third of it.
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        applyTabStyles()
    }

    private fun createTabView(): FrameLayout {
        val tabLayout = FrameLayout(context)
        val roundRect = CustomRoundRectView(context).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }
        tabLayout.addView(roundRect)
        // The tag keeps the round rect so applyTabStyles can reach it without searching the
        // frame's children.
        tabLayout.tag = roundRect
        return tabLayout
    }

    private fun applyTabStyles() {
        for (i in 0 until childCount) {
            // These casts depend on every child coming from createTabView; a view added any other
            // way would throw ClassCastException.
            val frameLayout = getChildAt(i) as FrameLayout
            val roundRectView = frameLayout.tag as CustomRoundRectView
            // deepColor 1 gives valrevan_general; any other value gives c_e24c54.
            val deepColor = tabs[i].deepColor
            val bgColor = when (deepColor) {
                1 -> ColorUtils.getColor(R.color.valrevan_general)
                else -> ColorUtils.getColor(R.color.c_e24c54)
            }

            // With three tabs only index 2 takes this branch, drawing left, top and right edges;
            // the others pass drawTop false.
            if (i == childCount - 1) {
                roundRectView.setAppearance(
                    fillColor = bgColor,
                    strokeColor = ColorUtils.getColor(R.color.white),
                    strokeWidth = 1f,
                    drawLeft = true,
                    drawTop = true,
                    drawRight = true
                )
            } else {
                roundRectView.setAppearance(
                    fillColor = bgColor,
                    strokeColor = ColorUtils.getColor(R.color.white),
                    strokeWidth = 1f,
                    drawTop = false,
                    drawRight = true
                )
            }
        }
    }

    /**
     * The given list is kept as is, not copied, and all tabs are rebuilt on every call.
     */
    fun setTabs(titles: List<ProductChild>) {
        tabs = titles
        rebuildTabs()
    }
}
