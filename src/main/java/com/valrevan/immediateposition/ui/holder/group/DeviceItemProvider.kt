/*
 * Binds one device row in a grouped device tree: convert unwraps the tree node, and bindDevice
 * fills the title, status text, car and type icons, version icon and info button. The status line
 * takes one of three paths: a plain none label when there is no usable status, a day count while
 * serviceState is 1, 2 or 3, or online, moving, idle, static or offline text read from the
 * device's carStatus. Text colour and the right-hand status drawable are set again on every bind,
 * because the holder's views are reused from other rows. Tapping the info icon opens either a
 * feature popup or the detail screen, depending on the device's service and active fields.
 */
package com.valrevan.immediateposition.ui.holder.group

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.makeramen.roundedimageview.RoundedImageView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.DictCache
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.core.util.env.StringUtils as EnvStringUtils
import com.valrevan.immediateposition.core.util.map.CarIconUtils
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.core.util.text.ParamTextUtils
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.ui.activity.monitor.track.MoreDeviceInfoActivity
import com.valrevan.immediateposition.ui.widget.pop.BaseVersionXpopup
import com.valrevan.immediateposition.ui.widget.pop.FeaturePopup
import com.valrevan.immediateposition.ui.widget.tree.GenericTreeNode
import kotlin.math.abs

open class DeviceItemProvider : BaseNodeProvider() {

    /**
     * Row type 21; the node adapter routes nodes of this type to this provider, so it has to match
     * the type the adapter gives device nodes.
     */
    override val itemViewType: Int
        get() = 21

    /**
     * The layout must contain tv_name, text_status, ivCarIcon, ivDeviceType, iv_info and
     * ivVehicleVersion, since the bind methods look each of them up by id.
     */
    override val layoutId: Int
        get() = R.layout.item_group_device

