/*
 * Lists the alarms of one vehicle, each row showing a shared car name plus the alarm's type name,
 * icon and local time. The car name is not part of AlarmList; it is stored once in the adapter
 * through setCarName and copied into every row on bind. A tap hands the row's AlarmList to the
 * AlarmClickListener.
 */
package com.valrevan.immediateposition.ui.adapter.me.statistics

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.constant.AlarmTypeConfig
import com.valrevan.immediateposition.data.entity.alarmstatistics.AlarmList
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter

/**
 * 报警详情
 */
class AlarmOverviewDetailAdapter(ctx: Context) : BaseRvAdapter(ctx) {
    /**
     * Empty until setCarName is called, so rows bound earlier show a blank name; rows already on
     * screen pick up a new name only when they are rebound.
     */
    private var carName = ""
    private var listener: AlarmClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AlarmOverviewViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_alarm_overview_detail,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as AlarmOverviewViewHolder
        val list = items[position] as AlarmList
        viewHolder.carName.text = carName
        viewHolder.alarmType.text =
            AlarmTypeConfig.getName(context, list.alarmType)
        // alarmTime is treated as UTC and shown in the device's time zone with this pattern.
        viewHolder.alarmTime.text =
            DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", list.alarmTime)
        viewHolder.icon.setImageResource(
            AlarmTypeConfig.getImageRes(
                context,
                list.alarmType
            )
        )

        // Captures this row's AlarmList; nothing happens on a tap while the listener is null.
        viewHolder.itemView.setOnClickListener {
            listener?.onAlarmClick(list)
        }
    }

    fun setCarName(carName: String) {
        this.carName = carName
    }

    fun setListener(listener: AlarmClickListener?) {
        this.listener = listener
    }

    interface AlarmClickListener {
        fun onAlarmClick(bean: AlarmList)
    }

    class AlarmOverviewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.iv_alarmType)
        val carName: TextView = itemView.findViewById(R.id.tv_carName)
        val alarmType: TextView = itemView.findViewById(R.id.tv_alarmType)
        val alarmTime: TextView = itemView.findViewById(R.id.tv_alarmTime)
    }
}
