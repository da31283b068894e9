/*
 * Shows device-management actions as rows with an icon and a label, and turns a tap on a row into
 * a call on a DeviceOperationListener. Binding takes the icon and label resource ids from each
 * DeviceManagementOverviewBean and maps its operationType, 0 through 4, onto the listener's five
 * methods. Taps do nothing until setListener has supplied a listener.
 */
package com.valrevan.immediateposition.ui.adapter.me.devicemanager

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

class DeviceManagementOverviewAdapter(context: Context) : BaseRvAdapter(context) {

    /**
     * Null until setListener is called, and while it is null, taps on items are dropped.
     */
    private var listener: DeviceOperationListener? = null

    fun setListener(listener: DeviceOperationListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OverviewViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_device_management_overview, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every entry in items must be a DeviceManagementOverviewBean, otherwise this cast throws
        // ClassCastException.
        val data = items[position] as DeviceManagementOverviewBean
        val viewHolder = holder as OverviewViewHolder
        viewHolder.icon.setImageResource(data.operationIconId)
        // getText keeps any styling spans defined in the string resource, which getString would
        // drop.
        viewHolder.name.text = context.getText(data.operationNameId)
        // The click handler is replaced on each bind, so a recycled holder never fires the
        // callback of the item it showed before.
        viewHolder.container.setOnClickListener {
            // Dispatch by the item's operation type; unknown types are ignored
            when (data.operationType) {
                // For example, operationType 3 reaches openBatchSales and 4 reaches onOperation4,
                // while 5 matches no branch.
                0 -> listener?.openImportUser()
                1 -> listener?.openBatchRenewal()
                2 -> listener?.openBatchTransfer()
                3 -> listener?.openBatchSales()
                4 -> listener?.onOperation4()
            }
        }
    }

    class OverviewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: ConstraintLayout = itemView.findViewById(R.id.cl_container)
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val name: TextView = itemView.findViewById(R.id.tv_name)
    }

    interface DeviceOperationListener {
        fun onOperation4()
        fun openBatchSales()
        fun openBatchTransfer()
        fun openBatchRenewal()
        fun openImportUser()
    }

}
