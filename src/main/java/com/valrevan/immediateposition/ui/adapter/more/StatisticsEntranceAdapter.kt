/*
 * Shows each statistics entrance as an icon-and-name row taken from the shared items list. Tapping
 * a row calls the registered EntranceClickListener with that row's StatisticsEntrance, read at tap
 * time.
 */
package com.valrevan.immediateposition.ui.adapter.more

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.statistics.StatisticsEntrance
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter

class StatisticsEntranceAdapter(cxt: Context) : BaseRvAdapter(cxt) {

    /**
     * Clicks are dropped until setListener is called. Once a listener is set, it can be replaced
     * but never cleared back to null.
     */
    private var listener: EntranceClickListener? = null

    interface EntranceClickListener {
        fun onItemClick(entrance: StatisticsEntrance)
    }

    fun setListener(listener: EntranceClickListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Every item must be a StatisticsEntrance, or the cast throws a ClassCastException.
        val entrance = items[position] as StatisticsEntrance
        val viewHolder = holder as EntranceViewHolder
        viewHolder.icon.setImageResource(entrance.iconId)
        viewHolder.name.text = context.resources.getText(entrance.nameId)
        // The lambda captures this position's entrance, and rebinding overwrites it for recycled
        // rows.
        viewHolder.container.setOnClickListener { listener?.onItemClick(entrance) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.statistics_entrance, null)
        return EntranceViewHolder(view)
    }

    class EntranceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * These ids must exist in statistics_entrance. Otherwise the null from findViewById makes
         * these non-null properties throw while the holder is being built.
         */
        val container: LinearLayout = itemView.findViewById(R.id.ll_container)
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val name: TextView = itemView.findViewById(R.id.tv_name)
    }

}
