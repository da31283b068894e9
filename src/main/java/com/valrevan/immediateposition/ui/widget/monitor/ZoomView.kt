/*
 * Inflates a zoom-in and zoom-out control and forwards taps on its two buttons to mListener. Taps
 * made while no listener is set are ignored.
 */
package com.valrevan.immediateposition.ui.widget.monitor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.valrevan.immediateposition.R

class ZoomView @JvmOverloads constructor(ctx: Context, attrs: AttributeSet) :
    LinearLayout(ctx, attrs) {
    var mListener: ZoomListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_widget_zoom, this)
        bindClicks()
    }

    /**
     * The buttons are looked up once, so the layout must contain btnZoomIn and btnZoomOut as
     * FrameLayouts.
     */
    private fun bindClicks() {
        findViewById<FrameLayout>(R.id.btnZoomIn).setOnClickListener {
            mListener?.onZoomIn()
        }
        findViewById<FrameLayout>(R.id.btnZoomOut).setOnClickListener {
            mListener?.onZoomOut()
        }
    }

    interface ZoomListener {
        fun onZoomIn()

        fun onZoomOut()
    }
}
