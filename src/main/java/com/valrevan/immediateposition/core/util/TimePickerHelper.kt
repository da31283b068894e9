/*
 * Checks and adjusts start/end time ranges picked by the user, and builds time picker dialogs that
 * share one look. The buildXxxRange methods take the value just picked (date) and the other end of
 * the range (timeLong), with isStart saying which end was picked. They return the formatted start
 * and end strings, or null when the order is wrong. When the span is too long they clamp it to a
 * window counted in days instead of rejecting it. The isXxx checks show a toast whenever they
 * report a problem, so calling them has a visible side effect. The createXxx methods differ only
 * in bounds, starting value, wheel type, label source and whether PosApp's 24-hour setting is
 * applied.
 */
package com.valrevan.immediateposition.core.util

import android.content.Context
import android.content.res.Resources
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.TimePickerStartEndTimeDialog
import com.jzxiang.pickerview.data.Type
import com.jzxiang.pickerview.listener.OnDateSetListener
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.text.DateUtils
import java.util.Date
import kotlin.math.abs

/**
 * 时间选择器帮助类
 */
object TimePickerHelper {
    /**
     * Lets Java callers write TimePickerHelper.instance; it is the same object.
     */
    @JvmField
    val instance = this

    // 时长常量（毫秒）
    private const val ONE_DAY = 24 * 3600 * 1000L
    /**
     * 31 days, or 2 678 400 000 ms. It is the "over a month" limit used by both isRangeTooLong and
     * isRangeOverMonth.
     */
    private const val ONE_MONTH = 31 * 24 * 3600 * 1000L

    // 日期格式化函数
    private fun formatDateTime(time: Long): String {
        // Full second precision. formatHourMinute drops the seconds, and formatDate keeps only the
        // day so that callers can append a fixed time of day.
        return DateUtils.formatDateWith("yyyy-MM-dd HH:mm:ss", Date(time))
    }

    private fun formatHourMinute(time: Long): String {
        return DateUtils.formatDateWith("yyyy-MM-dd HH:mm", Date(time))
    }

    private fun formatDate(time: Long): String {
        return DateUtils.formatDateWith("yyyy-MM-dd", Date(time))
    }

    /**
     * 构建时间范围结果
     */
    fun buildDateRange(
        cxt: Context,
        date: Date,
        timeLong: Long,
        isStart: Boolean
    ): Pair<String, String>? {
        // With isStart true, date is the new start and timeLong the existing end; otherwise date
        // is the new end and timeLong the existing start.
        return if (isStart) {
            // 开始时间逻辑
            if (isEndTimeInvalid(date, timeLong)) return null

            // Spans over 31 days are clamped. For example, a start on day D at 10:00 with an end
            // 40 days later gives D+29 23:59:59 as the end, so the range covers 30 calendar days.
            if (isRangeOverMonth(date, timeLong)) {
                val startTime = formatDateTime(date.time)
                // The clamped end is always the last second of its day, whatever time was picked.
                val endTime = formatDate(date.time + 29 * ONE_DAY) + " 23:59:59"
                Pair(startTime, endTime)
            } else {
                val startTime = formatDateTime(date.time)
                val endTime = formatDateTime(timeLong)
                Pair(startTime, endTime)
            }
        } else {
            // 结束时间逻辑
            if (isStartTimeInvalid(date, timeLong)) return null
            if (isRangeOverMonth(date, timeLong)) {
                // The mirror of the start case: the start moves to 00:00:00 on the 29th day before
                // the picked end.
                val startTime = formatDate(date.time - 29 * ONE_DAY) + " 00:00:00"
                val endTime = formatDateTime(date.time)
                Pair(startTime, endTime)
            } else {
                val startTime = formatDateTime(timeLong)
                val endTime = formatDateTime(date.time)
                Pair(startTime, endTime)
            }
        }
    }

