/*
 * Drives one map button's icon through two separate flags: locating, for finding the phone, and
 * locked, for following the car. toggleLocating flips locating and, when it turns on, calls
 * mListener.onLocatePhone and logs a click. toggleLock flips locked and reports the new value to
 * mLockListener. stopLocating ends locating without any callback, and resetIcon only swaps the
 * icon, so the caller controls which icon ends up showing.
 */
package com.valrevan.immediateposition.ui.widget.monitor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker

/**
 *
 *  1、定位自身
 *  2、锁定小车
 */
class PositionItselfView @JvmOverloads constructor(ctx: Context, attrs: AttributeSet) :
    FrameLayout(ctx, attrs) {

    private val ivPositionItself by lazy { findViewById<ImageView>(R.id.ivPositionItself) }
    var mListener: PhoneLocateListener? = null
    var mLockListener: LockListener? = null
    private var locating = false
    /**
     * Starts true, so the first toggleLock shows the car icon and reports false.
     */
    private var locked = true

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_position_itself_view, this)
    }

    fun resetIcon() {
        ivPositionItself.setImageResource(R.mipmap.ic_location_phone)
    }

    fun stopLocating() {
        if (locating) {
            ivPositionItself.setImageResource(R.mipmap.ic_unlock_car)
            locating = false
        }
    }

    fun toggleLock() {
        if (locked) {
            ivPositionItself.setImageResource(R.mipmap.ic_location_car)
        } else {
            ivPositionItself.setImageResource(R.mipmap.ic_location_phone)
        }
        locked = !locked
        mLockListener?.onLockCar(locked)
    }

    fun toggleLocating() {
        // Turning locating off sends no callback; only the icon changes.
        if (locating) {
            ivPositionItself.setImageResource(R.mipmap.ic_unlock_car)
        } else {
            ivPositionItself.setImageResource(R.mipmap.ic_position_itself_work)
            mListener?.onLocatePhone()
            ClickTracker.instance.trackClick("tracking_locatephone_tap")
        }
        locating = !locating
    }

    interface PhoneLocateListener {
        fun onLocatePhone()
    }

    interface LockListener {
        fun onLockCar(locked: Boolean)
    }
}
