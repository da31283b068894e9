/*
 * Inflates a row of three buttons and turns each tap into a MonitorFeatureEvent on the default
 * EventBus, so subscribers decide what happens next. The track row posts code 1 and the replay row
 * posts code 2, each only while its enabled flag is true; otherwise a no-permission toast appears
 * instead. The more row posts 3 with no check. Every tap is also reported to
 * SensorsDataAutoTrackHelper. The layout is inflated in init before bindClicks, because the lazy
 * views look themselves up on first use.
 */
package com.valrevan.immediateposition.ui.widget.monitor

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.event.monitor.MonitorFeatureEvent
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import org.greenrobot.eventbus.EventBus

/**
 *
 * 1、轨迹
 * 2、回放
 * 3、更多按钮
 *
 */
class MonitorBottomOperationView @JvmOverloads constructor(
    ctx: Context,
    attr: AttributeSet
) : LinearLayout(ctx, attr) {
    private val llTrack by lazy { findViewById<LinearLayout>(R.id.llTrack) }
    private val ivTrack by lazy { findViewById<ImageView>(R.id.ivTrack) }
    private val tvTrack by lazy { findViewById<TextView>(R.id.tvTrack) }

    private val llReplay by lazy { findViewById<LinearLayout>(R.id.llReplay) }
    private val ivReplay by lazy { findViewById<ImageView>(R.id.ivReplay) }
    private val tvReplay by lazy { findViewById<TextView>(R.id.tvReplay) }

    private val llMore by lazy { findViewById<LinearLayout>(R.id.llMore) }
    private val ivMore by lazy { findViewById<ImageView>(R.id.ivMore) }
    private val tvMore by lazy { findViewById<TextView>(R.id.tvMore) }

    private val resources: Resources = context.resources

    /**
     * Both flags start true and are only read in bindClicks; a false value makes the matching row
     * show the toast instead of posting.
     */
    private var trackEnabled = true
    private var replayEnabled = true

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_monitor_bottom_operation_view, this)
        bindClicks()
    }

    /**
     * 绑定 轨迹、回放、更多 按钮点击
     *
     */
    private fun bindClicks() {
        llTrack.setOnClickListener {
            if (trackEnabled) {
                EventBus.getDefault().post(MonitorFeatureEvent(1))
            } else {
                Toast.makeText(context, resources.getString(R.string.no_permission), Toast.LENGTH_SHORT).show()
            }
            // Tracking runs after the branch whether or not the event was posted.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        llReplay.setOnClickListener {
            if (replayEnabled) {
                EventBus.getDefault().post(MonitorFeatureEvent(2))
            } else {
                Toast.makeText(context, resources.getString(R.string.no_permission), Toast.LENGTH_SHORT).show()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        llMore.setOnClickListener {
            EventBus.getDefault().post(MonitorFeatureEvent(3))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

}
