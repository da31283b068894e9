/*
 * Renders one device card in a tree-style list. convert sets the row's side margins and hands the
 * device inside a GenericTreeNode holding a DeviceFlagNode to bindDevice. bindDevice fills the
 * title, status text, car icon and version badge, and for active devices also calls
 * bindDetailViews. bindDetailViews fills the subtitle, custom info panel and bottom line according
 * to the user's dictionary settings in DictCache. Addresses, mileage stats and
 * temperature/humidity arrive asynchronously; each callback writes into the Device and checks the
 * view's tag against device.carId before drawing, because a recycled row may already show another
 * device. Maps keyed by carId cache address and mileage results with the latitude and longitude
 * they were fetched at, so rebinding at unchanged coordinates skips the network.
 */
package com.valrevan.immediateposition.ui.holder.group

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.makeramen.roundedimageview.RoundedImageView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.DeviceModelCache
import com.valrevan.immediateposition.core.util.DictCache
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.core.util.env.StringUtils
import com.valrevan.immediateposition.core.util.map.CarIconUtils
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.core.util.text.ParamTextUtils
import com.valrevan.immediateposition.data.constant.DeviceTypes
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.car.Status
import com.valrevan.immediateposition.data.entity.config.DictInfo
import com.valrevan.immediateposition.data.entity.monitor.HumitureInfo
import com.valrevan.immediateposition.data.entity.monitor.MileageResponseBean
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.monitor.track.MoreDeviceInfoActivity
import com.valrevan.immediateposition.ui.widget.CustomInfoView
import com.valrevan.immediateposition.ui.widget.pop.BaseVersionXpopup
import com.valrevan.immediateposition.ui.widget.pop.FeaturePopup
import com.valrevan.immediateposition.ui.widget.tree.GenericTreeNode
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlin.math.abs
import org.osmdroid.library.R as OsmR
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The caches below are instance fields, so they outlive any single row and are shared by every row
 * this provider binds; nothing in this class ever removes entries from them.
 */
class DeviceDetailProvider : BaseNodeProvider() {
    /**
     * Written and read only inside the serviceState 1/2/3 branch of bindStatusText, where it is
     * always assigned before it is read, so no value carries over from one row to the next.
     */
    private var remainingDays = -1 // 👈 临时缓存计算结果

    // 简单的缓存：地址、今日里程、累计里程、累计工作时间（按 carId）
    private val addressCache = mutableMapOf<String, Triple<Double, Double, String>>()
    /**
     * Each entry is (lat, lon, value) taken from carStatus when loadMileage succeeded;
     * bindCustomInfoPanel counts it as a hit only when both coordinates still equal
     * device.carStatus.lat and lon exactly.
     */
    private val todayMileageCache = mutableMapOf<String, Triple<Double, Double, Float>>()
    /**
     * Written together with todayMileageCache, but looked up by carId alone once today's entry has
     * matched the coordinates.
     */
    private val totalMileageCache = mutableMapOf<String, Triple<Double, Double, Float>>()
    /**
     * Same write and lookup rule as totalMileageCache.
     */
    private val totalRuntimeCache = mutableMapOf<String, Triple<Double, Double, Float>>()

