/*
 * Binds one device row in a grouped, selectable device tree: the device name, a colored status
 * line, a car icon, an optional selection checkbox and an optional row with today's mileage and
 * address. convert unwraps the node and hands the device to bindDeviceInfo, which sets the status
 * text or a not-activated label and then always binds the checkbox and the icon. Checkbox state is
 * kept in checkedMap and mirrored into either the FenceCarDataManager sets or the DealerUser list,
 * depending on the adapter's select-all flag. Reverse-geocoded addresses and fetched mileages are
 * cached per carId together with the coordinates they were fetched for, and reused only while
 * those coordinates are unchanged.
 */
package com.valrevan.immediateposition.ui.holder.group

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.ArrayMap
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline

import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.core.util.map.CarIconUtils
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.core.util.text.ParamTextUtils
import com.valrevan.immediateposition.data.engine.FenceCarDataManager
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.car.Status
import com.valrevan.immediateposition.data.entity.monitor.MileageResponseBean
import com.valrevan.immediateposition.data.entity.user.DealerUser
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.widget.tree.GenericTreeNode
import com.valrevan.immediateposition.ui.widget.tree.SelectableTreeAdapter

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.util.regex.Pattern

import kotlin.math.abs

open class GroupDeviceProvider : BaseNodeProvider() {
    /**
     * Per-row checked state, keyed by carId in the select-all mode and by imei otherwise, so both
     * kinds of key share one map; an entry is removed rather than set false when a box is
     * unchecked.
     */
    private val checkedMap = ArrayMap<String, Boolean>()
    // True while bindCheckBox assigns isChecked, so the listener leaves the selection alone.
    private var isBindingCheckBox = false
    //地址缓存
    private val addressCache: MutableMap<String, Triple<Double, Double, String>> = mutableMapOf()
    //里程缓存
    private val mileageCache: MutableMap<String, Triple<Double, Double, Float>> = mutableMapOf()
    override val itemViewType: Int
        get() = 21
    override val layoutId: Int
        get() = R.layout.item_monitor_device_group

