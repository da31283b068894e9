/*
 * Renders map-setting switches as rows with an icon, a name and a check mark, styled from each
 * MapSettingBean's chosen flag. The adapter keeps no selection of its own. Taps are forwarded with
 * the item and its position, so the listener must update the bean and refresh the list.
 */
package com.valrevan.immediateposition.ui.adapter.monitor

import com.valrevan.immediateposition.core.util.map.MapTypeUtils
import com.valrevan.immediateposition.core.util.env.EnvUtils
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.monitor.MapSettingBean
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter

class SideBarSwitchAdapter(ctx: Context) : BaseRvAdapter(ctx) {

    var listener: OnSwitchClickListener? = null

    fun setOnSwitchClickListener(listener: OnSwitchClickListener) {
        this.listener = listener
    }

    class SwitchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container = itemView.findViewById<ConstraintLayout>(R.id.container)
        val icon = itemView.findViewById<ImageView>(R.id.iv_type_icon)
        val ivTypeChose = itemView.findViewById<ImageView>(R.id.iv_check)
        val tvTypeName = itemView.findViewById<TextView>(R.id.tv_desc)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_map_setting_switch, parent, false)
        return SwitchViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as SwitchViewHolder
        val item = items[position] as MapSettingBean

        holder.icon.setImageResource(item.switchId)
        holder.tvTypeName.text = item.switchName
        // On tablets and foldables the check mark is shifted sideways by the map_check_trans
        // dimension. On other devices its translation stays as laid out.
        if (EnvUtils.isTablet() || EnvUtils.isFold()) {
            holder.ivTypeChose.translationX = context.resources.getDimension(R.dimen.map_check_trans)
        }

        // Chosen rows show the check mark with blue-sky text. Other rows hide the mark with GONE
        // and use the content text colour.
        if (item.switchChose) {
            holder.ivTypeChose.visibility = View.VISIBLE
            holder.tvTypeName.setTextColor(context.resources.getColor(R.color.blue_sky))
        } else {
            holder.ivTypeChose.visibility = View.GONE
            holder.tvTypeName.setTextColor(context.resources.getColor(R.color.txt_content))
        }

        // 地图类型不是 1 或 4 时，类型 1 的开关不显示选中
        val check = MapTypeUtils.getMapType() == 1 || MapTypeUtils.getMapType() == 4
        // This runs after the chosen styling so it can override it. With map type 2, for example,
        // a type-1 switch whose switchChose is true still shows as unchecked, while other switch
        // types keep their styling.
        if (!check && item.switchType == 1) {
            holder.ivTypeChose.visibility = View.GONE
            holder.tvTypeName.setTextColor(context.resources.getColor(R.color.txt_content))
        }

        holder.container.setOnClickListener {
            // Only the row's bean and index are passed on. Nothing here flips switchChose or
            // redraws the row.
            listener?.onSwitchClick(item, position)
        }
    }

    interface OnSwitchClickListener {
        fun onSwitchClick(setting: MapSettingBean, position: Int)
    }
}
