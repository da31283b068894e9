/*
 * Supplies spinner rows for a list of command names and marks the row at selectedPosition with a
 * visible icon and accent text colour. Callers move the mark with setSelectedPosition. This class
 * never calls notifyDataSetChanged, so the new mark appears only when the spinner next asks for
 * its views.
 */
package com.valrevan.immediateposition.ui.adapter.command

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.valrevan.immediateposition.R

class CommandSpinnerAdapter(mContext: Context, data: ArrayList<String>) : BaseAdapter() {
    private val context: Context = mContext
    private val data: ArrayList<String> = data

    private var selectedPosition = 0 // 默认选中的位置为0

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }


    // 获取条目数
    override fun getCount(): Int {
        return data.size
    }

    // 获取条目
    override fun getItem(position: Int): Any {
        return data[position]
    }

    // 获取条目id
    override fun getItemId(position: Int): Long {
        // The id is just the index, so ids are not stable if the list changes.
        return position.toLong()
    }

    // 获取条目布局
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // 1.加载自定义 view
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_spinner_command, null)

        // 2.获取 view中的内容
        val titleTextView:TextView = view.findViewById(R.id.tv_title)
        val ivTitle:ImageView = view.findViewById(R.id.iv_title)
        titleTextView.text = data[position]

        // Only the selected row is changed. Other rows keep the layout's defaults because every
        // call inflates a fresh view and ignores convertView.
        if (selectedPosition == position) {
           ivTitle.visibility = View.VISIBLE
           titleTextView.setTextColor(ColorUtils.getColor(R.color.c_4ec0f5))
        }

        // 3.将修改过数据的 view 返回
        return view
    }

}
