/*
 * Shows the sub tags bound to one car as a list and lets the user open a tag, add tags up to a
 * channel limit, or switch the alarm for several tags at once. Data flows from
 * viewModel.loadSubTagsByCar into the shared subTags list, which TagAdapter wraps directly, so
 * both sides read and write the same items and their isSelect flags. Edit mode is kept in two
 * places, the activity and the adapter, and setEditMode updates both. A successful alarm update
 * leaves edit mode, reloads the list and closes the popup.
 */
package com.valrevan.immediateposition.ui.activity.monitor.subtags

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseBindingAdapter
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.base.BindingViewHolder
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.core.util.setItemSpacing
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.sub.ChannelLimitConfig
import com.valrevan.immediateposition.data.entity.sub.SubTagsV2
import com.valrevan.immediateposition.databinding.ActivitySubMainV2Binding
import com.valrevan.immediateposition.databinding.ItemSubTagsAlarmV2Binding
import com.valrevan.immediateposition.ui.widget.NewBatteryView
import com.valrevan.immediateposition.ui.widget.pop.PopupLabelAlarmSetting

/**
 * V2子设备列表页面
 */
class SubMainV2Activity : BaseVMActivity<ActivitySubMainV2Binding>() {

    companion object {
        /**
         * Extra keys must match the ones read in initView, and device is cast to Parcelable so
         * that the Parcelable overload of putExtra is used.
         */
        fun launch(context: Context, carId: String, device: Device, carName: String) {
            val intent = Intent(context, SubMainV2Activity::class.java)
            intent.putExtra("carId", carId)
            intent.putExtra("device", device as Parcelable)
            intent.putExtra("carName", carName)
            context.startActivity(intent)
        }
    }

    private var device: Device? = null
    private var adapter: TagAdapter? = null
    /**
     * The same list instance is handed to TagAdapter, so clearing or refilling it here changes the
     * adapter's data without setting a new list.
     */
    private val subTags = mutableListOf<SubTagsV2>()
    private var isEditMode = false
    private var carId = ""
    private var carName = ""
    /**
     * Holds the shown alarm popup so the commonResult observer can dismiss it after a successful
     * update.
     */
    private var popupView: BasePopupView? = null

    override fun initView() {
        // Missing extras fall back to empty strings, and that value is then passed on to
        // loadSubTagsByCar.
        carId = intent.getStringExtra("carId") ?: ""
        carName = intent.getStringExtra("carName") ?: ""
        device = intent.getParcelableExtra("device")
        adapter = TagAdapter(subTags)

        binding.tvTitle.text = carName

        val size = 18
        binding.rvSubTags.layoutManager = LinearLayoutManager(this)
        binding.rvSubTags.adapter = adapter
        binding.rvSubTags.setItemSpacing(0f, 0f, size.toFloat(), 0f)

        // The list is also loaded in onResume, so opening the screen can send the same request
        // twice.
        loadAlarmTypes()
    }

    private fun initData() {
    }

    override fun initObservers() {
        viewModel.subTags.observe(this) { res ->
            if (res.isOk) {
                subTags.clear()
                subTags.addAll(res.data)
                // A full refresh is used because the whole list content is replaced.
                adapter?.notifyDataSetChanged()
            }
        }

        viewModel.commonResult.observe(this) { res ->
            if (res.isOk) {
                ToastUtils.showShort(StringUtils.getString(R.string.set_success))
                // Edit mode is left first, which clears every selection, before the reload
                // replaces the list.
                setEditMode(false)
                loadAlarmTypes()
                popupView?.dismiss()
            }
        }
    }

    private fun updateSelectAllState() {
        // all() on an empty list is true, so with no tags the control shows as selected with the
        // cancel-select-all text.
        val allSelected = subTags.all { it.isSelect }
        binding.ivCircle.isSelected = allSelected
        binding.tvSelect.text = if (allSelected) StringUtils.getString(R.string.cancel_select_all) else StringUtils.getString(R.string.select_all)
    }

