/*
 * Bottom control panel for track replay. It inflates its layout in init, fills a horizontal list
 * with preset time ranges, and sets up a playback-speed spinner. Picking a preset works out start
 * and end strings and writes them to the two time labels through setTimeRange. The play button
 * flips the private isPlaying flag through setPlayStatus, which swaps the icon and switches
 * between the playing layout and the idle layout. Every child view is looked up lazily by id, so
 * init must inflate the layout first and then fill the lateinit fields in order: list, then
 * adapters, then listeners.
 */
package com.valrevan.immediateposition.ui.widget.monitor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.ui.adapter.AbstractSpinerAdapter
import com.valrevan.immediateposition.ui.adapter.CustomTimeAdapter
import com.valrevan.immediateposition.ui.adapter.monitor.NormalSpinerAdapter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The constructor takes a non-null AttributeSet, so from Kotlin this view can only be built with
 * attributes, as happens when it is inflated from XML.
 */
class ReplayBottomView(ctx: Context, attr: AttributeSet) : LinearLayout(ctx, attr) {

    /**
     * Each lazy lookup runs once, on first use, and keeps the view it finds; first use comes after
     * init has inflated layout_bottom_replay, so every id here must exist in that layout.
     */
    private val tvStartTime: TextView by lazy { findViewById(R.id.tvStartTime) }
    private val tvEndTime: TextView by lazy { findViewById(R.id.tvEndTime) }
    /**
     * Public so the owner can read and move replay progress directly; the seek bar has no listener
     * in this class.
     */
    val sbReplay: SeekBar by lazy { findViewById(R.id.sbReplay) }

    private val ivReplayStatus: ImageView by lazy { findViewById(R.id.ivReplayStatus) }
    private val tvDeviceAddress: TextView by lazy { findViewById(R.id.tvDeviceAddress) }
    private val llExtraData: LinearLayout by lazy { findViewById(R.id.llExtraData) }
    private val rvCustomTime: RecyclerView by lazy { findViewById(R.id.rvCustomTime) }
    private val flReplayStatus: FrameLayout by lazy { findViewById(R.id.flReplayStatus) }
    private val llReplay: LinearLayout by lazy { findViewById(R.id.llReplay) }
    private val viewPlayDown: View by lazy { findViewById(R.id.viewPlayDown) }
    private val viewPlayUp: View by lazy { findViewById(R.id.viewPlayUp) }
    private val rlTime: ConstraintLayout by lazy { findViewById(R.id.rlTime) }
    private val tvCurDistance: TextView by lazy { findViewById(R.id.tvCurDistance) }
    private val tvTripRecord: TextView by lazy { findViewById(R.id.tvTripRecord) }
    private val tvStartAddress: TextView by lazy { findViewById(R.id.tvStartAddress) }
    private val tvEndAddress: TextView by lazy { findViewById(R.id.tvEndAddress) }
    private val llTripInfo: LinearLayout by lazy { findViewById(R.id.llTripInfo) }
    private val spinnerSpeed: Spinner by lazy { findViewById(R.id.spinnerSpeed) }
    private val flArrowStatus: FrameLayout by lazy { findViewById(R.id.flArrowStatus) }
    private val ivArrowStatus: ImageView by lazy { findViewById(R.id.ivArrowStatus) }
    private val llContent: LinearLayout by lazy { findViewById(R.id.llContent) }
    private val flBottomPlayer: FrameLayout by lazy { findViewById(R.id.flBottomPlayer) }
    private val vAddressSpace: View by lazy { findViewById(R.id.vAddressSpace) }
    private val vPlaySpace: View by lazy { findViewById(R.id.vPlaySpace) }

    /**
     * Holds the value last passed to setPlayStatus; the play button reads it to flip to the
     * opposite state.
     */
    private var isPlaying = false

    // The listener is never stored; the getter always yields null
    var mListener: ReplayListener?
        get() = null
        set(value) {}

    /**
     * The single space between date and time in this pattern is what lets the preset handlers take
     * split(" ")[0] as the date part; Locale.US keeps the digits and separators fixed whatever the
     * device language.
     */
    private val timeFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    private val isChineseLocale = EnvUtils.isChineseLocale()

