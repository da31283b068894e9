/*
 * A two-state image toggle: each tap flips isSwitch, swaps the image background and tells
 * switchClickListener whether it is now on or off, then reports the click to analytics. The state
 * starts off and lives only in this view, so it resets whenever the view is recreated.
 */
package com.valrevan.immediateposition.ui.widget.monitor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView

import com.blankj.utilcode.util.ResourceUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class SwitchMapStatusView @JvmOverloads constructor(ctx: Context, attrs: AttributeSet) : FrameLayout(ctx,attrs){
    //地图状态
    private var isSwitch = false
    private val ivSwitchMapStatus by lazy { findViewById<ImageView>(R.id.iv_switch_map_status) }
    init {
        LayoutInflater.from(context).inflate(R.layout.view_switch_map_status_view, this, true)
        setBackground()
        setClickListener()
    }

    private fun setClickListener(){
        ivSwitchMapStatus.setOnClickListener {
            isSwitch = !isSwitch
            // The background changes before the listener runs, so a listener inspecting the view
            // sees the new state.
            setBackground()
            if (isSwitch) switchClickListener?.onSwitchedOn()
            else switchClickListener?.onSwitchedOff()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Picks one of three (on, off) drawable pairs by style: labeled uses _3/_2, neither alternate
     * style uses _6/_5, and either alternate style uses _4 with the base drawable.
     */
    private fun setBackground() {
        if (EnvUtils.isLabeledStyle())
            ivSwitchMapStatus.background = if (isSwitch) ResourceUtils.getDrawable(R.drawable.ic_switch_map_status_background_3) else ResourceUtils.getDrawable(R.drawable.ic_switch_map_status_background_2)
        else if (!EnvUtils.isAlternateStyle() && !EnvUtils.isSecondAlternateStyle())
            ivSwitchMapStatus.background = if (isSwitch) ResourceUtils.getDrawable(R.drawable.ic_switch_map_status_background_6) else ResourceUtils.getDrawable(R.drawable.ic_switch_map_status_background_5)
        else
            ivSwitchMapStatus.background = if (isSwitch) ResourceUtils.getDrawable(R.drawable.ic_switch_map_status_background_4) else ResourceUtils.getDrawable(R.drawable.ic_switch_map_status_background)
    }

    var switchClickListener: SwitchClickListener? = null
    interface SwitchClickListener{
        fun onSwitchedOn()
        fun onSwitchedOff()
    }
}