    private fun toggleSelectAll() {
        // With 3 tags of which 2 are selected, allSelected is false, so all three become selected
        // and the label turns into cancel-select-all.
        val allSelected = subTags.all { it.isSelect }
        if (allSelected) {
            // 已全选，点击后取消全选
            binding.ivCircle.isSelected = false
            subTags.forEach { it.isSelect = false }
            adapter?.notifyDataSetChanged()
        } else {
            // 未全选，点击后全选
            binding.ivCircle.isSelected = true
            subTags.forEach { it.isSelect = true }
            adapter?.notifyDataSetChanged()
        }
        // The icon and text are recomputed from the data afterwards, so they always match the
        // list's actual state.
        updateSelectAllState()
    }

    private fun initListener() {
        binding.tvAlarmSetting.setOnClickListener {
            // The selection is captured at click time, so the popup callback acts on this snapshot
            // even if selections change later.
            val selectedTags = subTags.filter { it.isSelect }
            if (selectedTags.isEmpty()) {
                ToastUtils.showShort(StringUtils.getString(R.string.select_at_least_one_tag))
                return@setOnClickListener
            }
            val popupView = PopupLabelAlarmSetting(this) { labelAlarmSwitch ->
                val labelIds = selectedTags.map { it.labelId.toString() }
                viewModel.updateTagsAlarmSwitch(labelIds.toMutableList(), labelAlarmSwitch)
            }
            // The local popupView shadows the field, and the field keeps the shown instance for
            // later dismissal.
            this.popupView = XPopup.Builder(this).asCustom(popupView).show()
        }
        binding.ivCircle.setOnClickListener {
            toggleSelectAll()
        }
        binding.ivEdit.setOnClickListener {
            setEditMode(true)
        }
        binding.ivAdd.setOnClickListener {
            device?.let { device ->
                val channelLimit = ChannelLimitConfig.getChannelLimit(device.machineType)
                if (subTags.size >= channelLimit) {
                    ToastUtils.showShort(getString(R.string.tip_max_channel_limit, channelLimit.toString()))
                    return@setOnClickListener
                }
                // Tag ids already in use are sent to the import screen as one JSON string.
                val usedTagIds = subTags.map { it.tagId }
                val intent = Intent(this, SubTagImportV2Activity::class.java)
                intent.putExtra("device", device as Parcelable)
                intent.putExtra("tagId", GsonUtils.toJson(usedTagIds))
                // No result handler is defined here, and the list is reloaded by onResume when
                // this screen comes back to the front.
                startActivityForResult(intent, 1)
            } ?: run {
                ToastUtils.showShort(getString(R.string.device_not_found))
            }
        }
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.tvCancel.setOnClickListener {
            setEditMode(false)
        }

        // position indexes straight into subTags, which is the list the adapter shows.
        adapter?.setOnItemClickListener { _, _, position ->
            if (isEditMode) {
                // In edit mode a tap only flips that item's selection and refreshes its row and
                // the select-all control.
                subTags[position].isSelect = !subTags[position].isSelect
                binding.ivCircle.isSelected = subTags.all { it.isSelect }
                updateSelectAllState()
                adapter?.notifyItemChanged(position)
            } else {
                // Outside edit mode a tap opens the tag detail with the tag's labelId and this
                // car's id.
                val intent = Intent(this, SubTagDetailActivity::class.java)
                intent.putExtra("labelId", subTags[position].labelId)
                intent.putExtra("carId", carId)
                startActivity(intent)
            }
        }

        adapter?.setEmptyView(R.layout.layout_no_data)
    }

