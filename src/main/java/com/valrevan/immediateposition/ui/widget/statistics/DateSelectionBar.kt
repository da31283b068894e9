/*
 * Shows a start and an end date-time, each in its own text view inflated from a layout, and
 * forwards taps on either one to an optional listener so the host can open a picker. The host
 * writes the chosen value back through startTime or endTime. Each setter parses the text into
 * milliseconds, stores them in startTimeLong or endTimeLong, and redraws the label from those
 * milliseconds. Each getter formats the stored milliseconds in the same pattern, so a read returns
 * the value as the view holds it.
 */
package com.valrevan.immediateposition.ui.widget.statistics

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.util.Date

/**
 * 自定义视图，用于选择开始和结束日期。
 */
class DateSelectionBar(context: Context, attributeSet: AttributeSet) : FrameLayout(
    context, attributeSet
) {

    // 根视图
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.view_date_selection_bar, this)

    // 开始日期时间
    var startTimeLong: Long = 0
        /**
         * Only the startTime setter writes this, which keeps the stored millis and the shown label
         * in step.
         */
        private set

    // 结束日期时间
    var endTimeLong: Long = 0
        /**
         * Only the endTime setter writes this, for the same reason as startTimeLong.
         */
        private set

    // 开始日期时间文本视图，延迟初始化
    private lateinit var tvStartTime: TextView

    // 结束日期时间文本视图，延迟初始化
    private lateinit var tvEndTime: TextView

    // 日期选择监听器
    var mOnDateSelectionListener: OnDateSelectionListener? = null

    // 初始化代码块
    init {
        // 查找视图
        findViews()
        // 绑定点击事件监听器
        bindClickListeners()
    }

    /**
     * 绑定点击事件监听器
     */
    private fun bindClickListeners() {
        // 开始日期时间点击事件
        tvStartTime.setOnClickListener {
            // The listener is optional; with none set, the tap is still tracked but nothing else
            // happens.
            mOnDateSelectionListener?.onStartTimeClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // 结束日期时间点击事件
        tvEndTime.setOnClickListener {
            // The same pattern as the start label: notify the listener if present, then record the
            // click.
            mOnDateSelectionListener?.onEndTimeClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * 查找视图
     */
    private fun findViews() {
        // Must run before bindClickListeners in init, because that method reads these lateinit
        // fields.
        tvStartTime = rootView.findViewById(R.id.tvStartTime)
        tvEndTime = rootView.findViewById(R.id.tvEndTime)
    }

    /**
     * 结束日期时间文本
     */
    var endTime: String
        get() = DateUtils.formatMillis("yyyy-MM-dd HH:mm", endTimeLong)
        set(text) {
            // The label is rebuilt from the parsed millis rather than the raw text, so what is
            // shown always matches what the getter returns.
            endTimeLong = DateUtils.parseMinuteMillis(text)
            tvEndTime.text = DateUtils.formatDateWith("yyyy-MM-dd HH:mm", Date(endTimeLong))
        }

    /**
     * 开始日期时间文本
     */
    var startTime: String
        get() = DateUtils.formatMillis("yyyy-MM-dd HH:mm", startTimeLong)
        set(text) {
            // Until this is set, startTimeLong stays 0. Start and end are set independently, and
            // nothing here checks that start comes before end.
            startTimeLong = DateUtils.parseMinuteMillis(text)
            // Formatted with the same pattern the getter uses, so reading startTime returns the
            // shown text.
            tvStartTime.text = DateUtils.formatDateWith("yyyy-MM-dd HH:mm", Date(startTimeLong))
        }

    /**
     * 日期选择监听器接口
     */
    interface OnDateSelectionListener {
        /**
         * 开始日期时间点击事件回调
         */
        fun onStartTimeClick()

        /**
         * 结束日期时间点击事件回调
         */
        fun onEndTimeClick()
    }
}