    /**
     * Chooses text, colour and right-hand icon of R.id.status. serviceState 1, 2 or 3 shows
     * remaining days. Otherwise, online devices are shown by runStatus and offline devices by time
     * since the last heartbeat.
     */
    @SuppressLint("SetTextI18n")
    private fun bindStatusText(
        helper: BaseViewHolder,
        device: Device,
    ) {
        val statusView = helper.getView<TextView>(R.id.status)
        // Clears any compound drawable a recycled row left behind; a null drawable leaves the text
        // alone, so every branch below has to set the text itself.
        setStatusIcon(null, statusView)
        val serviceState = device.serviceState
        if (serviceState == 1 || serviceState == 2 || serviceState == 3) {
            // 服务状态 1/2/3：显示剩余天数
            helper.setGone(R.id.line1, true)
            helper.setGone(R.id.tvSubTitle, true)
            helper.setGone(R.id.customInfoView, true)
            helper.setGone(R.id.machineName, true)

            // The next step uses device.expireDay unless it is -1. Otherwise it takes the
            // whole-day span between serviceTime (parsed as yyyy-MM-dd) and now, made positive by
            // abs, so a date 3 days ahead and one 3 days past both give 3.
            statusView.setTextColor(ColorUtils.getColor(R.color.status_service))

            // 👉 1. 计算剩余天数
            remainingDays =
                device.expireDay
                    .takeIf { it != -1 }
                    ?: abs(TimeUtils.getTimeSpanByNow(device.serviceTime, TimeUtils.getSafeDateFormat("yyyy-MM-dd"), 86400000).toInt())

            // 👉 2. 根据 serviceState 设置不同提示语
            statusView.setTextColor(if (device.serviceState == 3) ColorUtils.getColor(R.color.status_idle) else ColorUtils.getColor(R.color.status_service))
            // With labels, the text is a formatted sentence; without labels, it is the bare number
            // plus a unit and a warning icon.
            if (EnvUtils.showStatusLabel()) {
                // 显示剩余天数文本
                statusView.text = com.blankj.utilcode.util.StringUtils.getString(R.string.car_remaining_day_text, remainingDays)
                // serviceState 3 replaces the sentence: remainingDays 0 gives
                // car_today_offline_text, and 5 gives car_offline_remaining_text formatted with 5.
                if (device.serviceState == 3) {
                    if (remainingDays == 0) {
                        statusView.text = com.blankj.utilcode.util.StringUtils.getString(R.string.car_today_offline_text)
                    } else {
                        statusView.text = com.blankj.utilcode.util.StringUtils.getString(R.string.car_offline_remaining_text, remainingDays)
                    }
                }
            } else {
                // 显示剩余天数 + 设置图标
                statusView.text = "$remainingDays" + com.blankj.utilcode.util.StringUtils.getString(R.string.car_remaining_day_unit)
                // Uses the red warning drawable for serviceState 3 and the orange one for 1 and 2.
                val drawable = ResourceUtils.getDrawable(if (device.serviceState == 3) R.drawable.ic_status_warn_red else R.drawable.ic_status_warn_orange)
                if (drawable != null) {
                    // setCompoundDrawables draws with the drawable's own bounds, and a freshly
                    // loaded drawable has empty bounds, so without this call the icon would not
                    // appear.
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    statusView.setCompoundDrawables(null, null, drawable, null)
                } else {
                    statusView.setCompoundDrawables(null, null, null, null)
                }
            }
        } else {
            val carStatus = device.carStatus
            // Online devices are coloured and labelled by runStatus; anything other than online ==
            // 1 goes to the offline branch.
            if (carStatus.online == 1) {
                when (val runStatus = carStatus.runStatus) {
                    // runStatus 2 uses yellow23, 3 uses green52 and 4 uses status_idle; 2 and 3
                    // show speed, 4 shows idle duration.
                    2, 3, 4 -> {
                        statusView.setTextColor(
                            ColorUtils.getColor(
                                if (runStatus == 2) {
                                    R.color.yellow23
                                } else if (runStatus == 3) {
                                    R.color.green52
                                } else {
                                    R.color.status_idle
                                },
                            ),
                        )
                        val result =
                            if (runStatus == 4) {
                                // For runStatus 4, the text is the time since the idleTime value
                                // in exData. If idleTime is missing, the static time is shown in
                                // the colour already set and the return leaves bindStatusText.
                                // bindDevice still goes on to bindDetailViews.
                                val idleTime = ParamTextUtils.getParam(device.carStatus.exData, "idleTime")
                                if (!StringUtils.isEmpty(idleTime)) {
                                    DateUtils.formatTimeSince(idleTime.toLong())
                                } else {
                                    val staticTime = DateUtils.formatTimeSince(device.carStatus.staticTime)
                                    statusView.text = if (EnvUtils.showStatusLabel()) "${com.blankj.utilcode.util.StringUtils.getString(R.string.detail_static_text)} $staticTime" else staticTime
                                    return
                                }
                            } else {
                                // Speed
                                AppCommonUtils.formatIntSpeedWithUnit(device.carStatus.speed, true)
                            }
                        // For example, runStatus 3 with labels on reads "<detail_run_text>
                        // <speed>", while runStatus 4 reads "<detail_idle_run_text> <elapsed idle
                        // time>".
                        val label = if (runStatus == 4) R.string.detail_idle_run_text else R.string.detail_run_text
                        statusView.text = if (EnvUtils.showStatusLabel()) "${com.blankj.utilcode.util.StringUtils.getString(label)} $result" else result
                    }

                    // runStatus 0 first checks for a missing fix; with a location, speed decides
                    // between the moving and the stopped display.
                    0 -> if (carStatus.isNoLocation()) {
                        statusView.setTextColor(ColorUtils.getColor(R.color.status_idle))
                        statusView.text = com.blankj.utilcode.util.StringUtils.getString(R.string.biz_monitor_no_locate)
                    } else {
                        val speed = device.carStatus.speed
                        if (speed > 0) {
                            // A speed above 120 is coloured green52 and 1 to 120 yellow23; for
                            // example, 130 gives green and 60 gives yellow.
                            statusView.setTextColor(ColorUtils.getColor(if (speed > 120) R.color.green52 else R.color.yellow23))
                            val result = AppCommonUtils.formatIntSpeedWithUnit(device.carStatus.speed, true)
                            statusView.text = if (EnvUtils.showStatusLabel()) "${com.blankj.utilcode.util.StringUtils.getString(R.string.detail_run_text)} $result" else result
                        } else {
                            statusView.setTextColor(ColorUtils.getColor(R.color.black26))
                            // Speed 0 or below shows time since staticTime in black26; the idle
                            // check below may then replace colour and text.
                            val staticTime = DateUtils.formatTimeSince(device.carStatus.staticTime)
                            statusView.text = if (EnvUtils.showStatusLabel()) "${com.blankj.utilcode.util.StringUtils.getString(R.string.detail_static_text)} $staticTime" else staticTime

                            // For an idle device the colour always becomes status_idle, but the
                            // text changes only when exData carries idleTime, so without it the
                            // static time stays in the idle colour.
                            if (AppCommonUtils.isIdleDevice(device)) {
                                statusView.setTextColor(ColorUtils.getColor(R.color.status_idle))
                                val idleTime = ParamTextUtils.getParam(device.carStatus.exData, "idleTime")
                                if (!StringUtils.isEmpty(idleTime)) {
                                    val result = DateUtils.formatTimeSince(idleTime.toLong())
                                    statusView.text = if (EnvUtils.showStatusLabel()) "${com.blankj.utilcode.util.StringUtils.getString(R.string.detail_idle_run_text)} $result" else result
                                }
                            }
                        }
                    }

                    else -> {
                        // Any runStatus outside 0, 2, 3 and 4 (for example 1) shows the static
                        // duration in black26.
                        statusView.setTextColor(ColorUtils.getColor(R.color.black26))
                        val staticTime = DateUtils.formatTimeSince(device.carStatus.staticTime)
                        statusView.text = if (EnvUtils.showStatusLabel()) "${com.blankj.utilcode.util.StringUtils.getString(R.string.detail_static_text)} $staticTime" else staticTime
                    }
                }
            } else {
                // 离线状态：显示离线时间
                var content = DateUtils.formatTimeSince(carStatus.heartTime)
                // Offline text is the time since heartTime, prefixed with the osmdroid "offline"
                // string and a space when labels are on.
                if (EnvUtils.showStatusLabel()) {
                    content = com.blankj.utilcode.util.StringUtils.getString(OsmR.string.offline) + " " + content
                }
                statusView.setTextColor(ColorUtils.getColor(R.color.red98))
                statusView.text = content
                val status = carStatus.status
                // contains is a substring test, so any status string holding "12" takes this path.
                // With labels, the offline time is replaced by the expired text in orange76.
                // Without labels, setStatusIcon shows the valve-off icon and blanks the text.
                if (status != null && status.contains("12")) {
                    if (EnvUtils.showStatusLabel()) {
                        statusView.text = com.blankj.utilcode.util.StringUtils.getString(R.string.car_status_expired_text)
                        statusView.setTextColor(ColorUtils.getColor(R.color.orange76))
                    } else {
                        val rightDrawable = ResourceUtils.getDrawable(R.drawable.ic_status_electromagnetic_valve_off)
                        setStatusIcon(rightDrawable, statusView)
                    }
                }
            }
        }
    }

