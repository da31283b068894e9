/*
 * Lists CarVoltageOverview rows showing a number, machine name, ACC state and voltage, and routes
 * two kinds of tap to a VoltageActionListener. A row whose lat and latC are both present sends
 * taps on containerLayout to onFirstAction. Otherwise that layout is made invisible and taps on it
 * are only tracked. Taps on detailLayout always go to onSecondAction, and each handler reports the
 * bind-time position before recording the click through SensorsDataAutoTrackHelper.
 */
package com.valrevan.immediateposition.ui.adapter.me.statistics

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.statistics.CarVoltageOverview
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class VoltageOverviewAdapter(private val context: Context, l: VoltageActionListener) :
    RecyclerView.Adapter<VoltageOverviewAdapter.VoltageViewHolder>() {
    /**
     * Assigning keeps the caller's list instance and redraws all rows; clearList empties that same
     * instance.
     */
    var overviews: ArrayList<CarVoltageOverview> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    private val listener: VoltageActionListener

    init {
        listener = l
    }

    fun clearList() {
        overviews.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoltageViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.item_current_voltage, parent, false)
        return VoltageViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: VoltageViewHolder, position: Int) {
        // Nothing below sets containerLayout back to VISIBLE once it is hidden. Marking holders
        // non-recyclable keeps RecyclerView from reusing this holder for another position.
        holder.setIsRecyclable(false)
        val overview = overviews[position]
        holder.numberText.text = overview.number.toString()
        holder.machineNameText.text = overview.machineName
        // acc has three outcomes: true shows the start string, false the off string, and null a
        // dash.
        if (overview.acc != null) {
            if (overview.acc == true) holder.accText.text = context.getString(R.string.start)
            else if (overview.acc == false) holder.accText.text = context.getString(R.string.off)
        } else holder.accText.text = "-"
        holder.volText.text = overview.vol
        // Both lat and latC must be non-null. A row missing either one gets a listener that only
        // records the click and never reaches the VoltageActionListener.
        if (overview.lat != null && overview.latC != null)
            holder.containerLayout.setOnClickListener { view: View ->
                onFirstActionClick(
                    position,
                    view
                )
            }
        else {
            holder.containerLayout.visibility = View.INVISIBLE
            holder.containerLayout.setOnClickListener { view: View -> trackOnlyClick(view) }
        }
        // detailLayout is wired for every row, with no coordinate check.
        holder.detailLayout.setOnClickListener { view: View ->
            onSecondActionClick(
                position,
                view
            )
        }
    }

    override fun getItemCount(): Int {
        return overviews.size
    }

    /**
     * No fast-click filter runs here, so every tap reaches the listener.
     */
    @SensorsDataInstrumented
    private fun onFirstActionClick(position: Int, view: View) {
        listener.onFirstAction(view, position)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onSecondActionClick(position: Int, view: View) {
        listener.onSecondAction(view, position)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun trackOnlyClick(view: View) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * The position passed to both callbacks is the one captured when the row was bound, not one
     * read at tap time.
     */
    interface VoltageActionListener {
        fun onFirstAction(view: View, position: Int)

        fun onSecondAction(view: View, position: Int)
    }

    class VoltageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val numberText: TextView = itemView.findViewById(R.id.tv_loop_number)
        val machineNameText: TextView = itemView.findViewById(R.id.tv_device_name)
        val volText: TextView = itemView.findViewById(R.id.tv_vol)
        val accText: TextView = itemView.findViewById(R.id.tv_acc)
        val arrowImage: ImageView = itemView.findViewById(R.id.image_arrow)
        val containerLayout: LinearLayout = itemView.findViewById(R.id.layout_container)
        val detailLayout: LinearLayout = itemView.findViewById(R.id.layout_detail)
    }
}
