/*
 * Shows each operation entrance as an icon-and-label row: onCreateViewHolder inflates the row, and
 * onBindViewHolder fills it from the shared items list. Taps on a row are passed to whichever
 * OperationClickListener is registered when the tap happens.
 */
package com.valrevan.immediateposition.ui.adapter.more

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.car.MoreOperationEntrance
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter

class MoreOperationAdapter(cxt: Context) : BaseRvAdapter(cxt) {

    /**
     * Stays null until a listener is set, and returns to null when null is passed in; taps are
     * ignored while it is null.
     */
    private var listener: OperationClickListener? = null

    interface OperationClickListener {
        fun onItemClick(entrance: MoreOperationEntrance)
    }

    fun setOnOperationClickListener(l: OperationClickListener?) {
        listener = l
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Every element of items must be a MoreOperationEntrance, because any other type makes
        // this cast throw.
        val entrance = items[position] as MoreOperationEntrance
        val viewHolder = holder as OperationViewHolder
        viewHolder.icon.setImageResource(entrance.iconId)
        viewHolder.name.text = context.resources.getText(entrance.nameId)
        // This is set again on every bind, so a recycled holder reports the entrance it now shows.
        viewHolder.container.setOnClickListener { listener?.onItemClick(entrance) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Because the root is null, the row's top-level layout_ attributes are not turned into
        // LayoutParams here.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.info_more_operation, null)
        return OperationViewHolder(view)
    }

    class OperationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val container: ConstraintLayout = itemView.findViewById(R.id.cl_container)
        val icon: ImageView = itemView.findViewById(R.id.iv_operation_icon)
        val name: TextView = itemView.findViewById(R.id.tv_operation_name)
    }

}
