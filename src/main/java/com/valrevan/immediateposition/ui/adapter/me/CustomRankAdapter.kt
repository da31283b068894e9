/*
 * Lists CustomRankBean entries by name for a reorderable ranking. Each holder implements
 * DragViewHolder. Whatever drives the drag calls onItemSelected to lift and tint the held row, and
 * onItemClear to set it flat and transparent again. Binding only sets the name, so elevation and
 * background change only through these two callbacks.
 */
package com.valrevan.immediateposition.ui.adapter.me

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.me.CustomRankBean
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter

class CustomRankAdapter(cxt: Context) : BaseRvAdapter(cxt) {
    lateinit var rankChangeListener: OnRankChangeListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.item_custom_rank, parent, false)
        return RankViewHolder(context, itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every entry in items must be a CustomRankBean or this cast throws.
        val bean = items[position] as CustomRankBean
        val viewHolder = holder as RankViewHolder
        viewHolder.nameView.text = bean.name
    }

    class RankViewHolder(private val ctx: Context, itemView: View) :
        RecyclerView.ViewHolder(itemView), DragViewHolder {
        val nameView: TextView = itemView.findViewById(R.id.tvMachineName)

        override fun onItemSelected() {
            // An elevation of 30 raises the row's shadow above its neighbours while it is dragged.
            // onItemClear resets it to 0 so a recycled holder does not keep the lifted look.
            itemView.elevation = 30f
            itemView.setBackgroundColor(ColorUtils.getColor(R.color.item_swiped))
        }

        override fun onItemClear() {
            itemView.elevation = 0.0f
            itemView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    interface OnRankChangeListener

    /**
     * These are the callbacks a holder exposes for the start and end of a drag.
     */
    interface DragViewHolder {
        fun onItemSelected()
        fun onItemClear()
    }

}
