/*
 * Inflates a filter panel into this FrameLayout and gathers a time range, two flat sets of
 * alarm-type labels and grouped alarm types, then hands them to a listener on confirm. The time
 * range comes from preset labels through selectTimeRange, or from dates the host picks after
 * onDateFieldClick and passes back through onDatePicked. Both paths write startTime and endTime
 * and the two text fields. Label choices live in the isSelect flags of the AlarmTypeBean objects
 * and the adapter's EventFilterBean items, and submitFilters reads those flags into statusTypeIds,
 * levelTypeIds and filters. restoreSelections replays that confirmed state onto the views, reset
 * puts the views back to a thirty-day default, and the nested adapter reports each label toggle so
 * the select-all button follows the flags.
 */
package com.valrevan.immediateposition.ui.widget.monitor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.donkingliang.labels.LabelsView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.TimePickerHelper
import com.valrevan.immediateposition.core.util.setItemSpacing
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.entity.event.EventAlarmType
import com.valrevan.immediateposition.data.entity.event.EventFilterBean
import com.valrevan.immediateposition.data.entity.statistics.AlarmTypeBean
import com.valrevan.immediateposition.databinding.LayoutEventCenterFilterBinding

import java.util.Date

/**
 * 事件中心筛选面板（时间周期、时间区间、报警类型、状态类型等级别、确定/重置）。
 *
 * 面板对外提供：
 *  - [restoreSelections] — 恢复上次确认的筛选状态
 *  - [onDatePicked]      — 处理日期/时间选择结果
 *  - [reset]             — 清除所有筛选并恢复默认值
 *  - [setData]           — 将报警类型数据填充到面板的报警类型列表
 */