    /**
     * These are assigned in init, by initCustomTimeList and initAdapters; the selection listener
     * reads all three, so reading them any earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var customTimeAdapter: CustomTimeAdapter
    private lateinit var customTimeLayoutManager: LinearLayoutManager
    private lateinit var customTimeList: List<String>

    /**
     * Both lists share index order and both have four entries, so index 1 is the normal speed in
     * either language; initAdapters selects it by default.
     */
    private val speedLabels = listOf("0.5x", "1x", "2x", "4x")
    private val speedLabelsZh = listOf("慢", "正常", "快", "很快")

    init {
        // attachToRoot is true, so the inflated children are added directly under this
        // LinearLayout; all the lazy lookups depend on this running first.
        LayoutInflater.from(context).inflate(R.layout.layout_bottom_replay, this, true)
        initCustomTimeList()
        initAdapters()
        setupListeners()
    }

    /**
     * The six labels are in the same order as the when branches in the selection listener, 0
     * through 5: last hour, today, yesterday, this week, last week, custom. Reordering one without
     * the other would apply the wrong range.
     */
    private fun initCustomTimeList() {
        customTimeList = listOf(
            resources.getString(R.string.lately),
            resources.getString(R.string.today),
            resources.getString(R.string.yesterday),
            resources.getString(R.string.this_week),
            resources.getString(R.string.last_week),
            resources.getString(R.string.customize)
        )
    }

    private fun initAdapters() {
        customTimeAdapter = CustomTimeAdapter(context)
        customTimeAdapter.setData(customTimeList)
        rvCustomTime.adapter = customTimeAdapter

        // A horizontal orientation lays the preset labels out in one scrolling row.
        customTimeLayoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        rvCustomTime.layoutManager = customTimeLayoutManager

        val speedAdapter: AbstractSpinerAdapter<String> = NormalSpinerAdapter(context)
        // The label set is chosen through EnvUtils.isChinese(), and the same check decides the
        // address icons in updateAddressDrawables.
        speedAdapter.setItems(if (EnvUtils.isChinese()) speedLabelsZh else speedLabels, 1)
        spinnerSpeed.adapter = speedAdapter
        // Index 1 is "1x" or "正常", the normal speed in both label lists.
        spinnerSpeed.setSelection(1)
        spinnerSpeed.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                mListener
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // Runs here rather than in setupListeners only because it needs the inflated address
        // views; it does not depend on any adapter.
        updateAddressDrawables()
    }