    /**
     * 构建时分范围结果
     */
    fun buildHourMinuteRange(date: Date, timeLong: Long, isStart: Boolean): Pair<String, String>? {
        // Same rules as buildDateRange, with minute precision. The clamped boundary is built as a
        // day plus " 00:00" and passed through DateUtils.toLocalDisplay, while unclamped ends are
        // formatted directly.
        return if (isStart) {
            if (!isEndTimeInvalid(date, timeLong)) {
                if (isRangeOverMonth(date, timeLong)) {
                    val startTime = formatHourMinute(date.time)
                    // Unlike buildDateRange, the clamped end here is the start of day D+29
                    // (00:00), not its last second.
                    val endTime = DateUtils.toLocalDisplay(formatDate(date.time + 29 * ONE_DAY) + " 00:00")
                    Pair(startTime, endTime)
                } else {
                    val startTime = formatHourMinute(date.time)
                    val endTime = formatHourMinute(timeLong)
                    Pair(startTime, endTime)
                }
            } else null
        } else {
            if (!isStartTimeInvalid(date, timeLong)) {
                if (isRangeOverMonth(date, timeLong)) {
                    val startTime = DateUtils.toLocalDisplay(formatDate(date.time - 29 * ONE_DAY) + " 00:00")
                    val endTime = formatHourMinute(date.time)
                    Pair(startTime, endTime)
                } else {
                    val startTime = formatHourMinute(timeLong)
                    val endTime = formatHourMinute(date.time)
                    Pair(startTime, endTime)
                }
            } else null
        }
    }

    /**
     * 构建星期范围结果
     */
    fun buildWeekRange(date: Date, timeLong: Long, isStart: Boolean): Pair<String, String>? {
        // Caps the range at seven days rather than a month.
        return if (isStart) {
            if (!isEndTimeInvalid(date, timeLong)) {
                // Strictly less than seven days keeps the picked end. Exactly seven days falls to
                // the else branch: a start at D 10:00 with an end at D+7 10:00 gives an end of D+7
                // 00:00.
                if (timeLong - date.time < ONE_DAY * 7) {
                    val startTime = formatHourMinute(date.time)
                    val endTime = DateUtils.toLocalDisplay(DateUtils.formatMinuteFromMillis(timeLong))
                    Pair(startTime, endTime)
                } else {
                    val startTime = formatHourMinute(date.time)
                    val endTime = DateUtils.toLocalDisplay(formatDate(date.time + ONE_DAY * 7) + " 00:00")
                    Pair(startTime, endTime)
                }
            } else null
        } else {
            if (!isStartTimeInvalid(date, timeLong)) {
                // Here the test is "more than" seven days, so exactly seven days keeps the picked
                // start, the opposite of the start branch at the boundary.
                if (date.time - timeLong > ONE_DAY * 7) {
                    val startTime = DateUtils.toLocalDisplay(formatDate(date.time - ONE_DAY * 7) + " 00:00")
                    val endTime = formatHourMinute(date.time)
                    Pair(startTime, endTime)
                } else {
                    // The unclamped start goes through formatMinuteFromMillis and toLocalDisplay,
                    // unlike the end, which uses formatHourMinute.
                    val startTime = DateUtils.toLocalDisplay(DateUtils.formatMinuteFromMillis(timeLong))
                    val endTime = formatHourMinute(date.time)
                    Pair(startTime, endTime)
                }
            } else null
        }
    }

    /**
     * 创建时间选择器对话框
     * @param titleStringResourcesId 标题字符串资源 id
     * @param type 时间类型
     * @param minMillSeconds 最小时间毫秒数
     * @param listener 时间选择监听器
     */
    fun createTimePickerDialog(
        titleStringResourcesId: Int,
        minMillSeconds: Long,
        type: Type,
        listener: OnDateSetListener
    ): TimePickerDialog {
        // The only builder that takes both a minimum time and a wheel type from the caller. Max
        // and current are both now, so future times cannot be picked. It does not call
        // setTimeFormat, and it reads labels through StringUtils instead of a Resources object.
        val dialog = TimePickerDialog.Builder()
            .setCallBack(listener)
            .setCancelStringId(StringUtils.getString(R.string.cancel))
            .setSureStringId(StringUtils.getString(R.string.confirm))
            .setTitleStringId(StringUtils.getString(titleStringResourcesId))
            .setYearText(StringUtils.getString(R.string.year))
            .setMonthText(StringUtils.getString(R.string.month))
            .setDayText(StringUtils.getString(R.string.day))
            .setHourText(StringUtils.getString(R.string.hour))
            .setMinuteText(StringUtils.getString(R.string.min))
            .setCyclic(false)
            .setMinMillseconds(minMillSeconds)
            .setMaxMillseconds(System.currentTimeMillis())
            .setCurrentMillseconds(System.currentTimeMillis())
            .setThemeColor(R.color.timepicker_dialog_bg)
            .setType(type)
            .setWheelItemTextNormalColor(R.color.timetimepicker_default_text_color)
            .setWheelItemTextSelectorColor(R.color.primary_color)
            .setWheelItemTextSize(12)
            .build()
        return dialog
    }

