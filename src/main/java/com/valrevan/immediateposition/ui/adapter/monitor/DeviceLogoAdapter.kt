/*
 * Shows vehicle-type logos and highlights the row whose carType matches one stored selection with
 * a blue stroked background. A tap reports the type to the listener, stores it as the new
 * selection and then redraws every row, so the old highlight is cleared.
 */
package com.valrevan.immediateposition.ui.adapter.monitor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.monitor.DeviceLogoEntity
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter

/**
 * 车辆类型选择
 */
class DeviceLogoAdapter(ctx: Context) : BaseRvAdapter(ctx) {
    /**
     * Holds the car type to highlight. Before any tap or setSelectedType call it is 3, so a row
     * whose carType is 3 starts highlighted.
     */
    private var selectedType = 3

    var listener: CarTypeListener? = null

    class LogoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container = itemView.findViewById<FrameLayout>(R.id.cl_category)
        val logo = itemView.findViewById<ImageView>(R.id.category_logo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_device_logo, parent, false)
        return LogoViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as LogoViewHolder
        val item = items[position] as DeviceLogoEntity
        holder.logo.setImageResource(item.resId)
        if (item.carType == selectedType) {
            holder.container.setBackgroundResource(R.drawable.bg_shape_stroke_blue)
        } else {
            holder.container.setBackgroundResource(R.color.white)
        }
        holder.itemView.setOnClickListener {
            listener?.onClick(item.carType)
            setSelectedType(item.carType)
            // A full refresh is needed because two rows change at once: the old row goes back to
            // white and the tapped row turns blue.
            notifyDataSetChanged()
        }
    }

    /**
     * Only stores the type. Callers outside the click handler must also refresh the list for the
     * highlight to move.
     */
    fun setSelectedType(carType: Int) {
        selectedType = carType
    }

    interface CarTypeListener {
        fun onClick(carType: Int)
    }
}