    /**
     * 打开设备功能弹窗或更多设备信息页
     *
     * @param device 设备信息
     * @param machineName 标题文本
     */
    private fun openDeviceDetail(
        device: Device?,
        machineName: String,
    ) {
        // Called from the ivMore click listener with the title text read at click time.
        if (device == null) {
            return
        }
        // 服务状态不为 1 且已激活时显示功能弹窗，否则跳转更多设备信息页面
        if (1 != device.serviceState && device.active != 0) {
            // The feature popup opens only when serviceState is not 1 and active is nonzero; a
            // serviceState 1 device, or an active 0 device, opens MoreDeviceInfoActivity for its
            // carId instead.
            XPopup.Builder(context).asCustom(FeaturePopup(context, device, machineName)).show()
        } else {
            MoreDeviceInfoActivity.start(context, device.carId)
        }
    }

    /**
     * 获取连接类型（有线/无线）
     *
     * @param device 设备信息
     * @return 连接类型文本
     */
    private fun getConnectionType(device: Device): String =
        if (device.carStatus == null) {
            "-"
        } else if (device.carStatus.wireless) {
            // A null carStatus yields "-" rather than empty text, so that case still counts as
            // non-empty for the callers.
            com.blankj.utilcode.util.StringUtils.getString(R.string.wireless)
        } else {
            com.blankj.utilcode.util.StringUtils.getString(R.string.wired)
        }

    // 请求温湿度数据后刷新自定义信息
    private fun fetchHumitureData(
        customInfoView: CustomInfoView,
        device: Device,
    ) {
        // Retrofit's enqueue runs the request off the main thread and, on Android, delivers these
        // callbacks on the main thread, so they may touch views directly.
        AddressResolver.getApiService().getHumitureInfo(device.carId).enqueue(object : Callback<UResponse<ArrayList<HumitureInfo>>?> {
            override fun onResponse(
                call: Call<UResponse<ArrayList<HumitureInfo>>?>?,
                response: Response<UResponse<ArrayList<HumitureInfo>>?>?,
            ) {
                // The row may have been rebound to another car while the request ran; the tag set
                // in bindCustomInfoPanel tells, and a stale result is dropped without changing the
                // view or the device.
                if (!isViewBoundToDevice(customInfoView, device)) return

                // Both readings are joined with a trailing space after each probe; for example,
                // probes with 21.5 and 22.0 give "21.5 22.0 ". An empty list leaves both strings
                // empty, so bindCustomInfoList then drops ids 27 and 29.
                if (AppCommonUtils.hasResponseData(response)) {
                    val data = response?.body()?.data

                    // 获取温度值
                    val humitureInfoTemperatures = StringBuilder()
                    if (CollectionUtils.isNotEmpty(data)) {
                        data?.forEach {
                            humitureInfoTemperatures.append("${it.subTemperature} ")
                        }
                    }

                    // 获取湿度值
                    val humitureInfoHumiditys = StringBuilder()
                    if (CollectionUtils.isNotEmpty(data)) {
                        data?.forEach {
                            humitureInfoHumiditys.append("${it.subHumidity} ")
                        }
                    }

                    // 更新device对象
                    device.subTemperature = humitureInfoTemperatures.toString()
                    // Stored on the Device itself because bindCustomInfoList reads subTemperature
                    // and subHumidity from it rather than from this response.
                    device.subHumidity = humitureInfoHumiditys.toString()

                    bindCustomInfoList(device, customInfoView)
                } else {
                    // Without data, the device keeps whatever readings it held before and the list
                    // is still drawn, so mileage values loaded earlier appear.
                    bindCustomInfoList(device, customInfoView)
                }
            }

            override fun onFailure(
                call: Call<UResponse<ArrayList<HumitureInfo>>?>?,
                t: Throwable?,
            ) {
                // A failure also redraws the list with the device's existing readings, so the
                // panel is not left cleared after loadMileage or bindCustomInfoPanel emptied it.
                if (!isViewBoundToDevice(customInfoView, device)) return
                bindCustomInfoList(device, customInfoView)
            }
        })
    }

    // 逆地理编码加载地址
    private fun loadAddress(
        addressView: TextView,
        status: Status,
        device: Device,
    ) {
        val lat = status.lat
        val lon = status.lon
        val latc = status.latc
        val lonc = status.lonc
        // All four coordinates equal to 0.0 are treated as no position: the loading text is shown
        // and no lookup is made.
        if (lat == 0.0 && lon == 0.0 && latc == 0.0 && lonc == 0.0) {
            status.address = com.blankj.utilcode.util.StringUtils.getString(R.string.loading_address)
            addressView.text = com.blankj.utilcode.util.StringUtils.getString(R.string.loading_address)
        } else {
            // Sends both the raw and the corrected coordinates together with status.carId; the
            // result comes back through AddressCallback.
            AddressResolver.reverseGeocode(lat, lon, latc, lonc, status.carId, 106, object : AddressResolver.AddressCallback {
                // The cache key is paired with status.lat and lon, the raw coordinates that
                // bindAddress compares against. status.address is updated even if the row has
                // moved on, but the view only when its tag still equals this carId.
                override fun onSuccess(address: String) {
                    // 更新缓存
                    addressCache[device.carId] = Triple(status.lat, status.lon, address)

                    status.address = address
                    if (addressView.tag == device.carId) addressView.text = address
                }

                // Nothing is cached on failure, so the next bind of this device tries the lookup
                // again.
                override fun onFail() {
                    status.address = com.blankj.utilcode.util.StringUtils.getString(R.string.loading_address)
                    if (addressView.tag == device.carId) addressView.text = com.blankj.utilcode.util.StringUtils.getString(R.string.loading_address)
                }
            })
        }
    }