    /**
     * Full date-and-time wheels with no minimum, capped at now. Like createTimePickerDialog, it
     * leaves the time format unset.
     */
    fun createAllTypeDialog(
        titleStringResourcesId: Int,
        listener: OnDateSetListener
    ): TimePickerDialog {
        val dialog = TimePickerDialog.Builder()
            .setCallBack(listener)
            .setCancelStringId(StringUtils.getString(R.string.cancel))
            .setSureStringId(StringUtils.getString(R.string.confirm))
            .setTitleStringId(StringUtils.getString(titleStringResourcesId))
            .setYearText(StringUtils.getString(R.string.year))
            .setMonthText(StringUtils.getString(R.string.month))
            .setDayText(StringUtils.getString(R.string.day))
            .setHourText(StringUtils.getString(R.string.hour))
            .setMinuteText(StringUtils.getString(R.string.min))
            .setCyclic(false)
            .setMaxMillseconds(System.currentTimeMillis())
            .setCurrentMillseconds(System.currentTimeMillis())
            .setThemeColor(R.color.timepicker_dialog_bg)
            .setType(Type.ALL)
            .setWheelItemTextNormalColor(R.color.timetimepicker_default_text_color)
            .setWheelItemTextSelectorColor(R.color.primary_color)
            .setWheelItemTextSize(12)
            .build()
        return dialog
    }

    /**
     * The only builder where the caller chooses the cancel and confirm labels. All text comes from
     * the given Resources, and the 24-hour choice comes from PosApp.
     */
    fun createCustomDialog(
        resources: Resources,
        cancelStringId: Int,
        sureStringId: Int,
        titleStringResourcesId: Int,
        listener: OnDateSetListener
    ): TimePickerDialog {
        val dialog = TimePickerDialog.Builder()
            .setCallBack(listener)
            .setTimeFormat(PosApp.getInstance().use24HourTime)
            .setCancelStringId(resources.getString(cancelStringId))
            .setSureStringId(resources.getString(sureStringId))
            .setTitleStringId(resources.getString(titleStringResourcesId))
            .setYearText(resources.getString(R.string.year))
            .setMonthText(resources.getString(R.string.month))
            .setDayText(resources.getString(R.string.day))
            .setHourText(resources.getString(R.string.hour))
            .setMinuteText(resources.getString(R.string.min))
            .setCyclic(false)
            .setMaxMillseconds(System.currentTimeMillis())
            .setCurrentMillseconds(System.currentTimeMillis())
            .setThemeColor(R.color.timepicker_dialog_bg)
            .setType(Type.ALL)
            .setWheelItemTextNormalColor(R.color.timetimepicker_default_text_color)
            .setWheelItemTextSelectorColor(R.color.primary_color)
            .setWheelItemTextSize(12)
            .build()
        return dialog
    }

    /**
     * The caller sets both the starting value and the upper bound. No minimum is set.
     */
    fun createRangeDialog(
        resources: Resources,
        titleStringResourcesId: Int,
        currentMillSecond: Long,
        maxMillSecond: Long,
        listener: OnDateSetListener
    ): TimePickerDialog {
        val dialog = TimePickerDialog.Builder()
            .setCallBack(listener)
            .setTimeFormat(PosApp.getInstance().use24HourTime)
            .setCancelStringId(resources.getString(R.string.cancel))
            .setSureStringId(resources.getString(R.string.confirm))
            .setTitleStringId(resources.getString(titleStringResourcesId))
            .setYearText(resources.getString(R.string.year))
            .setMonthText(resources.getString(R.string.month))
            .setDayText(resources.getString(R.string.day))
            .setHourText(resources.getString(R.string.hour))
            .setMinuteText(resources.getString(R.string.min))
            .setCyclic(false)
            .setMaxMillseconds(maxMillSecond)
            .setCurrentMillseconds(currentMillSecond)
            .setThemeColor(R.color.timepicker_dialog_bg)
            .setType(Type.ALL)
            .setWheelItemTextNormalColor(R.color.timetimepicker_default_text_color)
            .setWheelItemTextSelectorColor(R.color.primary_color)
            .setWheelItemTextSize(12)
            .build()
        return dialog
    }

