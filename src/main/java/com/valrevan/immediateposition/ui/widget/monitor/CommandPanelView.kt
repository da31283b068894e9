/*
 * Builds a filter panel whose chips and time fields gather criteria for a command-record query and
 * pass them to a listener as a CarOrderQueryBody. Each chip tap flips a Boolean flag. Status and
 * content chips also add or remove a numeric code in stateList or orderTypeList, so each flag and
 * its list must change together. Start and end times are held twice: once as display strings and
 * once as millisecond values parsed from those strings. The shortcut chips, applyPickedDate and
 * reset each rewrite both forms, and the OK button reads this shared state to build the body.
 */
package com.valrevan.immediateposition.ui.widget.monitor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.TimePickerHelper
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.entity.command.CarOrderQueryBody
import java.util.Date

/**
 * 监控页指令筛选面板：下发方式、状态、时间快捷选项、指令历史内容分类与指令查询。
 */
class CommandPanelView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    /**
     * 指令筛选面板回调：打开时间选择器、提交查询条件。
     */
    interface PanelClickListener {
        /**
         * applyPickedDate treats 1 as the start field and any other value as the end field. The
         * host should therefore pass this number back along with the chosen date.
         */
        fun showDatePicker(clickType: Int)
        /**
         * Receives a new body on each OK tap. The panel keeps its selections afterwards.
         */
        fun onQuery(carOrderQueryBody: CarOrderQueryBody)
    }

    /**
     * The lookups are lazy, so they resolve only after the init block has inflated the layout into
     * this FrameLayout.
     */
    private val tvTypeOnline by lazy { findViewById<TextView>(R.id.tv_command_type_online) }
    private val tvTypeOffline by lazy { findViewById<TextView>(R.id.tv_command_type_offline) }
    private val tvStatusSuccess by lazy { findViewById<TextView>(R.id.tv_command_status_success) }
    private val tvStatusFailure by lazy { findViewById<TextView>(R.id.tv_command_status_failure) }
    private val tvStatusNoResponse by lazy { findViewById<TextView>(R.id.tv_command_status_no_response) }
    private val tvStatusSent by lazy { findViewById<TextView>(R.id.tv_command_status_sent) }
    private val tvStatusUnsent by lazy { findViewById<TextView>(R.id.tv_command_status_unsent) }
    private val tvStatusExpired by lazy { findViewById<TextView>(R.id.tv_command_status_expired) }
    private val tvTimeChoseStart by lazy { findViewById<TextView>(R.id.tv_command_time_chose_start) }
    private val tvTimeChoseEnd by lazy { findViewById<TextView>(R.id.tv_command_time_chose_end) }
    private val tvTimeToday by lazy { findViewById<TextView>(R.id.tv_command_time_today) }
    private val tvTimeLast7Days by lazy { findViewById<TextView>(R.id.tv_command_time_last_7d) }
    private val tvTimeLast30Days by lazy { findViewById<TextView>(R.id.tv_command_time_last_30d) }
    private val tvCommandSetting by lazy { findViewById<TextView>(R.id.tv_command_command_setting) }
    private val tvCommandQuery by lazy { findViewById<TextView>(R.id.tv_command_command_query) }
    private val tvCommandCustomize by lazy { findViewById<TextView>(R.id.tv_command_command_customize) }
    private val okBtn by lazy { findViewById<Button>(R.id.bt_command_ok) }
    private val cancelBtn by lazy { findViewById<Button>(R.id.bt_command_cancel) }

    // 下发方式：仅选在线、仅选离线各传对应值，其余情况传 3
    private var typeOnlineIsClick = false
    private var typeOfflineIsClick = false

    // 设备状态：成功 / 执行失败 / 无回应 / 已发送 / 未发送 / 指令过期
    private var statusSuccessIsClick = false
    private var statusFailureIsClick = false
    private var statusNoResponseIsClick = false
    private var statusSentIsClick = false
    private var statusUnsentIsClick = false
    private var statusExpiredIsClick = false

    // 指令历史内容：设置参数 / 指令查询 / 自定义指令
    private var commandSettingIsClick = false
    private var commandQueryIsClick = false
    private var commandCustomizeIsClick = false

    // 快捷时间选项：今日 / 近 7 天 / 近 30 天
    private var timeTodayIsClick = false
    private var timeLast7DaysIsClick = false
    private var timeLast30DaysIsClick = false

    // 指令查询对应的历史内容筛选值
    private var commandType: Int = 0

    // 未发送对应的指令状态筛选值
    private var stateNum: Int = 0

    // 仅选在线时的下发方式值
    private var clickType: Int = 0

    /**
     * These are the millisecond forms of endTimeStr and startTimeStr, and only these reach the
     * query body. Every path that changes a string reparses it here.
     */
    private var endTime: Long = 0
    private var startTime: Long = 0

    /**
     * These strings are kept equal to the text of the two time fields. applyPickedDate reparses
     * them to get the reference time for a pick.
     */
    private var startTimeStr: String = ""
    private var endTimeStr: String = ""
    /**
     * This is null until setOnPanelClickListener is called. Until then, taps on the time fields do
     * nothing and OK builds a body that is dropped.
     */
    private var panelClickListener: PanelClickListener? = null

    /**
     * Holds the content codes chosen so far, in tap order. The setting chip contributes two codes,
     * 1 and 2, and the query chip contributes commandType, which is 0 as initialized.
     */
    private val orderTypeList = ArrayList<Int>()
    /**
     * Holds the status codes chosen so far. The unsent chip contributes stateNum, which is 0 as
     * initialized, so it never matches the constant codes 1 to 5.
     */
    private val stateList = ArrayList<Int>()

    // 指令历史内容筛选值：设置参数（两项）/ 自定义指令
    private val ORDER_TYPE_SETTING_A = 1
    private val ORDER_TYPE_SETTING_B = 2
    private val ORDER_TYPE_CUSTOMIZE = 4

    // 指令状态筛选值
    private val STATE_SEND_DELAYED = 1
    private val STATE_SEND_SENT = 2
    private val STATE_SEND_SUCCESS = 3
    private val STATE_SEND_EXCEPTION = 4
    private val STATE_SEND_NO_RESPONSE = 5

    // 仅选离线时的下发方式值
    private val SEND_TYPE_OFFLINE = 1


    /**
     * Inflation must come before init(), because init() reaches the views through the lazy
     * lookups.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.dialog_command_panel, this)
        init()
    }

    /**
     * Sets the default range first and then wires every chip. The strings are parsed right after
     * they are shown, so startTime and endTime match the text from the start.
     */
    private fun init() {
        // 默认时间：近 7 天
        startTimeStr =
            DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6))
        endTimeStr = DateUtils.toLocalDisplay(DateUtils.nowMinute())

        tvTimeChoseStart.setText(startTimeStr)
        tvTimeChoseEnd.setText(endTimeStr)

        startTime = DateUtils.parseMinuteMillis(startTimeStr)
        endTime = DateUtils.parseMinuteMillis(endTimeStr)

        // The send-type chips only flip their flags. The OK handler later turns the pair of flags
        // into one sendType value.
        tvTypeOnline.setOnClickListener {
            applyFilterStyle(tvTypeOnline, typeOnlineIsClick)
            typeOnlineIsClick = !typeOnlineIsClick
        }

        tvTypeOffline.setOnClickListener {
            applyFilterStyle(tvTypeOffline, typeOfflineIsClick)
            typeOfflineIsClick = !typeOfflineIsClick
        }

        // Status chip pattern: if the flag is set, the code is removed; otherwise it is added. The
        // chip is then styled from the old flag, and the flag is flipped. Because the flag guards
        // both branches, a code is never added twice. In Kotlin, remove with an Int on this list
        // removes that element, not an index. Example: a first tap adds 3 and styles with false,
        // and a second tap removes 3 and styles with true.
        tvStatusSuccess.setOnClickListener {
            if (statusSuccessIsClick) {
                stateList.remove(STATE_SEND_SUCCESS)
            } else {
                stateList.add(STATE_SEND_SUCCESS)
            }
            applyFilterStyle(tvStatusSuccess, statusSuccessIsClick)
            statusSuccessIsClick = !statusSuccessIsClick
        }


        tvStatusFailure.setOnClickListener {
            if (statusFailureIsClick) {
                stateList.remove(STATE_SEND_EXCEPTION)
            } else {
                stateList.add(STATE_SEND_EXCEPTION)
            }
            applyFilterStyle(tvStatusFailure, statusFailureIsClick)
            statusFailureIsClick = !statusFailureIsClick
        }


        tvStatusNoResponse.setOnClickListener {
            if (statusNoResponseIsClick) {
                stateList.remove(STATE_SEND_NO_RESPONSE)
            } else {
                stateList.add(STATE_SEND_NO_RESPONSE)
            }
            applyFilterStyle(tvStatusNoResponse, statusNoResponseIsClick)
            statusNoResponseIsClick = !statusNoResponseIsClick
        }
        tvStatusSent.setOnClickListener {
            if (statusSentIsClick) {
                stateList.remove(STATE_SEND_SENT)
            } else {
                stateList.add(STATE_SEND_SENT)
            }
            applyFilterStyle(tvStatusSent, statusSentIsClick)
            statusSentIsClick = !statusSentIsClick
        }


        // Toggles stateNum instead of a named constant. stateNum is 0 in this class.
        tvStatusUnsent.setOnClickListener {
            if (statusUnsentIsClick) {
                stateList.remove(stateNum)
            } else {
                stateList.add(stateNum)
            }
            applyFilterStyle(tvStatusUnsent, statusUnsentIsClick)
            statusUnsentIsClick = !statusUnsentIsClick
        }


        tvStatusExpired.setOnClickListener {
            if (statusExpiredIsClick) {
                stateList.remove(STATE_SEND_DELAYED)
            } else {
                stateList.add(STATE_SEND_DELAYED)
            }
            applyFilterStyle(tvStatusExpired, statusExpiredIsClick)
            statusExpiredIsClick = !statusExpiredIsClick
        }

        // ── 快捷时间选项（互斥，与手动选时间互斥）──

        tvTimeChoseStart.setOnClickListener {
            // Passes 1 here and 2 below, matching the test in applyPickedDate.
            panelClickListener?.showDatePicker(1)
        }
        tvTimeChoseEnd.setOnClickListener {
            panelClickListener?.showDatePicker(2)
        }

        // Shortcut pattern: the flag is flipped first, and only a selection rewrites both fields
        // and both times. Deselecting restyles the chip but leaves the range as it was. Selecting
        // one shortcut clears the other two flags and restyles those chips, so at most one
        // shortcut is chosen at a time.
        tvTimeToday.setOnClickListener {
            timeTodayIsClick = !timeTodayIsClick
            if (timeTodayIsClick) {
                tvTimeChoseStart.setText(DateUtils.toLocalDisplay(DateUtils.todayStartMinute()))
                tvTimeChoseEnd.setText(
                    DateUtils.toLocalDisplay(DateUtils.nowMinuteValue())
                )
                // The strings and millis are read back from the text just set, so all three forms
                // come from one source.
                startTimeStr = tvTimeChoseStart.getText().toString()
                endTimeStr = tvTimeChoseEnd.getText().toString()
                startTime = DateUtils.parseMinuteMillis(startTimeStr)
                endTime = DateUtils.parseMinuteMillis(endTimeStr)
                // Here false paints the chosen look, the same look a status chip gets on its first
                // tap.
                applyFilterStyle(tvTimeToday, false)
                applyFilterStyle(tvTimeLast7Days, true)
                applyFilterStyle(tvTimeLast30Days, true)
                timeLast7DaysIsClick = false
                timeLast30DaysIsClick = false
            } else {
                applyFilterStyle(tvTimeToday, true)
            }
        }

        // Works like the today chip, but the start comes from startOfDayOffset(6); the 30-day chip
        // below uses 29.
        tvTimeLast7Days.setOnClickListener {
            timeLast7DaysIsClick = !timeLast7DaysIsClick
            if (timeLast7DaysIsClick) {
                tvTimeChoseStart.setText(
                    DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6))
                )
                tvTimeChoseEnd.setText(
                    DateUtils.toLocalDisplay(DateUtils.nowMinuteValue())
                )
                startTimeStr = tvTimeChoseStart.getText().toString()
                endTimeStr = tvTimeChoseEnd.getText().toString()
                startTime = DateUtils.parseMinuteMillis(startTimeStr)
                endTime = DateUtils.parseMinuteMillis(endTimeStr)
                applyFilterStyle(tvTimeLast7Days, false)
                applyFilterStyle(tvTimeLast30Days, true)
                applyFilterStyle(tvTimeToday, true)
                timeTodayIsClick = false
                timeLast30DaysIsClick = false
            } else {
                applyFilterStyle(tvTimeLast7Days, true)
            }
        }

        tvTimeLast30Days.setOnClickListener {
            timeLast30DaysIsClick = !timeLast30DaysIsClick
            if (timeLast30DaysIsClick) {
                tvTimeChoseStart.setText(
                    DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(29))
                )
                tvTimeChoseEnd.setText(
                    DateUtils.toLocalDisplay(DateUtils.nowMinuteValue())
                )
                startTimeStr = tvTimeChoseStart.getText().toString()
                endTimeStr = tvTimeChoseEnd.getText().toString()
                startTime = DateUtils.parseMinuteMillis(startTimeStr)
                endTime = DateUtils.parseMinuteMillis(endTimeStr)
                applyFilterStyle(tvTimeLast30Days, false)
                applyFilterStyle(tvTimeLast7Days, true)
                applyFilterStyle(tvTimeToday, true)
                timeLast7DaysIsClick = false
                timeTodayIsClick = false
            } else {
                applyFilterStyle(tvTimeLast30Days, true)
            }
        }
        // ------------------------------------ 指令历史内容筛选 ------------------------------------

        tvCommandSetting.setOnClickListener {
            // Adds or removes codes 1 and 2 together, so the list grows or shrinks by two. The
            // chip's single flag keeps the pair in step.
            if (commandSettingIsClick) {
                orderTypeList.remove(ORDER_TYPE_SETTING_A)
                orderTypeList.remove(ORDER_TYPE_SETTING_B)
            } else {
                orderTypeList.add(ORDER_TYPE_SETTING_A)
                orderTypeList.add(ORDER_TYPE_SETTING_B)
            }
            applyFilterStyle(tvCommandSetting, commandSettingIsClick)
            commandSettingIsClick = !commandSettingIsClick
        }

        // Toggles commandType, which is 0 in this class, as the query chip's content code.
        tvCommandQuery.setOnClickListener {
            if (commandQueryIsClick) {
                orderTypeList.remove(commandType)
            } else {
                orderTypeList.add(commandType)
            }
            applyFilterStyle(tvCommandQuery, commandQueryIsClick)
            commandQueryIsClick = !commandQueryIsClick
        }

        tvCommandCustomize.setOnClickListener {
            if (commandCustomizeIsClick) {
                orderTypeList.remove(ORDER_TYPE_CUSTOMIZE)
            } else {
                orderTypeList.add(ORDER_TYPE_CUSTOMIZE)
            }
            applyFilterStyle(tvCommandCustomize, commandCustomizeIsClick)
            commandCustomizeIsClick = !commandCustomizeIsClick
        }

        // ------------------------------------ 重置与查询 ------------------------------------

        cancelBtn.setOnClickListener { reset() }

        // Builds a new body from the current state on each tap. Nothing is cleared afterwards, so
        // repeated taps send the same criteria.
        okBtn.setOnClickListener {
            val carOrderQueryBody = CarOrderQueryBody().apply {
                setStartDate(DateUtils.formatMinuteStart(startTime))
                setEndDate(DateUtils.formatMinuteEnd(endTime))
                // Picks the send type from the two flags. Only online sends the clickType field, 0
                // as initialized (applyPickedDate's parameter of the same name shadows it and
                // leaves it unchanged). Only offline sends 1. Both or neither fall through to 3.
                // Example: tapping online and offline once each gives 3.
                if (typeOnlineIsClick && !typeOfflineIsClick) {
                    // 在线
                    setSendType(clickType)
                } else if (!typeOnlineIsClick && typeOfflineIsClick) {
                    // 离线
                    setSendType(SEND_TYPE_OFFLINE)
                } else {
                    setSendType(3)
                }
                // The lists are attached only when they pass CollectionUtils.isNotEmpty; otherwise their setters are not
                // called at all. They are the panel's own: inside apply the bare names are the body's lists.
                if (CollectionUtils.isNotEmpty(this@CommandPanelView.orderTypeList)) setOrderTypeList(this@CommandPanelView.orderTypeList)
                if (CollectionUtils.isNotEmpty(this@CommandPanelView.stateList)) setStateList(this@CommandPanelView.stateList)
            }

            // With no listener set, the body is built and then discarded.
            panelClickListener?.onQuery(carOrderQueryBody)
        }
    }

    fun getOnPanelClickListener(): PanelClickListener? {
        return panelClickListener
    }

    fun setOnPanelClickListener(panelClickListener: PanelClickListener?) {
        this.panelClickListener = panelClickListener
    }

    /**
     * 时间选择器确认后回填起止时间。
     */
    fun applyPickedDate(date: Date, clickType: Int) {
        var startDate: String? = null
        var endDate: String? = null

        // A clickType of 1 means the start field was picked; any other value is treated as the end
        // field.
        if (clickType == 1) {
            // 开始时间选择器：以当前结束时间为参照
            endTime = DateUtils.parseMinuteMillis(endTimeStr)
            // The other field's current time is reparsed from its string and used as the
            // reference. true is passed for the start picker and false for the end picker. If the
            // helper returns null, both locals stay null.
            val hourMinuteRange = TimePickerHelper.buildHourMinuteRange(date, endTime, true)
            if (hourMinuteRange != null) {
                startDate = hourMinuteRange.first
                endDate = hourMinuteRange.second
            }
        } else {
            // 结束时间选择器：以当前开始时间为参照
            startTime = DateUtils.parseMinuteMillis(startTimeStr)
            val hourMinuteRange = TimePickerHelper.buildHourMinuteRange(date, startTime, false)
            if (hourMinuteRange != null) {
                startDate = hourMinuteRange.first
                endDate = hourMinuteRange.second
            }
        }

        // Strings, millis and text are replaced together only when both ends came back. Otherwise
        // the panel keeps its old range.
        if (startDate != null && endDate != null) {
            startTimeStr = startDate
            endTimeStr = endDate
            startTime = DateUtils.parseMinuteMillis(startTimeStr)
            endTime = DateUtils.parseMinuteMillis(endTimeStr)
            tvTimeChoseStart.setText(startTimeStr)
            tvTimeChoseEnd.setText(endTimeStr)
            // A manual pick cancels any shortcut, so all three flags are cleared and all three
            // chips take the look that a true argument gives.
            timeTodayIsClick = false
            timeLast7DaysIsClick = false
            timeLast30DaysIsClick = false
            applyFilterStyle(tvTimeLast30Days, true)
            applyFilterStyle(tvTimeLast7Days, true)
            applyFilterStyle(tvTimeToday, true)
        }
    }

    /**
     * Restores the starting state: every flag false, every chip styled with true, both code lists
     * emptied, and the time range recomputed from the current clock. The listener is neither
     * called nor removed.
     */
    fun reset() {

        typeOnlineIsClick = false
        typeOfflineIsClick = false
        statusSuccessIsClick = false
        statusFailureIsClick = false
        statusNoResponseIsClick = false
        statusSentIsClick = false
        statusUnsentIsClick = false
        statusExpiredIsClick = false
        commandSettingIsClick = false
        commandQueryIsClick = false
        commandCustomizeIsClick = false
        timeTodayIsClick = false
        timeLast7DaysIsClick = false
        timeLast30DaysIsClick = false

        applyFilterStyle(tvTimeLast30Days, true)
        applyFilterStyle(tvTimeLast7Days, true)
        applyFilterStyle(tvTimeToday, true)

        // 下发方式、设备状态与指令历史内容
        applyFilterStyle(tvTypeOnline, true)
        applyFilterStyle(tvTypeOffline, true)
        applyFilterStyle(tvStatusSuccess, true)
        applyFilterStyle(tvStatusFailure, true)
        applyFilterStyle(tvStatusExpired, true)
        applyFilterStyle(tvStatusNoResponse, true)
        applyFilterStyle(tvStatusSent, true)
        applyFilterStyle(tvStatusUnsent, true)
        applyFilterStyle(tvCommandQuery, true)
        applyFilterStyle(tvCommandSetting, true)
        applyFilterStyle(tvCommandCustomize, true)

        // The lists are cleared together with the flags. If they were not, a later tap on a chip
        // with a false flag would add a code that is already in the list.
        orderTypeList.clear()
        stateList.clear()

        // 时间（设置默认近7天起止）
        startTimeStr =
            DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6))
        // The end time is taken from the clock at the moment reset runs.
        endTimeStr = DateUtils.toLocalDisplay(DateUtils.formatMinute(Date()))
        startTime = DateUtils.parseMinuteMillis(startTimeStr)
        endTime = DateUtils.parseMinuteMillis(endTimeStr)
        tvTimeChoseStart.setText(startTimeStr)
        tvTimeChoseEnd.setText(endTimeStr)
    }

    /**
     * Styles a chip from a flag. true gives the command_text color with
     * shape_command_chip_selected, which reset applies to every chip and a deselecting tap
     * applies. false gives device_tab_normal with shape_command_chip_unselected, which is applied
     * when a chip becomes chosen. Chip handlers pass the flag's value from before they flip it.
     */
    private fun applyFilterStyle(view: TextView, isClick: Boolean) {
        if (isClick) {
            view.setTextColor(ColorUtils.getColor(R.color.command_text))
            view.background = ResourceUtils.getDrawable(R.drawable.shape_command_chip_selected)
        } else {
            view.setTextColor(ColorUtils.getColor(R.color.device_tab_normal))
            view.background = ResourceUtils.getDrawable(R.drawable.shape_command_chip_unselected)
        }
    }

}
