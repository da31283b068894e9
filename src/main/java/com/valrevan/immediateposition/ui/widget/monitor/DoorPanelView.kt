/*
 * A filter panel for door open/close statistics that holds a start/end range, which defaults to
 * and resets to the last 30 days. The binding inflates the layout at construction. init() then
 * sets the range text and its millis equivalents before the button listeners are attached. Reset
 * restores the default window, while the time views' tap handlers and the confirm step run no code
 * here.
 */
package com.valrevan.immediateposition.ui.widget.monitor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.entity.event.EventFilterBean
import com.valrevan.immediateposition.databinding.LayoutDoorStatisticsFilterBinding

import java.util.ArrayList
import java.util.Date

/**
 * 开关门统计筛选面板
 *
 * 职责：
 * - 重置 / 确定按钮（重置到近30天）
 */
class DoorPanelView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    interface OnPanelClickListener

    /**
     * Reading this always yields null, and assigned values are not stored.
     */
    var onPanelClickListener: OnPanelClickListener?
        get() = null
        set(value) {}

    /**
     * Declared before the init block so the binding exists when init() writes to its views.
     * Passing true attaches the inflated layout to this view.
     */
    private val binding: LayoutDoorStatisticsFilterBinding =
        LayoutDoorStatisticsFilterBinding.inflate(LayoutInflater.from(context), this, true)

    private var startTime: String = ""
    private var endTime: String = ""
    private var startMillis: Long = 0
    private var endMillis: Long = 0

    private var filterBeans: ArrayList<EventFilterBean> = ArrayList()
    /**
     * Index of the last quick option, computed once at construction; four options would give 3.
     */
    private var lastLabelIndex: Int = AppCommonUtils.getDisplayOptionsFull().size - 1

    init {
        init()
    }

    private fun init() {
        initDefaultRange()
        initFilterList()
        bindClickListeners()
    }

    private fun initFilterList() {
    }

    private fun bindClickListeners() {
        binding.tvTimeChoseStart.setOnClickListener {
        }
        binding.tvTimeChoseEnd.setOnClickListener {
        }
        binding.btnReset.setOnClickListener {
            resetFilter()
        }
        binding.btnSure.setOnClickListener {
            applyFilter()
        }
    }

    private fun applyFilter() {
    }

    /** 初始化默认时间（近30天） */
    private fun initDefaultRange() {
        // Offset 29 gives the start of the 30-day window named in the doc comment, and the window
        // ends at the current minute.
        startTime = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(29))
        endTime = DateUtils.toLocalDisplay(DateUtils.nowMinute())
        binding.tvTimeChoseStart.text = startTime
        binding.tvTimeChoseEnd.text = endTime
        // The millis are set together with the strings here, so they match from construction on.
        startMillis = DateUtils.parseMinuteMillis(startTime)
        endMillis = DateUtils.parseMinuteMillis(endTime)
    }

    /** 重置到初始状态（近30天） */
    fun resetFilter() {
        // Same window as initDefaultRange, with the strings and the millis both recomputed so they
        // match.
        startTime = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(29))
        endTime = DateUtils.toLocalDisplay(DateUtils.formatMinute(Date()))
        startMillis = DateUtils.parseMinuteMillis(startTime)
        endMillis = DateUtils.parseMinuteMillis(endTime)
        binding.tvTimeChoseStart.text = startTime
        binding.tvTimeChoseEnd.text = endTime
    }
}