    /**
     * Opens at the upper bound itself, so the first value shown is the latest one allowed.
     */
    fun createMaxTimeDialog(
        resources: Resources,
        titleStringResourcesId: Int,
        maxMillSecond: Long,
        listener: OnDateSetListener
    ): TimePickerDialog {
        val dialog = TimePickerDialog.Builder()
            .setCallBack(listener)
            .setTimeFormat(PosApp.getInstance().use24HourTime)
            .setCancelStringId(resources.getString(R.string.cancel))
            .setSureStringId(resources.getString(R.string.confirm))
            .setTitleStringId(resources.getString(titleStringResourcesId))
            .setYearText(resources.getString(R.string.year))
            .setMonthText(resources.getString(R.string.month))
            .setDayText(resources.getString(R.string.day))
            .setHourText(resources.getString(R.string.hour))
            .setMinuteText(resources.getString(R.string.min))
            .setCyclic(false)
            .setMaxMillseconds(maxMillSecond)
            .setCurrentMillseconds(maxMillSecond)
            .setThemeColor(R.color.timepicker_dialog_bg)
            .setType(Type.ALL)
            .setWheelItemTextNormalColor(R.color.timetimepicker_default_text_color)
            .setWheelItemTextSelectorColor(R.color.primary_color)
            .setWheelItemTextSize(12)
            .build()
        return dialog
    }

    /**
     * Same as createAllTypeDialog, except that labels come from the given Resources and the PosApp
     * 24-hour setting is applied.
     */
    fun createDefaultDialog(
        resources: Resources,
        titleStringResourcesId: Int,
        listener: OnDateSetListener
    ): TimePickerDialog {
        val dialog = TimePickerDialog.Builder()
            .setCallBack(listener)
            .setTimeFormat(PosApp.getInstance().use24HourTime)
            .setCancelStringId(resources.getString(R.string.cancel))
            .setSureStringId(resources.getString(R.string.confirm))
            .setTitleStringId(resources.getString(titleStringResourcesId))
            .setYearText(resources.getString(R.string.year))
            .setMonthText(resources.getString(R.string.month))
            .setDayText(resources.getString(R.string.day))
            .setHourText(resources.getString(R.string.hour))
            .setMinuteText(resources.getString(R.string.min))
            .setCyclic(false)
            .setMaxMillseconds(System.currentTimeMillis())
            .setCurrentMillseconds(System.currentTimeMillis())
            .setThemeColor(R.color.timepicker_dialog_bg)
            .setType(Type.ALL)
            .setWheelItemTextNormalColor(R.color.timetimepicker_default_text_color)
            .setWheelItemTextSelectorColor(R.color.primary_color)
            .setWheelItemTextSize(12)
            .build()
        return dialog
    }

    /**
     * Builds a different dialog class that takes separate start and end values and shows only hour
     * and minute wheels. Its title joins the start and end labels with "-", and all strings come
     * from the PosApp instance.
     */
    fun createStartEndDialog(
        startTime: Long,
        endTime: Long,
        listener:TimePickerStartEndTimeDialog.OnDateSetListener) : TimePickerStartEndTimeDialog{
        val mDialog = TimePickerStartEndTimeDialog.Builder()
            .setCallBack(listener)
            .setTimeFormat(PosApp.getInstance().use24HourTime)
            .setCancelStringId(PosApp.getInstance().getString(R.string.cancel))
            .setSureStringId(PosApp.getInstance().getString(R.string.confirm))
            .setTitleStringId(PosApp.getInstance().getString(R.string.start_time)+"-"+PosApp.getInstance().getString(R.string.end_time))
            .setYearText(PosApp.getInstance().getString(R.string.year))
            .setMonthText(PosApp.getInstance().getString(R.string.month))
            .setDayText(PosApp.getInstance().getString(R.string.day))
            .setHourText(PosApp.getInstance().getString(R.string.hour))
            .setMinuteText(PosApp.getInstance().getString(R.string.min))
            .setCyclic(false)
            .setMaxMillseconds(System.currentTimeMillis())
            .setCurrentMillseconds(System.currentTimeMillis())
            .setCurrentStartMillseconds(startTime)
            .setCurrentEndMillseconds(endTime)
            .setThemeColor(R.color.timepicker_dialog_bg)
            .setType(Type.HOURS_MINS)
            .setWheelItemTextNormalColor(R.color.timetimepicker_default_text_color)
            .setWheelItemTextSelectorColor(R.color.primary_color)
            .setWheelItemTextSize(12)
            .build()
        return mDialog
    }

