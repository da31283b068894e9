package com.valrevan.immediateposition.ui.adapter.me.setting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.ui.activity.me.pointinterest.SettingInterestPointActivity
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter

class InterestPointAdapter(context: Context) : BaseRvAdapter(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return InterestPointViewHolder(
            LayoutInflater.from(context).inflate(
                2131558920,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as InterestPointViewHolder
        val bean = items[position] as SettingInterestPointActivity.InterestPointBean
        viewHolder.title.text = bean.getPointName()
        if (bean.isSelected) {
            viewHolder.icon.setImageResource(2131232667)
        } else {
            viewHolder.icon.setImageResource(2131232611)
        }
        viewHolder.itemView.setOnClickListener {
            bean.isSelected = !bean.isSelected
            notifyDataSetChanged()
        }
    }

    class InterestPointViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title = itemView.findViewById<TextView>(2131365143)
        val icon = itemView.findViewById<ImageView>(2131363117)
    }
}
