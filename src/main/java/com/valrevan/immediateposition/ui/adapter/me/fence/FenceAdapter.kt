/*
 * Shows a list of geofences, each with its type icon, label, location text, size summary,
 * linked-vehicle count and edit, add-device and delete actions, and sends every user action to the
 * hosting Context as a FenceActionListener. Binding sets up each row; for circle and polygon
 * fences without an area name, it starts an asynchronous reverse-geocode lookup whose result is
 * written back into both the row and the fence object. When adapterType is 2, rows also show bound
 * or unbound state and an optional checkbox. Checked state is kept on each FenceManager, and
 * boundCarFenceIds makes sure a bound fence is pre-checked only the first time it is bound;
 * clearItems resets that tracking.
 */
package com.valrevan.immediateposition.ui.adapter.me.fence

import android.annotation.SuppressLint
import android.content.Context
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.core.util.map.FenceUtils
import com.valrevan.immediateposition.core.util.ui.TouchAreaExpander
import com.valrevan.immediateposition.data.entity.map.FenceManager
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter

/**
 * The Context passed in must implement FenceActionListener, because the init block casts it and a
 * Context that does not implement it fails with ClassCastException when the adapter is built.
 */
class FenceAdapter(context: Context, private val adapterType: Int) : BaseRvAdapter(context) {
    private val listener: FenceActionListener
    private var checkable = false
    /**
     * Indexed by fence type, so the string array needs at least three entries for types 0, 1 and
     * 2.
     */
    private val tabNames: Array<String> = context.resources.getStringArray(R.array.fence_switch_tabs)

    // 记录item是否选中
    private val checkedStates = SparseBooleanArray()
    /**
     * Only cleared, in clearItems, within this adapter.
     */
    private val selectedIds = mutableListOf<String>()

    // 已关联车辆的围栏id,避免重复勾选
    private val boundCarFenceIds = mutableListOf<String>()

    init {
        listener = context as FenceActionListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.item_electronic_fence, parent, false)

        return FenceViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Keeps this holder out of the recycled pool, so the asynchronous address callback below
        // writes into a row that still belongs to this item.
        holder.setIsRecyclable(false)
        holder as FenceViewHolder
        val dataBean = items[position] as FenceManager
        holder.nameText.text = dataBean.name
        holder.correlationText.text = "[${dataBean.carNum}]"
        // 根据类型来显示不同的内容
        bindFenceType(dataBean, holder)
        holder.deleteLayout.visibility = View.VISIBLE
        holder.blankBlock1.visibility = View.GONE
        holder.addDeviceLayout.visibility = View.VISIBLE
        holder.blankBlock2.visibility = View.GONE
        holder.oilPowerIcon.visibility =
            if (dataBean.isSupportControlPoil == 0) View.GONE else View.VISIBLE

        holder.editorLayout.setOnClickListener { onEditClick(dataBean, position) }
        holder.addDeviceLayout.setOnClickListener { onAddDeviceClick(dataBean, position) }
        holder.deleteLayout.setOnClickListener { onDeleteClick(dataBean, position) }
        holder.correlationLayout.setOnClickListener { onOperateClick(dataBean, position) }
        TouchAreaExpander.instance.expandTouchArea(holder.correlationLayout, 14, 14)
        holder.itemView.setOnClickListener { onItemClick(dataBean, position) }

