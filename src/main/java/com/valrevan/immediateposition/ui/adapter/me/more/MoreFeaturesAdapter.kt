/*
 * Shows a list of feature entries, each with an icon and a localized name taken from resource ids
 * in its DeviceManagementOverviewBean, and forwards taps to one MoreFeatureListener.
 * onBindViewHolder reads the bean at the row, fills the holder's views, then attaches a click
 * handler that routes on operationType to one of six listener callbacks. The listener is read only
 * when a tap happens, so setListener may be called before or after rows are bound.
 */
package com.valrevan.immediateposition.ui.adapter.me.more

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.device.DeviceManagementOverviewBean
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter

class MoreFeaturesAdapter(cxt: Context) : BaseRvAdapter(cxt) {
    /**
     * Null until setListener is called; taps before that are ignored because of the safe call.
     */
    private var listener: MoreFeatureListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MoreFeatureViewHolder(LayoutInflater.from(context).inflate(R.layout.item_more_features,parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every item must be a DeviceManagementOverviewBean, otherwise this cast throws
        // ClassCastException during binding.
        val bean = items[position] as DeviceManagementOverviewBean
        val viewHolder = holder as MoreFeatureViewHolder
        viewHolder.icon.setImageResource(bean.operationIconId)
        viewHolder.name.text = context.getText(bean.operationNameId)
        viewHolder.container.setOnClickListener {
            // Only operationType 0 to 5 trigger a callback; any other value, for example 6, makes
            // the tap do nothing.
            when(bean.operationType){
                0 ->{
                    listener?.onType0Clicked()
                }
                1 ->{
                    listener?.onType1Clicked()
                }
                2 ->{
                    listener?.onType2Clicked()
                }
                3 ->{
                    listener?.onType3Clicked()
                }
                4 ->{
                    listener?.onType4Clicked()
                }
                5 ->{
                    listener?.onType5Clicked()
                }
            }
        }
    }

    fun setListener(listener: MoreFeatureListener) {
        this.listener = listener
    }

    interface MoreFeatureListener {
        fun onType0Clicked()

        fun onType1Clicked()

        fun onType2Clicked()

        fun onType3Clicked()

        fun onType4Clicked()

        fun onType5Clicked()
    }

    class MoreFeatureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: ConstraintLayout = itemView.findViewById(R.id.cl_container)
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val name: TextView = itemView.findViewById(R.id.tv_name)
    }
}
