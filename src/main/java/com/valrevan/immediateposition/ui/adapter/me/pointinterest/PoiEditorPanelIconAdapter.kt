/*
 * Shows selectable POI icons for an editor panel, choosing a drawable from each
 * PointIconTypeBean's iconType and marking the icon selected from its isClicked flag. Taps only
 * report the bean to the IconSelectListener. The adapter never changes isClicked itself, so the
 * caller must update the beans and refresh the adapter for a new selection to show.
 */
package com.valrevan.immediateposition.ui.adapter.me.pointinterest

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.pointinterest.PointIconTypeBean
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter

class PoiEditorPanelIconAdapter(cxt: Context) : BaseRvAdapter(cxt) {

    /**
     * Nullable; passing null to setListener turns off tap reporting.
     */
    private var listener: IconSelectListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return IconViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_poi_editor_panel_icon,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = items[position] as PointIconTypeBean
        val iconHolder = holder as IconViewHolder
        // Type 1 and any unknown type share the same drawable, so a bean with type 0 or 7 looks
        // the same as type 1.
        when(bean.iconType){
            1->{
                iconHolder.icon.setImageResource(R.drawable.ic_poi_editor_panel_icon_icon_holder_3)
            }
            2->{
                iconHolder.icon.setImageResource(R.drawable.ic_poi_editor_panel_icon_icon_holder)
            }
            3->{
                iconHolder.icon.setImageResource(R.drawable.ic_poi_editor_panel_icon_icon_holder_2)
            }
            4->{
                iconHolder.icon.setImageResource(R.drawable.ic_poi_editor_panel_icon_icon_holder_4)
            }
            else ->{
                iconHolder.icon.setImageResource(R.drawable.ic_poi_editor_panel_icon_icon_holder_3)
            }
        }
        // Set on every bind because holders are recycled; skipping it would leave a reused view
        // showing the previous row's selection.
        iconHolder.icon.isSelected = bean.isClicked
        iconHolder.icon.setOnClickListener {
            listener?.onIconSelected(bean)
        }
    }

    fun setListener(listener: IconSelectListener?) {
        this.listener = listener
    }

    interface IconSelectListener {
        fun onIconSelected(bean: PointIconTypeBean)
    }

    class IconViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.iv_poi_icon)
    }
}
