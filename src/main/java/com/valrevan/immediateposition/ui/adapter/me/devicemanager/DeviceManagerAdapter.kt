/*
 * Lists devices from a search as Car entries, showing each device's machine name and IMEI, and
 * passes the tapped Car to the hosting context. The context given to the constructor must
 * implement DeviceSelectListener, because the adapter casts it once when it is built and calls it
 * on each tap.
 */
package com.valrevan.immediateposition.ui.adapter.me.devicemanager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.car.Car
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter

class DeviceManagerAdapter(context: Context) : BaseRvAdapter(context) {

    /**
     * If the context does not implement DeviceSelectListener, this cast throws ClassCastException
     * while the adapter is being constructed.
     */
    private val listener: DeviceSelectListener = context as DeviceSelectListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DeviceViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_search_device, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every entry in items must be a Car, otherwise this cast throws ClassCastException.
        val data = items[position] as Car
        val viewHolder = holder as DeviceViewHolder
        viewHolder.nameView.text = data.machineName
        viewHolder.imeiView.text = data.imei
        // Each bind installs a new handler holding this bind's Car, so a recycled holder reports
        // the device it currently shows.
        viewHolder.itemView.setOnClickListener {
            listener.onDeviceSelected(data)
        }
    }

    class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.NameTv)
        val imeiView: TextView = itemView.findViewById(R.id.ImeiTv)
    }

    interface DeviceSelectListener {

        fun onDeviceSelected(car: Car)

    }

}