    /**
     * Shared across rows and overwritten on each bind; -1 means the device gave no expireDay and
     * the count must be derived from serviceTime.
     */
    private var expireDays: Int = -1

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        getAdapter()
        // Margins of 16dp on each side are applied on every bind, before the node type is checked,
        // so rows that are skipped still get them.
        val marginLayoutParams = helper.itemView.layoutParams as ViewGroup.MarginLayoutParams
        marginLayoutParams.marginStart = SizeUtils.dp2px(16f)
        marginLayoutParams.marginEnd = SizeUtils.dp2px(16f)
        helper.itemView.layoutParams = marginLayoutParams
        // Only a GenericTreeNode whose content is a DeviceFlagNode is bound; any other node leaves
        // the recycled views as they were.
        if (item !is GenericTreeNode<*>) return
        val groupItemNode = item.content as? DeviceFlagNode ?: return
        bindDeviceInfo(helper, groupItemNode.device)
    }
    private fun bindDeviceInfo(holder: BaseViewHolder, device: Device) {
        holder.setText(R.id.tv_devicename, device.machineName)
        // A device counts as not activated when it has no carStatus, or when active is not 1 and
        // activeTime is empty; for example active 0 with an empty activeTime takes this branch
        // even if carStatus is present.
        if (device.carStatus == null || (device.active != 1 && TextUtils.isEmpty(device.activeTime))) {
            val tvTime = holder.getView<TextView>(R.id.tv_time)
            setLeftDrawable(null, tvTime)
            tvTime.setTextColor(ColorUtils.getColor(R.color.color_999999))
            tvTime.text = StringUtils.getString(R.string.device_not_activated)
            val groupMileage = holder.getViewOrNull<Group>(R.id.group_mileage)
            groupMileage?.visibility = View.GONE
            // Hiding the mileage group also moves the name label to the centered layout.
            adjustLayoutConstraints(groupMileage?.visibility ?: View.GONE, holder)
        } else {
            updateStatusText(holder, device)
            // Passing false makes bindMileageRow hide the mileage group and apply the centered
            // layout.
            bindMileageRow(holder, device, false)
        }

        // Checkbox and icon are bound for every device, activated or not.
        bindCheckBox(holder, device)
        bindCarIcon(holder, device)
    }
    private fun updateStatusText(holder: BaseViewHolder, device: Device) {
        val tvTime = holder.getView<TextView>(R.id.tv_time)
        // 设置颜色和文本
        setLeftDrawable(null, tvTime)
        // Service states 1, 2 and 3 take precedence over the online and run status, so an expiring
        // or expired service always shows a day count instead of speed or time.
        if ((device.serviceState == 1 || device.serviceState == 2 || device.serviceState == 3)) {
            tvTime.setTextColor(ColorUtils.getColor(R.color.color_service_expire))
            expireDays = device.expireDay
            if (expireDays == -1) {
                // Parses serviceTime as yyyy-MM-dd and takes the span to now in whole days; abs
                // makes a date three days ahead and one three days behind both give 3.
                val diffDay = TimeUtils.getTimeSpanByNow(
                    device.serviceTime,
                    TimeUtils.getSafeDateFormat("yyyy-MM-dd"),
                    TimeConstants.DAY
                )
                expireDays = abs(diffDay.toInt())
            }
            // State 3 uses the primary color, states 1 and 2 the expiry color.
            tvTime.setTextColor(
                ColorUtils.getColor(
                    if (device.serviceState == 3) R.color.color_primary
                    else R.color.color_service_expire
                )
            )
            // 过期text
            if (EnvUtils.isChineseEnv()) {
                tvTime.text = String.format(StringUtils.getString(R.string.expired_reminder_content), expireDays)
                // In the Chinese branch state 3 replaces the generic expired text, with a
                // dedicated message when 0 days remain.
                if (device.serviceState == 3) {
                    if (expireDays == 0) {
                        tvTime.text = StringUtils.getString(R.string.lbl_expire_today)
                    } else {
                        tvTime.text = String.format(StringUtils.getString(R.string.quick_expiration_reminder_content), expireDays)
                    }
                }
            } else {
                // Outside the Chinese branch the text is only the number plus a day suffix, with a
                // grey clock icon for state 3 and a red one otherwise, placed at the end of the
                // text.
                tvTime.text = "$expireDays" + StringUtils.getString(R.string.tv_day_eng)
                val drawable = ResourceUtils.getDrawable(
                    if (device.serviceState == 3) R.drawable.ic_time_cirecl_grey
                    else R.drawable.ic_time_circel_red
                )
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    tvTime.setCompoundDrawables(null, null, drawable, null)
                } else {
                    tvTime.setCompoundDrawables(null, null, null, null)
                }
            }
        } else if (device.carStatus.online == 1) {
            // runStatus 0 is refined further by speed; 2 and 3 show moving speed, 4 shows idle
            // time, and any other value shows the time parked.
            when (device.carStatus.runStatus) {
                0 -> {
                    // A missing location is reported before the speed is looked at, and the early
                    // return skips the speed text.
                    if (device.carStatus.isNoLocation()) {//没有定位
                        tvTime.setTextColor(ColorUtils.getColor(R.color.color_primary))
                        tvTime.text = StringUtils.getString(R.string.no_location)
                        return
                    }
                    val speed = device.carStatus.speed
                    // Above 120 the row is red with the overspeed label, above 0 blue with the
                    // moving label, and at 0 grey with the time since staticTime.
                    if (speed > 120) {//停车速度>120
                        tvTime.setTextColor(ColorUtils.getColor(R.color.color_f10d0d))
                        var speedStr = AppCommonUtils.formatIntSpeedWithUnit(device.carStatus.speed, true)
                        if (EnvUtils.isChineseEnv()) {
                            speedStr = StringUtils.getString(R.string.status_overspeed) + " " + speedStr
                        }
                        tvTime.text = speedStr
                    } else if (speed > 0) {//停车但速度>0
                        tvTime.setTextColor(ColorUtils.getColor(R.color.color_2d77ff))
                        var speedStr = AppCommonUtils.formatIntSpeedWithUnit(speed, true)
                        if (EnvUtils.isChineseEnv()) {
                            speedStr = StringUtils.getString(R.string.status_movin) + " " + speedStr
                        }
                        tvTime.text = speedStr
                    } else {//停车状态显示静止
                        tvTime.setTextColor(ColorUtils.getColor(R.color.color_a7a7a7))
                        var s = DateUtils.formatTimeSince(device.carStatus.staticTime)
                        if (EnvUtils.isChineseEnv()) {
                            s = StringUtils.getString(R.string.status_static) + " " + s
                        }
                        tvTime.text = s
                        // 如果设备是闲置的，显示闲置时长
                        if (AppCommonUtils.isIdleDevice(device)) {
                            tvTime.setTextColor(ColorUtils.getColor(R.color.color_primary))
                            val idleTimeStr = ParamTextUtils.getParam(device.carStatus.exData, "idleTime")
                            if (!com.valrevan.immediateposition.core.util.env.StringUtils.isEmpty(idleTimeStr)) {
                                var idleTimeString = StringUtils.getString(R.string.idle_for)
                                idleTimeString += DateUtils.formatTimeSince(idleTimeStr.toLong())
                                tvTime.text = idleTimeString
                            }
                        }
                    }
                }

                2 -> {
                    tvTime.setTextColor(ColorUtils.getColor(if (device.carStatus.runStatus == 2) R.color.color_2d77ff else R.color.color_f10d0d))
                    var speedStr = AppCommonUtils.formatIntSpeedWithUnit(device.carStatus.speed, true)
                    if (EnvUtils.isChineseEnv()) {
                        speedStr = StringUtils.getString(R.string.status_movin) + " " + speedStr
                    }
                    tvTime.text = speedStr

                }
                3 -> { // 行驶
                    tvTime.setTextColor(ColorUtils.getColor(if (device.carStatus.runStatus == 2) R.color.color_2d77ff else R.color.color_f10d0d))
                    var speedStr = AppCommonUtils.formatIntSpeedWithUnit(device.carStatus.speed, true)
                    if (EnvUtils.isChineseEnv()) {
                        speedStr = StringUtils.getString(R.string.status_movin) + " " + speedStr
                    }
                    tvTime.text = speedStr

                }

                // Shows the static duration first, then overwrites it with the idle duration when
                // exData carries idleTime, in the same way as the idle case under runStatus 0.
                4 -> { // 闲置
                    tvTime.setTextColor(ColorUtils.getColor(R.color.color_primary))
                    var s = DateUtils.formatTimeSince(device.carStatus.staticTime)
                    if (EnvUtils.isChineseEnv()) {
                        s = StringUtils.getString(R.string.status_static) + " " + s
                    }
                    tvTime.text = s
                    val idleTimeStr =
                        ParamTextUtils.getParam(device.carStatus.exData, "idleTime")
                    if (!com.valrevan.immediateposition.core.util.env.StringUtils.isEmpty(idleTimeStr)) {
                        var idleTimeString = StringUtils.getString(R.string.idle_for)
                        idleTimeString += DateUtils.formatTimeSince(idleTimeStr.toLong())
                        tvTime.text = idleTimeString
                    }
                }

                else -> { // 停车状态
                    tvTime.setTextColor(ColorUtils.getColor(R.color.color_a7a7a7))
                    var s = DateUtils.formatTimeSince(device.carStatus.staticTime)
                    if (EnvUtils.isChineseEnv()) {
                        s = StringUtils.getString(R.string.status_static) + " " + s
                    }
                    tvTime.text = s
                }
            }
        } else {
            // Offline devices show time since the last heartbeat, prefixed with the offline label
            // in the Chinese branch.
            var s = DateUtils.formatTimeSince(device.carStatus.heartTime)
            if (EnvUtils.isChineseEnv()) {
                s= StringUtils.getString(R.string.offline) + " " + s
            }
            tvTime.setTextColor(ColorUtils.getColor(R.color.color_c7c7c7))
            tvTime.text = s

            // 处理电量不足
            if (device.carStatus.status?.contains("12") == true) {
                if (EnvUtils.isChineseEnv()) {
                    tvTime.text = StringUtils.getString(R.string.low_battery)
                    tvTime.setTextColor(ColorUtils.getColor(R.color.yellow))
                } else {
                    // setLeftDrawable with a drawable also empties the text, so in this case the
                    // row shows only the battery icon.
                    setLeftDrawable(ResourceUtils.getDrawable(R.drawable.ic_oil), tvTime)
                }
            }
        }
    }

    private fun loadAddress(holder: BaseViewHolder, status: Status, device: Device) {
        val tvAddress = holder.getViewOrNull<TextView>(R.id.tv_address) ?: return
        // When all four coordinates are exactly 0.0 no request is made and the invalid-location
        // text is written to both the status and the view.
        if (status.lat == 0.0 && status.lon == 0.0 && status.latc == 0.0 && status.lonc == 0.0) {
            status.address = StringUtils.getString(R.string.invalid_location)
            tvAddress.text = StringUtils.getString(R.string.invalid_location)
        } else {
            // Both callbacks write to the TextView captured here and to the Status object, so the
            // label shows the result even if it arrives after the bind.
            AddressResolver.reverseGeocode(
                status.lat,
                status.lon,
                status.latc,
                status.lonc,
                status.carId,
                106,
                object : AddressResolver.AddressCallback {
                    override fun onSuccess(address: String) {
                        // The cache stores the raw lat and lon, not latc and lonc, because
                        // bindMileageRow compares against those.
                        addressCache[device.carId] = Triple(status.lat, status.lon, address)
                        status.address = address

                        tvAddress.text = address
                    }

                    override fun onFail() {
                        status.address = StringUtils.getString(R.string.invalid_location)
                        tvAddress.text = StringUtils.getString(R.string.invalid_location)
                    }
                }
            )
        }
    }
    private fun loadMileage(holder: BaseViewHolder, device: Device) {
        val itemMileage = holder.getViewOrNull<TextView>(R.id.item_mileage) ?: return
        // The callback receives this provider so it can fill mileageCache when the response
        // arrives.
        AddressResolver.getApiService()
            .getMileageSta(device.carId.toLong()).enqueue(GroupDeviceProvider.MileageCallback(device,this,itemMileage))
    }
    /**
     * 加载车图标, 根据设备类型显示不同的图标
     */
    private fun bindCarIcon(holder: BaseViewHolder, device: Device?) {
        val ivCarTypeIcon = holder.getView<RoundedImageView>(R.id.iv_caricon)
        // A null device gets the default picture with the 4dp padding used for built-in icons.
        if (device == null) {
            setIconPadding(ivCarTypeIcon, false)
            holder.setImageResource(R.id.iv_caricon, R.mipmap.ic_car_default)
            return
        }
        var isCustomIcon = false
        // 如果是自定义车辆类型, 否则加载默认的车辆图标
        if (device.carType == 16) {
            isCustomIcon = !device.customCarTypeUrl.isNullOrEmpty()
        }
        setIconPadding(ivCarTypeIcon, isCustomIcon)
        // 加载车图标
        if (!isCustomIcon) {
            // Clearing cancels any pending Glide load on this recycled view, so a custom image
            // requested for an earlier device cannot later replace the built-in drawable.
            Glide.with(context).clear(ivCarTypeIcon)
            ivCarTypeIcon.setImageDrawable(CarIconUtils.getCarDrawable(device.carType, device.carStatus))
        } else {
            // When the URL fails to load, the built-in drawable for the type and status is shown
            // instead.
            Glide
                .with(context).load(device.customCarTypeUrl)
                .error(
                    CarIconUtils.getCarDrawable(
                        device.carType,
                        device.carStatus
                    )
                )
                .into(ivCarTypeIcon)
        }
        // 加载设备类型图标
        if (device.deviceType == 1) {
            val resId: Int = AppCommonUtils.getCarIconRes(device)
            holder.setImageResource(R.id.iv_device_ico, resId)
            holder.setGone(R.id.iv_device_ico, false)
        } else {
            holder.setGone(R.id.iv_device_ico, true)
        }
    }

    private fun setIconPadding(view: RoundedImageView, isCustomIcon: Boolean) {
        // Custom images fill the rounded view with no padding; built-in icons get 4dp on every
        // side.
        val roundRate = if (isCustomIcon) 0 else SizeUtils.dp2px(4f)
        view.setPadding(roundRate, roundRate, roundRate, roundRate)
    }
    private fun bindCheckBox(holder: BaseViewHolder, device: Device) {
        if (getAdapter() is SelectableTreeAdapter) {
            val treeNodeAdapter = getAdapter() as SelectableTreeAdapter
            val selectMode = treeNodeAdapter.selectMode
            val isSelectAll = treeNodeAdapter.allSelected
            // In selectMode 1 the method returns before touching the checkbox, so its visibility
            // and listener stay as the layout or the previous bind left them.
            if (selectMode == 1) return
            val checkBox = holder.getViewOrNull<CheckBox>(R.id.cb_select) ?: return
            val imei = device.imei
            val carId = device.carId
            // Stores the adapter position on the box on every bind, so the tag follows the current
            // row.
            checkBox.tag = holder.layoutPosition
            checkBox.visibility = View.VISIBLE
            if (isSelectAll) {
                // Initially checked when the id is in carIds, or in deviceIds without being listed
                // as unchecked in buildCommonParams.
                checkedMap[carId] =
                    FenceCarDataManager.instance.carIds.contains(carId) || (FenceCarDataManager.instance.deviceIds.contains(carId) && !FenceCarDataManager.instance.buildCommonParams.contains(carId))
                checkBox.setOnCheckedChangeListener { _, isChecked ->
                    if (isBindingCheckBox) return@setOnCheckedChangeListener
                    if (isChecked) {
                        // An id goes into carIds only if it is in neither list; one already in
                        // deviceIds is instead taken out of buildCommonParams, which holds the
                        // deviceIds entries that are unchecked.
                        if (!FenceCarDataManager.instance.carIds.contains(carId) && !FenceCarDataManager.instance.deviceIds.contains(carId)) {
                            FenceCarDataManager.instance.carIds.add(carId)
                        }
                        if (FenceCarDataManager.instance.deviceIds.contains(carId)) {
                            FenceCarDataManager.instance.buildCommonParams.remove(carId)
                        }
                        checkedMap[carId] = true
                    } else {
                        if (FenceCarDataManager.instance.carIds.contains(carId)) {
                            FenceCarDataManager.instance.carIds.remove(carId)
                        }
                        // Unchecking an id that came from deviceIds records it in buildCommonParams. An
                        // id that was only in carIds is just dropped.
                        if (!FenceCarDataManager.instance.buildCommonParams.contains(carId) && FenceCarDataManager.instance.deviceIds.contains(carId)) {
                            FenceCarDataManager.instance.buildCommonParams.add(carId)
                        }
                        checkedMap.remove(carId)
                    }
                    // Reports each user toggle so the adapter's select-all state can follow it.
                    treeNodeAdapter.selectAllListener?.onSelectChanged(isChecked)
                }.also {
                    //存在未保存设备;设备已分配
                    if (CollectionUtils.isNotEmpty(FenceCarDataManager.selectedCarIds) && FenceCarDataManager.selectedCarIds.contains(carId)) {
                        if (!FenceCarDataManager.instance.deviceIds.contains(carId)) {
                            FenceCarDataManager.instance.deviceIds.add(carId)
                            checkedMap[carId] = true
                        }
                    }
                    // The listener is attached before isChecked is assigned, so the binding flag
                    // keeps it from updating the fence sets or firing onSelectChanged here.
                    isBindingCheckBox = true
                    checkBox.isChecked = checkedMap[carId] == true
                    isBindingCheckBox = false
                }
            } else {
                // In this mode the DealerUser list decides the initial state, keyed by imei.
                checkedMap[imei] = DealerUser.instance().list.contains(imei)
                // This listener has no binding guard, but assigning isChecked below fires it only
                // when the value changes, and since checkedMap was just read from the list, the
                // list already matches and nothing is added or removed.
                checkBox.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        if (!DealerUser.instance().list.contains(imei)) {
                            // The Device object is stored in deviceList before its imei is added
                            // to the list; unchecking removes it only from the list.
                            DealerUser.instance().deviceList[imei] = device
                            DealerUser.instance().list.add(imei)
                        }
                        checkedMap[imei] = true
                    } else {
                        if (DealerUser.instance().list.contains(imei)) {
                            DealerUser.instance().list.remove(imei)
                        }
                        checkedMap.remove(imei)
                    }
                }.also {
                    checkBox.isChecked = checkedMap[imei] == true
                }
            }
        }
    }
    /**
     * 调整布局约束
     *  gone 名称居中显示
     *  visible 上下靠左，
     */
    private fun adjustLayoutConstraints(mileageVisibility: Int, holder: BaseViewHolder) {
        // If any of the four views is missing, the layout is left as it is.
        val container = holder.getViewOrNull<ConstraintLayout>(R.id.container) ?: return
        val tvDeviceName = holder.getViewOrNull<TextView>(R.id.tv_devicename) ?: return
        val guideline = holder.getViewOrNull<Guideline>(R.id.guideline) ?: return
        val tvDeviceImei = holder.getViewOrNull<TextView>(R.id.tv_device_imei) ?: return
        val constraintSet = ConstraintSet()
        // Cloning the container keeps all other constraints; only the name label's top and bottom
        // are cleared and reconnected.
        constraintSet.clone(container)
        if (mileageVisibility == View.GONE) {
            // 如果里程组为 GONE，则将 tvDeviceName 的底部连接到 guideline 的顶部
            constraintSet.clear(tvDeviceName.id, ConstraintSet.BOTTOM)
            constraintSet.clear(tvDeviceName.id, ConstraintSet.TOP)
            // With the mileage group gone, the name sits between the parent top and the guideline
            // with no margins, so it is centered in that band.
            constraintSet.connect(
                tvDeviceName.id,
                ConstraintSet.BOTTOM,
                guideline.id,
                ConstraintSet.TOP,
                0
            )
            // 连接顶部到容器顶部
            constraintSet.connect(
                tvDeviceName.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                0
            )
            constraintSet.applyTo(container)
        } else {
            constraintSet.clear(tvDeviceName.id, ConstraintSet.BOTTOM)
            constraintSet.clear(tvDeviceName.id, ConstraintSet.TOP)
            // With the mileage group visible, the name is pinned 12dp below the parent top and
            // above the IMEI label.
            constraintSet.connect(
                tvDeviceName.id,
                ConstraintSet.BOTTOM,
                tvDeviceImei.id,
                ConstraintSet.TOP,
                0
            )
            // 连接顶部到容器顶部
            constraintSet.connect(
                tvDeviceName.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                SizeUtils.dp2px(12f)
            )
            constraintSet.applyTo(container)
        }
    }

    /**
     * The drawable goes in the end slot of the compound drawables, and a non-null drawable also
     * clears the text; null only removes the drawables and keeps the text.
     */
    private fun setLeftDrawable(drawable: Drawable?, tvTime: TextView) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvTime.setCompoundDrawables(null, null, drawable, null)
            tvTime.setText("")
        } else {
            tvTime.setCompoundDrawables(null, null, null, null)
        }
    }

    private fun highlightMileage(s: String, holder: BaseViewHolder) {
        val textView = holder.getViewOrNull<TextView>(R.id.tv_mileage) ?: return
        val spannableString = SpannableStringBuilder(s)
        // Finds the first run of digits followed by non-digits. The digit count is then used as an
        // offset from the start of the string.
        val pattern = Pattern.compile("(\\d+)(\\D+)")
        val matcher = pattern.matcher(s)
        if (matcher.find()) {
            matcher.group(1)?.let {
                // For "12km" the match is "12" then "km", so characters 0 to 2 get the highlight
                // color and 2 to 4 the grey.
                spannableString.setSpan(
                    ForegroundColorSpan(ColorUtils.getColor(R.color.color_2684cf)),
                    0, it.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // For "12.5km" the first match is "12" then ".", so only "12" is highlighted and
            // ".5km" is grey from offset 2 to the end.
            matcher.group(1)?.let {
                spannableString.setSpan(
                    ForegroundColorSpan(ColorUtils.getColor(R.color.color_888888)),
                    it.length, s.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

        }
        // Without a match, the plain text is set with no spans.
        textView.text = spannableString
    }

    /** 点击复制IMEI号 */
    private fun copyImeiOnClick(device: Device, it: View?) {
        // Copies the imei, shows the copy-success toast and records the monitor_list_copyimei_tap
        // click event.
        ClipboardUtils.copyText(device.imei)
        ToastUtils.showShort(StringUtils.getString(R.string.copy_success))
        ClickTracker.instance.trackClick("monitor_list_copyimei_tap")
    }

    /**
     * 加载车辆里程数据
     */
    private fun bindMileageRow(
        holder: BaseViewHolder,
        device: Device,
        isGroupStatusUpdate: Boolean
    ) {
        // If any of these seven views is missing, the method returns without changing the mileage
        // group's visibility or the layout.
        val tvDevicename = holder.getViewOrNull<TextView>(R.id.tv_device_imei) ?: return
        val groupMileage = holder.getViewOrNull<Group>(R.id.group_mileage) ?: return
        val tvMileageTitle = holder.getViewOrNull<TextView>(R.id.item_tv_mileage) ?: return
        val tvTime = holder.getViewOrNull<TextView>(R.id.tv_mileage_updatetime) ?: return
        val imgDevicelogo = holder.getViewOrNull<RoundedImageView>(R.id.iv_caricon) ?: return
        val tvAddress = holder.getViewOrNull<TextView>(R.id.tv_address) ?: return
        val itemMileage = holder.getViewOrNull<TextView>(R.id.item_mileage) ?: return
        if (isGroupStatusUpdate) {
            // Even when called with true, service state 1 hides the group and centers the name.
            if (device.serviceState == 1) {
                groupMileage.visibility = View.GONE
                adjustLayoutConstraints(groupMileage.visibility, holder)
                return
            }
            // The IMEI label is built as the colon-suffixed IMEI title, then the imei, then a
            // closing parenthesis.
            tvDevicename.text = AppCommonUtils.appendColon(StringUtils.getString(R.string.imei_number)) + device.imei + ")"
            groupMileage.visibility = View.VISIBLE
            // 将tvDevicename属性 从guideline联级到Guideline 如果mileageGroup为空，则上下居中,gone
            adjustLayoutConstraints(groupMileage.visibility,holder)
            val mileageTitle = StringUtils.getString(R.string.mileage_today)
            // Every colon in the today-mileage string is removed before it is used as the title.
            tvMileageTitle.text = mileageTitle.replace(":", "")
            tvTime.text =
                DateUtils.toLocalDisplay(DateUtils.formatLocalDateTime(device.carStatus.pointTime))
            // Today's mileage from carStatus is shown at once in tv_mileage; item_mileage is
            // filled from the cache or the request below.
            val v = AppCommonUtils.formatMileageWithUnit(device.carStatus.todayMileages, false)
            highlightMileage(v, holder)
            // 检查缓存
            if (mileageCache[device.carId] != null) {
                mileageCache[device.carId]?.let {
                    // A cached mileage is reused only while lat and lon are exactly the same as
                    // when it was cached; any change in position sends a new request.
                    if (it.first == device.carStatus.lat && it.second == device.carStatus.lon) {
                        // 缓存有效，直接使用缓存里程
                        itemMileage.text =
                            AppCommonUtils.formatSpeedWithUnit(
                                it.third.toDouble() / 1000,
                                false
                            )
                    } else {
                        // 缓存无效，发起请求
                        loadMileage(holder, device)
                    }
                }
            } else {
                // 缓存中没有数据，发起请求
                loadMileage(holder, device)
            }

            // The address cache follows the same rule: exact lat and lon equality reuses the text,
            // and otherwise loadAddress makes a new request.
            if (addressCache[device.carId] != null) {
                addressCache[device.carId]?.let {
                    // 缓存有效，直接使用缓存地址
                    if (it.first == device.carStatus.lat && it.second == device.carStatus.lon) {
                        tvAddress.text = it.third
                    } else {
                        // 缓存无效，发起请求
                        loadAddress(holder, device.carStatus, device)
                    }
                }
            } else {
                // 缓存中没有数据，发起请求
                loadAddress(holder,device.carStatus, device)
            }
            // Tapping the IMEI label copies the imei; the listener is set again on each bind for
            // the current device.
            tvDevicename.setOnClickListener {
                copyImeiOnClick(device, it)
            }
        } else {
            // The false path, which bindDeviceInfo uses, hides the mileage group and centers the
            // name label.
            groupMileage.visibility = View.GONE
            adjustLayoutConstraints(groupMileage.visibility,holder)
        }
    }
    /**
     * 今日里程请求回调，成功时写入里程缓存
     */
    class MileageCallback(
        private val device: Device,
        private val provider: GroupDeviceProvider,
        private val view: TextView
    ) : Callback<UResponse<MileageResponseBean>?> {
        /**
         * Writes todayMileages onto the Device, caches it under carId when carStatus is present,
         * and shows it divided by 1000, so 12500 is formatted as 12.5.
         */
        override fun onResponse(
            call: Call<UResponse<MileageResponseBean>?>,
            response: Response<UResponse<MileageResponseBean>?>
        ) {
             // Resetting to 0 first means a response without data shows 0 and is not cached.
             device.todayMileages = 0f
            if (AppCommonUtils.hasResponseData(response)) {
                val bean = response.body()?.data?.todayMileages?:0f
                device.todayMileages = bean
                // 存储到缓存
                if (device.carStatus != null) {
                    // The cache key is paired with the coordinates read when the response arrives,
                    // and bindMileageRow compares the current position against these.
                    provider.mileageCache[device.carId] = Triple(device.carStatus.lat, device.carStatus.lon, device.todayMileages)
                }
            }
            view.text =
                AppCommonUtils.formatSpeedWithUnit(device.todayMileages / 1000.0, false)
        }

        /**
         * A failed request shows 0 and leaves the cache untouched, so the next bind requests
         * again.
         */
        override fun onFailure(call: Call<UResponse<MileageResponseBean>?>, t: Throwable) {
            device.todayMileages = 0f
            view.text =
                AppCommonUtils.formatSpeedWithUnit(device.todayMileages / 1000.0, false)
        }
    }
}