    // 从网络加载里程数据
    private fun loadMileage(
        customInfoView: CustomInfoView,
        device: Device,
        id: Boolean,
    ) {
        // One request fills all three mileage-related fields; id decides whether the humiture
        // request is chained before the list is drawn.
        AddressResolver.getApiService().getMileageSta(device.carId.toLong()).enqueue(object : Callback<UResponse<MileageResponseBean?>?> {
            override fun onResponse(
                call: Call<UResponse<MileageResponseBean?>?>?,
                response: Response<UResponse<MileageResponseBean?>?>?,
            ) {
                if (!isViewBoundToDevice(customInfoView, device)) return

                if (AppCommonUtils.hasResponseData(response)) {
                    val data = response?.body()?.data
                    // Missing data or missing fields become 0f, which bindCustomInfoList later
                    // shows as "0.0".
                    device.todayMileages = data?.todayMileages ?: 0f
                    device.totalMileages = data?.totalMileages ?: 0f
                    device.totalRuntimes = data?.totalRuntimes ?: 0f

                    // Caching is skipped when carStatus is null, since there are no coordinates to
                    // key the entry on.
                    device.carStatus?.let {
                        todayMileageCache[device.carId] = Triple(it.lat, it.lon, device.todayMileages)
                        totalMileageCache[device.carId] = Triple(it.lat, it.lon, device.totalMileages)
                        totalRuntimeCache[device.carId] = Triple(it.lat, it.lon, device.totalRuntimes)
                    }
                    // When id is true, fetchHumitureData ends in bindCustomInfoList, so the list
                    // is drawn once with both mileage and humiture values rather than twice.
                    if (id) {
                        fetchHumitureData(customInfoView, device)
                    } else {
                        bindCustomInfoList(device, customInfoView)
                    }
                } else {
                    // An empty response zeroes the values and caches nothing, so the next bind
                    // requests the stats again.
                    device.todayMileages = 0f
                    device.totalMileages = 0f
                    device.totalRuntimes = 0f
                    if (id) {
                        fetchHumitureData(customInfoView, device)
                    } else {
                        bindCustomInfoList(device, customInfoView)
                    }
                }
            }

            override fun onFailure(
                call: Call<UResponse<MileageResponseBean?>?>?,
                t: Throwable?,
            ) {
                if (!isViewBoundToDevice(customInfoView, device)) return
                // Failure follows the same path as an empty response: zeros, no cache entry, then
                // the same humiture or list step.
                device.todayMileages = 0f
                device.totalMileages = 0f
                device.totalRuntimes = 0f
                if (id) {
                    fetchHumitureData(customInfoView, device)
                } else {
                    bindCustomInfoList(device, customInfoView)
                }
            }
        })
    }

    private fun bindAddress(
        device: Device,
        addressView: TextView,
    ) {
        // A cached address is reused only when its stored lat and lon equal the current ones
        // exactly; a move from 22.5 to 22.5001 triggers a new lookup.
        addressCache[device.carId]?.let { (lat, lon, address) ->
            if (lat == device.carStatus.lat && lon == device.carStatus.lon) {
                addressView.text = address
            } else {
                loadAddress(addressView, device.carStatus, device)
            }
        } ?: loadAddress(addressView, device.carStatus, device)
    }

    private fun bindBottomContent(
        device: Device?,
        machineNameView: TextView?,
    ) {
        // The caller passes the machineName view; a null view or missing carStatus leaves it
        // untouched.
        if (machineNameView == null || device?.carStatus == null) {
            return
        }
        // No user dictionary means no bottom line at all.
        val dictInfo = DictCache.getUserDictInfo(1)
        if (dictInfo == null) {
            machineNameView.visibility = View.GONE
            return
        }
        val bottomContent = dictInfo.bottomContent
        // Codes 1 to 8 and 10 each select one field, and 1 hides the view; any other code falls
        // through to the address lookup at the end.
        if (bottomContent == 1L) {
            // Hide view for bottom content
            machineNameView.visibility = View.GONE
        } else if (bottomContent == 2L) {
            // Device name
            if (StringUtils.isNotEmpty(device.machineName)) {
                machineNameView.text = device.machineName
                machineNameView.visibility = View.VISIBLE
            } else {
                machineNameView.visibility = View.GONE
            }
        } else if (bottomContent == 10L) {
            // Shows "lon,  lat", using the corrected pair when EnvUtils says so. Visibility is not
            // set here, so the view keeps whatever visibility it had.
            machineNameView.text = device.carStatus?.let { if (EnvUtils.useCorrectedCoordinates()) "${it.lonc},  ${it.latc}" else "${it.lon},  ${it.lat}" } ?: "-"
        } else if (bottomContent == 3L) {
            // Device IMEI
            if (StringUtils.isNotEmpty(device.imei)) {
                machineNameView.text = device.imei
                machineNameView.visibility = View.VISIBLE
            } else {
                machineNameView.visibility = View.GONE
            }
        } else if (bottomContent == 4L) {
            // Vehicle license plate
            if (StringUtils.isNotEmpty(device.carNO)) {
                machineNameView.text = device.carNO
                machineNameView.visibility = View.VISIBLE
            } else {
                machineNameView.visibility = View.GONE
            }
        } else if (bottomContent == 5L) {
            // Device model
            val deviceModel =
                device.customInfoList
                    .firstOrNull { it.id.toInt() == 5 }
                    ?.value ?: DeviceModelCache.getModelName(device.machineType)

            // The model comes from the custom info item with id 5 when that item exists and has a
            // non-null value; otherwise it comes from DeviceModelCache by machineType.
            if (StringUtils.isNotEmpty(deviceModel)) {
                machineNameView.text = deviceModel
                machineNameView.visibility = View.VISIBLE
            } else {
                machineNameView.visibility = View.GONE
            }
        } else if (bottomContent == 6L) {
            // Connection type
            val connectionType = getConnectionType(device)
            // carStatus was checked non-null on entry, so this is always the wired or wireless
            // string here, never "-".
            if (StringUtils.isNotEmpty(connectionType)) {
                machineNameView.text = connectionType
                machineNameView.visibility = View.VISIBLE
            } else {
                machineNameView.visibility = View.GONE
            }
        } else if (bottomContent == 7L) {
            // SIM number
            if (StringUtils.isNotEmpty(device.simNO)) {
                machineNameView.text = device.simNO
                machineNameView.visibility = View.VISIBLE
            } else {
                machineNameView.visibility = View.GONE
            }
        } else if (bottomContent == 8L) {
            // ICCID
            if (StringUtils.isNotEmpty(device.iccid)) {
                machineNameView.text = device.iccid
                machineNameView.visibility = View.VISIBLE
            } else {
                machineNameView.visibility = View.GONE
            }
        } else {
            // The address callback writes into this view only when its tag matches, which
            // bindDevice set on machineName before calling here.
            bindAddress(device, machineNameView)
        }
    }