class EventPanelView constructor(
    context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs) {

    /**
     * The panel never opens a picker itself; it only calls these methods and waits for the host to
     * call back.
     */
    interface OnPanelClickListener {
        /**
         * submitFilters passes the panel's own ArrayList instances here, and the next confirm
         * clears and refills those same lists.
         */
        fun onFilterConfirmed(
            statusTypeIds: List<String>,
            levelTypeIds: List<String>,
            filters: List<EventFilterBean>?,
            startTime: String,
            endTime: String
        )

        /**
         * The start field sends 1 and the end field sends 2; onDatePicked treats 1 as the start
         * and any other value as the end.
         */
        fun onDateFieldClick(fieldType: Int)
    }

    /**
     * With attachToRoot true, the layout becomes this view's child as soon as the property
     * initializes, which is before the init block calls initViews.
     */
    private val binding: LayoutEventCenterFilterBinding =
        LayoutEventCenterFilterBinding.inflate(LayoutInflater.from(context), this, true)

    var onPanelClickListener: OnPanelClickListener? = null

    /**
     * Assigned once in initViews; every later use goes through ?. or through !! after a null check
     * on data.
     */
    private var adapter: EventFilterAdapter? = null

    /**
     * Toggled by the select-all button and recomputed by updateSelectAllState after each label tap
     * in the adapter.
     */
    private var isAllSelected = false

    /**
     * These display strings are what submitFilters sends; the millis fields are only reparsed from
     * them.
     */
    private var startTime = ""
    private var endTime = ""

    /** 默认选中最后一个选项。 */
    private var selectedTimeIndex: Int = AppCommonUtils.getDisplayOptionsFull().size - 1

    /**
     * These hold ids as strings from the last confirm, and restoreSelections matches them against
     * id.toString() of the label lists.
     */
    private val statusTypeIds = ArrayList<String>()
    private val levelTypeIds = ArrayList<String>()
    /**
     * Holds every group from the last confirm, including groups with no selected alarm, and
     * restoreSelections copies flags back from it by group name and alarm index.
     */
    private val filters = ArrayList<EventFilterBean>()
    /**
     * Refreshed from the display strings just before each picker result is applied and passed as
     * the fixed other end to buildHourMinuteRange.
     */
    private var startTimeMillis: Long = 0
    private var endTimeMillis: Long = 0

    init {
        initViews()
    }

    private fun initViews() {
        // Adapter
        binding.rvEventType.layoutManager = LinearLayoutManager(context)
        binding.rvEventType.setItemSpacing(0f, 0f, 0f, 20f)
        // The callback runs after every label toggle in any group, so the select-all style keeps
        // up with single taps.
        adapter = EventFilterAdapter {
            updateSelectAllState()
        }
        binding.rvEventType.adapter = adapter

        // 默认开始/结束时间为最近30天
        startTime = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(29))
        endTime = DateUtils.toLocalDisplay(DateUtils.nowMinute())
        binding.tvTimeChoseStart.text = startTime
        binding.tvTimeChoseEnd.text = endTime
        // The millis are parsed back from the display strings, so both forms describe the same
        // start and end.
        startTimeMillis = DateUtils.parseMinuteMillis(startTime)
        endTimeMillis = DateUtils.parseMinuteMillis(endTime)

        // 标签
        binding.lbEventTime.setSelectType(LabelsView.SelectType.SINGLE)
        // A tapped preset switches the view to SINGLE_IRREVOCABLY before selecting it;
        // onDatePicked and reset switch back to SINGLE so the preset can be cleared again.
        binding.lbEventTime.setOnLabelClickListener { label, data, position ->
            binding.lbEventTime.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY)
            binding.lbEventTime.setSelects(position)
            selectTimeRange(position)
        }
        binding.lbEventTime.setLabels(AppCommonUtils.getDisplayOptionsFull())
        // The last option is selected by default, which matches the default selectedTimeIndex and
        // the 29-day start set above.
        binding.lbEventTime.setSelects(AppCommonUtils.getDisplayOptionsFull().size - 1)

        // 调整状态栏顶部间距
        val statusBarHeight = QMUIDisplayHelper.getStatusBarHeight(context)
        // The cast requires tvTime to sit in a RelativeLayout, and a top margin equal to the
        // status bar height keeps the header below the status bar.
        val layoutParams = binding.tvTime.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = statusBarHeight
        binding.tvTime.layoutParams = layoutParams
        binding.tvTime.text = StringUtils.getString(R.string.common_time)

        // 状态类型标签
        binding.lbStatusType.setSelectType(LabelsView.SelectType.MULTI)
        // The choice is written into the AlarmTypeBean behind the label, and submitFilters reads
        // these flags rather than the view's selection.
        binding.lbStatusType.setOnLabelSelectChangeListener { label, data, isSelect, position ->
            val alarmTypeBean = data as AlarmTypeBean
            alarmTypeBean.id.toString()
            alarmTypeBean.isSelect = isSelect
        }
        binding.lbStatusType.setLabels(
            AppCommonUtils.getSecondaryAlarmTypes()
        ) { label, position, data -> data.name }

        // 事件等级类型标签
        binding.lbEventLevelType.setSelectType(LabelsView.SelectType.MULTI)
        binding.lbEventLevelType.setOnLabelSelectChangeListener { label, data, isSelect, position ->
            val alarmTypeBean = data as AlarmTypeBean
            alarmTypeBean.id.toString()
            alarmTypeBean.isSelect = isSelect
        }
        binding.lbEventLevelType.setLabels(
            AppCommonUtils.getPrimaryAlarmTypes()
        ) { label, position, data -> data.name }

        // 全选按钮
        binding.tvSelectAll.setOnClickListener {
            // The state is flipped instead of read, so one tap selects every alarm in every group
            // and the next tap clears all of them.
            isAllSelected = !isAllSelected
            if (adapter?.data != null) {
                for (alarmFilterBean in adapter!!.data) {
                    for (alarmType in alarmFilterBean.alarms) {
                        alarmType.isSelect = isAllSelected
                    }
                }
            }
            updateSelectAllStyle(binding.tvSelectAll, isAllSelected)
            // A full refresh is needed because only the data flags changed, and convert rebuilds
            // each group's labels from them.
            adapter?.notifyDataSetChanged()
        }

        // 按钮
        binding.tvTimeChoseStart.setOnClickListener {
            onPanelClickListener?.onDateFieldClick(1)
        }
        binding.tvTimeChoseEnd.setOnClickListener {
            onPanelClickListener?.onDateFieldClick(2)
        }
        binding.btnReset.setOnClickListener { reset() }
        binding.btnSure.setOnClickListener { submitFilters() }
    }

    // ------------------------------------------------------------------
    //  公共 API
    // ------------------------------------------------------------------

    /**
     * 恢复上次确认的筛选选择。
     */
    fun restoreSelections() {
        // A confirmed manual range (-1) keeps its start and end times.
        if (selectedTimeIndex >= 0) {
            // A preset is recomputed from the current time, so the reopened range ends now rather
            // than at confirm time.
            binding.lbEventTime.setSelects(selectedTimeIndex)
            selectTimeRange(selectedTimeIndex)
        }

        // 恢复事件等级类型
        if (CollectionUtils.isNotEmpty(levelTypeIds)) {
            // Only matching positions are selected, and ids no longer in the list are ignored;
            // both the view and the isSelect flags are set because submitFilters reads the flags.
            val levelList = AppCommonUtils.getPrimaryAlarmTypes()
            val selectPositions = ArrayList<Int>()
            for (i in levelList.indices) {
                if (levelTypeIds.contains(levelList[i].id.toString())) {
                    selectPositions.add(i)
                }
            }
            binding.lbEventLevelType.setSelects(selectPositions)
            for (index in selectPositions) {
                levelList[index].isSelect = true
            }
        }

        // 恢复状态类型
        if (CollectionUtils.isNotEmpty(statusTypeIds)) {
            val statusList = AppCommonUtils.getSecondaryAlarmTypes()
            val selectPositions = ArrayList<Int>()
            for (i in statusList.indices) {
                if (statusTypeIds.contains(statusList[i].id.toString())) {
                    selectPositions.add(i)
                }
            }
            binding.lbStatusType.setSelects(selectPositions)
            for (index in selectPositions) {
                statusList[index].isSelect = true
            }
        }

        // 恢复筛选项
        if (CollectionUtils.isNotEmpty(filters)) {
            if (adapter?.data != null) {
                for (alarmFilterBean in adapter!!.data) {
                    // Groups match by name and alarms by position; an alarm beyond the stored
                    // list's length becomes false, and a group not in filters keeps its current
                    // flags.
                    val selectBean = filters.find { it.name == alarmFilterBean.name }
                    if (selectBean != null) {
                        for ((index, alarmType) in alarmFilterBean.alarms.withIndex()) {
                            alarmType.isSelect = selectBean.alarms.getOrNull(index)?.isSelect ?: false
                        }
                    }
                }
            }
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 从日期选择器回调接收日期选择器的拾取结果。
     */
    fun onDatePicked(date: Date, flag: Int) {
        // When flag is 1, the stored end is reparsed and passed with true; otherwise the stored
        // start is reparsed and passed with false.
        val newDates = if (flag == 1) {
            endTimeMillis = DateUtils.parseMinuteMillis(endTime)
            TimePickerHelper.instance.buildHourMinuteRange(date, endTimeMillis, true)
        } else {
            startTimeMillis = DateUtils.parseMinuteMillis(startTime)
            TimePickerHelper.instance.buildHourMinuteRange(date, startTimeMillis, false)
        }
        // A null result leaves times and the preset untouched; otherwise presets are deselected,
        // so the next submitFilters stores -1 and restoreSelections keeps these manual times.
        if (newDates != null) {
            binding.lbEventTime.setSelectType(LabelsView.SelectType.SINGLE)
            binding.lbEventTime.clearAllSelect()
            startTime = newDates.first
            endTime = newDates.second
            binding.tvTimeChoseStart.text = startTime
            binding.tvTimeChoseEnd.text = endTime
        }
    }

    /** 清除所有筛选并恢复默认值。 */
    fun reset() {
        // This uses the same default as initViews, from 29 days back through now, which is thirty
        // days counting today.
        startTime = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(29))
        endTime = DateUtils.toLocalDisplay(DateUtils.formatMinute(Date()))
        startTimeMillis = DateUtils.parseMinuteMillis(startTime)
        endTimeMillis = DateUtils.parseMinuteMillis(endTime)

        // Items are flagged and their alarms cleared here. Their labels are cleared when convert
        // next binds them.
        adapter?.markAllReset()
        // reset changes only the views and the live flags; statusTypeIds, levelTypeIds, filters
        // and selectedTimeIndex stay as confirmed until submitFilters runs again.
        isAllSelected = false
        updateSelectAllStyle(binding.tvSelectAll, isAllSelected)

        binding.lbEventTime.setSelectType(LabelsView.SelectType.SINGLE)
        // selectTimeRange is not called here because the times set above already match the last
        // preset.
        binding.lbEventTime.setSelects(AppCommonUtils.getDisplayOptionsFull().size - 1)
        binding.lbStatusType.clearAllSelect()
        binding.lbEventLevelType.clearAllSelect()
        binding.tvTimeChoseStart.text = startTime
        binding.tvTimeChoseEnd.text = endTime
    }

    /**
     * 使用筛选类型数据填充报警类型列表。
     */
    fun setData(alarmTypeBean: ArrayList<EventFilterBean>) {
        // The caller's list becomes the adapter data, so later flag changes are written into those
        // EventFilterBean objects.
        adapter?.setNewInstance(alarmTypeBean)
    }

    // ------------------------------------------------------------------
    //  内部辅助方法
    // ------------------------------------------------------------------

    private fun updateSelectAllState() {
        // A null adapter or data counts as all selected, and so do an empty list and groups
        // without alarms, because all is true on an empty collection.
        isAllSelected = adapter?.data?.all { filterBean ->
            filterBean.alarms.all { it.isSelect }
        } ?: true
        updateSelectAllStyle(binding.tvSelectAll, isAllSelected)
    }

    private fun updateSelectAllStyle(view: TextView, isSelect: Boolean) {
        if (isSelect) {
            view.setTextColor(ContextCompat.getColor(context, R.color.white))
            view.background = ContextCompat.getDrawable(context, R.drawable.shape_blue_label)
        } else {
            view.setTextColor(ContextCompat.getColor(context, R.color.grey_text_595959))
            view.background = ContextCompat.getDrawable(context, R.drawable.shape_grey_label)
        }
    }

    /**
     * Positions 0 to 3 move the start to today or to 2, 6 or 29 days back; any other position
     * keeps the start, and the end always moves to now. Position 2 gives a seven-day window that
     * includes today.
     */
    private fun selectTimeRange(position: Int) {
        when (position) {
            0 -> startTime = DateUtils.toLocalDisplay(DateUtils.todayStartMinute())
            1 -> startTime = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(2))
            2 -> startTime = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6))
            3 -> startTime = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(29))
        }
        endTime = DateUtils.toLocalDisplay(DateUtils.formatMinute(Date()))
        binding.tvTimeChoseStart.text = startTime
        binding.tvTimeChoseEnd.text = endTime
    }

    private fun submitFilters() {
        // With no adapter data nothing is collected or sent, and the previous confirmed lists stay
        // as they were.
        if (adapter?.data == null) return

        // The lists are cleared in place because the listener received these same instances on the
        // last confirm.
        statusTypeIds.clear()
        levelTypeIds.clear()
        filters.clear()

        // 收集状态类型
        val selectedStatusTypes = binding.lbStatusType.getLabels<Any>()
            .map { it as AlarmTypeBean }
            .filter { it.isSelect }
        for (alarmTypeBean in selectedStatusTypes) {
            statusTypeIds.add(alarmTypeBean.id.toString())
        }

        // 收集事件等级类型
        val selectedLevelTypes = binding.lbEventLevelType.getLabels<Any>()
            .map { it as AlarmTypeBean }
            .filter { it.isSelect }
        for (alarmLevelTypeBean in selectedLevelTypes) {
            levelTypeIds.add(alarmLevelTypeBean.id.toString())
        }

        // 收集筛选项（深拷贝）
        if (adapter?.data != null) {
            for (alarmFilterBean in adapter!!.data) {
                // Every group is stored whether or not it has selections, so a receiver has to
                // check isSelect on each alarm.
                filters.add(alarmFilterBean.deepCopy())
            }
        }

        // 收集选中的时间范围
        val selectTimeRangeList = binding.lbEventTime.selectLabels
        // When no preset is selected, for example after a manual date pick, this stores -1, so
        // restoreSelections keeps the confirmed times instead of recomputing a preset from now.
        selectedTimeIndex = selectTimeRangeList.firstOrNull() ?: -1

        // The listener and the tracker both receive the panel's own lists rather than copies.
        onPanelClickListener?.onFilterConfirmed(statusTypeIds, levelTypeIds, filters, startTime, endTime)
        ClickTracker.instance.trackEventCenterFilter(statusTypeIds, levelTypeIds, filters, startTime, endTime)
    }

    // ------------------------------------------------------------------
    //  内部类：EventFilterAdapter
    // ------------------------------------------------------------------

    /**
     * 报警类型筛选适配器。
     *
     * @param callBack 当用户单击标签时所调用的函数，
     *                 因此 panelView 可以更新全选状态。
     */
    class EventFilterAdapter(private val callBack: () -> Unit) :
        BaseQuickAdapter<EventFilterBean, BaseViewHolder>(R.layout.item_event_filter) {

        /** 将所有项目标记为重置，以便重新绑定时标签被清除。 */
        fun markAllReset() {
            // The alarms are cleared at once so a confirm before the next bind sends no
            // selections, and the flag makes convert also clear the label view, which may hold an
            // earlier selection.
            for (item in data) {
                item.isResetButton = true
                for (alarm in item.alarms) {
                    alarm.isSelect = false
                }
            }
            notifyDataSetChanged()
        }

        /**
         * Runs on every bind and rebuilds the labels from item.alarms, so the isSelect flags
         * decide what is shown.
         */
        override fun convert(holder: BaseViewHolder, item: EventFilterBean) {
            val labels = holder.getView<LabelsView>(R.id.label)
            labels.setSelectType(LabelsView.SelectType.MULTI)

            // 重置后首次绑定时清除标签选择
            if (item.isResetButton) {
                labels.clearAllSelect()
                for (alarm in item.alarms) {
                    alarm.isSelect = false
                }
                // The flag is lowered so only the first bind after a reset wipes the labels, and
                // later binds restore selections from the flags.
                item.isResetButton = false
            }

            holder.setText(R.id.tv_name, item.name)

            // 收集每个筛选项的选中位置
            val selectPosition = ArrayList<Int>()
            for (i in item.alarms.indices) {
                if (item.alarms[i].isSelect) {
                    selectPosition.add(i)
                }
            }

            // The labels are set before setSelects, and selectPosition uses the same indices into
            // item.alarms.
            labels.setLabels(item.alarms) { label, position, data ->
                data.alarmTypeName
            }
            labels.setSelects(selectPosition)

            // position indexes item.alarms directly because the labels were built from that list
            // in the same order.
            labels.setOnLabelSelectChangeListener { _, _, isSelect, position ->
                item.alarms[position].isSelect = isSelect

                // 通知面板更新全选状态
                callBack()
            }
        }
    }
}
