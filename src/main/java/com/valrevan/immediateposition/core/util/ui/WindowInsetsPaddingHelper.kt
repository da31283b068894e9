package com.valrevan.immediateposition.core.util.ui

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Pads a view by the system bars (status bar on top, navigation bar at the bottom) on top of its
 * own padding, so edge-to-edge screens keep their content clear of the bars.
 */
object WindowInsetsPaddingHelper {

    @JvmStatic
    fun applyWindowInsetsPadding(view: View, applyTop: Boolean = false, applyBottom: Boolean = false) {
        val left = view.paddingLeft
        val top = view.paddingTop
        val right = view.paddingRight
        val bottom = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                left,
                if (applyTop) top + bars.top else top,
                right,
                if (applyBottom) bottom + bars.bottom else bottom
            )
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }
}
