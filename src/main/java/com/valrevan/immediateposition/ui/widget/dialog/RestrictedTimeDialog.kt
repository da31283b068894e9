/*
 * Shows a centered dialog where the user edits up to three time-of-day ranges, each held by an
 * AddTimeView row tied to one TimeSlot. initData passes the constructor string to loadRanges,
 * which makes one row for each parsed range, or a single empty row. Each row reports its start and
 * end into timeRangeMap, keyed by slot, and a change that overlaps another slot's range is refused
 * with a toast. The confirm button checks every pair again before it hands the map to the save
 * callback and dismisses. The cancel button runs the cancel callback and dismisses.
 */
package com.valrevan.immediateposition.ui.widget.dialog

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.baseframe.ui.dialog.BaseDialog
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ScreenUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.time.TimeRangeParser
import com.valrevan.immediateposition.ui.widget.AddTimeView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * mRestrictedTime is read once, in initData, and passed to TimeRangeParser through loadRanges.
 */
class RestrictedTimeDialog(
    context: Context,
    private var supportFragmentManager: FragmentManager,
    private val mRestrictedTime: String
) : BaseDialog(context, R.style.custom_bottom_dialog_theme) {

    // 在类中添加一个变量来保存保存按钮的回调
    private var saveCallback: ((HashMap<AddTimeView.TimeSlot, Pair<String, String>>) -> Unit)? =
        null
    /**
     * Null until setCancelCallback is called; the cancel button then only dismisses.
     */
    private var cancelCallback: (() -> Unit)? = null
    private val confirmView by lazy { findViewById<TextView>(R.id.confirm_btn) }
    private val cancelView by lazy { findViewById<TextView>(R.id.cancel_btn) }
    private val timeRangeContainer by lazy { findViewById<LinearLayout>(R.id.container) }
    /**
     * Order matters: the row at index 0 adds rows through its callback, and every later row
     * removes itself.
     */
    private val addTimeViews = mutableListOf<AddTimeView>()
    /**
     * Holds one entry per TimeSlot, so at most three, and this same map instance is what
     * saveCallback receives.
     */
    private val timeRangeMap = HashMap<AddTimeView.TimeSlot, Pair<String, String>>()

    override fun initView() {
        findViewById<LinearLayout>(R.id.content).apply {
            val params = layoutParams as FrameLayout.LayoutParams
            // Each side margin is 42/375 of ScreenUtils.getScreenWidth(), and the width is what remains. For 1080, each
            // margin is 45360 / 375 = 120 and the width is 840.
            params.leftMargin = ScreenUtils.getScreenWidth() * 42 / 375
            params.rightMargin = ScreenUtils.getScreenWidth() * 42 / 375
            params.width = ScreenUtils.getScreenWidth() - params.leftMargin - params.rightMargin
            // Assigning layoutParams back makes the view apply the changed margins and width.
            layoutParams = params
        }
        // The window fills the screen, and the content card sits centered inside it with the
        // margins set above.
        window?.apply {
            attributes = attributes.apply {
                gravity = Gravity.CENTER
                height = ViewGroup.LayoutParams.MATCH_PARENT
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    override fun initData() {
        loadRanges(mRestrictedTime)
    }

    override fun getLayoutRes(): Int = R.layout.dialog_restricted_time

    /**
     * A row is prefilled only when both start and end are non-empty; otherwise it keeps whatever
     * times AddTimeView starts with.
     */
    private fun addTimeView(start: String? = null, end: String? = null) {
        // The slot is the first of MORNING, AFTERNOON and NIGHT that no existing row uses, and
        // falls back to MORNING when all are taken.
        val type = listOf(
            AddTimeView.TimeSlot.MORNING,
            AddTimeView.TimeSlot.AFTERNOON,
            AddTimeView.TimeSlot.NIGHT
        ).firstOrNull { slot -> addTimeViews.none { view -> view.type == slot } }
            ?: AddTimeView.TimeSlot.MORNING
        val addTimeView = AddTimeView(context, type, supportFragmentManager)

        if (!start.isNullOrEmpty() && !end.isNullOrEmpty()) {
            addTimeView.updateTimeRange(start, end)
        }
        addTimeView.rebuildTimeDialog()
        // indexOf gives -1 for a row no longer in the list, and that case does nothing. Index 0
        // adds a row only while fewer than three exist.
        addTimeView.setAddTimeViewCallback { it ->
            val position = addTimeViews.indexOf(it)
            if (position > 0) {
                removeTimeView(it)
            } else if (position == 0 && addTimeViews.size < 3) {
                addTimeView()
            }
        }

        // The lambda's Boolean goes back to the row. Only other slots are compared, so a row can
        // move its own range freely.
        addTimeView.setStartTimeAndEndTime { timeType, startTime, endTime ->
            // 检查时间段是否有重叠
            val newTimeRange = Pair(startTime, endTime)
            var isOverlapping = false
            for (entry in timeRangeMap) {
                if (entry.key != timeType && isOverlapping(entry.value, newTimeRange)) {
                    isOverlapping = true
                    break
                }
            }
            if (!isOverlapping) {
                // 如果没有重叠，添加到map中
                timeRangeMap[timeType] = newTimeRange
            } else {
                // 如果有重叠，可以在这里处理重叠的逻辑，比如弹出提示或者忽略这次添加
                ToastUtils.showLong(context.getString(R.string.time_periods_cannot_overlap))
            }
            !isOverlapping // 如果没有重叠，返回true；如果有重叠，返回false
        }
        // The row is listed before its map entry is written, so a later addTimeView sees this slot
        // as taken.
        addTimeViews.add(addTimeView)
        // Either side left null is stored as "00:00".
        timeRangeMap[type] = Pair(
            addTimeView.startTime ?: "00:00",
            addTimeView.endTime ?: "00:00"
        )

        // Receives the row count after adding, so the first row gets 1 and the third gets 3.
        addTimeView.setAddImageView(addTimeViews.size)
        timeRangeContainer.addView(addTimeView)
    }

    /**
     * Clears the row from the layout, the map and the list, which frees its slot for the next
     * addTimeView.
     */
    private fun removeTimeView(timeView: AddTimeView) {
        timeRangeContainer.removeView(timeView)
        if (timeRangeMap[timeView.type] != null) {
            timeRangeMap.remove(timeView.type)
        }
        // The iterator removes every element equal to timeView, not just the first match.
        val iterator = addTimeViews.iterator()
        while (iterator.hasNext()) {
            if (iterator.next() == timeView) {
                iterator.remove()
            }
        }
    }

    override fun initListener() {
        confirmView.setOnClickListener {
            // 检查所有时间段之间是否有重叠
            var isOverlapping = false
            // break leaves only the inner loop. Each ordered pair is tested, so A against B and B
            // against A are both checked.
            for ((key1, value1) in timeRangeMap) {
                for ((key2, value2) in timeRangeMap) {
                    if (key1 != key2 && isOverlapping(value1, value2)) {
                        isOverlapping = true
                        break
                    }
                }
            }

            if (isOverlapping) {
                // 如果有重叠，显示提示信息
                ToastUtils.showShort(context.getString(R.string.time_periods_cannot_overlap))
            } else {
                // 如果没有重叠，调用保存回调并关闭对话框
                saveCallback?.invoke(timeRangeMap)
                dismiss()
            }
        }
        // The dialog dismisses whether or not a cancel callback was set.
        cancelView.setOnClickListener {
            // 调用取消回调
            cancelCallback?.invoke()
            // 隐藏对话框
            dismiss()
        }
    }

    /**
     * 检查两个时间段是否有重叠
     */
    fun isOverlapping(range1: Pair<String, String>, range2: Pair<String, String>): Boolean {
        // HH:mm values parse onto the same day. An end not after its start, such as 00:00, is
        // moved one day later, so the range runs past midnight, and the second range is also
        // compared a day earlier and a day later. For example, 22:00–00:00 overlaps 23:00–23:30,
        // and 22:00–02:00 overlaps 01:00–03:00. Text that does not parse throws ParseException.
        val sdf = SimpleDateFormat("HH:mm")
        val start1 = sdf.parse(range1.first)
        val end1 = parseEnd(sdf, start1, range1.second)
        val start2 = sdf.parse(range2.first)
        val end2 = parseEnd(sdf, start2, range2.second)
        // 检查时间段是否有重叠
        val day = 86400000L
        // The comparison is strict, so touching ranges do not overlap. For 08:00–12:00 against
        // 12:00–14:00, the shift 0 case gives 12:00 > 12:00, which is false, and the shifts of one
        // day fail too.
        return listOf(-day, 0L, day).any { shift ->
            end1.time > start2.time + shift && end2.time + shift > start1.time
        }
    }

    /**
     * An end equal to its start also moves to the next day, so 08:00–08:00 spans 24 hours. The day
     * is added with a Calendar in the default time zone.
     */
    private fun parseEnd(sdf: SimpleDateFormat, start: Date, end: String): Date {
        val date = sdf.parse(end)
        return if (date.after(start)) date else Calendar.getInstance().apply {
            time = date
            add(Calendar.DAY_OF_MONTH, 1) // 将结束时间设置为第二天的 00:00
        }.time
    }

    /**
     * 添加一个取消按钮的回调方法
     */
    fun setCancelCallback(callback: () -> Unit) {
        // Replaces any earlier callback; only the latest one runs on cancel.
        cancelCallback = callback
    }

    // 提供一个方法来设置保存按钮的回调
    fun setSaveCallback(callback: (HashMap<AddTimeView.TimeSlot, Pair<String, String>>) -> Unit) {
        // The callback gets the live timeRangeMap, not a copy.
        saveCallback = callback
    }

    /**
     * Ranges past the third are dropped. Calling this again adds rows after the existing ones,
     * because neither the list nor the map is cleared.
     */
    fun loadRanges(mRestrictedTime: String) {
        val timeRanges = TimeRangeParser.parseRanges(mRestrictedTime)

        if (timeRanges.isEmpty()) {
            addTimeView()
        } else {
            timeRanges.take(3).forEach { timeRange ->
                addTimeView(timeRange.first, timeRange.second)
            }
        }
    }

    companion object
}