    /**
     * 处理设备自定义信息的展示逻辑
     *
     * @param device 设备信息
     * @param customInfoView 自定义信息显示控件
     */
    private fun bindCustomInfoList(
        device: Device?,
        customInfoView: CustomInfoView?,
    ) {
        // Called both during binding and from the mileage and humiture callbacks, so it repeats
        // the tag check itself.
        if (device == null || customInfoView == null) return

        // 异步任务返回时进行一次校验以避免数据错乱
        if (!isViewBoundToDevice(customInfoView, device)) return
        // A device without custom info leaves the view as it is rather than clearing it.
        if (CollectionUtils.isEmpty(device.customInfoList)) return
        val dictInfo = DictCache.getUserDictInfo(1)
        val openSensor =
            dictInfo.openSensor
                ?.split(";")
                ?.filter { it.isNotEmpty() }
        // A missing or all-empty sensor setting also returns without touching the view.
        if (openSensor.isNullOrEmpty()) return

        // 🌟 把 openSensor 转成 id 列表和排序索引表（索引为在 openSensor 中的位置）
        val openSensorIds = openSensor.mapNotNull { it.toLongOrNull() }
        val openSensorIdIndexMap =
            openSensor
                .withIndex()
                .mapNotNull { (index, sensor) -> sensor.toLongOrNull()?.let { it to index } }
                .toMap()

        // 🔧 过滤 + 排序
        val customInfoList =
            device.customInfoList
                .filter { it.id in openSensorIds }
                .sortedBy { openSensorIdIndexMap[it.id] }

        // 🚫 无数据处理
        if (CollectionUtils.isEmpty(customInfoList)) {
            // Here the device has custom info, but none of it is enabled in the user's sensor
            // list.
            customInfoView.clearInfo()
            return
        }
        val list = mutableListOf<DictInfo>()
        // Items are updated in place, so the values and icon URLs written below stay on
        // device.customInfoList for later binds.
        customInfoList.forEach { item ->
            if (shouldSkipInfo(item)) {
                // shouldSkipInfo drops items with an empty value, except ids 27, 29, 11, 12 and
                // 47, whose values are filled in below.
                return@forEach
            }
            // 同步图标等信息
            val dictInfo = DictCache.getDictInfoById(1, item.id)
            // The icon URL is replaced on every bind, and becomes null when the dictionary has no
            // entry for this id.
            item.iconUrl = dictInfo?.iconUrl
            // Ids 11, 12 and 47 take the Float fields as text (12.5f gives "12.5"); ids 27 and 29
            // take the joined readings and are left out when those are empty.
            when (item.id) {
                11L -> {
                    // 今日里程
                    item.value = device.todayMileages.toString()
                }

                12L -> {
                    // 累计里程
                    item.value = device.totalMileages.toString()
                }

                47L -> {
                    // 累计工作时间
                    item.value = device.totalRuntimes.toString()
                }

                29L -> {
                    // 如果湿度为空，则不添加到列表
                    if (com.blankj.utilcode.util.StringUtils.isEmpty(device.subHumidity)) return@forEach
                    item.value = device.subHumidity
                }

                27L -> {
                    // 如果温度为空，则不添加到列表
                    if (com.blankj.utilcode.util.StringUtils.isEmpty(device.subTemperature)) return@forEach
                    item.value = device.subTemperature
                }
            }
            list.add(item)
        }
        // The list may end up empty when every item was skipped; it is still passed to setListData
        // rather than cleared.
        customInfoView.setListData(list)
    }

