/*
 * Inflates the map zoom layout into this ConstraintLayout at construction; initView is empty, so
 * no behavior is attached here.
 */
package com.valrevan.immediateposition.ui.widget.monitor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.valrevan.immediateposition.R

/**
 *
 * 地图 缩放
 *
 */
class MapZoomView @JvmOverloads constructor(ctx: Context, attr: AttributeSet) :
    ConstraintLayout(ctx, attr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_map_zoom_view, this)
        initView()
    }

    private fun initView() {

    }
}
