/*
 * Binds RefuelData records into item_refuel rows. Each row shows a 1-based index, a tank icon, the
 * volume and the end time converted by DateUtils. Taps on a row or on its location icon go to
 * RefuelItemListener with the position captured at bind time. The adapter holds the caller's list
 * by reference: setItems stores it uncopied, getItems returns it, and clearItems empties it in
 * place. Each change is followed by notifyDataSetChanged, which redraws every row.
 */
package com.valrevan.immediateposition.ui.adapter.me.statistics

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.ClickUtils
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.entity.statistics.RefuelData

class RefuelAdapter(private val context: Context, private val listener: RefuelItemListener) :
    RecyclerView.Adapter<RefuelAdapter.RefuelViewHolder>() {
    private var items: ArrayList<RefuelData> = ArrayList()

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * The list is kept as given, not copied. Later edits by the caller only show once a notify
     * call runs.
     */
    fun setItems(items: ArrayList<RefuelData>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun getItems() = items

    override fun onBindViewHolder(holder: RefuelViewHolder, position: Int) {
        val refuelDetail = items[position]
        // The row number is position plus one, so the first row reads "1".
        holder.numberView.text = (position + 1).toString()
        // An oilNum of exactly 2 selects the two-tank icons, and any other value selects the
        // single-tank ones. In both, a status of 1 picks the selected variant.
        if (refuelDetail.oilNum == 2) {
            //两个油箱
            if (refuelDetail.status == 1) {
                holder.oilIcon.setImageResource(R.drawable.ic_2_oils_refuel_selected)
            } else {
                holder.oilIcon.setImageResource(R.drawable.ic_2_oils_refuel)
            }
        } else {
            if (refuelDetail.status == 1) {
                holder.oilIcon.setImageResource(R.drawable.ic_oils_refuel_selected)
            } else {
                holder.oilIcon.setImageResource(R.drawable.ic_oils_refuel)
            }

        }
        holder.oilNumView.text = refuelDetail.volume.toString()
        holder.timeView.text = DateUtils.formatUtcToLocal(refuelDetail.endTime)
        // Listeners are set again on every bind, so a recycled holder reports its new position.
        // Location taps pass through ClickUtils.isFastClick, which drops rapid repeats, while row
        // taps below are not filtered.
        holder.locationIcon.setOnClickListener {
            if (!ClickUtils.isFastClick()) {
                listener.onLocationClick(it, position)
            }
        }
        holder.itemView.setOnClickListener {
            listener.onItemClick(it, position)
        }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RefuelViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_refuel, parent, false)
        return RefuelViewHolder(view)
    }

    class RefuelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val numberView: TextView = itemView.findViewById(R.id.numTv)
        val oilIcon: ImageView = itemView.findViewById(R.id.oil_Iv)
        val oilNumView: TextView = itemView.findViewById(R.id.oil_numTv)
        val timeView: TextView = itemView.findViewById(R.id.timeTv)
        val locationIcon: ImageView = itemView.findViewById(R.id.locationIv)
    }

    interface RefuelItemListener {
        fun onItemClick(view: View, position: Int)
        fun onLocationClick(view: View, position: Int)
    }
}
