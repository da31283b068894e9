/*
 * Lists interest points with a title and a check-style icon, and lets the user toggle each one
 * directly. The selection lives in each InterestPointBean's isSelected field, so the adapter's
 * items also hold the selection state that the owning screen can read back.
 */
package com.valrevan.immediateposition.ui.adapter.me.setting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.ui.activity.me.pointinterest.SettingInterestPointActivity
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter

class InterestPointAdapter(context: Context) : BaseRvAdapter(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return InterestPointViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_interest_point,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as InterestPointViewHolder
        val bean = items[position] as SettingInterestPointActivity.InterestPointBean
        viewHolder.title.text = bean.getPointName()
        // Both branches set the image so that a recycled holder never keeps another row's icon.
        if (bean.isSelected) {
            viewHolder.icon.setImageResource(R.drawable.ic_replay_setting_binding_2)
        } else {
            viewHolder.icon.setImageResource(R.drawable.ic_replay_setting_binding)
        }
        viewHolder.itemView.setOnClickListener {
            // Toggling one row does not clear the others, so any number of points can be selected;
            // notifyDataSetChanged then rebinds all rows to redraw the icons.
            bean.isSelected = !bean.isSelected
            notifyDataSetChanged()
        }
    }

    class InterestPointViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title = itemView.findViewById<TextView>(R.id.title)
        val icon = itemView.findViewById<ImageView>(R.id.icon_3)
    }
}
