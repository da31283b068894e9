/*
 * Shows a list of time values, one per row, where row 0 starts highlighted and a tapped row is
 * highlighted and its index passed to the listener. The row list comes from the inherited items
 * list of BaseRvAdapter. A tap highlights a row but does not clear any other row. A host that gets
 * onItemSelected can call resetItemColors with the chosen index, the last index to scan and the
 * list's LinearLayoutManager to turn the other rows back to dark text on white.
 */
package com.valrevan.immediateposition.ui.adapter

import com.blankj.utilcode.util.ColorUtils
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter

/**
 * Rows show each item's toString(). The highlight is drawn per row; binding draws rows other than 0
 * plain, and otherwise old highlights stay until resetItemColors is called.
 */
class CustomTimeAdapter(cxt: Context): BaseRvAdapter(cxt) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as TimeViewHolder
        val item = items[position]

        vh.timeText.text = item.toString()
        if (position==0) {
            vh.timeText.setBackgroundResource(R.drawable.app_bg_4ec0f5_circle_corner)
            vh.timeText.setTextColor(Color.WHITE)
        } else {
            vh.timeText.setTextColor(ColorUtils.getColor(R.color.c_333333))
            vh.timeText.setBackgroundColor(Color.WHITE)
        }

        // The tapped row is highlighted before the listener is called, so the listener already
        // sees it coloured. The position is the one captured when this row was bound.
        vh.itemView.setOnClickListener {
            vh.timeText.setBackgroundResource(R.drawable.app_bg_4ec0f5_circle_corner)
            vh.timeText.setTextColor(Color.WHITE)

            listener?.onItemSelected(position)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_custom_time, parent, false)

        return TimeViewHolder(view)
    }

    class TimeViewHolder( itemView: View) : RecyclerView.ViewHolder(itemView)  {
        val timeText: TextView = itemView.findViewById(R.id.tv_time)
    }

    fun resetItemColors(selectedPosition: Int, lastPosition: Int, linearLayoutManager: LinearLayoutManager) {
        // The scan runs from 0 up to lastPosition inclusive. findViewByPosition returns null for
        // rows with no attached view, and the ?. calls skip those rows. Once they scroll back in,
        // onBindViewHolder colours them again.
        for (i in 0..lastPosition) {// 这里的0是可以显示在页面上的第一个view item 位置
            if (i != selectedPosition) {
                val itemView = linearLayoutManager.findViewByPosition(i)
                val textView = itemView?.findViewById<TextView>(R.id.tv_time)
                textView?.setTextColor(ColorUtils.getColor(R.color.c_333333))
                textView?.setBackgroundColor(Color.WHITE) // 重置背景颜色为白色

            }
        }
    }

    interface OnItemSelectListener{
        fun onItemSelected(position: Int)
    }

    /**
     * Stays null until setListener is called. Until then a tap still highlights the row but is
     * reported to no one.
     */
    private var listener:OnItemSelectListener? = null

    fun setListener(listener: OnItemSelectListener) {
        this.listener = listener
    }
}
