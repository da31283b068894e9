package com.valrevan.immediateposition.ui.adapter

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
 * Follows the same pattern as CustomTimeAdapter, but the initial highlight is on position 1 and
 * clicks are not reported to anyone.
 */
class TimeSpeedAdapter(cxt: Context) : BaseRvAdapter(cxt) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as SpeedViewHolder
        val item = items[position]

        vh.speedText.text = item.toString()
        // Position 1, not 0, starts highlighted, so a list with a single item has no highlighted
        // row.
        if (position==1) {
            vh.speedText.setBackgroundResource(R.drawable.app_bg_4ec0f5_circle_corner)
            vh.speedText.setTextColor(Color.WHITE)
        }

        // This click only restyles its own row. No other row is cleared.
        vh.itemView.setOnClickListener {
            vh.speedText.setBackgroundResource(R.drawable.app_bg_4ec0f5_circle_corner)
            vh.speedText.setTextColor(Color.WHITE)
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