    /**
     * 处理设备自定义信息的展示面板，支持显示里程和湿度数据
     *
     * - 里程和湿度都可以单独选择显示
     * - 温湿度数据仅在开启温度/湿度传感器（27/29）且设备型号支持时请求
     *
     * @param device 设备信息
     * @param customInfoView 自定义信息显示控件
     */
    private fun bindCustomInfoPanel(
        device: Device?,
        customInfoView: CustomInfoView?,
    ) {
        // Entry point from bindDetailViews; it decides whether mileage or humiture data must be
        // loaded before bindCustomInfoList draws the list.
        if (device == null || customInfoView == null) {
            customInfoView?.clearInfo()
            return
        }

        // 用于标记是否为回收利用的 CustomInfoView 实例
        val reused = customInfoView.getTag() == device.carId

        // 记录当前 CustomInfoView 绑定的 Device 唯一标识，避免后续异步回调误用到其他 Device
        customInfoView.setTag(device.carId)

        // 若当前设备自定义信息列表为空，则直接清空显示
        if (CollectionUtils.isEmpty(device.customInfoList)) {
            // Every early exit below clears the view, so a recycled row never keeps another
            // device's sensor rows.
            customInfoView.clearInfo()
            return
        }

        // The same openSensor setting is parsed again in bindCustomInfoList to filter and order
        // the items.
        val dictInfo = DictCache.getUserDictInfo(1)
        if (dictInfo == null) {
            customInfoView.clearInfo()
            return
        }
        val openSensor = dictInfo.openSensor

        // 若设备未打开任何传感器，直接清空显示
        if (com.blankj.utilcode.util.StringUtils.isEmpty(openSensor)) {
            customInfoView.clearInfo()
            return
        }

        // 解析开启的传感器列表
        val openSensorList =
            openSensor
                ?.split(";")
                ?.filter { it.isNotEmpty() }

        // A setting made only of separators, such as ";;", ends here.
        if (openSensorList.isNullOrEmpty()) {
            customInfoView.clearInfo()
            return
        }
        // 检查是否包含里程相关的传感器 ID
        val mileageSensorId =
            openSensorList.firstOrNull {
                // A non-numeric entry parses to null and matches nothing, as in
                // bindCustomInfoList.
                val sensorId = it.toLongOrNull()
                // These are the three ids that bindCustomInfoList fills from the Device's mileage
                // fields.
                sensorId == 11L || sensorId == 12L || sensorId == 47L
            }

        // 🌟 检查是否包含环境监测传感器（温度27/湿度29）
        val hasTargetSensor =
            openSensorList.any {
                val sensorId = it.toLongOrNull()
                // These are the ids filled from subTemperature and subHumidity.
                sensorId == 27L || sensorId == 29L
            }

        // 🔥 判断是否要请求湿度数据：必须既有温度/湿度传感器，设备类型合适
        val shouldFetchHumiture = hasTargetSensor && DeviceTypes.isHumitureDevice(device.machineType)

        // Three paths: mileage from the cache or the network, possibly followed by humiture;
        // humiture alone; or a direct draw with neither.
        if (mileageSensorId != null) {
            // 如果已经复用，则不清空，以避免 flicker
            if (!reused) {
                // Clearing only for a different device lets a rebind of the same car keep its old
                // rows on screen until fresh values arrive.
                customInfoView.clearInfo()
            }

            // 1. 优先从缓存获取里程数据
            val todayCache = todayMileageCache[device.carId]
            // For example, a cached entry at (22.5, 113.9) with carStatus still at (22.5, 113.9)
            // is a hit; any change in either value sends the request again.
            if (todayCache != null && todayCache.first == device.carStatus.lat && todayCache.second == device.carStatus.lon) {
                // 2. 缓存命中，直接使用缓存的里程数据
                device.todayMileages = todayCache.third
                // Totals are read without a coordinate check and fall back to 0f when absent.
                device.totalMileages = totalMileageCache[device.carId]?.third ?: 0f
                device.totalRuntimes = totalRuntimeCache[device.carId]?.third ?: 0f

                // 3. 根据是否需要湿度数据决定下一步加载方式
                if (shouldFetchHumiture) {
                    fetchHumitureData(customInfoView, device)
                } else {
                    bindCustomInfoList(device, customInfoView) // 直接更新UI
                }
            } else {
                // 4. 里程缓存未命中或坐标已变，从网络加载里程
                loadMileage(customInfoView, device, shouldFetchHumiture)
            }
            // 🌟 如果设置中有传感器列表包含温度或者湿度传感器（27/29），并且是环境检测设备类型
        } else if (shouldFetchHumiture) {
            // 没有里程传感器，但有环境检测传感器（27/29），直接从网络加载湿度数据
            // 但不是复用则清空显示
            if (!reused) {
                // Same flicker rule as the mileage path: only a view last bound to another car is
                // cleared.
                customInfoView.clearInfo()
            }
            // fetchHumitureData always ends in bindCustomInfoList, whether it succeeds or fails.
            fetchHumitureData(customInfoView, device)
        } else {
            // 既没有里程传感器，也没有环境检测传感器，只更新普通传感器列表
            bindCustomInfoList(device, customInfoView)
        }
    }

    private fun bindSubTitle(
        device: Device?,
        tvSubTitle: TextView?,
    ) {
        // Requires carStatus, like bindBottomContent; otherwise the subtitle keeps its current
        // state.
        if (tvSubTitle == null || device?.carStatus == null) {
            return
        }
        // The listener is replaced on each bind and copies whatever text is shown at click time,
        // even if that view is later hidden.
        tvSubTitle.setOnClickListener { view: View? -> copyTextOnClick(tvSubTitle, view) }
        // No user dictionary hides the subtitle.
        val dictInfo = DictCache.getUserDictInfo(1)
        if (dictInfo == null) {
            tvSubTitle.visibility = View.GONE
            return
        }
        val subTitle = dictInfo.subTitle
        // Codes match bindBottomContent except at the ends: 9 selects the address and any other
        // code, including 3, shows the IMEI, whereas the bottom line falls back to the address.
        if (subTitle == 1L) {
            // Hide view for subtitle
            tvSubTitle.visibility = View.GONE
        } else if (subTitle == 2L) {
            // Device name
            if (StringUtils.isNotEmpty(device.machineName)) {
                tvSubTitle.text = device.machineName
                tvSubTitle.visibility = View.VISIBLE
            } else {
                tvSubTitle.visibility = View.GONE
            }
        } else if (subTitle == 4L) {
            // Vehicle license plate
            if (StringUtils.isNotEmpty(device.carNO)) {
                tvSubTitle.text = device.carNO
                tvSubTitle.visibility = View.VISIBLE
            } else {
                tvSubTitle.visibility = View.GONE
            }
        } else if (subTitle == 5L) {
            // Device model
            val deviceModel =
                device.customInfoList
                    .firstOrNull { it.id.toInt() == 5 }
                    ?.value ?: DeviceModelCache.getModelName(device.machineType)
            if (StringUtils.isNotEmpty(deviceModel)) {
                tvSubTitle.text = (deviceModel)
                tvSubTitle.visibility = View.VISIBLE
            } else {
                tvSubTitle.visibility = View.GONE
            }
        } else if (subTitle == 6L) {
            // Connection type
            val connectionType = getConnectionType(device)
            if (StringUtils.isNotEmpty(connectionType)) {
                tvSubTitle.text = (connectionType)
                tvSubTitle.visibility = View.VISIBLE
            } else {
                tvSubTitle.visibility = View.GONE
            }
        } else if (subTitle == 7L) {
            // SIM number
            if (StringUtils.isNotEmpty(device.simNO)) {
                tvSubTitle.text = device.simNO
                tvSubTitle.visibility = View.VISIBLE
            } else {
                tvSubTitle.visibility = View.GONE
            }
        } else if (subTitle == 8L) {
            // ICCID
            if (StringUtils.isNotEmpty(device.iccid)) {
                tvSubTitle.text = device.iccid
                tvSubTitle.visibility = View.VISIBLE
            } else {
                tvSubTitle.visibility = View.GONE
            }
        } else if (subTitle == 9L) {
            // Works because bindDevice tagged tvSubTitle with carId, which the address callbacks
            // compare.
            bindAddress(device, tvSubTitle)
        } else if (subTitle == 10L) {
            // Visibility is left as it was, as in the bottom-line coordinate case.
            tvSubTitle.text =
                device.carStatus?.let { if (EnvUtils.useCorrectedCoordinates()) "${it.lonc},  ${it.latc}" else "${it.lon},  ${it.lat}" }
                    ?: "-"
        } else {
            // Default to IMEI
            if (StringUtils.isNotEmpty(device.imei)) {
                tvSubTitle.text = device.imei
                tvSubTitle.visibility = View.VISIBLE
            } else {
                tvSubTitle.visibility = View.GONE
            }
        }
    }