    private fun setupListeners() {
        // The click does not start playback by itself; it only flips the local state, so the icon
        // and layout follow each press.
        ivReplayStatus.setOnClickListener {
            LogUtils.e("ivReplayStatus")
            setPlayStatus(!isPlaying)
        }

        rlTime.setOnClickListener {
            LogUtils.e("rlTime")
        }

        tvTripRecord.setOnClickListener {
        }

        customTimeAdapter.setListener(object : CustomTimeAdapter.OnItemSelectListener {
            override fun onItemSelected(pos: Int) {
                // The adapter gets the chosen position, the item count and the layout manager
                // before any range is worked out, so the selection updates even for the custom
                // entry, which sets no times here.
                customTimeAdapter.resetItemColors(
                    pos,
                    customTimeList.size,
                    customTimeLayoutManager
                )
                when (pos) {
                    0 -> { // last hour
                        // 3,600,000 ms is one hour; if now formats as 14:05:09, the start formats
                        // as 13:05:09 on the same clock, and both strings then pass through
                        // DateUtils.toLocalDisplay.
                        val endTime = System.currentTimeMillis()
                        val startTime = endTime - 3600000
                        val sTime = DateUtils.toLocalDisplay(timeFormatter.format(startTime))
                        val eTime = DateUtils.toLocalDisplay(timeFormatter.format(endTime))
                        setTimeRange(sTime, eTime)
                    }

                    1 -> { // today
                        // For a value like "yyyy-MM-dd 14:05:09", split(" ")[0] keeps only the
                        // date, and the fixed times 00:00:00 and 23:59:59 stretch the range to
                        // cover the whole day.
                        val dateTime = timeFormatter.format(Date())
                        val sTime =
                            DateUtils.toLocalDisplay("${dateTime.split(" ")[0]} 00:00:00")
                        val eTime =
                            DateUtils.toLocalDisplay("${dateTime.split(" ")[0]} 23:59:59")
                        setTimeRange(sTime, eTime)
                    }

                    2 -> { // yesterday
                        // 24 * 3600 * 1000 is 86,400,000, which fits in an Int; it is subtracted
                        // from a Long millisecond value, so "yesterday" means exactly 24 hours
                        // before now.
                        val dateTime = timeFormatter.format(System.currentTimeMillis() - 24 * 3600 * 1000)
                        val sTime =
                            DateUtils.toLocalDisplay("${dateTime.split(" ")[0]} 00:00:00")
                        val eTime =
                            DateUtils.toLocalDisplay("${dateTime.split(" ")[0]} 23:59:59")
                        setTimeRange(sTime, eTime)
                    }

                    3 -> { // this week
                        // Only the date part of each DateUtils timestamp is kept, and the times
                        // are then set to 00:00:00 and 23:59:59, so the range covers whole days
                        // whatever time of day those timestamps carry.
                        val sTimestamp = DateUtils.thisWeekStart()
                        val sTime = timeFormatter.format(sTimestamp)
                        val startTime =
                            DateUtils.toLocalDisplay("${sTime.split(" ")[0]} 00:00:00")
                        val eTimestamp = DateUtils.endOfThisWeek()
                        val eTime = timeFormatter.format(eTimestamp)
                        val endTime =
                            DateUtils.toLocalDisplay("${eTime.split(" ")[0]} 23:59:59")
                        setTimeRange(startTime, endTime)
                    }

                    4 -> { // last week
                        // Last week uses the same pattern as this week: the date of each boundary
                        // is kept and set to the start or end of its day.
                        val sTimestamp = DateUtils.lastWeekStart()
                        val sTime = timeFormatter.format(sTimestamp)
                        val startTime =
                            DateUtils.toLocalDisplay("${sTime.split(" ")[0]} 00:00:00")
                        val eTimestamp = DateUtils.endOfLastWeek()
                        val eTime = timeFormatter.format(eTimestamp)
                        val endTime =
                            DateUtils.toLocalDisplay("${eTime.split(" ")[0]} 23:59:59")
                        setTimeRange(startTime, endTime)
                    }

                    5 -> { // customize
                        mListener
                    }

                    else -> {}
                }
            }
        })

        flArrowStatus.setOnClickListener {
        }
    }

    /**
     * Reports whether the arrow container is shown; setUpAndDownArrow uses it to skip all changes
     * while the arrow is hidden.
     */
    private fun isArrowVisible() = flArrowStatus.isVisible

    fun setEndAddress(endAddress: String) {
        tvEndAddress.text = endAddress
    }

    private fun updateAddressDrawables() {
        // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws nothing without
        // bounds, so each icon is first given bounds equal to its minimum size.
        val startIcon =
            if (EnvUtils.isChinese()) PosApp.getInstance()
                .getDrawable(R.drawable.ic_monitor_select_address_start_zh) else PosApp.getInstance()
                .getDrawable(R.drawable.ic_monitor_select_address_start_en)
        startIcon?.setBounds(0, 0, startIcon.minimumWidth, startIcon.minimumHeight)

        val endIcon =
            if (EnvUtils.isChinese()) PosApp.getInstance()
                .getDrawable(R.drawable.ic_monitor_select_address_end_zh) else PosApp.getInstance()
                .getDrawable(R.drawable.ic_monitor_select_address_end_en)
        endIcon?.setBounds(0, 0, endIcon.minimumWidth, endIcon.minimumHeight)

        tvStartAddress.setCompoundDrawables(startIcon, null, null, null)
        tvEndAddress.setCompoundDrawables(endIcon, null, null, null)
    }

    fun setDeviceAddress(dAddress: String) {
        tvDeviceAddress.text = dAddress
    }

    fun setPlaySeveral(several: String) {
    }

    fun setEndTime(eTime: String) {
        tvEndTime.text = eTime
    }

    fun setCurDistance(curDistance: String) {
        tvCurDistance.text = curDistance
    }

    fun setStartAddress(startAddress: String) {
        tvStartAddress.text = startAddress
    }

