/*
 * Wraps an inflated layout holding a device-switch frame and a tips text; callers attach behavior
 * to the public flSwitchDevice frame themselves, and hideTips removes the tip for good, since
 * nothing shows it again.
 */
package com.valrevan.immediateposition.ui.widget.monitor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.valrevan.immediateposition.R

class SwitchDeviceView @JvmOverloads constructor(ctx: Context, attr: AttributeSet) : FrameLayout(ctx, attr) {
    private val tvTips by lazy { findViewById<TextView>(R.id.tv_tips_) }
    val flSwitchDevice by lazy { findViewById<FrameLayout>(R.id.fl_switch_device) }
    init {
        LayoutInflater.from(context).inflate(R.layout.view_switch_device_view, this, true)
    }
    fun hideTips() {
        tvTips.visibility = View.GONE
    }
}
