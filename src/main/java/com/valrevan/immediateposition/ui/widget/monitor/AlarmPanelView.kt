/*
 * Collects a set of alarm type ids and a start/end time range, and hands them to the host through
 * OnPanelClickListener. The range is held in startTime and endTime as display strings. The
 * quick-range labels, applyPickedDate and resetFilter each rewrite both strings and both time text
 * views together, so the text and the state stay in step. Picking a custom date is a round trip: a
 * time view asks the host through onDatePickRequested, and the host must answer by calling
 * applyPickedDate with the same type code.
 */
package com.valrevan.immediateposition.ui.widget.monitor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import com.donkingliang.labels.LabelsView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.TimePickerHelper
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.engine.CarMonitorManager
import com.valrevan.immediateposition.data.entity.statistics.AlarmTypeBean

import java.util.ArrayList
import java.util.Date

/**
 * 告警类型筛选面板
 *
 * 职责：
 * - 告警类型多选标签（从 CarMonitorManager 动态获取）
 * - 时间快捷选择标签
 * - 自定义开始/结束时间选择
 * - 重置 / 确定按钮
 */
class AlarmPanelView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * The host implements this. Type 1 means the start time was tapped and 2 means the end time,
     * which are the same codes applyPickedDate expects back.
     */
    interface OnPanelClickListener {
        fun onDatePickRequested(type: Int)
        fun onFilterConfirmed(alarmTypes: ArrayList<Int>, start: String, end: String)
    }

    /**
     * When this is null, date-pick requests and confirmed filters are dropped, but the tracking
     * call on confirm still runs.
     */
    var onPanelClickListener: OnPanelClickListener? = null

    /**
     * Each lookup runs on first access and finds its view only after the layout has been inflated
     * in the init block.
     */
    private val lbAlarmType: LabelsView by lazy { findViewById(R.id.lbAlarmType) }
    private val lbAlarmTime: LabelsView by lazy { findViewById(R.id.lbAlarmTime) }
    private val tvTimeChoseStart: TextView by lazy { findViewById(R.id.tvTimeChoseStart) }
    private val tvTimeChoseEnd: TextView by lazy { findViewById(R.id.tvTimeChoseEnd) }
    private val btnReset: Button by lazy { findViewById(R.id.btnReset) }
    private val btnSure: Button by lazy { findViewById(R.id.btnSure) }
    private val tvTime: TextView by lazy { findViewById(R.id.tvTime) }

    /**
     * Ids of the currently selected alarm type labels, kept in sync by the select-change listener.
     * The same list instance is passed to the host on confirm.
     */
    private var selectedTypeIds: ArrayList<Int> = ArrayList()

    /**
     * Range bounds as display strings. The host receives these strings, not the millis fields.
     */
    private var startTime: String = ""
    private var endTime: String = ""
    /**
     * These are set by applyPickedDate and on confirm. On confirm they are used only for click
     * tracking.
     */
    private var startMillis: Long = 0
    private var endMillis: Long = 0

    init {
        // This must run before init(), because the lazy view lookups used there need the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_alarm_statistics_filter, this)
        init()
    }

    private fun init() {
        initDefaultTimes()
        initLabels()
        bindClickListeners()
    }

    private fun initDefaultTimes() {
        // The default start uses offset 6, the same as quick option 2, and the range ends at the
        // current minute.
        startTime = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6))
        endTime = DateUtils.toLocalDisplay(DateUtils.nowMinute())
        tvTimeChoseStart.text = startTime
        tvTimeChoseEnd.text = endTime
    }

    private fun initLabels() {
        // 告警类型标签
        lbAlarmType.setSelectType(LabelsView.SelectType.MULTI)
        // When a special car is present, only the core alarm types are offered; otherwise every
        // type is listed.
        val alarmTypes: List<AlarmTypeBean> = if (CarMonitorManager.getInstance().hasSpecialCar()) {
            AppCommonUtils.getCoreAlarmTypes()
        } else {
            AppCommonUtils.getAllAlarmTypes()
        }
        lbAlarmType.setLabels(alarmTypes) { _, _, data -> data.name }
        lbAlarmType.setOnLabelSelectChangeListener { _, data: Any, isSelect, _ ->
            val id = (data as AlarmTypeBean).id
            if (isSelect) {
                selectedTypeIds.add(id)
            } else {
                // This removes the id by value, not by position, because Kotlin's
                // MutableList.remove takes the element.
                selectedTypeIds.remove(id)
            }
        }

        // 时间快捷选择标签
        lbAlarmTime.setSelectType(LabelsView.SelectType.SINGLE)
        lbAlarmTime.setOnLabelClickListener { _: TextView, _: Any, position: Int ->
            lbAlarmTime.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY)
            lbAlarmTime.setSelects(position)
            applyQuickRange(position)
        }
        lbAlarmTime.setLabels(AppCommonUtils.getDisplayOptionsFull())

        tvTime.text = resources.getString(R.string.alarm_time) + resources.getString(R.string.alarm_type)
    }

    private fun applyQuickRange(index: Int) {
        // Positions 0 to 3 map to today's start and to offsets 2, 6 and 29. Any other position
        // keeps the current start, while the end still moves to now.
        startTime = when (index) {
            0 -> DateUtils.toLocalDisplay(DateUtils.todayStartMinute())
            1 -> DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(2))
            2 -> DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6))
            3 -> DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(29))
            else -> startTime
        }
        endTime = DateUtils.toLocalDisplay(DateUtils.formatMinute(Date()))
        tvTimeChoseStart.text = startTime
        tvTimeChoseEnd.text = endTime
    }

    private fun bindClickListeners() {
        tvTimeChoseStart.setOnClickListener {
            onPanelClickListener?.onDatePickRequested(1)
        }
        tvTimeChoseEnd.setOnClickListener {
            onPanelClickListener?.onDatePickRequested(2)
        }
        btnReset.setOnClickListener {
            resetFilter()
        }
        btnSure.setOnClickListener {
            // The millis are derived here only for the tracking call below.
            startMillis = DateUtils.parseMinuteMillis(startTime)
            endMillis = DateUtils.parseMinuteMillis(endTime)
            // The host receives the live selectedTypeIds list, so later label changes show through
            // any reference it keeps.
            onPanelClickListener?.onFilterConfirmed(selectedTypeIds, startTime, endTime)
            // 埋点
            ClickTracker.trackAlarmTypeFilter(selectedTypeIds, startMillis, endMillis)
        }
    }

    /** 接收日期选择结果并更新时间标签 */
    fun applyPickedDate(date: Date, type: Int) {
        // For type 1, the picked date is a new start and is checked against the current end (flag
        // true). Otherwise it is a new end checked against the current start (flag false). A null
        // result leaves every field and view unchanged.
        val result: Pair<String, String>? = if (type == 1) {
            endMillis = DateUtils.parseMinuteMillis(endTime)
            TimePickerHelper.buildHourMinuteRange(date, endMillis, true)
        } else {
            startMillis = DateUtils.parseMinuteMillis(startTime)
            TimePickerHelper.buildHourMinuteRange(date, startMillis, false)
        }
        if (result != null) {
            // A custom range no longer matches any quick option, so the quick selection is
            // cleared. The mode returns to SINGLE so the labels can be tapped normally again.
            lbAlarmTime.setSelectType(LabelsView.SelectType.SINGLE)
            lbAlarmTime.clearAllSelect()
            startTime = result.first
            endTime = result.second
            tvTimeChoseStart.text = startTime
            tvTimeChoseEnd.text = endTime
        }
    }

    fun resetFilter() {
        // Restores the same default window as initDefaultTimes and clears the selection in both
        // label groups.
        startTime = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6))
        endTime = DateUtils.toLocalDisplay(DateUtils.formatMinute(Date()))
        lbAlarmType.setSelectType(LabelsView.SelectType.MULTI)
        lbAlarmType.clearAllSelect()
        lbAlarmTime.setSelectType(LabelsView.SelectType.SINGLE)
        lbAlarmTime.clearAllSelect()
        tvTimeChoseStart.text = startTime
        tvTimeChoseEnd.text = endTime
    }
}
