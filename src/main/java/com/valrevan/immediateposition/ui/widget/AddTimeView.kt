/*
 * Shows a start–end time range as text, lets the user change it with a start/end picker dialog,
 * and reports taps on an add icon through a callback. Only the constructor that takes a TimeSlot
 * and FragmentManager calls initViews, so with the other constructors the lateinit views, dialog
 * and fragment manager stay unset until something else assigns them. From initViews, the slot's
 * default range is stored, the dialog is built from that range, and the text opens the dialog. On
 * confirm, the picked times go to startEndTimeCallback as HH:mm, and only a true answer applies
 * them to the view.
 */
package com.valrevan.immediateposition.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.blankj.utilcode.util.ToastUtils
import com.jzxiang.pickerview.TimePickerStartEndTimeDialog
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.core.util.TimePickerHelper

import java.text.SimpleDateFormat
import java.util.Date

class AddTimeView : LinearLayout {

    private val rootView: View
    private lateinit var addImageView: ImageView
    private lateinit var timeText: TextView
    /**
     * Chooses the default range in initViews and is passed back to startEndTimeCallback so the
     * receiver knows which slot changed.
     */
    var type: TimeSlot
    /**
     * *24小时
     */
    var startTime: String? = null
    /**
     * Stored as a 24-hour "HH:mm" string, like startTime.
     */
    var endTime: String? = null
    private lateinit var timePickerDialog: TimePickerStartEndTimeDialog
    private var callback: ((AddTimeView) -> Unit)? = null
    /**
     * Receives the slot and the new HH:mm start and end, and returns true to have the range
     * applied to this view.
     */
    private var startEndTimeCallback: ((TimeSlot, String, String) -> Boolean)? = null

    private lateinit var supportFragmentManager: FragmentManager

    constructor(context: Context) : super(context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_add_time_view, this)
        type = TimeSlot.MORNING
    }

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet?, int: Int = 0) : super(
        context,
        attributeSet,
        int
    ) {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_add_time_view, this)
        type = TimeSlot.MORNING
    }

    constructor(
        context: Context,
        type: TimeSlot,
        supportFragmentManager: FragmentManager
    ) : super(context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_add_time_view, this)
        this.type = type
        this.supportFragmentManager = supportFragmentManager
        initViews()
    }

    /**
     * Builds a new dialog seeded from the current startTime and endTime, for use after the range
     * is changed from outside.
     */
    fun rebuildTimeDialog() {
        createTimeDialog(this)
    }

    private fun createTimeDialog(view: AddTimeView) {
        // Puts today's date before the stored HH:mm so it parses to epoch millis; for example
        // "08:00" becomes today at 08:00.
        val startTime = DateUtils.parseMinuteMillis("${DateUtils.formatDateWith("yyyy-MM-dd", Date())} ${view.startTime}")
        val endTime = DateUtils.parseMinuteMillis("${DateUtils.formatDateWith("yyyy-MM-dd", Date())} ${view.endTime}")
        view.timePickerDialog = TimePickerHelper.instance.createStartEndDialog(
            startTime,
            endTime
        ) { _, start, end ->
            if (end == start) {
                ToastUtils.showLong(view.context.getString(R.string.report_time_start_after_end))
                return@createStartEndDialog
            }
            // *ms 转 24h
            val startS = SimpleDateFormat("HH:mm").format(Date(start))
            val endS = SimpleDateFormat("HH:mm").format(Date(end))
            // With no callback set, the result is false, so the range is left unchanged but the
            // dialog still closes.
            val result = view.startEndTimeCallback?.invoke(
                view.type, startS, endS
            ) ?: false
            if (result) {
                view.updateTimeRange(startS, endS)
            }
            view.timePickerDialog.dismiss()
        }
    }

    private fun initViews() {
        timeText = rootView.findViewById(R.id.tvTime_2)
        addImageView = rootView.findViewById(R.id.iv_add)
        // Default ranges: MORNING 00:00-08:00, AFTERNOON 08:00-16:00, NIGHT 16:00-00:00.
        when {
            TimeSlot.MORNING == type -> {
                updateTimeRange("00:00", "08:00")
            }
            TimeSlot.AFTERNOON == type -> {
                updateTimeRange("08:00", "16:00")
            }
            TimeSlot.NIGHT == type -> {
                updateTimeRange("16:00", "00:00")
            }
            else -> {
                updateTimeRange("00:00", "08:00")
            }
        }
        // Must run after updateTimeRange, because the dialog is seeded from startTime and endTime.
        createTimeDialog(this)
        timeText.setOnClickListener {
            timePickerDialog.show(supportFragmentManager, "DatePicker")
        }
        addImageView.setOnClickListener {
            callback?.invoke(this)
        }
    }


    /**
     * Values below 2, such as 0 or 1, show the first icon; 2 and above show the second.
     */
    fun setAddImageView(type: Int) {
        if (type < 2) {
            addImageView.setImageResource(R.mipmap.ic_add_time_add_image_view)
        } else {
            addImageView.setImageResource(R.mipmap.ic_add_time_add_image_view_2)
        }
    }


    fun setAddTimeViewCallback(callback: (AddTimeView) -> Unit) {
        this.callback = callback
    }

    fun setStartTimeAndEndTime(callback: (TimeSlot, String, String) -> Boolean) {
        startEndTimeCallback = callback
    }


    /**
     * Keeps the raw 24-hour strings for the dialog and callback, while the label shows them
     * through DateUtils.toLocalDisplay joined by "-". The dialog is not rebuilt here.
     */
    fun updateTimeRange(start: String, end: String) {
        this.startTime = start
        this.endTime = end
        timeText.text = "${DateUtils.toLocalDisplay(start)}-${DateUtils.toLocalDisplay(end)}"
    }

    enum class TimeSlot {
        MORNING, AFTERNOON, NIGHT
    }
}
