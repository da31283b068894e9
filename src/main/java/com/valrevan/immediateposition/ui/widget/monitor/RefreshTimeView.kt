/*
 * Shows a refresh countdown. When its inner frame is tapped, it passes the tap to the listener
 * given by setListener, restarts refreshing through TrackManager and logs the tap for analytics.
 * The countdown text is set from outside through setCountDown.
 */
package com.valrevan.immediateposition.ui.widget.monitor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.data.engine.TrackManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class RefreshTimeView @JvmOverloads constructor(ctx: Context, attrs: AttributeSet) :
    FrameLayout(ctx, attrs) {
    private val tvCountDown by lazy { findViewById<TextView>(R.id.tvCountDown) }
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_refresh_time_view, this)
        bindClick()
    }

    /**
     * Initialized after init runs; bindClick only reads it inside the click lambda, at tap time.
     */
    private var clickListener: OnClickListener? = null

    private fun bindClick() {
        val fl = findViewById<FrameLayout>(R.id.fl)
        fl.setOnClickListener {
            clickListener?.onClick(fl)
            TrackManager.getInstance().restartRefresh()
            ClickTracker.instance.trackClick("tracking_locatedevice_tap")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun setListener(listener: OnClickListener?) {
        clickListener = listener
    }

    fun setCountDown(count: Int) {
        // -1 clears the text; any other value, negative ones included, is shown as its number.
        if (count == -1) {
            tvCountDown.text = ""
        } else {
            tvCountDown.text = count.toString()
        }
    }
}
