/*
 * Binds SpeedingDetial records into item_speeding rows showing speed with its unit, the local time
 * of pointDt and an address. Row taps are reported to SpeedingItemListener. When a record has no
 * usable address, the bind calls AddressResolver.reverseGeocode. Its callback writes the result
 * into the holder and stores it on the record, so a later bind of that record can skip the lookup.
 * The list is held by reference: setItems stores the caller's list, clearItems empties it in
 * place, and both call notifyDataSetChanged.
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
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.ClickUtils
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.entity.statistics.SpeedingDetial
import com.valrevan.immediateposition.net.AddressResolver

class SpeedingAdapter(private val context: Context, private val listener: SpeedingItemListener) :
    RecyclerView.Adapter<SpeedingAdapter.SpeedingViewHolder>() {
    private var items: ArrayList<SpeedingDetial> = ArrayList()

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun setItems(items: ArrayList<SpeedingDetial>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun getItems() = items

    /**
     * The lint warning is suppressed because position is captured in closures, namely the click
     * listener and the geocode callback, instead of being read from the holder later.
     */
    override fun onBindViewHolder(holder: SpeedingViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // 地址异步解析后回写到该 holder，故不复用
        holder.setIsRecyclable(false)
        val speedingDetail = items[position]
        val speedWithUnit = AppCommonUtils.formatMileageWithUnit(speedingDetail.speed.toString(), true)
        holder.speedView.text = speedWithUnit
        // pointDt is converted from UTC to local time and formatted with the pattern yyyy-MM-dd
        // HH:mm:ss.
        holder.dateView.text = DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", speedingDetail.pointDt)

        // An address counts as missing when it is null or equals the no_address_description text.
        // So a record that previously failed is looked up again on its next bind.
        if (speedingDetail.address != null && speedingDetail.address != context.resources.getString(R.string.no_address_description))
            holder.addressView.text = speedingDetail.address
        else {
            // The request sends both coordinate pairs and the car id as a string.
            AddressResolver.reverseGeocode(speedingDetail.lat, speedingDetail.lon, speedingDetail.latc, speedingDetail.lonc, speedingDetail.carId.toString(), 102, object : AddressResolver.AddressCallback {
                override fun onFail() {
                    holder.addressView.text = context.resources.getString(R.string.no_address_description)
                    // The callback may arrive after the list was cleared or shortened; nothing is
                    // stored then. Otherwise the text goes on the item of this bind. The holder
                    // text is set first regardless.
                    if (items.size == 0)
                        return
                    if (position < items.size)
                        // The placeholder stored here matches the check in the bind, so failures
                        // are not cached and the lookup repeats.
                        speedingDetail.address = context.resources.getString(R.string.no_address_description)
                }

                override fun onSuccess(addr: String?) {
                    holder.addressView.text = addr
                    if (items.size == 0)
                        return
                    if (position < items.size)
                        // addr may be null. A null stored here also makes the next bind resolve
                        // the address again.
                        speedingDetail.address = addr
                }

            })
        }
        // Row taps are filtered by ClickUtils.isFastClick, so quick repeated taps produce only one
        // onItemClick.
        holder.container.setOnClickListener {
            if (!ClickUtils.isFastClick()) {
                listener.onItemClick(it, position)
            }
        }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeedingViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_speeding, parent, false)
        return SpeedingViewHolder(view)
    }

    class SpeedingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val speedView: TextView = itemView.findViewById(R.id.tv_speed)
        val dateView: TextView = itemView.findViewById(R.id.tv_date)
        val addressView: TextView = itemView.findViewById(R.id.tv_address)
        val container: LinearLayout = itemView.findViewById(R.id.ll_speeding_item_container)
    }

    interface SpeedingItemListener {
        fun onItemClick(view: View, position: Int)
    }
}
