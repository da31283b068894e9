/*
 * Shows the statistics entries as rows that each have an icon and a name, both taken from resource
 * ids in the bean. A tap sends the row's operationType to the matching method of an optional
 * DealerActionListener. The listener is read when the tap happens, not when the row is bound, and
 * a tap with no listener set is only tracked.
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
import com.valrevan.immediateposition.data.entity.device.DeviceManagementOverviewBean
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class StatisticsDealerAdapter(cxt: Context) : BaseRvAdapter(cxt) {
    /**
     * Stays null until setListener is called. Every call below goes through ?., so taps before
     * then reach no callback.
     */
    private var listener: DealerActionListener? = null

    /**
     * Can be called before or after rows are bound, because the click lambdas read this field when
     * tapped.
     */
    fun setListener(listener: DealerActionListener) {
        this.listener = listener;
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = items[position] as DeviceManagementOverviewBean
        holder as DealerViewHolder
        // Both ids are resource ids. getText keeps any styling held in the string resource.
        holder.ivIcon.setImageResource(bean.operationIconId)
        holder.tvName.text = context.getText(bean.operationNameId)
        // Dispatch the tap to the listener callback that matches the operation type
        holder.dealerLayout.setOnClickListener {
            // Types 0 to 12 map one to one onto the listener methods, in their order. Any other value
            // calls nothing, but the tap is still tracked below.
            when (bean.operationType) {
                0 -> listener?.onRunOverview()
                1 -> listener?.onAlarmOverview()
                2 -> listener?.onMileageStatistics()
                3 -> listener?.onSpeedingStatistics()
                4 -> listener?.onStayingStatistics()
                5 -> listener?.onAccStatistics()
                6 -> listener?.onOilStatistics()
                7 -> listener?.onTemperatureStatistics()
                8 -> listener?.onVoltageStatistics()
                9 -> listener?.onBarCodeStatistics()
                10 -> listener?.onCaptureStatistics()
                11 -> listener?.onLoadStatistics()
                12 -> listener?.onDoorStatistics()
            }
            // Tracked for every tap, including unmatched types and taps with no listener set.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Only one row layout exists, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder;
        holder = DealerViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_statistics_customer, parent, false)
        )
        return holder
    }

    class DealerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dealerLayout: ConstraintLayout = itemView.findViewById(R.id.cl_container)
        val ivIcon: ImageView = itemView.findViewById(R.id.iv_icon)
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
    }

    /**
     * The methods take no arguments, so an implementation learns only which type was tapped, not
     * which row.
     */
    interface DealerActionListener {
        fun onRunOverview()
        fun onAlarmOverview()
        fun onMileageStatistics()
        fun onSpeedingStatistics()
        fun onStayingStatistics()
        fun onAccStatistics()
        fun onOilStatistics()
        fun onTemperatureStatistics()
        fun onVoltageStatistics()
        fun onBarCodeStatistics()
        fun onCaptureStatistics()
        fun onLoadStatistics()
        fun onDoorStatistics()
    }
}