        // Rows of every type get the listeners above; type 2 adds whole-row add-device clicks,
        // hides the linked-vehicle count and shows bind state and the checkbox.
        if (adapterType == 2) {
            // 类型为2时点击条目布局即添加设备
            holder.constraintLayout.setOnClickListener { onCorrelationClick(dataBean, position) }
            holder.correlationLayout.visibility = View.GONE
            // 是否出现复选框
            if (checkable) holder.checkBox.visibility = View.VISIBLE
            else holder.checkBox.visibility = View.GONE
            // 用于判断是否已经关联了车辆
            if (dataBean.boundCar) {
                // 已经关联了车辆
                holder.relationIcon.visibility = View.VISIBLE
                if (EnvUtils.isPrimaryBrand()) holder.relationIcon.setImageResource(R.drawable.ic_fence_relation_jt)
                else if (EnvUtils.isSecondaryBrand()) holder.relationIcon.setImageResource(R.drawable.ic_fence_relation_sa)
                else holder.relationIcon.setImageResource(R.drawable.ic_fence_relation_os)
                holder.operateDeviceIcon.setImageResource(R.drawable.ic_item_car_detail_operate_off)
                holder.operateDeviceText.setText(R.string.unbind)
            } else {
                holder.operateDeviceIcon.setImageResource(R.drawable.ic_item_car_detail_operate_on)
                holder.operateDeviceText.setText(R.string.follownow)
            }

            // 已关联车辆的围栏首次绑定时默认勾选
            if (dataBean.boundCar) {
                // 确保不重复添加
                if (!boundCarFenceIds.contains(dataBean.carFenceId)) {
                    // Once the id is recorded, later binds of the same fence skip this block, so a
                    // user who unchecks it keeps it unchecked until clearItems empties the list.
                    boundCarFenceIds.add(dataBean.carFenceId)
                    checkedStates.put(position, true)
                    dataBean.isCheck = true
                }
            }

            // 根据 isCheck 来设置复选框状态
            holder.checkBox.isChecked = dataBean.isCheck
            // The listener is attached after isChecked is set, so the programmatic check just
            // above does not go through onCheckChanged.
            holder.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                onCheckChanged(position, dataBean, buttonView, isChecked)
            }
        }
    }

    /**
     * 设置围栏的类型图标与文案描述
     * @param dataBean FenceManager
     * @param holder FenceViewHolder
     */
    private fun bindFenceType(dataBean: FenceManager, holder: FenceViewHolder) {
        // Any parse failure below, such as points with no comma (index out of range) or a
        // non-numeric field (NumberFormatException), is only logged; bindMeasure also sits inside
        // the try, so a failure skips the size summary too.
        try {
            when (dataBean.type) {
                0 -> {
                    holder.fenceTypeIcon.setBackgroundResource(R.drawable.ic_fence_type_circle)
                    holder.contentText.text = "[" + tabNames[0] + "]"

                    // 区分用哪种显示 areaName、points
                    if (dataBean.areaName.isNullOrEmpty()) {
                        // points is read as "lon,lat": for "116.3,39.9" the lookup gets lat 39.9
                        // and lon 116.3.
                        val location = dataBean.points.split(",")
                        resolveAddress(
                            dataBean,
                            location[1].toDouble(),
                            location[0].toDouble(),
                            holder
                        )
                    } else {
                        holder.locationText.text = dataBean.areaName
                    }
                }
                1 -> {
                    holder.fenceTypeIcon.setBackgroundResource(R.drawable.ic_fence_type_polygon)
                    holder.contentText.text = "[" + tabNames[1] + "]"
                    // 区分用哪种显示 areaName、points
                    if (dataBean.areaName.isNullOrEmpty()) {
                        val points = dataBean.points
                        // Only the first vertex is used: "116.3,39.9;116.4,39.8" gives
                        // "116.3,39.9"; if it has fewer than two fields, no lookup happens and the
                        // location text is left unchanged.
                        val location = points.split(";")[0]
                        val split = location.split(",")
                        if (split.size > 1) {
                            resolveAddress(
                                dataBean,
                                split[1].toDouble(),
                                split[0].toDouble(),
                                holder
                            )
                        }
                    } else {
                        holder.locationText.text = dataBean.areaName
                    }
                }
                2 -> {
                    holder.fenceTypeIcon.setBackgroundResource(R.drawable.ic_fence_type_electronic)
                    holder.contentText.text = "[" + tabNames[2] + "]"
                    // Type 2 fences always show areaName directly, with no reverse geocoding; any
                    // other type value leaves the icon and type label unchanged.
                    holder.locationText.text = dataBean.areaName
                }

            }

            bindMeasure(dataBean, holder)
        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }

    /**
     * Builds the radius, perimeter and area summary with localized labels; a null or empty summary
     * hides the measure line.
     */
    private fun bindMeasure(dataBean: FenceManager, holder: FenceViewHolder) {
        val circleSuffix = context.getString(R.string.measure_radius)
        val polygonSuffix = context.getString(R.string.measure_perimeter)
        val polygonAreaSuffix = context.getString(R.string.measure_area)
        val summary = FenceUtils.buildFenceSummary(
            dataBean,
            radiusLabel = circleSuffix,
            perimeterLabel = polygonSuffix,
            areaLabel = polygonAreaSuffix
        )
        if (summary.isNullOrEmpty()) {
            holder.measureText.visibility = View.GONE
        } else {
            holder.measureText.visibility = View.VISIBLE
            holder.measureText.text = summary
        }
    }

    /**
     * 逆地址解析
     * @param dataBean FenceManager
     * @param lat Double
     * @param lon Double
     * @param holder FenceViewHolder
     */
    private fun resolveAddress(
        dataBean: FenceManager,
        lat: Double,
        lon: Double,
        holder: FenceViewHolder
    ) {
        // Without sourcePoints there is nothing to geocode, so a fixed label is shown and also
        // stored in areaName; the next bind then takes the areaName branch and does not look it up
        // again.
        val sourcePoints = dataBean.sourcePoints
        if (sourcePoints.isNullOrEmpty()) {
            holder.locationText.text = StringUtils.getString(R.string.dynamic_position)
            dataBean.areaName = StringUtils.getString(R.string.dynamic_position)
            return
        }
        var wgsLon = 0.0
        var wgsLat = 0.0
        val vertices = sourcePoints.split(";")
        if (vertices.isNotEmpty()) {
            // Only the first vertex of sourcePoints is used; its first field goes into wgsLat and
            // its second into wgsLon.
            val coordinate = vertices[0].split(",")
            if (coordinate.size > 1) {
                wgsLon = coordinate[1].toDouble()
                wgsLat = coordinate[0].toDouble()
            }
        } else {
            val coordinate = sourcePoints.split(",")
            if (coordinate.size > 1) {
                wgsLon = coordinate[1].toDouble()
                wgsLat = coordinate[0].toDouble()
            }
        }
        // If either value is still 0.0 (no second field, or a real zero), no lookup is made and
        // the location text is left as it was.
        if (wgsLon != 0.0 && wgsLat != 0.0) {
            // The callback writes to this holder and to dataBean; once it is stored in areaName,
            // later binds of this fence show the address without another lookup.
            AddressResolver.reverseGeocode(
                wgsLon,
                wgsLat,
                lat,
                lon,
                "",
                105,
                object : AddressResolver.AddressCallback {
                    override fun onSuccess(address: String) {
                        holder.locationText.text = address
                        dataBean.areaName = address
                    }

                    // On failure a fixed fallback label is both shown and stored in areaName, so
                    // that fence is not looked up again either.
                    override fun onFail() {
                        holder.locationText.text = context.resources.getString(R.string.gps_location)
                        dataBean.areaName = context.resources.getString(R.string.gps_location)
                    }
                }
            )
        }
    }

    private fun onEditClick(dataBean: FenceManager, position: Int) {
        listener.onEdit(dataBean, position)
    }

    private fun onAddDeviceClick(dataBean: FenceManager, position: Int) {
        listener.onAddDevice(dataBean, position)
    }

    private fun onDeleteClick(dataBean: FenceManager, position: Int) {
        listener.onDelete(dataBean, position)
    }

    private fun onOperateClick(dataBean: FenceManager, position: Int) {
        listener.onOperate(dataBean, position)
    }

    private fun onItemClick(dataBean: FenceManager, position: Int) {
        listener.onItemClick(dataBean, position)
    }

    /**
     * Whole-row clicks in type 2 lists go to onAddDevice, the same handler as the add-device
     * button.
     */
    private fun onCorrelationClick(dataBean: FenceManager, position: Int) {
        listener.onAddDevice(dataBean, position)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearItems() {
        if (items != null) {
            items.clear()
            selectedIds.clear()
            checkedStates.clear()
            boundCarFenceIds.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * Stores the new state on the bean before calling the listener, so the listener reads the
     * updated isCheck.
     */
    private fun onCheckChanged(
        position: Int,
        dataBean: FenceManager,
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        // 每次勾选框的变化都保存当前位置item的勾选状态
        checkedStates.put(position, isChecked)
        dataBean.isCheck = isChecked
        listener.onCheckChanged(dataBean, position)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setCheckable(checkable: Boolean) {
        this.checkable = checkable
        notifyDataSetChanged()
    }

    /**
     * Looks up every child view of item_electronic_fence once, when the holder is created, so
     * binding only sets values and listeners.
     */
    class FenceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val fenceTypeIcon: ImageView = itemView.findViewById(R.id.iv_fence_type)
        val nameText: TextView = itemView.findViewById(R.id.tv_fence_name)
        val contentText: TextView = itemView.findViewById(R.id.tv_fence_content)
        val correlationLayout: LinearLayout = itemView.findViewById(R.id.ll_correlation_number)
        val correlationText: TextView = itemView.findViewById(R.id.tv_correlation_number)
        val locationText: TextView = itemView.findViewById(R.id.tv_fence_location)
        val measureText: TextView = itemView.findViewById(R.id.tv_fence_measure_stats)
        private val operatorLayout: LinearLayout = itemView.findViewById(R.id.ll_fence_operator)
        val editorLayout: LinearLayout = itemView.findViewById(R.id.ll_editor_fence)
        val addDeviceLayout: LinearLayout = itemView.findViewById(R.id.ll_add_fence_device)
        val deleteLayout: LinearLayout = itemView.findViewById(R.id.ll_delete_fence)
        val blankBlock1: View = itemView.findViewById(R.id.v_blank_block1)
        val blankBlock2: View = itemView.findViewById(R.id.v_blank_block2)
        val relationIcon: ImageView = itemView.findViewById(R.id.iv_relation) // 已关联标识
        val operateDeviceIcon: ImageView = itemView.findViewById(R.id.iv_operate_device) // 关联/解绑操作图标
        val operateDeviceText: TextView =
            itemView.findViewById(R.id.tv_operate_device) // 关联/解绑操作文字
        val checkBox: CheckBox = itemView.findViewById(R.id.checkBox)
        val constraintLayout: ConstraintLayout = itemView.findViewById(R.id.constraint_layout)
        val oilPowerIcon: ImageView = itemView.findViewById(R.id.iv_oilpower)
    }

    /**
     * Every callback gets the fence and its adapter position at bind time; onCheckChanged is
     * called after the bean's isCheck has already been updated.
     */
    interface FenceActionListener {
        fun onAddDevice(bean: FenceManager, position: Int)
        fun onEdit(bean: FenceManager, position: Int)
        fun onDelete(bean: FenceManager, position: Int)
        fun onItemClick(bean: FenceManager, position: Int)
        fun onCheckChanged(bean: FenceManager, position: Int)
        fun onOperate(bean: FenceManager, position: Int)
    }
}
