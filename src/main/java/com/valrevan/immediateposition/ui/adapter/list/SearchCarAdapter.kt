/*
 * Shows vehicle search results in a RecyclerView, building each row from the Device at that
 * position in the base adapter's items. Rows marked as history show a history icon and the history
 * text, and hide the IMEI line. Other rows get back the icon the layout started with. Tapping a
 * row passes its Device to the listener set through setClickListener.
 */
package com.valrevan.immediateposition.ui.adapter.list

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter

class SearchCarAdapter(ctx: Context) : BaseRvAdapter(ctx) {
    /**
     * This is read only inside the row click lambda, so it must be assigned before any row is
     * tapped or the lateinit access throws.
     */
    lateinit var mOnClickItemListener: OnCarClickListener

    fun setClickListener(listener: OnCarClickListener) {
        mOnClickItemListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.item_search_car, parent, false)
        return CarViewHolder(itemView)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CarViewHolder
        // Every entry in items must be a Device or this cast throws.
        val bean = items[position] as Device
        viewHolder.titleView.text = bean.machineName
        viewHolder.imeiView.text = "IMEI:  ${bean.imei}"
        // Holders are reused, so both branches set the IMEI visibility. The history branch also
        // overwrites the title set just above.
        if (bean.isHistory) {
            viewHolder.statusIcon.setImageResource(R.mipmap.car_history)
            viewHolder.imeiView.visibility = View.GONE
            viewHolder.titleView.text = bean.historyText
        } else {
            viewHolder.statusIcon.visibility = View.VISIBLE
            viewHolder.statusIcon.setImageDrawable(viewHolder.defaultIcon)
            viewHolder.imeiView.visibility = View.VISIBLE
        }
        viewHolder.itemView.setOnClickListener {
            this.mOnClickItemListener.onCarClick(bean)
        }
    }

    class CarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tvMachineName)
        val imeiView: TextView = itemView.findViewById(R.id.tvImei)
        val statusIcon: ImageView = itemView.findViewById(R.id.tvStatusIcon)
        /**
         * This is captured once from the freshly inflated layout, so a recycled row that showed
         * the history icon can restore its original image.
         */
        val defaultIcon = statusIcon.drawable
    }

    interface OnCarClickListener {
        fun onCarClick(device: Device)
    }
}