    /**
     * Scratch day count used only inside bindStatusText; it is assigned before every read there,
     * so no value carries over from one row to the next.
     */
    private var remainDays: Int = -1

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        getAdapter()
        // Only a GenericTreeNode that wraps a DeviceNode or a DeviceFlagNode is bound. Any other
        // item leaves the recycled views as they were.
        if (item is GenericTreeNode<*>) {
            when (item.content) {
                is DeviceNode -> {
                    val node: DeviceNode = item.content as DeviceNode
                    bindDevice(helper, node.device)
                }
                is DeviceFlagNode -> bindDevice(helper, (item.content as DeviceFlagNode).device)
            }
        }
    }

    /**
     * Picks the row title from the user dictionary entry: title 3 shows imei, 4 shows carNO, and a
     * missing entry or any other value falls back to machineName.
     */
    private fun bindTitle(holder: BaseViewHolder, device: Device) {
        val tvName = holder.getView<TextView>(R.id.tv_name)
        val dict = DictCache.getUserDictInfo(1)
        if (dict == null) {
            tvName.text = device.machineName
            return
        }
        when (dict.title) {
            3L -> tvName.text = device.imei
            4L -> tvName.text = device.carNO
            else -> tvName.text = device.machineName
        }
    }

    /**
     * The null branch only sets the default car image and leaves ivDeviceType untouched;
     * bindDevice always passes a non-null device.
     */
    private fun bindCarIcon(holder: BaseViewHolder, device: Device?) {
        if (device == null) {
            holder.setImageResource(R.id.ivCarIcon, R.mipmap.ic_car_2)
            return
        }
        val ivCarIcon = holder.getView<RoundedImageView>(R.id.ivCarIcon)
        // carType 16 is a user-defined icon loaded from its URL
        if (16 == device.carType && !device.customCarTypeUrl.isNullOrEmpty()) {
            // If the URL fails to load, Glide shows the built-in drawable for the car type and
            // status instead.
            Glide.with(context).load(device.customCarTypeUrl)
                .error(CarIconUtils.getCarDrawable(device.carType, device.carStatus))
                .into(ivCarIcon);
        } else {
            // Clearing first cancels any custom-icon request still pending for this reused view,
            // which could otherwise finish later and replace the built-in icon.
            Glide.with(context).clear(ivCarIcon)
            ivCarIcon.setImageDrawable(CarIconUtils.getCarDrawable(device.carType, device.carStatus))
        }
        // Both branches set ivDeviceType visibility, so a reused view never keeps the badge of an
        // earlier row.
        if (device.deviceType == 1) {
            holder.setImageResource(R.id.ivDeviceType, AppCommonUtils.getCarIconRes(device))
            holder.setGone(R.id.ivDeviceType, false)
        } else {
            holder.setGone(R.id.ivDeviceType, true)
        }
    }

    private fun bindDevice(helper: BaseViewHolder, device: Device) {
        bindTitle(helper, device)
        // A row shows the none label when carStatus is null, or when active is not 1 and
        // activeTime is empty. This guard is also what lets bindStatusText dereference carStatus
        // with !!.
        if (device.carStatus == null || (device.active != 1 && TextUtils.isEmpty(device.activeTime))) {
            val tvStatus = helper.getView<TextView>(R.id.text_status)
            // Clears any right-hand icon left on the reused TextView by an earlier row.
            setStatusDrawable(null, tvStatus)
            tvStatus.setTextColor(ColorUtils.getColor(R.color.g_7F8699))
            tvStatus.text = StringUtils.getString(R.string.none)
        } else {
            bindStatusText(helper, device)
        }
        bindCarIcon(helper, device)
        val info = helper.getView<ImageView>(R.id.iv_info)
        /**
         * 是否显示版本信息图标
         */
        if (!StringUtils.isEmpty(device.versionName)) {
            Glide.with(context).load(device.versionImageUrl)
                .into(helper.getView<ImageView>(R.id.ivVehicleVersion))
            val ivVehicleVersion = helper.getView<ImageView>(R.id.ivVehicleVersion)
            ivVehicleVersion.visibility = View.VISIBLE
            ivVehicleVersion.setOnClickListener { v: View? ->
                XPopup.Builder(ivVehicleVersion.context)
                    .isCenterHorizontal(true)
                    .hasShadowBg(false)
                    .atView(v)
                    .asCustom(BaseVersionXpopup(ivVehicleVersion.context, device.versionName))
                    .show()
            }
        } else {
            helper.setGone(R.id.ivVehicleVersion, true)
        }
        // The listener captures this row's device, so it is set again on every bind.
        info.setOnClickListener { v: View? -> openDeviceDetail(device) }
    }

    /**
     * setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized to its
     * minimum width and height first. A given drawable also clears the text, leaving only the
     * icon; null removes all four compound drawables and keeps the text.
     */
    private fun setStatusDrawable(drawable: Drawable?, tvStatus: TextView) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvStatus.setCompoundDrawables(null, null, drawable, null)
            tvStatus.text = ""
        } else {
            tvStatus.setCompoundDrawables(null, null, null, null)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindStatusText(helper: BaseViewHolder, device: Device) {
        val tvStatus = helper.getView<TextView>(R.id.text_status)
        setStatusDrawable(null, tvStatus)
        // Service states 1, 2 and 3 show a day count instead of the live status and return early,
        // so carStatus is never read on this path.
        if (1 == device.serviceState || 2 == device.serviceState || 3 == device.serviceState) {
            remainDays = device.expireDay
            // When expireDay is -1 the count is derived from serviceTime, parsed as yyyy-MM-dd, as
            // whole days between it and now; abs drops the sign, so a date 10 days ahead and one
            // 10 days back both give 10.
            if (remainDays == -1) {
                remainDays = abs(
                    TimeUtils.getTimeSpanByNow(
                        device.serviceTime,
                        TimeUtils.getSafeDateFormat("yyyy-MM-dd"),
                        TimeConstants.DAY
                    ).toInt()
                )
            }
            tvStatus.setTextColor(
                if (3 == device.serviceState) ColorUtils.getColor(R.color.g_FFC758) else ColorUtils.getColor(
                    R.color.black_2F3A48
                )
            )
            // With EnvUtils.isChinese() true the text comes from format strings; for state 3 a
            // count of 0 shows the expired-today text and any other count the expired-days text.
            if (EnvUtils.isChinese()) {
                tvStatus.text = StringUtils.getString(R.string.remain_days, remainDays)
                if (3 == device.serviceState) {
                    if (remainDays == 0) {
                        tvStatus.text = StringUtils.getString(R.string.today_is_expired)
                    } else {
                        tvStatus.text = StringUtils.getString(R.string.expired_days, remainDays)
                    }
                }
            } else {
                // Other languages get the bare number plus the days suffix, with a red marker for
                // state 3 or a blue one otherwise. Bounds are set inline instead of through
                // setStatusDrawable because that helper would clear the text.
                tvStatus.text =
                    remainDays.toString() + StringUtils.getString(R.string.c_days)
                val drawable = ResourceUtils.getDrawable(
                    if (3 == device.serviceState) R.mipmap.device_status_red
                    else R.mipmap.device_status_blue
                )
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    tvStatus.setCompoundDrawables(null, null, drawable, null)
                } else {
                    tvStatus.setCompoundDrawables(null, null, null, null)
                }
            }
            return
        }
        val status = device.carStatus
        // Any online value other than 1 is treated as offline and shows the time since heartTime.
        if (status!!.online == 1) {
            /**
             * 行驶中车速处理
             */
            when (status.runStatus) {
                // runStatus 0 decides from the fields themselves: no location first, then speed
                // above 120 as speeding, above 0 as moving, and 0 or below as static. For example
                // speed 130 shows the speeding text and 60 the moving text.
                0 -> if (status.isNoLocation()) {
                    tvStatus.setTextColor(ColorUtils.getColor(R.color.g_FFC758))
                    tvStatus.text = StringUtils.getString(R.string.no_location)
                } else if (status.speed > 120) {
                    tvStatus.setTextColor(ColorUtils.getColor(R.color.g_FF6969))
                    val speed = AppCommonUtils.formatIntSpeedWithUnit(status.speed, true)
                    tvStatus.text =
                        if (EnvUtils.isChinese()) StringUtils.getString(R.string.speeding) + " " + speed else speed
                } else if (status.speed > 0) {
                    tvStatus.setTextColor(ColorUtils.getColor(R.color.g_2AB1B1))
                    val speed = AppCommonUtils.formatIntSpeedWithUnit(status.speed, true)
                    tvStatus.text =
                        if (EnvUtils.isChinese()) StringUtils.getString(R.string.ing) + " " + speed else speed
                } else {
                    tvStatus.setTextColor(ColorUtils.getColor(R.color.g_859FFA))
                    val time = DateUtils.formatTimeSince(status.staticTime)
                    tvStatus.text = if (EnvUtils.isChinese()) {
                        StringUtils.getString(R.string.static_already) + " " + time
                    } else {
                        time
                    }
                    // An idle device switches to the idle colour at once, but the text only
                    // changes when exData carries an idleTime; otherwise the static time stays,
                    // shown in the idle colour.
                    if (AppCommonUtils.isIdleDevice(device)) {
                        tvStatus.setTextColor(ColorUtils.getColor(R.color.g_FFC758))
                        val idleTime = ParamTextUtils.getParam(status.exData, "idleTime")
                        if (!EnvStringUtils.isEmpty(idleTime)) {
                            // idleTime must be a numeric string here, since toLong throws on
                            // anything else.
                            val p_time = DateUtils.formatTimeSince(idleTime.toLong())
                            tvStatus.text = if (EnvUtils.isChinese()) {
                                StringUtils.getString(R.string.idle_already) + " " + p_time
                            } else {
                                p_time
                            }
                        }
                    }
                }
                // runStatus 2 and 3 follow the reported state and skip the above-120 check made
                // for runStatus 0.
                2 -> {
                    tvStatus.setTextColor(ColorUtils.getColor(R.color.g_2AB1B1))
                    val speed = AppCommonUtils.formatIntSpeedWithUnit(status.speed, true)
                    tvStatus.text =
                        if (EnvUtils.isChinese()) StringUtils.getString(R.string.ing) + " " + speed else speed
                }
                3 -> {
                    tvStatus.setTextColor(ColorUtils.getColor(R.color.g_FF6969))
                    val speed = AppCommonUtils.formatIntSpeedWithUnit(status.speed, true)
                    tvStatus.text =
                        if (EnvUtils.isChinese()) StringUtils.getString(R.string.speeding) + " " + speed else speed
                }
                // runStatus 4 sets the idle colour. Without an idleTime in exData the static time
                // is shown in it.
                4 -> {
                    tvStatus.setTextColor(ColorUtils.getColor(R.color.g_FFC758))
                    val idleTime = ParamTextUtils.getParam(status.exData, "idleTime")
                    if (!EnvStringUtils.isEmpty(idleTime)) {
                        val time = DateUtils.formatTimeSince(idleTime.toLong())
                        tvStatus.text = if (EnvUtils.isChinese()) {
                            StringUtils.getString(R.string.idle_already) + " " + time
                        } else {
                            time
                        }
                    } else {
                        val time = DateUtils.formatTimeSince(status.staticTime)
                        tvStatus.text = if (EnvUtils.isChinese()) StringUtils.getString(R.string.static_already) + " " + time else time
                    }
                }
                else -> {
                    // Any other runStatus is shown as static, with the time since staticTime.
                    tvStatus.setTextColor(ColorUtils.getColor(R.color.g_859FFA))
                    val time = DateUtils.formatTimeSince(status.staticTime)
                    tvStatus.text = if (EnvUtils.isChinese()) {
                        StringUtils.getString(R.string.static_already) + " " + time
                    } else {
                        time
                    }
                }
            }
        } else {
            // Offline rows show the time since the last heartTime in the lock_red colour.
            val time = DateUtils.formatTimeSince(status.heartTime)
            val statusStr = if (EnvUtils.isChinese()) {
                StringUtils.getString(R.string.offline) + " " + time
            } else {
                time
            }
            tvStatus.setTextColor(ColorUtils.getColor(R.color.lock_red))
            tvStatus.text = statusStr
            // contains is a substring test on the status string. A match replaces the offline
            // text: Chinese shows the lock-out text in the theme colour, other languages a lock
            // icon, and setStatusDrawable then clears the text.
            if (status.status != null && status.status!!.contains("12")) {
                if (EnvUtils.isChinese()) {
                    tvStatus.text = StringUtils.getString(R.string.lock_out)
                    tvStatus.setTextColor(ColorUtils.getColor(R.color.main_theme))
                } else {
                    setStatusDrawable(ResourceUtils.getDrawable(R.mipmap.device_status_lock), tvStatus)
                }
            }
        }
    }

    /**
     * A null device does nothing. serviceState other than 1 together with active other than 0
     * shows a FeaturePopup; serviceState 1 or active 0 opens the detail screen for its carId. For
     * example serviceState 2 with active 1 shows the popup.
     */
    private fun openDeviceDetail(device: Device?) {
        device ?: return
        if (1 != device.serviceState && device.active != 0) {
            XPopup.Builder(context)
                .asCustom(
                    FeaturePopup(
                        context,
                        device,
                        device.machineName
                    )
                )
                .show()
            return
        }
        MoreDeviceInfoActivity.start(context, device.carId)
    }
}