    fun setDeviceMileage(dMileage: String) {
    }

    fun setDeviceTime(dTime: String) {
    }

    fun setStartTime(sTime: String) {
        tvStartTime.text = sTime
    }

    /**
     * Only the idle branch sets rlTime to VISIBLE, and the playing branch never touches it, so
     * whatever visibility rlTime had before playback stays until playback stops.
     */
    private fun setTimeSpeedDisplay(isPlaying: Boolean) {
        if (isPlaying) {
            viewPlayDown.visibility = VISIBLE
            viewPlayUp.visibility = VISIBLE
            rvCustomTime.visibility = GONE
            llExtraData.visibility = GONE
        } else {
            viewPlayDown.visibility = GONE
            viewPlayUp.visibility = GONE
            rlTime.visibility = VISIBLE
            rvCustomTime.visibility = VISIBLE
            llExtraData.visibility = VISIBLE
        }
    }

    fun setTimeClickAble(clickAbleFlag: Boolean) {
        rlTime.isClickable = clickAbleFlag
    }

    /**
     * Public so the owner can keep the button in step with real playback, for example setting it
     * back to false when a replay ends. It updates the flag, the icon and the layout together.
     */
    fun setPlayStatus(isPlaying: Boolean) {
        this.isPlaying = isPlaying
        ivReplayStatus.setImageResource(if (isPlaying) R.drawable.ic_monitor_replay_stop else R.drawable.ic_monitor_replay_start)
        setTimeSpeedDisplay(isPlaying)
    }

    fun setUpAndDownArrow(flag: Boolean) {
        // When flag is true, the down icon shows and the address spacer is hidden; when it is
        // false, the up icon shows and the spacer appears. Nothing changes while the arrow is
        // gone.
        if (isArrowVisible()) {
            ivArrowStatus.setImageResource(if (flag) R.drawable.ic_monitor_select_down else R.drawable.ic_monitor_select_up)
            setAddressSpace(!flag)
        }
    }

    fun setPlaySpace(flag: Boolean) {
        // isVisible = false sets the view to GONE, so the space collapses rather than staying
        // empty.
        vPlaySpace.isVisible = flag
    }

    fun setAddressSpace(flag: Boolean) {
        vAddressSpace.isVisible = flag
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (changed) {
            val height1 = flBottomPlayer.height
            val height2 = llExtraData.height
            val height3 = llTripInfo.height
        }
    }

    // Consume all touches so they do not reach the views underneath
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    /**
     * Sets both labels through their own setters; the preset handlers use it after formatting.
     */
    fun setTimeRange(sTime: String, eTime: String) {
        setStartTime(sTime)
        setEndTime(eTime)
    }

    fun setArrowVisible(flag: Boolean) {
        // false makes the container GONE, and from then on setUpAndDownArrow ignores calls until
        // it is shown again.
        flArrowStatus.isGone = !flag
    }

    /**
     * Without a loaded track that can be played, the play button is dimmed and does nothing.
     */
    fun setTrackState(hasTrack: Boolean, canPlay: Boolean) {
        ivReplayStatus.isEnabled = hasTrack && canPlay
        // The 0.4 alpha is applied exactly when the button is disabled, so how the button looks
        // always matches whether it responds.
        ivReplayStatus.alpha = if (hasTrack && canPlay) 1f else 0.4f
    }

    /**
     * Shown when the device has no track to replay: the addresses say so and play is off.
     */
    fun showEmptyState() {
        // The same text goes into all three address fields; isPlaying and the play icon are left
        // as they are, and only the button's enabled state and alpha change.
        val text = context.getString(R.string.no_trajectory)
        setDeviceAddress(text)
        setStartAddress(text)
        setEndAddress(text)
        setTrackState(false, false)
    }

    /**
     * Callbacks a host implements; mListener is typed to this interface.
     */
    interface ReplayListener {
        fun onArrowClick()
        fun onPlay(isPlay: Boolean)
        fun onTimeSelected(type: Int, sTime: String, eTime: String)
        fun onCustomTime(sTime: String, eTime: String)
        fun onSpeedChanged(speed: Int)
        fun onLayoutChanged(totalHeight: Int, playHeight: Int)
        fun onTripRecord()
    }

    companion object
}
