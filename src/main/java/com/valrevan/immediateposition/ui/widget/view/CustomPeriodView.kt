/*
 * Provides a time-of-day range selector with a start label and an end label, each of which opens
 * an hours-and-minutes picker dialog. A caller must pass in a FragmentManager through
 * setFragmentManager before taps do anything, because the dialogs are shown through it. Each
 * picked value goes through applyStartTime or applyEndTime, which compare it with the other label
 * on today's date and write it only if the start stays strictly before the end. The labels hold
 * the state, so the public setters and getters use the same text the checks read.
 */
package com.valrevan.immediateposition.ui.widget.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.ToastUtils
import com.jzxiang.pickerview.data.Type
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.TimePickerHelper
import com.valrevan.immediateposition.core.util.text.DateUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CustomPeriodView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private lateinit var tvStart: TextView
    private lateinit var tvEnd: TextView

    /**
     * Stays null until setFragmentManager is called, and while it is null both click listeners
     * return without opening anything.
     */
    private var fragmentManager: FragmentManager? = null

    /**
     * Formats picked instants as 24-hour "HH:mm". Locale.US keeps the digits ASCII whatever the
     * device locale is.
     */
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.US)

    /**
     * Each dialog is built on the first tap and reused after that, so its title and callback are
     * fixed when it is created.
     */
    private var startPicker: com.jzxiang.pickerview.TimePickerDialog? = null
    private var endPicker: com.jzxiang.pickerview.TimePickerDialog? = null


    init {
        LayoutInflater.from(context).inflate(R.layout.view_custom_period_view, this, true)
        bindViews()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        tvStart.setOnClickListener {
            if (fragmentManager != null) {
                if (startPicker == null) {
                    startPicker = TimePickerHelper.createTypedDialog(context.resources,
                        R.string.picker_start_time, Type.HOURS_MINS) { _, millSeconds ->
                        applyStartTime(millSeconds)
                    }
                }
                // Stops a quick second tap from showing the same fragment instance again while it
                // is already added.
                if (!startPicker!!.isAdded) {
                    startPicker!!.show(fragmentManager!!, null)
                }
            }
        }

        tvEnd.setOnClickListener {
            if (fragmentManager != null) {
                if (endPicker == null) {
                    endPicker = TimePickerHelper.createTypedDialog(context.resources,
                        R.string.picker_end_time, Type.HOURS_MINS
                    ) { _, millSeconds ->
                        applyEndTime(millSeconds)
                    }
                }
                if (!endPicker!!.isAdded) {
                    endPicker!!.show(fragmentManager!!, null)
                }
            }
        }
    }

    private fun bindViews() {
        tvStart = findViewById(R.id.tv_start)
        tvEnd = findViewById(R.id.tv_end)
    }

    fun setFragmentManager(manager: FragmentManager) {
        this.fragmentManager = manager
    }

    fun setStartTime(start: String) {
        tvStart.text = start
    }

    fun getStartTime(): String {
        return tvStart.text.toString()
    }

    fun setEndTime(end: String) {
        tvEnd.text = end
    }

    fun getEndTime(): String {
        return tvEnd.text.toString()
    }

    /**
     * Rejects a start that is not strictly earlier than the current end. Today's date is put in
     * front of both times so DateUtils.parseMinuteMillis can compare them. For example, picking
     * 18:30 with end 09:00 shows the toast and leaves the label as it was, and picking 09:00 with
     * end 09:00 is also rejected.
     */
    private fun applyStartTime(millSeconds:Long){
        val todayDate = DateUtils.todayDate()
        val endTime = tvEnd.text.toString()
        val selectedTime = timeFormat.format(Date(millSeconds))
        // If no end has been chosen yet, any start is accepted.
        if(!TextUtils.isEmpty(endTime)){
            val startTime = "$todayDate $selectedTime"
            val end = "$todayDate $endTime"
            if(DateUtils.parseMinuteMillis(startTime) >= DateUtils.parseMinuteMillis(end)){
                ToastUtils.showShort(context.getString(R.string.period_start_after_end))
                return
            }
        }
        setStartTime(selectedTime)
    }

    /**
     * Works like applyStartTime the other way round: an end equal to or earlier than the start is
     * refused with a toast, and an empty start label skips the check.
     */
    private fun applyEndTime(millSeconds:Long){
        val todayDate = DateUtils.todayDate()
        val startTime = tvStart.text.toString()
        val endTime = timeFormat.format(Date(millSeconds))
        if(!TextUtils.isEmpty(startTime)){
            val start = "$todayDate $startTime"
            val end = "$todayDate $endTime"
            if(DateUtils.parseMinuteMillis(end) <= DateUtils.parseMinuteMillis(start)){
                ToastUtils.showShort(context.getString(R.string.report_time_start_after_end))
                return
            }
        }
        setEndTime(endTime)
    }
}
