package com.valrevan.immediateposition.ui.adapter

import com.blankj.utilcode.util.ColorUtils
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter

/**
 * Follows the same pattern as CustomTimeAdapter, but the initial highlight is on position 1,
 * a click moves the one highlight to its row, and clicks are not reported to anyone.
 */
class TimeSpeedAdapter(cxt: Context) : BaseRvAdapter(cxt) {

    private var selectedPosition = 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as SpeedViewHolder
        val item = items[position]

        vh.speedText.text = item.toString()
        // Position 1, not 0, starts highlighted, so a list with a single item has no highlighted
        // row.
        if (position==selectedPosition) {
            vh.speedText.setBackgroundResource(R.drawable.app_bg_4ec0f5_circle_corner)
            vh.speedText.setTextColor(Color.WHITE)
        } else {
            vh.speedText.setTextColor(ColorUtils.getColor(R.color.c_333333))
            vh.speedText.setBackgroundColor(Color.WHITE)
        }

        // The click's row becomes the only highlighted one.
        vh.itemView.setOnClickListener {
            selectedPosition = position
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_time_speed, parent, false)

        return SpeedViewHolder(view)
    }

    class SpeedViewHolder( itemView: View) : RecyclerView.ViewHolder(itemView)  {
        val speedText: TextView = itemView.findViewById(R.id.tv_speed)
    }
}
