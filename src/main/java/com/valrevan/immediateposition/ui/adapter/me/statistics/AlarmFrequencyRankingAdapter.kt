/*
 * Binds one row per AlarmCountRank, showing the machine name and its alarm count followed by the
 * localized times unit. Rows keep the order of items, so any ranking must already be applied by
 * whoever fills the list. Each bind also resizes a placeholder view at the top of the row to give
 * the first row extra spacing.
 */
package com.valrevan.immediateposition.ui.adapter.me.statistics

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.env.DimenUtils
import com.valrevan.immediateposition.data.entity.statistics.AlarmCountRank
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter

/**
 * 车辆报警次数排名
 */
class AlarmFrequencyRankingAdapter(ctx: Context) : BaseRvAdapter(ctx) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AlarmRankViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_alarm_frequency_ranking,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as AlarmRankViewHolder
        val rank = items[position] as AlarmCountRank
        viewHolder.nameText.text = rank.machineName
        // Count and unit are joined without a space, so a count of 12 gives "12" directly followed
        // by the unit string.
        viewHolder.countText.text =
            rank.alarmCount.toString() + context.resources.getString(R.string.unit_times)
        // The first row gets a 30dp placeholder and every other row 15dp; both branches run so
        // that a recycled holder moved to another position gets the right height.
        if (position == 0) {
            val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                DimenUtils.dp2px(context, 30)
            )
            // 0 is ConstraintLayout's parent id, so the placeholder is pinned to the top of the
            // row; the new params replace any constraints set in the layout file.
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

    class AlarmRankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon = itemView.findViewById<ImageView>(R.id.icon_2)
        val nameText = itemView.findViewById<TextView>(R.id.tv_carName)
        private val valueText = itemView.findViewById<TextView>(R.id.valueText)
        val countText = itemView.findViewById<TextView>(R.id.tv_alarmTime)
        val placeholder = itemView.findViewById<View>(R.id.view_placeholder)
    }
}
