/*
 * Shows a grid of device icons whose first cell is a custom avatar and whose other cells are
 * platform icons, and highlights the cell that matches the current selection. setData wraps each
 * logo entity in a Platform item and puts one Custom item in front. convert then sends each item
 * to the bind method for its kind. A click on a cell changes selectedCarType, re-binds the whole
 * grid and reports the choice to the listener. setLogoUrl and setSelectedCarType only store
 * values, so they show on screen the next time cells are bound, for example after setData.
 */
package com.valrevan.immediateposition.ui.adapter.monitor

import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.monitor.DeviceIconGridItem
import com.valrevan.immediateposition.data.entity.monitor.DeviceLogoEntity

/**
 * 设备图标网格适配器：第一项为自定义头像，其余为平台图标
 */
class DeviceIconGridAdapter : BaseMultiItemQuickAdapter<DeviceIconGridItem, BaseViewHolder>() {

    /**
     * Both kinds of cell share this selection. The value 16 highlights the custom avatar, and any
     * other value highlights each platform logo whose carType equals it.
     */
    private var selectedCarType = 3

    /** 自定义头像 URL */
    private var logoUrl: String? = null

    private var listener: OnLogoSelectListener? = null

    /**
     * Both view-type keys use the same layout, so each item's type must be one of these two keys.
     */
    init {
        addItemType(0, R.layout.layout_device_logo)
        addItemType(1, R.layout.layout_device_logo)
    }

    override fun convert(holder: BaseViewHolder, item: DeviceIconGridItem) {
        when (item) {
            is DeviceIconGridItem.Custom -> bindCustomItem(holder)
            is DeviceIconGridItem.Platform -> bindPlatformItem(holder, item.logo)
        }
    }

    private fun bindCustomItem(holder: BaseViewHolder) {
        val frameLayoutLogo = holder.getView<FrameLayout>(R.id.frame_layout)
        val ivLogo = holder.getView<ImageView>(R.id.iv_logo)
        // An empty string counts as no logo. This flag sets the image, the scale type and what a
        // click does.
        val hasLogo = !logoUrl.isNullOrEmpty()

        // 16 表示选中自定义头像
        frameLayoutLogo.setBackgroundResource(
            if (selectedCarType == 16) R.drawable.shape_device_logo_selected else R.drawable.shape_device_logo_un_select
        )

        val padding = holder.itemView.resources.getDimensionPixelSize(R.dimen.dp_6)
        ivLogo.setPadding(padding, padding, padding, padding)
        // CENTER_CROP fills the cell with the loaded picture, while CENTER_INSIDE keeps the
        // placeholder whole.
        ivLogo.scaleType = if (hasLogo) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.CENTER_INSIDE

        if (hasLogo) {
            // If the load fails, Glide shows the fallback drawable instead of leaving the cell
            // blank.
            Glide.with(holder.itemView)
                .load(logoUrl).error(R.drawable.ic_home_project_info_v2).into(ivLogo)
        } else {
            ivLogo.setImageResource(R.drawable.ic_device_model_no_data)
        }

        // With a logo, a click selects the custom cell and re-binds every cell so the earlier
        // highlight is cleared. Without a logo, the selection stays as it is and only
        // onCustomCancel fires.
        holder.itemView.setOnClickListener {
            if (hasLogo) {
                selectedCarType = 16
                notifyDataSetChanged()
                listener?.onCustomSelect()
            } else {
                listener?.onCustomCancel()
            }
        }
    }

    private fun bindPlatformItem(holder: BaseViewHolder, logo: DeviceLogoEntity) {
        val frameLayoutLogo = holder.getView<FrameLayout>(R.id.frame_layout)
        val ivLogo = holder.getView<ImageView>(R.id.iv_logo)

        // Platform icons get more padding than the custom cell (dp_8 against dp_6) and are scaled
        // with FIT_CENTER.
        val padding = holder.itemView.resources.getDimensionPixelSize(R.dimen.dp_8)
        ivLogo.setPadding(padding, padding, padding, padding)
        ivLogo.scaleType = ImageView.ScaleType.FIT_CENTER

        ivLogo.setImageResource(logo.resId)

        // The match is exact equality, so two logos that share a carType would both be
        // highlighted.
        frameLayoutLogo.setBackgroundResource(
            if (logo.carType == selectedCarType) R.drawable.shape_device_logo_selected else R.drawable.shape_device_logo_un_select
        )

        // The whole grid is re-bound because the cell that was selected before may be anywhere in
        // the list.
        holder.itemView.setOnClickListener {
            selectedCarType = logo.carType
            notifyDataSetChanged()
            listener?.onPlatformSelect(logo.carType)
        }
    }

    fun setLogoUrl(url: String?) {
        this.logoUrl = url
    }

    fun setOnLogoSelectListener(listener: OnLogoSelectListener?) {
        this.listener = listener
    }

    /**
     * This does not redraw anything. Call it before setData, or refresh the adapter afterwards.
     */
    fun setSelectedCarType(carType: Int) {
        this.selectedCarType = carType
    }

    /**
     * 注入平台图标数据，首项固定为自定义头像
     */
    fun setData(data: List<DeviceLogoEntity>) {
        // The capacity leaves room for the custom cell. For example, 4 logos give 5 items with
        // Custom at position 0, and an empty list gives a grid with only the custom cell.
        val newList = ArrayList<DeviceIconGridItem>(data.size + 1).apply {
            add(DeviceIconGridItem.Custom)
            data.forEach { add(DeviceIconGridItem.Platform(it)) }
        }
        setList(newList)
    }

    /**
     * onCustomCancel is called when the custom cell is tapped while no avatar URL is set.
     */
    interface OnLogoSelectListener {
        fun onCustomSelect()
        fun onCustomCancel()
        fun onPlatformSelect(carType: Int)
    }
}
