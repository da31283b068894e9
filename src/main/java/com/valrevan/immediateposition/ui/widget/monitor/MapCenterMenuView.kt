package com.valrevan.immediateposition.ui.widget.monitor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.car.Device

class MapCenterMenuView @JvmOverloads constructor(ctx: Context, attr: AttributeSet) :
    LinearLayout(ctx, attr) {
    init {
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_map_center_menu_view, this)
        initView()
    }

    /**
     * With a single device there is nothing to switch between, so the menu hides; otherwise it
     * shows. The device itself is not needed.
     */
    fun setSingleDevice(single: Boolean, @Suppress("UNUSED_PARAMETER") device: Device?) {
        visibility = if (single) GONE else VISIBLE
    }

    private fun initView() {

    }
}