    /**
     * Like createDefaultDialog, but the caller picks the wheel type.
     */
    fun createTypedDialog(
        resources: Resources,
        titleStringResourcesId: Int,
        type: Type,
        listener: OnDateSetListener
    ): TimePickerDialog {
        val dialog = TimePickerDialog.Builder()
            .setCallBack(listener)
            .setTimeFormat(PosApp.getInstance().use24HourTime)
            .setCancelStringId(resources.getString(R.string.cancel))
            .setSureStringId(resources.getString(R.string.confirm))
            .setTitleStringId(resources.getString(titleStringResourcesId))
            .setYearText(resources.getString(R.string.year))
            .setMonthText(resources.getString(R.string.month))
            .setDayText(resources.getString(R.string.day))
            .setHourText(resources.getString(R.string.hour))
            .setMinuteText(resources.getString(R.string.min))
            .setCyclic(false)
            .setMaxMillseconds(System.currentTimeMillis())
            .setCurrentMillseconds(System.currentTimeMillis())
            .setThemeColor(R.color.timepicker_dialog_bg)
            .setType(type)
            .setWheelItemTextNormalColor(R.color.timetimepicker_default_text_color)
            .setWheelItemTextSelectorColor(R.color.primary_color)
            .setWheelItemTextSize(12)
            .build()
        return dialog
    }

    /**
     * The && chain stops at the first failure, so at most one toast appears. Checks run in this
     * order: date older than 180 days, startTimeLong not before date, gap over 31 days.
     */
    fun isValidStartTime(cxt: Context, date: Date, startTimeLong: Long): Boolean {
        return !isDateTooOld(date) &&
                !isStartTimeInvalid(date, startTimeLong) &&
                !isRangeTooLong(date, startTimeLong)
    }

    /**
     * The same three checks in the same order, except the second requires endTimeLong to be after
     * date.
     */
    fun isValidEndTime(cxt: Context, date: Date, endTimeLong: Long): Boolean {
        if (isDateTooOld(date)) return false
        if (isEndTimeInvalid(date, endTimeLong)) return false
        return !isRangeTooLong(date, endTimeLong)
    }

    fun isStartTimeInvalid(date: Date, startTimeLong:Long) : Boolean{
        // Equal times count as invalid: with startTimeLong equal to date.time the difference is 0,
        // so a toast is shown and true is returned.
        if (startTimeLong - date.time >= 0) {
            ToastUtils.showShort(R.string.start_time_gt_end_time)
            return true
        }
        return false
    }

    fun isDateTooOld(date: Date): Boolean {
        // 180 days is 15 552 000 000 ms. A date in the future gives a negative difference and
        // passes.
        if (System.currentTimeMillis()- date.time > 180 * ONE_DAY) {
            ToastUtils.showShort(R.string.over_six_month)
            return true
        }
        return false
    }

    fun isEndTimeInvalid(date: Date, endTimeLong: Long): Boolean {
        // Equal times are rejected here as well, because the test is <= 0.
        if (endTimeLong - date.time <= 0) {
            ToastUtils.showShort(R.string.begin_time_gt_end_time)
            return true
        }
        return false
    }

    fun isRangeTooLong(date: Date,timeLong : Long): Boolean {
        // 1个月时间范围的时间戳
        if (abs(timeLong - date.time) > ONE_MONTH) {
            ToastUtils.showShort(StringUtils.getString(R.string.over_month))
            return true
        }
        return false
    }

    fun isRangeOverMonth(date : Date, timeLong : Long) : Boolean{
        // The same test as isRangeTooLong but without a toast. The range builders use it because
        // they clamp long spans instead of rejecting them.
        return abs(timeLong - date.time) > ONE_MONTH
    }
}