    /**
     * Leaving edit mode hides the bottom bar and clears every selection. Entering it picks the
     * bottom bar's orientation from EnvUtils.isHorizontalLayout.
     */
    private fun setEditMode(editMode: Boolean) {
        this.isEditMode = editMode
        if (editMode) {
            binding.tvCancel.visibility = View.VISIBLE
            binding.ivEdit.visibility = View.GONE
            binding.ivAdd.visibility = View.GONE
            binding.clBottomView.visibility = View.VISIBLE
            if (EnvUtils.isHorizontalLayout()) {
                binding.clBottomView.orientation = LinearLayout.HORIZONTAL
            } else {
                binding.clBottomView.orientation = LinearLayout.VERTICAL
            }
        } else {
            binding.tvCancel.visibility = View.GONE
            binding.ivEdit.visibility = View.VISIBLE
            binding.ivAdd.visibility = View.VISIBLE
            binding.clBottomView.visibility = View.GONE
            // 不选中全选
            binding.ivCircle.isSelected = false
            subTags.forEach { it.isSelect = false }
        }
        // The adapter's flag must be set before the full refresh so that the rebind shows or hides
        // each row's circle.
        adapter?.setEditMode(editMode)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Reloads on every return to the screen, including after the import screen closes.
     */
    override fun onResume() {
        super.onResume()
        loadAlarmTypes()
    }

    private fun loadAlarmTypes() {
        viewModel.loadSubTagsByCar(carId)
    }

    /**
     * initListener relies on the adapter made in initView, because the adapter?. calls silently
     * skip the item click and empty view when it is null.
     */
    override fun init() {
        initListener()
        initData()
    }

    /**
     * Binds each tag's name, its formatted tag id and a status widget chosen by
     * remoteControlState.
     */
    class TagAdapter(subTags: MutableList<SubTagsV2>) :
        BaseBindingAdapter<ItemSubTagsAlarmV2Binding, SubTagsV2>(subTags) {

        private var isEditMode: Boolean = false

        override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ItemSubTagsAlarmV2Binding =
            ItemSubTagsAlarmV2Binding.inflate(inflater, parent, false)

        /**
         * Every branch clears flStatus first because a recycled holder may still hold the view of
         * a previous row.
         */
        override fun convert(holder: BindingViewHolder<ItemSubTagsAlarmV2Binding>, item: SubTagsV2) {
            holder.binding.tvName.text = item.tagName
            holder.binding.tvBlueTooth.text = item.showTagId()
            // 显示状态图标
            when (item.remoteControlState) {
                // States 0 and 2 show an animated GIF in a 20×24 dp view.
                0, 2 -> {
                    holder.binding.flStatus.removeAllViews()
                    val image = ImageView(context)
                    image.layoutParams =
                        FrameLayout.LayoutParams(SizeUtils.dp2px(20f), SizeUtils.dp2px(24f))
                    holder.binding.flStatus.addView(image)
                    Glide.with(context).asGif().load(R.drawable.electric_loading).into(image)
                }

                // States 1 and 4 show a static 16 dp off icon.
                1, 4 -> {
                    holder.binding.flStatus.removeAllViews()
                    val image = ImageView(context)
                    image.setImageResource(R.drawable.common_ic_status_remote_off)
                    image.layoutParams =
                        FrameLayout.LayoutParams(SizeUtils.dp2px(16f), SizeUtils.dp2px(16f))
                    holder.binding.flStatus.addView(image)
                }

                // State 3 shows a battery view only when tagId is non-empty, and a null power is
                // passed as -1.
                3 -> {
                    holder.binding.flStatus.removeAllViews()
                    if (!StringUtils.isEmpty(item.tagId)) {
                        val newBatteryView = NewBatteryView(context)
                        newBatteryView.setBatteryLevel(item.power ?: -1)
                        newBatteryView.layoutParams =
                            FrameLayout.LayoutParams(SizeUtils.dp2px(28f), SizeUtils.dp2px(14f))
                        holder.binding.flStatus.addView(newBatteryView)
                    }
                }

                else -> {
                    // Any other state leaves the status area empty.
                    holder.binding.flStatus.removeAllViews()
                }
            }

            // 编辑模式显示选择框
            holder.setGone(R.id.ivCircle, !isEditMode)
            val ivCircle = holder.binding.ivCircle
            // Outside edit mode, binding resets the item's isSelect to false, so a row rebound
            // after edit mode ends never keeps its selection.
            if (isEditMode) {
                ivCircle.isSelected = item.isSelect
            } else {
                item.isSelect = false
            }
        }

        /**
         * This only stores the flag, so the caller must refresh rows for the change to show.
         */
        fun setEditMode(isEditMode: Boolean) {
            this.isEditMode = isEditMode
        }
    }
}
