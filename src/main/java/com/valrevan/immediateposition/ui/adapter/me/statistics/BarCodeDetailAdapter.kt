/*
 * Lists a car's BarCodeBean rows in one of two layouts. When EnvUtils.isDomesticVersion and
 * AppCommonUtils.isFeatureAvailable both hold, cnContainer is shown and addresses resolve
 * automatically during binding. Otherwise otherContainer is shown, and an unresolved address reads
 * as the unknown text until the user taps it. A missing device name is fetched per row through
 * getCarInfo for carId and cached into the row's BarCodeBean. The three async paths (car info,
 * AddressUpdateCallback, AddressColorCallback) each write into the holder captured at bind time
 * and back into barCodes at the bind position, guarded against a list that has since shrunk.
 */
package com.valrevan.immediateposition.ui.adapter.me.statistics

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.ClickUtils
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.Car
import com.valrevan.immediateposition.data.entity.statistics.BarCodeBean
import com.valrevan.immediateposition.net.AddressResolver
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BarCodeDetailAdapter(
    private val context: Context,
    listener: BarCodeDetailItemListener,
    private val carId: String
) : RecyclerView.Adapter<BarCodeDetailAdapter.BarCodeDetailViewHolder>() {

    /**
     * Assigning keeps the caller's list instance and redraws every row, and clearList empties that
     * same instance.
     */
    var barCodes: ArrayList<BarCodeBean> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    private val listener: BarCodeDetailItemListener
    /**
     * Read through EnvUtils on each access rather than stored, so every bind sees the current
     * value.
     */
    private val isFeatureEnabled: Boolean
        get() = EnvUtils.isDomesticVersion()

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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BarCodeDetailViewHolder {
        // Inflates the same item_bar_code layout as BarCodeAdapter; this holder additionally looks
        // up the placeholder, the two region containers and a second address view in it.
        val view = LayoutInflater.from(context).inflate(R.layout.item_bar_code, parent, false)
        return BarCodeDetailViewHolder(view)
    }

    override fun getItemCount(): Int {
        return barCodes.size
    }

    override fun onBindViewHolder(
        holder: BarCodeDetailViewHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {
        // Marking holders non-recyclable keeps each one tied to this position while the car-info
        // and address callbacks it was handed are still pending.
        holder.setIsRecyclable(false)
        val item = barCodes[position]
        // Only the first row sets the placeholder visible and no row sets it back, so every other
        // row keeps whatever visibility the layout gives it.
        if (position == 0) holder.placeholderView.visibility = View.VISIBLE
        holder.barCodeText.text = item.barCode
        holder.dateText.text = item.joinTime

        // The same two-part condition is evaluated again for the address below. It decides which
        // container is visible and therefore whether the user sees addressText or
        // otherAddressText.
        if (isFeatureEnabled && AppCommonUtils.isFeatureAvailable()) {
            holder.cnContainer.visibility = View.VISIBLE
            holder.otherContainer.visibility = View.GONE
        } else {
            holder.cnContainer.visibility = View.GONE
            holder.otherContainer.visibility = View.VISIBLE
        }

        // Without a stored device name, fetch it from the car info
        if (item.deviceName != null && item.deviceName != "")
            holder.deviceNameText.text = item.deviceName
        else AddressResolver.getApiService().getCarInfo(carId).enqueue(object : Callback<UResponse<Car>> {
            override fun onResponse(
                call: Call<UResponse<Car>>?,
                response: Response<UResponse<Car>>?
            ) {
                // When the body or its data is null, nothing is written; onFailure does nothing
                // either. In both cases the device name stays as the layout left it.
                if (response?.body() != null && response.body()!!.data != null) {
                    // The guard skips the write-back if the list was cleared or shortened
                    // meanwhile. For example, a reply for position 2 after clearList leaves size 0
                    // and only the holder text is set.
                    if (barCodes.size != 0 && position < barCodes.size)
                        barCodes[position].deviceName = response.body()!!.data!!.machineName
                    holder.deviceNameText.text = response.body()!!.data!!.machineName
                }
            }

            override fun onFailure(call: Call<UResponse<Car>>?, t: Throwable?) {}
        })

        // Unresolved means null or the unmapped-area text. In the domestic layout the lookup runs
        // now. In the other layout the row shows the unknown text in c3994AA and waits for a tap
        // on otherAddressText, while a resolved address is shown there in red.
        if (item.address == null || item.address == context.resources.getString(R.string.unmapped_area)) {
            if (isFeatureEnabled && AppCommonUtils.isFeatureAvailable())
                AddressResolver.reverseGeocode(
                    item.lat,
                    item.lon,
                    item.latc,
                    item.lonc,
                    carId,
                    103,
                    AddressUpdateCallback(holder, this, position)
                )
            else {
                holder.otherAddressText.text = context.getString(R.string.unknown)
                holder.otherAddressText.setTextColor(ColorUtils.getColor(R.color.c3994AA))
            }
        } else
            if (isFeatureEnabled && AppCommonUtils.isFeatureAvailable())
                holder.addressText.text = item.address
            else {
                holder.otherAddressText.text = item.address
                holder.otherAddressText.setTextColor(ColorUtils.getColor(R.color.red))
            }

        // The tap listener is set in both layouts, but onAddressClick starts a lookup only while
        // the row's address is still unresolved.
        holder.otherAddressText.setOnClickListener {
            onAddressClick(item, holder, position, it)
        }
        // The listener receives the position captured at bind time.
        holder.containerLayout.setOnClickListener {
            onRowClick(position, it)
        }
    }

    // Resolves the address on tap while it is still unknown
    @SensorsDataInstrumented
    private fun onAddressClick(
        item: BarCodeBean,
        holder: BarCodeDetailViewHolder,
        position: Int,
        view: View
    ) {
        // Re-reads item.address at tap time, so a tap after a successful lookup only records the
        // click. A tap after a failure retries, because onFail stores the unmapped-area text.
        if (item.address == null || item.address == context.resources.getString(R.string.unmapped_area))
            AddressResolver.reverseGeocode(
                item.lat,
                item.lon,
                item.latc,
                item.lonc,
                carId,
                103,
                AddressColorCallback(holder, this, position)
            )
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onRowClick(position: Int, view: View) {
        // The listener is skipped on a rapid repeat tap as reported by ClickUtils.isFastClick; the
        // tracking call below runs every time.
        if (!ClickUtils.isFastClick())
            listener.onItemClick(view, position)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    interface BarCodeDetailItemListener {
        fun onItemClick(view: View, position: Int)
    }

    class BarCodeDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val placeholderView: View = itemView.findViewById(R.id.view_placeholder)
        val deviceNameText: TextView = itemView.findViewById(R.id.tv_device_name)
        val barCodeText: TextView = itemView.findViewById(R.id.tv_bar_code)
        val dateText: TextView = itemView.findViewById(R.id.tv_date)
        val addressText: TextView = itemView.findViewById(R.id.tv_address)
        val containerLayout: LinearLayout = itemView.findViewById(R.id.ll_bar_code_item_container)
        val cnContainer: ConstraintLayout = itemView.findViewById(R.id.cl_container_zh)
        val otherContainer: ConstraintLayout = itemView.findViewById(R.id.cl_container_other)
        val otherAddressText: TextView = itemView.findViewById(R.id.tv_address_other)
    }

    /**
     * Serves the automatic lookup started in onBindViewHolder and writes to addressText, the view
     * the domestic branch fills.
     */
    class AddressUpdateCallback(
        private val holder: BarCodeDetailViewHolder,
        private val adapter: BarCodeDetailAdapter,
        private val position: Int
    ) :
        AddressResolver.AddressCallback {

        override fun onFail() {
            holder.addressText.text = adapter.context.resources.getString(R.string.unmapped_area)
            // Skips the write-back when position no longer falls inside barCodes, e.g. position 5
            // after the list shrank to 5 entries.
            if (adapter.barCodes.size != 0 && position < adapter.barCodes.size)
                adapter.barCodes[position].address =
                    adapter.context.resources.getString(R.string.unmapped_area)
        }

        override fun onSuccess(address: String?) {
            holder.addressText.text = address
            if (adapter.barCodes.size != 0 && position < adapter.barCodes.size)
                adapter.barCodes[position].address = address
        }
    }

    /**
     * Serves the tap-triggered lookup from onAddressClick. It writes to otherAddressText and
     * colors it red on both success and failure, replacing the c3994AA color of the unknown text.
     */
    class AddressColorCallback(
        private val holder: BarCodeDetailViewHolder,
        private val adapter: BarCodeDetailAdapter,
        private val position: Int
    ) :
        AddressResolver.AddressCallback {

        override fun onFail() {
            holder.otherAddressText.text = adapter.context.resources.getString(R.string.unmapped_area)
            holder.otherAddressText.setTextColor(ColorUtils.getColor(R.color.red))
            // Same shrink guard as the other callbacks; storing the unmapped-area text lets a
            // later tap retry.
            if (adapter.barCodes.size != 0 && position < adapter.barCodes.size)
                adapter.barCodes[position].address =
                    adapter.context.resources.getString(R.string.unmapped_area)
        }

        override fun onSuccess(address: String?) {
            holder.otherAddressText.text = address
            holder.otherAddressText.setTextColor(ColorUtils.getColor(R.color.red))
            if (adapter.barCodes.size != 0 && position < adapter.barCodes.size)
                adapter.barCodes[position].address = address
        }
    }
}
