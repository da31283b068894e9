package com.valrevan.immediateposition.ui.adapter.me.statistics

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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * The icon and label of each item come from resource ids on the bean. Its operationType decides
 * which listener method a tap calls.
 */
class StatisticsDealerAdapter(cxt: Context) : BaseRvAdapter(cxt) {
    /**
     * Stays null until setListener is called. Taps before then are tracked but reach no callback.
     */
    private var listener: DealerActionListener? = null

    fun setListener(listener: DealerActionListener) {
        this.listener = listener;
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = items[position] as DeviceManagementOverviewBean
        holder as DealerViewHolder
        holder.ivIcon.setImageResource(bean.operationIconId)
        // getText keeps any styling in the string resource.
        holder.tvName.text = context.getText(bean.operationNameId)
        // Dispatch the tap to the listener callback that matches the operation type
        holder.dealerLayout.setOnClickListener {
            // Types 0 to 12 map one to one onto onOperation0 to onOperation12. Any other value
            // calls nothing, but the tap is still tracked below.
            when (bean.operationType) {
                0 -> listener?.onOperation0()
                1 -> listener?.onOperation1()
                2 -> listener?.onOperation2()
                3 -> listener?.onOperation3()
                4 -> listener?.onOperation4()
                5 -> listener?.onOperation5()
                6 -> listener?.onOperation6()
                7 -> listener?.onOperation7()
                8 -> listener?.onOperation8()
                9 -> listener?.onOperation9()
                10 -> listener?.onOperation10()
                11 -> listener?.onOperation11()
                12 -> listener?.onOperation12()
            }
            // Runs after the callback on every tap, whether or not a type matched.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder;
        holder = DealerViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_statistics_customer, parent, false)
        )
        return holder
    }

    class DealerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dealerLayout: ConstraintLayout = itemView.findViewById(R.id.cl_container)
        val ivIcon: ImageView = itemView.findViewById(R.id.iv_icon)
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
    }

    interface DealerActionListener {
        fun onOperation0()
        fun onOperation1()
        fun onOperation2()
        fun onOperation3()
        fun onOperation4()
        fun onOperation5()
        fun onOperation6()
        fun onOperation7()
        fun onOperation8()
        fun onOperation9()
        fun onOperation10()
        fun onOperation11()
        fun onOperation12()
    }
}
