/*
 * Builds map marker icons from Android views created in code: a padded text chip and a fixed-size
 * location dot. Each view is measured and laid out before it is handed to MapViews.fromView,
 * because a view never attached to a window otherwise keeps a zero width and height.
 * createLabelMarker returns the same chip as createTextMarker.
 */
package com.valrevan.immediateposition.core.util.map

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.env.DimenUtils
import com.valrevan.immediateposition.map.core.MapIcon
import com.valrevan.immediateposition.map.core.MapViews

object MapMarkers {

    @JvmStatic
    fun createTextMarker(context: Context, text: String): MapIcon? {
        val paddingX = DimenUtils.dpToPx(context, 6)
        val paddingY = DimenUtils.dpToPx(context, 2)
        val tv = TextView(context).apply {
            this.text = text
            setTextSize(11f)
            setTextColor(Color.parseColor("#303133"))
            setPadding(paddingX, paddingY, paddingX, paddingY)
            setBackgroundResource(R.drawable.bg_text_marker)
        }
        // UNSPECIFIED lets the chip take the natural size of its text plus padding, so longer text
        // gives a wider icon.
        tv.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        tv.layout(0, 0, tv.measuredWidth, tv.measuredHeight)
        return MapViews.fromView(tv)
    }

    @JvmStatic
    fun createLabelMarker(context: Context, text: String): MapIcon? {
        return createTextMarker(context, text)
    }

    @JvmStatic
    fun createDotMarker(context: Context): MapIcon? {
        val size = DimenUtils.dpToPx(context, 40)
        // A 40dp square holds a 14dp dot at its centre, and the outer square sets the icon's size.
        val container = FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(size, size)
        }
        val coreSize = DimenUtils.dpToPx(context, 14)
        val core = FrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                coreSize,
                coreSize,
                Gravity.CENTER
            )
            setBackgroundResource(R.drawable.map_my_location_dot)
        }
        container.addView(core)
        // EXACTLY fixes the container at 40dp whatever its child asks for, and Gravity.CENTER then
        // places the core within it during layout.
        container.measure(
            View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
        )
        container.layout(0, 0, size, size)
        return MapViews.fromView(container)
    }
}
