/*
 * Binds fence records into list rows that show each fence's name, linked number, type label and
 * location, and passes row taps to the hosting context through FenceActionListener. The permission
 * flags and type labels are read once in init. onBindViewHolder then fills a FenceViewHolder and
 * calls renderFence, which picks the icon and text by fence type. When a fence has no stored area
 * name, fillAddress looks one up from the fence's first coordinate in the background. It writes
 * the result both to the row and back into the bean, so later binds reuse it.
 */
package com.valrevan.immediateposition.ui.adapter.me.fence

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.text.PermissionUtils
import com.valrevan.immediateposition.data.entity.map.FenceManager
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter

/**
 * Description：电子围栏适配器
 */
class ElectronicFenceAdapter(context: Context) : BaseRvAdapter(context) {
    private val canDelete: Boolean
    private val canBind: Boolean
    private val listener: FenceActionListener
    /**
     * renderFence reads these labels by fence type 0 to 2, so the array must hold at least three
     * entries.
     */
    private val typeLabels: Array<String>

    init {
        PermissionUtils.hasPermission("fence:add")
        val canDelete = PermissionUtils.hasPermission("fence:delete")
        this.canDelete = canDelete
        val canBind = PermissionUtils.hasPermission("fence:bind")
        this.canBind = canBind
        PermissionUtils.hasPermission("fence:unbind")
        // The context must implement FenceActionListener, or this cast throws ClassCastException
        // when the adapter is built.
        this.listener = context as FenceActionListener
        typeLabels = context.resources.getStringArray(R.array.fence_type)
    }

    interface FenceActionListener {
        fun onEdit(bean: FenceManager, position: Int)
        fun onBind(bean: FenceManager, position: Int)
        fun onDelete(bean: FenceManager, position: Int)
        fun onUnbind(bean: FenceManager, position: Int)
        fun onItemClick(bean: FenceManager, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_electronic_fence, parent, false)
        return FenceViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Keeps the holder out of recycling, so an address that arrives later from fillAddress is
        // written into a row that still shows this bean.
        holder.setIsRecyclable(false)
        val vh = holder as FenceViewHolder
        val bean = items[position] as FenceManager
        vh.nameText.text = bean.name
        vh.correlationText.text = "[" + bean.carNum + "]"
        renderFence(bean, vh)
        // Each button hidden for lack of permission is replaced by its blank spacer, and the other
        // way round, so exactly one view of each pair is visible.
        vh.deleteButton.visibility = if (canDelete) View.VISIBLE else View.GONE
        vh.blankBlock1.visibility = if (canDelete) View.GONE else View.VISIBLE
        vh.bindButton.visibility = if (canBind) View.VISIBLE else View.GONE
        vh.blankBlock2.visibility = if (canBind) View.GONE else View.VISIBLE
        vh.editButton.setOnClickListener { listener.onEdit(bean, position) }
        vh.bindButton.setOnClickListener { listener.onBind(bean, position) }
        vh.deleteButton.setOnClickListener { listener.onDelete(bean, position) }
        // Tapping the linked-number area reports an unbind request.
        vh.correlationLayout.setOnClickListener { listener.onUnbind(bean, position) }
        vh.itemView.setOnClickListener { listener.onItemClick(bean, position) }
    }

    /**
     * Types other than 0, 1 and 2 set none of the icon, content or location views, so they stay as
     * inflated.
     */
    private fun renderFence(bean: FenceManager, vh: FenceViewHolder) {
        when (bean.type) {
            0 -> {
                vh.typeIcon.setBackgroundResource(R.drawable.icon_fence_0)
                vh.contentText.text = "[" + typeLabels[0] + " " + bean.radius + "m]"
                if (bean.areaName.isNullOrEmpty()) {
                    // Points hold "longitude,latitude", so "113.9,22.5" is looked up at latitude
                    // 22.5 and longitude 113.9; a missing comma or non-numeric text throws here.
                    val coordinate = bean.points.split(",")
                    fillAddress(bean, coordinate[1].toDouble(), coordinate[0].toDouble(), vh)
                } else {
                    vh.locationText.text = bean.areaName
                }
            }

            1 -> {
                vh.typeIcon.setBackgroundResource(R.drawable.icon_fence_1)
                vh.contentText.text = "[" + typeLabels[1] + "]"
                if (bean.areaName.isNullOrEmpty()) {
                    // Points hold several "longitude,latitude" pairs separated by semicolons, and
                    // only the first pair is used for the address lookup.
                    val coordinate = bean.points.split(";")[0].split(",")
                    fillAddress(bean, coordinate[1].toDouble(), coordinate[0].toDouble(), vh)
                } else {
                    vh.locationText.text = bean.areaName
                }
            }

            2 -> {
                vh.typeIcon.setBackgroundResource(R.drawable.icon_fence_2)
                vh.contentText.text = "[" + typeLabels[2] + "]"
                // Type 2 always shows the stored area name, even an empty one, and never starts an
                // address lookup.
                vh.locationText.text = bean.areaName
            }
        }
    }

    /**
     * Both outcomes store text in bean.areaName, so renderFence skips the lookup on the next bind;
     * a failure stores the unknown-address string, and the lookup is not retried.
     */
    private fun fillAddress(bean: FenceManager, lat: Double, lon: Double, vh: FenceViewHolder) {
        AddressResolver.reverseGeocode(lat, lon, lat, lon, "", 105, object : AddressResolver.AddressCallback {
            override fun onSuccess(address: String) {
                vh.locationText.text = address
                bean.areaName = address
            }

            override fun onFail() {
                vh.locationText.text = context.resources.getString(R.string.unknown_address)
                bean.areaName = context.resources.getString(R.string.unknown_address)
            }
        })
    }

    class FenceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val typeIcon: ImageView = itemView.findViewById(R.id.iv_fence_type)
        val nameText: TextView = itemView.findViewById(R.id.tv_fence_name)
        val contentText: TextView = itemView.findViewById(R.id.tv_fence_content)
        val correlationLayout: LinearLayout = itemView.findViewById(R.id.ll_correlation_number)
        val correlationText: TextView = itemView.findViewById(R.id.tv_correlation_number)
        val locationText: TextView = itemView.findViewById(R.id.tv_fence_location)
        private val operatorLayout: LinearLayout = itemView.findViewById(R.id.ll_fence_operator)
        val editButton: LinearLayout = itemView.findViewById(R.id.ll_editor_fence)
        val bindButton: LinearLayout = itemView.findViewById(R.id.ll_add_fence_device)
        val deleteButton: LinearLayout = itemView.findViewById(R.id.ll_delete_fence)
        val blankBlock1: View = itemView.findViewById(R.id.v_blank_block1)
        val blankBlock2: View = itemView.findViewById(R.id.v_blank_block2)
    }
}
