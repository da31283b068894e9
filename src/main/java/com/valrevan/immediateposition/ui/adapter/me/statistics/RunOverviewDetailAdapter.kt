/*
 * Lists per-device run totals as numbered rows showing the name, mileage, overspeed count and stop
 * count. onCreateViewHolder inflates a single row type into RunOverviewHolder, and
 * onBindViewHolder fills it from the shared items list of BaseRvAdapter. Mileage is parsed as
 * metres and divided by 1000 before formatting; for example "12345" becomes 12.345, and
 * unparseable text is shown as 0.
 */
package com.valrevan.immediateposition.ui.adapter.me.statistics

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.data.entity.statistics.RunOverviewDetailBean
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter

class RunOverviewDetailAdapter(context: Context) : BaseRvAdapter(context) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only this holder type.
        holder as RunOverviewHolder
        val bean = items[position] as RunOverviewDetailBean
        // Row numbers start at 1, so position 0 shows "1".
        holder.tvNum.text = (position + 1).toString()
        holder.tvDeviceName.text = bean.machineName
        // Mileage comes in metres and is shown in kilometres
        holder.tvMileage.text =
            AppCommonUtils.formatMileageValue((bean.mileage.toDoubleOrNull() ?: 0.0) / 1000)
        // Both counts are shown exactly as delivered, with no parsing.
        holder.tvSpeed.text = bean.overSpeedCount
        holder.tvStay.text = bean.stopCount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder;
        holder = RunOverviewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_run_overview_detail, parent, false)
        )
        return holder
    }

    /**
     * Looks up each view once per holder, so binding does no findViewById calls.
     */
    class RunOverviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvNum: TextView = itemView.findViewById(R.id.tv_number)
        val tvDeviceName: TextView = itemView.findViewById(R.id.tv_device_name)
        val tvMileage: TextView = itemView.findViewById(R.id.tv_mileage)
        val tvSpeed: TextView = itemView.findViewById(R.id.tv_speed)
        val tvStay: TextView = itemView.findViewById(R.id.tv_stay)
    }

}
