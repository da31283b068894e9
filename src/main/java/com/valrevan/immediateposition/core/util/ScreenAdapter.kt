package com.valrevan.immediateposition.core.util

import android.app.Activity

/**
 * Screen adaptation of the map screens: the activity's dp is scaled so that the screen is
 * DESIGN_WIDTH_DP wide, whatever its real density, and the layouts drawn for that width fit.
 */
object ScreenAdapter {

    private const val DESIGN_WIDTH_DP = 360f

    @JvmStatic
    fun apply(activity: Activity) {
        val metrics = activity.resources.displayMetrics
        val density = metrics.widthPixels / DESIGN_WIDTH_DP
        // Text keeps the user's font scale on top of the new density.
        val fontScale = metrics.scaledDensity / metrics.density
        metrics.density = density
        metrics.scaledDensity = density * fontScale
        metrics.densityDpi = (density * 160).toInt()
    }
}
