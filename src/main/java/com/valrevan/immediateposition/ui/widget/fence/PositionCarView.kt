/*
 * Frame view that inflates the position-car layout and passes car clicks on to an optional
 * listener.
 */
package com.valrevan.immediateposition.ui.widget.fence

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.valrevan.immediateposition.R

class PositionCarView @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet
) : FrameLayout(ctx, attrs) {

    interface PositionCarListener {
        fun onCarClick()
    }

    private val ivPositionCar by lazy { findViewById<ImageView>(R.id.iv_position_car) }

    var mListener: PositionCarListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_position_car_view, this)
    }

    /**
     * 手动触发回调
     */
    fun dispatchCarClick() {
        // Does nothing when mListener is null, and it runs only when a caller invokes it.
        mListener?.onCarClick()
    }
}
