package com.valrevan.immediateposition.ui.widget.me

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ColorUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.me.ProductChild

/**
 * Header row of the product table: one equal-width tab per product, showing its remark (the
 * product name) on the deep or light background that ContentTabLayout uses for the same column.
 */
class HeaderTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var tabs: List<ProductChild> = emptyList()

    init {
        orientation = HORIZONTAL
    }

    fun setTabs(titles: List<ProductChild>) {
        tabs = titles
        rebuildTabs()
    }

    private fun rebuildTabs() {
        removeAllViews()
        for (tab in tabs) {
            val textView = TextView(context).apply {
                gravity = Gravity.CENTER
                text = tab.remark
                setTextColor(ColorUtils.getColor(R.color.black))
                setBackgroundColor(
                    if (tab.deepColor == 1) ColorUtils.getColor(R.color.color_deep_bg)
                    else ColorUtils.getColor(R.color.white)
                )
            }
            addView(textView, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
    }
}
