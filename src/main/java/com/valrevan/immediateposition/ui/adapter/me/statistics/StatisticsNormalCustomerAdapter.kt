/*
 * Shows statistics entries as grid cells with an icon and a label, and turns a tap on a cell into
 * one listener callback chosen by the entry's operation type. onCreateViewHolder inflates every
 * cell as an OperationViewHolder. onBindViewHolder fills that cell from the
 * DeviceManagementOverviewBean at its position and wires the click. The host registers itself
 * through setOnOperationListener to receive the callbacks.
 */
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

/**
 * Statistics adapter for normal customer
 */
class StatisticsNormalCustomerAdapter(cxt: Context) : BaseRvAdapter(cxt) {

    /**
     * This field is read when a cell is tapped, not when the cell is bound, so a listener set
     * after binding still gets the taps. While it is null, taps do nothing.
     */
    private var listener: OnOperationListener? = null

    fun setOnOperationListener(listener: OnOperationListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every item must be a DeviceManagementOverviewBean. Any other type at this position
        // throws ClassCastException.
        val operation = items[position] as DeviceManagementOverviewBean
        (holder as OperationViewHolder).apply {
            icon.setImageResource(operation.operationIconId)
            name.text = context.getText(operation.operationNameId)
            container.setOnClickListener {
                // Types 0 to 10 each map to one listener method, and any other type makes the tap
                // do nothing. These numbers must match the operationType values the host puts into
                // its items.
                when (operation.operationType) {
                    0 -> listener?.openRunOverview()
                    1 -> listener?.openAlarmOverview()
                    2 -> listener?.openMileageStatistics()
                    3 -> listener?.openSpeedingStatistics()
                    4 -> listener?.openStayingStatistics()
                    5 -> listener?.openAccStatistics()
                    6 -> listener?.openOilStatistics()
                    7 -> listener?.openTemperatureStatistics()
                    8 -> listener?.openVoltageStatistics()
                    9 -> listener?.openBarCodeStatistics()
                    10 -> listener?.openCaptureStatistics()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_statistics_normal_customer, parent, false)
        return OperationViewHolder(view)
    }

    class OperationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: ConstraintLayout = itemView.findViewById(R.id.cl_container)
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val name: TextView = itemView.findViewById(R.id.tv_name)
    }

    /**
     * The host implements this interface, and each method is called only from a cell tap, one
     * method per operation type.
     */
    interface OnOperationListener {

        fun openRunOverview()

        fun openAlarmOverview()

        fun openMileageStatistics()

        fun openSpeedingStatistics()

        fun openStayingStatistics()

        fun openAccStatistics()

        fun openOilStatistics()

        fun openTemperatureStatistics()

        fun openVoltageStatistics()

        fun openBarCodeStatistics()

        fun openCaptureStatistics()
    }
}
