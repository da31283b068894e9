package com.valrevan.immediateposition.ui.widget.me

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.me.VersionInfo

/**
 * Header row of the product table: the fixed label column (80dp wide, as in ContentTabLayout),
 * then one equal-width tab per version, showing its name on the deep or light background that
 * ContentTabLayout uses for the same column.
 */
class HeaderTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var tabs: List<VersionInfo> = emptyList()

    init {
        orientation = HORIZONTAL
    }

    fun setTabs(titles: List<VersionInfo>) {
        tabs = titles
        rebuildTabs()
    }

    private fun rebuildTabs() {
        removeAllViews()
        tabs.forEachIndexed { index, tab ->
            val textView = TextView(context).apply {
                gravity = Gravity.CENTER
                text = tab.versionName
                setTextColor(ColorUtils.getColor(R.color.black))
                setBackgroundColor(
                    if (tab.deepColor == 1) ColorUtils.getColor(R.color.color_deep_bg)
                    else ColorUtils.getColor(R.color.white)
                )
            }
            if (index == 0) addView(textView, LayoutParams(SizeUtils.dp2px(80f), LayoutParams.MATCH_PARENT))
            else addView(textView, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
    }
}
