/*
 * Shows a list of BarCodeBean rows for one car. Each row takes its barcode and join time from the
 * bean and the machine name from the constructor. When a row has no address yet, binding starts
 * AddressResolver.reverseGeocode with an AddressCallback, which writes the result into the bound
 * holder and back into barCodes so later binds reuse it. Row taps go through onRowClick to the
 * BarCodeItemListener after a fast-click check.
 */
package com.valrevan.immediateposition.ui.adapter.me.statistics

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.ClickUtils
import com.valrevan.immediateposition.data.entity.statistics.BarCodeBean
import com.valrevan.immediateposition.net.AddressResolver
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class BarCodeAdapter(
    private val context: Context,
    listener: BarCodeItemListener,
    private val carId: String,
    private val machineName: String
) : RecyclerView.Adapter<BarCodeAdapter.BarCodeViewHolder>() {

    /**
     * Assigning a new list keeps the caller's instance rather than a copy and redraws every row,
     * so clearList later empties that same instance.
     */
    var barCodes: ArrayList<BarCodeBean> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    private val listener: BarCodeItemListener

    init {
        this.listener = listener
    }

    /**
     * 清空数据
     */
    fun clearList() {
        barCodes.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BarCodeViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_bar_code, parent, false)
        return BarCodeViewHolder(view)
    }

    override fun onBindViewHolder(holder: BarCodeViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // Marking the holder non-recyclable keeps RecyclerView from handing it to another
        // position, so the holder captured by an address callback still belongs to this row when
        // the callback returns.
        holder.setIsRecyclable(false)
        val item = barCodes[position]
        holder.barCodeText.text = item.barCode
        holder.dateText.text = item.joinTime
        holder.deviceNameText.text = machineName
        // A null address and the unmapped-area text both count as unresolved. Because onFail
        // stores that same text, a failed lookup is tried again the next time the row is bound.
        if (item.address == null || item.address == context.resources.getString(R.string.unmapped_area))
            AddressResolver.reverseGeocode(
                item.lat,
                item.lon,
                item.latc,
                item.lonc,
                carId,
                103,
                AddressCallback(holder, this, position)
            )
        else holder.addressText.text = item.address
        // The listener receives the position captured at bind time, not one looked up when the tap
        // happens.
        holder.containerLayout.setOnClickListener {
            onRowClick(position, it)
        }
    }

    override fun getItemCount(): Int {
        return barCodes.size
    }

    @SensorsDataInstrumented
    private fun onRowClick(position: Int, view: View) {
        // The listener is skipped when ClickUtils.isFastClick reports a rapid repeat, but the
        // analytics call below still runs for every tap.
        if (!ClickUtils.isFastClick())
            listener.onItemClick(view, position)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    interface BarCodeItemListener {
        fun onItemClick(view: View, position: Int)
    }

    class BarCodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val deviceNameText: TextView = itemView.findViewById(R.id.tv_device_name)
        val barCodeText: TextView = itemView.findViewById(R.id.tv_bar_code)
        val dateText: TextView = itemView.findViewById(R.id.tv_date)
        val addressText: TextView = itemView.findViewById(R.id.tv_address)
        val containerLayout: LinearLayout = itemView.findViewById(R.id.ll_bar_code_item_container)
    }

    /**
     * Handles the outcome of one reverse-geocode request for the row at position, updating both
     * the holder's address text and the matching BarCodeBean.
     */
    class AddressCallback(
        private val holder: BarCodeViewHolder,
        private val adapter: BarCodeAdapter,
        private val position: Int
    ) : AddressResolver.AddressCallback {

        override fun onFail() {
            holder.addressText.text = adapter.context.resources.getString(R.string.unmapped_area)
            // The size check skips the write-back when the list was cleared or shortened before
            // the callback fired. For example, position 4 against a list of 3 entries leaves the
            // data untouched.
            if (adapter.barCodes.size != 0 && position < adapter.barCodes.size)
                adapter.barCodes[position].address =
                    adapter.context.resources.getString(R.string.unmapped_area)
        }

        /**
         * A null address shows as empty text and is stored as null, which makes the next bind of
         * the row look it up again.
         */
        override fun onSuccess(address: String?) {
            holder.addressText.text = address
            if (adapter.barCodes.size != 0 && position < adapter.barCodes.size)
                adapter.barCodes[position].address = address
        }
    }
}
