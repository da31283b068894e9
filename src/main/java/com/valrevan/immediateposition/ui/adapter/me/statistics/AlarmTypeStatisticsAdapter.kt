/*
 * Shows each alarm type's share of all alarms as a row with the type's icon and name, a progress
 * bar, a percent label and an alarm count. bean.percent drives both the bar and the label, so the
 * two agree as long as percent uses the hundredths-of-a-percent scale that the bar's max assumes.
 * Each bind also sizes a top placeholder to give the first row more spacing.
 */
package com.valrevan.immediateposition.ui.adapter.me.statistics

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.env.DimenUtils
import com.valrevan.immediateposition.core.util.text.DecimalFormatUtil
import com.valrevan.immediateposition.data.constant.AlarmTypeConfig
import com.valrevan.immediateposition.data.entity.statistics.AlarmOverviewAlarmTypeBean
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter

/**
 * 报警总览 - 各报警类型占比
 */
class AlarmTypeStatisticsAdapter(ctx: Context) : BaseRvAdapter(ctx) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AlarmTypeViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_alarm_type_statistics,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as AlarmTypeViewHolder
        val bean = items[position] as AlarmOverviewAlarmTypeBean
        // With max 10000, percent is read in hundredths of a percent: for 2537 the bar fills
        // 2537/10000 of its width and the label shows formatDouble(25.37) followed by %. Progress
        // above max is clamped by ProgressBar, and toInt drops any fraction.
        viewHolder.progressBar.max = 10000
        viewHolder.progressBar.progress = bean.percent.toInt()
        viewHolder.percent.text = DecimalFormatUtil.formatDouble(bean.percent / 100.0) + "%"
        viewHolder.name.text = AlarmTypeConfig.getName(context, bean.alarmType)
        // alarm_number must contain a format placeholder that alarmCount can fill; the wording
        // around the count comes from the resource.
        viewHolder.count.text =
            String.format(context.getString(R.string.alarm_number), bean.alarmCount)
        viewHolder.icon.setImageResource(AlarmTypeConfig.getImageRes(context, bean.alarmType))

        // 30dp for the first row, 15dp for the rest; params are rebuilt on every bind so recycled
        // holders take the height of their new position, and topToTop 0 pins the placeholder to
        // the parent's top.
        if (position == 0) {
            val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                DimenUtils.dp2px(context, 30)
            )
            params.topToTop = 0
            viewHolder.placeholder.layoutParams = params
        } else {
            val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                DimenUtils.dp2px(context, 15)
            )
            params.topToTop = 0
            viewHolder.placeholder.layoutParams = params
        }
    }

    class AlarmTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.iv_alarmType)
        val name: TextView = itemView.findViewById(R.id.tv_alarmName)
        val percent: TextView = itemView.findViewById(R.id.tv_percent)
        val count: TextView = itemView.findViewById(R.id.tv_number)
        val progressBar: ProgressBar = itemView.findViewById(R.id.p_bar)
        val placeholder: View = itemView.findViewById(R.id.view_placeholder)
    }
}