    /**
     * The annotation and the trackViewOnClick call report this click to the Sensors Data analytics
     * SDK.
     */
    @SensorsDataInstrumented
    private fun copyTextOnClick(
        tvContent: TextView,
        v: View?,
    ) {
        // Copies the subtitle text exactly as shown, whichever field the subtitle mode selected.
        ClipboardUtils.copyText(tvContent.text.toString())
        ToastUtils.showShort(com.blankj.utilcode.util.StringUtils.getString(R.string.copy_text))
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * 绑定设备标题
     *
     * @param helper 设备类的 ViewHolder
     * @param device 设备信息
     */
    private fun bindTitle(
        helper: BaseViewHolder?,
        device: Device?,
    ) {
        // Returns without changes when either argument is null, leaving any title from a previous
        // bind.
        if (helper == null || device == null) return
        val title = helper.getView<TextView>(R.id.title)
        // Without a user dictionary, the title falls back to machineName.
        val dictInfo = DictCache.getUserDictInfo(1)
        if (dictInfo == null) {
            title.text = (device.machineName)
            return
        }
        val titleType = dictInfo.title
        // title 3 selects the IMEI, 4 the license plate, and any other value machineName.
        when (titleType) {
            3L -> {
                // Use IMEI as title
                title.text = device.imei
            }

            4L -> {
                // Use vehicle license plate as title
                title.text = (device.carNO)
            }

            else -> {
                // Default to machine name
                title.text = (device.machineName)
            }
        }
    }

    /**
     * 验证 CustomInfoView 是否绑定到指定设备
     *
     * 用于防止异步任务完成时数据错乱
     *
     * @param customInfoView 自定义信息显示控件
     * @param device 设备信息
     * @return true 表示该 CustomInfoView 仍然绑定到指定 Device；false 表示已经绑定到其他 Device 或 null
     */
    private fun isViewBoundToDevice(
        customInfoView: CustomInfoView?,
        device: Device?,
    ): Boolean {
        // Returns true only when the view's tag equals the device's carId, the value
        // bindCustomInfoPanel stores there before starting any request.
        if (customInfoView == null || device == null) return false
        return customInfoView.getTag() == device.carId
    }

    /**
     * 绑定车辆图标
     *
     * @param helper 设备类的 ViewHolder
     * @param device 设备信息
     */
    private fun bindCarIcon(
        helper: BaseViewHolder,
        device: Device?,
    ) {
        if (device == null) {
            // A null device shows the default car_logo mipmap and hides nothing else.
            helper.setImageResource(R.id.ivLogo, R.mipmap.car_logo)
            return
        }

        val imageView = helper.getView<RoundedImageView>(R.id.ivLogo)
        // A load still pending for the row's previous device would replace the icon set below.
        com.bumptech.glide.Glide.with(context).clear(imageView)
        // 车辆类型 16 且有自定义图标地址时加载自定义图标
        if (device.carType == 16) {
            if (device.customCarTypeUrl == null || device.customCarTypeUrl.isEmpty()) {
                imageView.setImageDrawable(CarIconUtils.getCarIcon(device.carType, device.carStatus))
            } else {
                com.bumptech.glide.Glide.with(context)
                    .load(device.customCarTypeUrl)
                    .error(CarIconUtils.getCarIcon(device.carType, device.carStatus))
                    .into(imageView)
            }
        } else {
            imageView.setImageDrawable(CarIconUtils.getCarIcon(device.carType, device.carStatus))
        }
        // deviceType 1 shows a type badge from AppCommonUtils; any other deviceType hides it, so a
        // recycled row does not keep the badge.
        if (1 == device.deviceType) {
            helper.setImageResource(R.id.ivLogoType, AppCommonUtils.getCarIconRes(device))
            helper.setGone(R.id.ivLogoType, false)
        } else {
            helper.setGone(R.id.ivLogoType, true)
        }
    }

    /**
     * 绑定设备详情信息
     *
     * @param helper 设备类的 ViewHolder
     * @param device 设备信息
     */
    private fun bindDevice(
        helper: BaseViewHolder,
        device: Device,
    ) {
        // 绑定标题
        bindTitle(helper, device)

        // Address lookups finish later; the tag tells them which device these views show now.
        helper.getView<TextView>(R.id.tvSubTitle).tag = device.carId
        helper.getView<TextView>(R.id.machineName).tag = device.carId

        // 已激活的设备显示完整内容
        if (device.carStatus != null &&
            (device.active == 1 || !TextUtils.isEmpty(device.activeTime))
        ) {
            // 显示卡片内部分隔线
            helper.setGone(R.id.line1, false)

            // 显示各部分控件
            helper.setGone(R.id.tvSubTitle, false)
            // Reached only when carStatus is non-null and active is 1 or activeTime is non-empty;
            // for example, active 0 with an activeTime still takes this path.
            helper.setGone(R.id.customInfoView, false)
            helper.setGone(R.id.machineName, false)

            // 绑定各部分内容
            bindStatusText(helper, device)
            // Runs after bindStatusText, which may have hidden these views again for serviceState
            // 1 to 3.
            bindDetailViews(helper, device)
        } else {
            // 未激活状态显示
            val statusView = helper.getView<TextView>(R.id.status)

            // An unactivated device gets no icon, gray text and no detail views, whatever its
            // status data says.
            setStatusIcon(null, statusView)

            statusView.setTextColor(ColorUtils.getColor(R.color.gray54))
            statusView.text = com.blankj.utilcode.util.StringUtils.getString(R.string.unactivated)

            helper.setGone(R.id.line1, true)
            helper.setGone(R.id.tvSubTitle, true)
            helper.setGone(R.id.customInfoView, true)
            helper.setGone(R.id.machineName, true)
        }

        // 绑定车辆图标
        bindCarIcon(helper, device)

        // 绑定更多按钮
        val ivMore = helper.getView<ImageView>(R.id.ivMore)
        val tvTitle = helper.getView<TextView>(R.id.title)

        // The badge appears only when versionName is non-empty. VISIBLE is set explicitly because
        // a recycled row may have hidden it.
        if (!com.blankj.utilcode.util.StringUtils.isEmpty(device.versionName)) {
            com.bumptech.glide.Glide
                .with(context)
                .load(device.versionImageUrl)
                .into(helper.getView<ImageView>(R.id.ivVersion))
            helper.getView<ImageView>(R.id.ivVersion).apply {
                visibility = View.VISIBLE
                // The popup is anchored to the tapped badge, centred horizontally and without a
                // dimmed background.
                setOnClickListener { v: View? ->
                    BaseVersionXpopup(context, device.versionName).let { baseVersionXpopup ->
                        XPopup
                            .Builder(context)
                            .isCenterHorizontal(true)
                            .hasShadowBg(false)
                            .atView(v)
                            .asCustom(baseVersionXpopup)
                            .show()
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
        } else {
            helper.setGone(R.id.ivVersion, true)
        }

        // The title is read at click time, so the popup header matches whichever field bindTitle
        // chose.
        ivMore.setOnClickListener { v: View? ->
                openDeviceDetail(device, tvTitle.text.toString())
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
    }

    /**
     * 设置状态标题显示
     *
     * @param drawable 右侧图标（可为空）
     * @param statusView 状态文本控件
     */
    private fun setStatusIcon(
        drawable: Drawable?,
        statusView: TextView,
    ) {
        // With a drawable, the text is blanked so only the icon shows; with null, only the
        // drawables are removed and the text stays.
        if (drawable != null) {
            drawable.setBounds(
                0,
                0,
                drawable.minimumWidth,
                drawable.minimumHeight,
            )
            statusView.setCompoundDrawables(null, null, drawable, null)
            statusView.text = ""
        } else {
            statusView.setCompoundDrawables(null, null, null, null)
        }
    }

    /**
     * 判断当前项是否跳过显示逻辑
     *
     * @param item 被判断的字典信息项
     * @return true 表示应跳过（非目标字段且值为空），false 表示需要处理
     */
    private fun shouldSkipInfo(item: DictInfo): Boolean =
        when (item.id) {
            // 这些分支不需要跳过，保持显示并后续单独处理值
            27L, 29L, 11L, 12L, 47L,
            -> false

            // 其他字段：如果值为空，则跳过（不显示）
            else -> com.blankj.utilcode.util.StringUtils.isEmpty(item.value)
        }

    /**
     * 绑定详情信息控件（如副标题、传感器数据、底部内容）
     *
     * @param helper 设备类的 ViewHolder
     * @param device 设备信息
     */
    private fun bindDetailViews(
        helper: BaseViewHolder,
        device: Device,
    ) {
        val tvSubTitle = helper.getView<TextView>(R.id.tvSubTitle)
        val customInfoView = helper.getView<CustomInfoView>(R.id.customInfoView)
        val machineName = helper.getView<TextView>(R.id.machineName)

        // serviceState 1 binds none of these, so the views stay hidden as bindStatusText left
        // them.
        if (device.serviceState != 1) {
            bindSubTitle(device, tvSubTitle) // 副标题
            bindCustomInfoPanel(device, customInfoView) // 自定义信息面板
            bindBottomContent(device, machineName) // 底部内容

            // Reads visibility right after the binders ran, before any asynchronous result
            // arrives; the divider is hidden only when all three views are gone.
            if (tvSubTitle.visibility == View.GONE &&
                machineName.visibility == View.GONE &&
                customInfoView.visibility == View.GONE
            ) {
                helper.setGone(R.id.line1, true)
            }
        }
    }

    /**
     * BaseNodeProvider uses this type to route adapter items to this provider, which inflates
     * item_device_layout_detail for them.
     */
    override val itemViewType: Int = 22

    override val layoutId: Int = R.layout.item_device_layout_detail

    override fun convert(
        helper: BaseViewHolder,
        item: com.chad.library.adapter.base.entity.node.BaseNode,
    ) {
        getAdapter()
        // Start and end margins of 16dp are set on every bind, and layoutParams is reassigned so
        // the row takes the change.
        val lp = helper.itemView.layoutParams
        (lp as ViewGroup.MarginLayoutParams).let { lpm ->
            val margin = SizeUtils.dp2px(16f)
            lpm.marginStart = margin.toInt()
            lpm.marginEnd = margin.toInt()
        }
        helper.itemView.layoutParams = lp

        // Nodes of any other shape are left with whatever the recycled view already showed.
        if (item is GenericTreeNode<*> &&
            item.content is DeviceFlagNode
        ) {
            val node = item.content as DeviceFlagNode
            bindDevice(helper, node.device)
        }
    }
}
