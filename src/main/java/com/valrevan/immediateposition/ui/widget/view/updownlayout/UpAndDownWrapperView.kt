/*
 * Shows one device's details in a foldable card: name, plate, status, fix time, address, oil tag,
 * signal icon, battery indicator, and a two-column grid of the sensors the user opened.
 * setInfoWindowData drives each refresh in a fixed order. It cancels any running requests, clears
 * the per-device cache, fills the header from carStatus, and then calls applySensorData, which
 * builds displayedSensors and may start the mileage and humiture requests. Replies are used only
 * while the same carId is shown and the view is visible on screen. They write into
 * displayedSensors and the per-car maps, then call showSensorList, which gives the adapter a copy
 * of the list. pendingCarId keeps the grid hidden while a humiture reply is awaited, and
 * shownCarId records whose grid is on screen.
 */
package com.valrevan.immediateposition.ui.widget.view.updownlayout

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.DictCache
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.core.util.text.ParamTextUtils
import com.valrevan.immediateposition.data.constant.DeviceTypes
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.car.Status
import com.valrevan.immediateposition.data.entity.config.DictInfo
import com.valrevan.immediateposition.data.entity.monitor.HumitureInfo
import com.valrevan.immediateposition.data.entity.monitor.MileageResponseBean
import com.valrevan.immediateposition.databinding.LayoutMonitorCarInfoBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.monitor.SensorListActivity
import com.valrevan.immediateposition.ui.adapter.me.statistics.SpacingItemDecoration
import com.valrevan.immediateposition.ui.widget.FoldLayout

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpAndDownWrapperView @JvmOverloads constructor(
    val mContext: Context,
    private val attrs: AttributeSet
) : LinearLayout(mContext, attrs), View.OnClickListener, OnItemClickListener {

    /**
     * Inflated with attachToParent set to true, so the card layout becomes this LinearLayout's
     * child. The first access is in init through initView, so the layout exists from construction
     * on.
     */
    private val binding: LayoutMonitorCarInfoBinding by lazy {
        LayoutMonitorCarInfoBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }
    /**
     * Called when the hide icon is clicked.
     */
    var mListener: OnHideWindowListener? = null
    private var onlineStatus = 0
    /**
     * Parsed from exData in setOtherParameter. updateElectricStatus overwrites it with 0 whenever
     * the terminal is not charging.
     */
    private var chargingMode = 0
    /**
     * The device now shown. It is replaced on each setInfoWindowData, and network callbacks
     * compare their captured device's carId against it.
     */
    private var device: Device = Device()
    private var adapter: DeviceStatusAdapter? = null
    /**
     * Each in-flight call is kept so it can be cancelled. A callback clears the field only when it
     * still holds that same call.
     */
    private var mileageCall: Call<UResponse<MileageResponseBean>>? = null
    private var humitureCall: Call<UResponse<ArrayList<HumitureInfo>>>? = null
    /**
     * Mirrors the window's visibility. It is set on attach and on window visibility changes, and
     * cleared on detach.
     */
    private var visible = false
    /**
     * Raw battery value from exData. While empty, the battery indicator is hidden.
     */
    private var power: String = ""
    private var terminalCharging = false
    /**
     * "1" to "5" pick the signal icon. Empty hides the icon.
     */
    private var signLevel: String = ""
    /**
     * Keyed by carId, holding (lat, lon, mileage) from each mileage reply. resetCache does not
     * clear these maps, so they keep entries across devices.
     */
    private val todayMileageMap = mutableMapOf<String, Triple<Double, Double, Float>>()
    private val totalMileageMap = mutableMapOf<String, Triple<Double, Double, Float>>()
    /**
     * carId to (temperature, humidity) from the last non-empty humiture reply. applySensorData
     * uses it to refill empty device fields, so a car seen before skips the humiture request.
     */
    private val subSensorMap = mutableMapOf<String, Pair<String, String>>()
    /**
     * The filtered and ordered sensors for the current device. These are the same objects as in
     * device.customInfoList, and the mileage callback changes their values in place.
     */
    private val displayedSensors = mutableListOf<DictInfo>()
    /**
     * carId whose grid is on screen, or null while the grid is hidden.
     */
    private var shownCarId: String? = null
    /**
     * Set while a humiture request for that car is running. While it equals the current carId,
     * showSensorList does nothing.
     */
    private var pendingCarId: String? = null

    init {
        initView()
    }

    fun setInfoWindowData(device: Device) {
        // Cancelling first keeps late replies for the previous car from landing. Resetting before
        // setOtherParameter matters because signLevel is only overwritten when exData has
        // gmsSgLevel, so without the reset the previous car's signal would remain.
        cancelRequests()
        resetCache()
        this.device = device
        // If carStatus is null, the header keeps the previous car's texts, while the sensors and
        // the signal icon (now hidden) are still updated.
        device.carStatus?.let { status ->
            onlineStatus = status.online
            setCarName(device.machineName)
            setDeviceStatus(device)
            setTime(status.pointTime)
            setAddress(status)
            setOtherParameter(status)
        }
        // Runs after setOtherParameter because the battery indicator is refreshed only from
        // showSensorList or hideSensorViews, which read power and terminalCharging.
        applySensorData(device)
        setOilFlag(device)
        updateSignIcon()
    }

    fun setData(device: Device) {
        // Same as setInfoWindowData.
        setInfoWindowData(device)
    }

    fun getFeatureViewProperty(): FeatureContainView {
        return binding.featureView
    }

    fun refreshFeatureView() {
        binding.featureView.scrollToEnd()
    }

    fun getOffsetY(): Int {
        return binding.llContent.offsetY
    }

    fun expand() {
        binding.llContent.expand()
    }

    fun collapse() {
        binding.llContent.collapse()
    }

    fun setOnMovingListener(listener: FoldLayout.OnMovingListener) {
        binding.llContent.setOnMovingListener(listener)
    }

    /**
     * Null or empty hides the plate view instead of showing blank text.
     */
    fun setCarPlateNum(username: String?) {
        if (StringUtils.isEmpty(username)) {
            binding.tvPlateNumber.visibility = GONE
        } else {
            binding.tvPlateNumber.visibility = VISIBLE
            binding.tvPlateNumber.text = username
        }
    }

    /**
     * Clears only the per-device battery and signal values. The mileage and humiture maps stay.
     */
    private fun resetCache() {
        power = ""
        signLevel = ""

    }

    /**
     * Any value outside "1" to "5" falls back to the level-one icon; for example, "7" shows
     * icon_gps_one.
     */
    private fun updateSignIcon() {
        if (StringUtils.isEmpty(signLevel)) {
            binding.ivSign.visibility = GONE
            return
        }
        binding.ivSign.visibility = VISIBLE
        when (signLevel) {
            "1" -> binding.ivSign.setImageResource(R.mipmap.icon_gps_one)
            "2" -> binding.ivSign.setImageResource(R.mipmap.icon_gps_two)
            "3" -> binding.ivSign.setImageResource(R.mipmap.icon_gps_three)
            "4" -> binding.ivSign.setImageResource(R.mipmap.icon_gps_four)
            "5" -> binding.ivSign.setImageResource(R.mipmap.icon_gps_five)
            else -> binding.ivSign.setImageResource(R.mipmap.icon_gps_one)
        }
    }

    private fun isVisibleOnScreen(): Boolean {
        // All three checks are needed: the view is attached, its window is visible, and the view
        // itself is VISIBLE.
        return isAttachedToWindow && visible && visibility == VISIBLE
    }

    private fun showSensorList() {
        // While the humiture reply for this car is awaited, the grid stays hidden, so it is not
        // drawn first without temperature and humidity.
        if (pendingCarId == device.carId) return
        if (!isVisibleOnScreen()) return
        // Copies go to the adapter because the mileage callback changes displayedSensors entries
        // in place. The adapter's own list still holds the earlier values, so the diff can detect
        // the change.
        adapter?.setDiffNewData(copyDictInfoList())
        binding.rvDeviceStatus.visibility = VISIBLE
        shownCarId = device.carId
        updateElectricStatus(power, terminalCharging)
    }

    private fun hideSensorList() {
        displayedSensors.clear()
        // Releases the humiture wait only if it belongs to the current car.
        if (pendingCarId == device.carId) pendingCarId = null
        hideSensorViews()
    }

    // Hides the list but keeps displayedSensors and pendingCarId.
    private fun hideSensorViews() {
        // An empty list clears the rows, so the previous car's values cannot show while the grid
        // is hidden.
        adapter?.setDiffNewData(mutableListOf())
        binding.rvDeviceStatus.visibility = GONE
        shownCarId = null
        updateElectricStatus(power, terminalCharging)
    }

    private fun isCurrentDevice(device: Device): Boolean {
        // Callbacks use this with their captured device, so a reply for another car, or one that
        // arrives while the card is not visible on screen, is dropped.
        return this.device.carId == device.carId && isVisibleOnScreen()
    }

    private fun cancelRequests() {
        // The fields are nulled as well, so the `=== call` checks in the callbacks no longer match
        // a cancelled call.
        mileageCall?.cancel()
        mileageCall = null
        humitureCall?.cancel()
        humitureCall = null
    }

    private fun setOilFlag(device: Device?) {
        device ?: return
        // The tag shows when the status string contains "12". EnvUtils decides whether it carries
        // the oil-or-gas label or empty text.
        if (device.carStatus?.status?.contains("12") == true) {
            if (EnvUtils.showOilFlagText()) {
                binding.tvOilFlag.setText(R.string.oil_or_gas)
            } else {
                binding.tvOilFlag.text = ""
            }
            binding.tvOilFlag.visibility = VISIBLE
            return
        }
        binding.tvOilFlag.visibility = GONE
    }

    private fun setAddress(status: Status) {
        val alat = status.lat
        val alon = status.lon
        val clat = status.latc
        val clon = status.lonc
        // && binds tighter than ||, so either pair at (0, 0) counts as no fix. For example, lat
        // 0.0, lon 0.0 with latc 31.2, lonc 121.4 still shows no positioning.
        if (alat == 0.0 && alon == 0.0 || clat == 0.0 && clon == 0.0) {
            setAddress(StringUtils.getString(R.string.str_no_positioning))
            return
        }
        // The result arrives through the callback. Success shows the resolved text, and failure
        // shows the waiting-for-address text.
        AddressResolver.reverseGeocode(
            alat,
            alon,
            clat,
            clon,
            status.carId,
            109,
            object : AddressResolver.AddressCallback {
                override fun onSuccess(address: String) {
                    setAddress(address)
                }

                override fun onFail() {
                    setAddress(context.getString(R.string.wait_address))
                }
            }
        )
    }

    private fun setOtherParameter(status: Status?) {
        status?: return
        // A missing or non-numeric value gives 0; for example, "abc" becomes 0.
        chargingMode =
            ParamTextUtils.getParam(status.exData, "chargingMode")?.toIntOrNull() ?: 0
        power = ParamTextUtils.getParam(status.exData, "power")
        // Only the exact string "1" counts as charging.
        terminalCharging = ParamTextUtils.getParam(status.exData, "terminalChargingStatus") == "1"
        val gmsSgLevel = ParamTextUtils.getParam(status.exData, "gmsSgLevel")
        // signLevel is left as it is when gmsSgLevel is missing or empty. resetCache has already
        // emptied it for a new device.
        if (!TextUtils.isEmpty(gmsSgLevel)) {
            signLevel = gmsSgLevel.toString()
        }
    }

    /**
     * Fetches today's and total mileage and total runtime for the captured device. The reply
     * updates the per-car maps and the values of ids 11, 12 and 47 in displayedSensors, then tries
     * to show the grid.
     */
    private fun requestMileage(device: Device) {
        mileageCall?.cancel()
        val apiService = AddressResolver.getApiService()
        val call = apiService.getMileageSta(device.carId.toLong())
        mileageCall = call
        call.enqueue(object : Callback<UResponse<MileageResponseBean>> {
            override fun onResponse(
                call: Call<UResponse<MileageResponseBean>>?, response: Response<UResponse<MileageResponseBean>>?
            ) {
                // Clears the field only when it still points to this call, so a newer call started
                // meanwhile keeps its reference.
                if (mileageCall === call) mileageCall = null
                if (call?.isCanceled() == true) return
                if (!isCurrentDevice(device) || response?.body() == null) return
                val data = response.body()?.data ?: return
                val todayMileage = data.todayMileages
                val totalMileage = data.totalMileages
                // A null runtime is shown as 0.
                val totalRuntimes = data.totalRuntimes ?: 0f
                // The position is stored with each mileage value. With no carStatus, the maps are
                // not written, but the grid values are still set.
                device.carStatus?.let { su ->
                    var triple = Triple(su.lat, su.lon, todayMileage)
                    todayMileageMap[device.carId] = triple
                    triple = Triple(su.lat, su.lon, totalMileage)
                    totalMileageMap[device.carId] = triple
                }
                // 11: today's mileage, 12: total mileage, 47: total runtime
                displayedSensors.forEach { dictInfo ->
                    when (dictInfo.id) {
                        11L -> {
                            dictInfo.value = todayMileage.toString()
                        }
                        12L -> {
                            dictInfo.value = totalMileage.toString()
                        }
                        47L -> {
                            dictInfo.value = totalRuntimes.toString()
                        }
                    }
                }
                // Does nothing while a humiture request for this car is pending. The new values
                // then appear when that request ends, through showSensorList or applySensorData.
                showSensorList()
            }

            override fun onFailure(
                call: Call<UResponse<MileageResponseBean>>?, t: Throwable?
            ) {
                // Failure leaves the "0" placeholders set by applySensorData.
                if (mileageCall === call) mileageCall = null
            }
        })
    }

    /**
     * Fetches the sub-sensor readings for the captured car. Each probe's temperature and humidity
     * are joined with spaces; for example, two probes reading 21.5 and 22.0 give "21.5 22.0".
     */
    private fun requestHumiture(device: Device) {
        humitureCall?.cancel()
        val apiService = AddressResolver.getApiService()
        val call = apiService.getHumitureInfo(device.carId)
        humitureCall = call
        call.enqueue(object : Callback<UResponse<ArrayList<HumitureInfo>>> {
            override fun onResponse(
                call: Call<UResponse<ArrayList<HumitureInfo>>>?,
                response: Response<UResponse<ArrayList<HumitureInfo>>>?
            ) {
                if (humitureCall === call) humitureCall = null
                // Cancelled calls stop here without touching pendingCarId. A new setInfoWindowData
                // or applySensorData has already set that state.
                if (call?.isCanceled() == true) return
                if (!isCurrentDevice(device) || response?.body() == null) return
                val data = response.body()?.data ?: return
                val stringBuilderT = StringBuilder()
                val stringBuilderH = StringBuilder()
                if (CollectionUtils.isNotEmpty(data)) {
                    data.forEach {
                        stringBuilderT.append(it.subTemperature + " ")
                        stringBuilderH.append(it.subHumidity + " ")
                    }
                }
                device.subTemperature = stringBuilderT.toString().trim()
                device.subHumidity = stringBuilderH.toString().trim()
                // Cached per car, so the next setInfoWindowData for this car refills the fields
                // and skips the request.
                subSensorMap[device.carId] = Pair(device.subTemperature, device.subHumidity)
                if (StringUtils.isEmpty(device.subTemperature) && StringUtils.isEmpty(device.subHumidity)) {
                    pendingCarId = null
                    // With no readings, the wait ends and the other sensors are shown, or the grid
                    // is hidden if none are left.
                    if (displayedSensors.isEmpty()) hideSensorList() else showSensorList()
                } else {
                    pendingCarId = null
                    // Rebuilds the list now that the fields have values. Entries 27 and 29 get
                    // through, the else branch at 519 runs, and the mileage request is sent again
                    // if its sensors are open.
                    applySensorData(device)
                }
            }

            override fun onFailure(
                call: Call<UResponse<ArrayList<HumitureInfo>>>?,
                t: Throwable?
            ) {
                if (humitureCall === call) humitureCall = null
                // Retrofit reports a cancelled call through onFailure, so this return keeps a
                // cancelled request from releasing the wait of a newer one.
                if (call?.isCanceled() == true) return
                if (isCurrentDevice(device)) {
                    pendingCarId = null
                    // On a real failure the wait ends, and the list shows without temperature and
                    // humidity.
                    if (displayedSensors.isEmpty()) hideSensorList() else showSensorList()
                }
            }
        })
    }

    /**
     * Used when the device is online and runStatus is 0, so the state is derived from speed. For
     * example, 130 shows overspeed in the error color, 80 shows running, and 0 shows parking time
     * since staticTime. Idle devices with an idleTime in exData show idle time instead.
     */
    private fun updateSpeedStatus(device: Device) {
        if (device.carStatus.isNoLocation()) {
            setStatusText(StringUtils.getString(R.string.str_no_positioning),R.color.colorPrimaryText)
        } else {
            device.carStatus.run {
                if (speed > 0) {
                    if (speed > 120) {
                        setStatusText("${StringUtils.getString(R.string.overspeed)}:${AppCommonUtils.formatMileageWithUnit(speed.toString(), true)}", R.color.colorError)
                    } else {
                        setStatusText("${StringUtils.getString(R.string.running)}${AppCommonUtils.formatMileageWithUnit(speed.toString(), true)}", R.color.colorAccentDark)
                    }
                } else {
                    setStatusText(context.getString(R.string.parking) + " " + DateUtils.formatTimeSince(staticTime), R.color.colorPrimary)
                    if (AppCommonUtils.isIdleDevice(device)) {
                        val idleTime = ParamTextUtils.getParam(device.carStatus.exData, "idleTime")
                        if (idleTime.isNotEmpty()) {
                            setStatusText(context.getString(R.string.idling_time) + DateUtils.formatTimeSince(idleTime.toLong()), R.color.yellow)
                        }
                    }
                }
            }
        }
    }


    /**
     * Uses the server's run state: 1 parking, 2 running, 3 overspeed, 4 idle. Any other value, or
     * state 4 without a numeric idleTime, leaves the blank text set by setDeviceStatus.
     */
    private fun updateRunStatus(device: Device) {
        device.carStatus.run {
            when (runStatus) {
                1 -> {
                    //停车
                    setStatusText("${context.getString(R.string.parking)}:" + DateUtils.formatTimeSince(staticTime), R.color.colorPrimary)
                }
                2 -> {
                    //行驶
                    val speedStr = AppCommonUtils.formatMileageWithUnit(speed.toString(), true)
                    setStatusText("${StringUtils.getString(R.string.running)}$speedStr", R.color.colorAccentDark)
                }
                3 -> {
                    //超速
                    val speedStr = AppCommonUtils.formatMileageWithUnit(speed.toString(), true)
                    setStatusText("${StringUtils.getString(R.string.overspeed)}:$speedStr" , R.color.colorError)
                }
                4 -> {
                    //怠速
                    ParamTextUtils.getParam(exData, "idleTime")?.toLongOrNull()?.let { idleTimeStr ->
                        setStatusText((context.getString(R.string.idling_time)) + DateUtils.formatTimeSince(idleTimeStr), R.color.yellow)
                    }
                }
            }
        }
    }

    private fun setDeviceStatus(item: Device) {
        // Blanks the text first. -1 keeps the previous text color.
        setStatusText("",-1)
        val status = item.carStatus
        if (status.online == 1) {
            if (status.runStatus != 0) {
                updateRunStatus(item)
            } else {
                updateSpeedStatus(item)
            }
        } else {
            // When offline, shows the time elapsed since heartTime.
            val lastTime = DateUtils.formatTimeSince(item.carStatus.heartTime)
            setStatusText(mContext.getString(R.string.offline) + ":$lastTime",R.color.colorHintText)
        }
    }

    /**
     * Hides the indicator when power is empty; otherwise passes the level, the mode and the
     * charging flag to the battery view.
     */
    private fun updateElectricStatus(power: String, isTerminalCharging: Boolean) {
        if (StringUtils.isEmpty(power)) {
            binding.tvElectricStatus.visibility = GONE
            return
        }
        binding.tvElectricStatus.visibility = VISIBLE
        val p = Integer.parseInt(power)
        // The mode is kept only while charging, and this also overwrites the chargingMode field.
        chargingMode = if (isTerminalCharging) chargingMode else 0
        binding.tvElectricStatus.updateBattery(chargingMode, p, isTerminalCharging)
    }

    /**
     * Builds the sensor list of the card from the sensors the user opened, in the user's order.
     * Ids: 11 today's mileage, 12 total mileage, 47 total runtime, 27 sub temperature, 29 sub humidity.
     */
    private fun applySensorData(device: Device?) {
        // Every early exit calls hideSensorList, which empties displayedSensors and releases a
        // humiture wait for the current car.
        if (device == null) {
            hideSensorList(); return
        }

        val customInfoList = device.customInfoList
        if (CollectionUtils.isEmpty(customInfoList)) {
            hideSensorList(); return
        }
        // Uses the same key 2 that getDictInfoList uses and that the settings screen receives as
        // moduleType.
        val userDictInfo = DictCache.getUserDictInfo(2)
        if (userDictInfo == null) {
            hideSensorList(); return
        }

        val openSensorIds = userDictInfo.openSensor
        if (StringUtils.isEmpty(openSensorIds)) {
            hideSensorList(); return
        }

        // The value is ';'-separated with empty parts dropped; for example, "11;27;;5" gives 11,
        // 27 and 5.
        val ids = openSensorIds.orEmpty().split(";").filter { it.isNotEmpty() }
        if (ids.isEmpty()) {
            hideSensorList(); return
        }

        val openSet = linkedSetOf<Long>()
        val orderMap = linkedMapOf<Long, Int>()
        // The order index counts all parts, including non-numeric ones. For example, "11;x;27"
        // gives 11→0 and 27→2. A duplicate id keeps its last index, so "27;11;27" places 11 before
        // 27.
        ids.forEachIndexed { index, idStr ->
            idStr.toLongOrNull()?.let {
                openSet.add(it)
                orderMap[it] = index
            }
        }
        if (openSet.isEmpty()) {
            hideSensorList(); return
        }

        val filtered = customInfoList.filter { openSet.contains(it.id) }
        // Every filtered id is in orderMap, and sortedBy is stable.
        val sorted = filtered.sortedBy { orderMap[it.id] }
        if (sorted.isEmpty()) {
            hideSensorList(); return
        }

        // Fills empty temperature and humidity from an earlier reply for this car.
        val cachedSub = subSensorMap[device.carId]
        if (StringUtils.isEmpty(device.subTemperature) && cachedSub != null) device.subTemperature = cachedSub.first
        if (StringUtils.isEmpty(device.subHumidity) && cachedSub != null) device.subHumidity = cachedSub.second

        val isHumitureDevice = DeviceTypes.isHumitureDevice(device.machineType)

        val newDisplayList = mutableListOf<DictInfo>()
        sorted.forEach { info ->

            if (shouldSkipSensor(info)) return@forEach
            // Icon and name always come from dictionary table 1. If an id is not found there, both
            // become null.
            val dict = DictCache.getDictInfoById(1, info.id)
            info.iconUrl = dict?.iconUrl
            info.fieldName = dict?.fieldName

            when (info.id) {
                // Temperature is listed only for humiture devices that already have a value. On
                // the first load it is dropped here, and it is added when the humiture reply calls
                // this method again.
                27L -> {
                    if (!isHumitureDevice || StringUtils.isEmpty(device.subTemperature)) return@forEach
                    info.value = device.subTemperature
                }

                29L -> {
                    if (!isHumitureDevice || StringUtils.isEmpty(device.subHumidity)) return@forEach
                    info.value = device.subHumidity
                }

                11L,
                12L,
                47L -> if (StringUtils.isEmpty(info.value)) info.value = "0"
            }
            newDisplayList.add(info)
        }

        displayedSensors.clear()
        displayedSensors.addAll(newDisplayList)

        // Based on sorted, not on the kept list, so the request is sent even if the skip rule
        // removed every entry.
        val shouldRequestMileage = sorted.any {
            it.id == 11L || it.id == 12L
                    || it.id == 47L
        }
        if (shouldRequestMileage) requestMileage(device)

        val shouldRequestHumiture = isHumitureDevice && sorted.any {
            it.id == 27L || it.id == 29L
        }
        if (shouldRequestHumiture) {
            if (StringUtils.isEmpty(device.subTemperature) && StringUtils.isEmpty(device.subHumidity)) {
                // Marks the wait before sending the request, so showSensorList stays blocked until
                // the reply comes.
                pendingCarId = device.carId
                requestHumiture(device)
                // The grid is hidden only when another car's grid is on screen. A refresh of the
                // car already shown keeps its grid until the reply.
                if (shownCarId != device.carId) hideSensorViews()
            } else {
                pendingCarId = null
                // Values are already known, so the grid updates at once.
                if (displayedSensors.isEmpty()) hideSensorList() else showSensorList()
            }
        } else {
            pendingCarId = null
            if (displayedSensors.isEmpty()) hideSensorList() else showSensorList()
        }
    }

    // Sensors other than temperature, humidity, mileage and runtime are hidden when they have no value
    private fun shouldSkipSensor(info: DictInfo): Boolean {
        val protectedIds = setOf(
            27L,
            29L,
            11L,
            12L,
            47L
        )
        // For example, a sensor with id 5 and an empty value is dropped, while id 11 with an empty
        // value stays.
        return !protectedIds.contains(info.id) && StringUtils.isEmpty(info.value)
    }

    /**
     * Returns dictionary table 2, 4 with isChecked set for each id the user opened. Without user
     * settings or ids, the entries are returned unmarked.
     */
    private fun getDictInfoList(): List<DictInfo> {
        val dictInfoList = DictCache.getDictInfoList(2, 4)
        val userDictInfo = DictCache.getUserDictInfo(2) ?: return dictInfoList
        val ids = userDictInfo.openSensor?.split(";")?.filter { it.isNotEmpty() }
        if (ids.isNullOrEmpty()) return dictInfoList
        val selectedIds = ids.mapNotNull { it.toLongOrNull() }.toSet()
        dictInfoList.forEach { it.isChecked = selectedIds.contains(it.id) }
        return dictInfoList
    }

    /**
     * Copies field by field, so the adapter never holds the objects that callbacks change in
     * place.
     */
    private fun copyDictInfoList(): MutableList<DictInfo> {
        val result = mutableListOf<DictInfo>()
        displayedSensors.forEach { src ->
            val dst = DictInfo()
            dst.id = src.id
            dst.fieldName = src.fieldName
            dst.fieldDesc = src.fieldDesc
            dst.valueExample = src.valueExample
            dst.iconUrl = src.iconUrl
            dst.value = src.value
            dst.isChecked = src.isChecked
            dst.title = src.title
            dst.subTitle = src.subTitle
            dst.bottomContent = src.bottomContent
            dst.sensor = src.sensor
            dst.openSensor = src.openSensor
            dst.versionControl = src.versionControl
            result.add(dst)
        }
        return result.toMutableList()
    }

    fun showNoAddress() {
        setAddress(context.getString(R.string.wait_address))
    }

    interface OnHideWindowListener {
        fun onHideWindow()
    }

    /**
     * Public text setter, also used by the reverse-geocoding callback and showNoAddress.
     */
    fun setAddress(address: String?) {
        binding.tvLocationContent.text = address
    }

    private fun setTime(time: Long) {
        binding.tvTimeContent.text = DateUtils.formatLocalDateTime(time)
    }

    private fun setCarName(name: String?) {
        binding.tvDeviceName.text = name
    }

    /**
     * drawable is a color resource id. -1 leaves the current color.
     */
    private fun setStatusText(status: String, drawable: Int) {
        binding.tvDeviceStatus.text = status
        if (drawable != -1) {
            binding.tvDeviceStatus.setTextColor(ColorUtils.getColor(drawable))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // At attach time the window may already be visible without a visibility change being
        // reported, so the state is read here.
        visible = windowVisibility == VISIBLE
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        val nowVisible = visibility == VISIBLE
        visible = nowVisible
        // Hiding cancels running requests. Becoming visible again sends none until
        // setInfoWindowData is called again.
        if (!nowVisible) cancelRequests()
    }

    override fun onDetachedFromWindow() {
        // Cleared before cancelling, so any callback still delivered fails isCurrentDevice.
        visible = false
        cancelRequests()
        super.onDetachedFromWindow()
    }

    private fun initView() {
        binding.ivHideWindow.setOnClickListener(this)
        adapter = DeviceStatusAdapter()
        binding.rvDeviceStatus.isNestedScrollingEnabled = false
        // A two-column grid. Nested scrolling is off so the grid scrolls with the fold layout.
        binding.rvDeviceStatus.layoutManager = GridLayoutManager(context, 2)
        binding.rvDeviceStatus.adapter = adapter
        (binding.rvDeviceStatus.itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)
        // Setting the animator to null turns off all item animations, not only the change
        // animations disabled above.
        binding.rvDeviceStatus.itemAnimator = null
        binding.rvDeviceStatus.addItemDecoration(SpacingItemDecoration(0, 0, 0, 6))
        binding.ivSetting.setOnClickListener(this)
        adapter?.setOnItemClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivHideWindow -> {
                mListener?.onHideWindow()
            }
            R.id.ivSetting -> {
                val intent = Intent(context, SensorListActivity::class.java)
                // The list, as JSON under "json", is sent only when non-empty. moduleType 2 is
                // always sent.
                val dictInfoList = getDictInfoList()
                if (CollectionUtils.isNotEmpty(dictInfoList)) {
                    intent.putExtra("json", GsonUtils.toJson(dictInfoList))
                }
                intent.putExtra("moduleType", 2)
                context.startActivity(intent)
                ClickTracker.trackClick("monitor_devicecard_sensors_set")
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Reads the item from this view's adapter field, not from the adapter parameter.
        val dictInfo = this.adapter?.getItem(position) ?: return
        // Locked sensors show the pro-version notice instead of their name.
        if (dictInfo.versionControl) {
            ToastUtils.showShort(R.string.pro_version_sensor_control)
            return
        }
        if (StringUtils.isEmpty(dictInfo.fieldName)) return
        ToastUtils.showShort(dictInfo.fieldName)
        ClickTracker.trackClick("monitor_devicecard_sensors_fields")
    }

    class DeviceStatusAdapter :
        BaseQuickAdapter<DictInfo, BaseViewHolder>(R.layout.layout_rv_device_status_item, null) {

        init {
            setDiffCallback(DeviceStatusDiffCallback())
        }

        override fun convert(holder: BaseViewHolder, item: DictInfo) {
            // The value is set first, and locked items overwrite it with "--" below.
            holder.setText(R.id.tvValue, item.getValue())
            val ivIcon = holder.getView<ImageView>(R.id.ivIcon)
            if (!StringUtils.isEmpty(item.iconUrl)) {
                com.bumptech.glide.Glide.with(context).load(item.iconUrl).into(ivIcon)
            } else {
                // Clearing the request keeps a recycled holder from showing the previous row's
                // icon.
                com.bumptech.glide.Glide.with(context).clear(ivIcon)
                ivIcon.setImageDrawable(null)
            }
            if (item.versionControl) {
                holder.setGone(R.id.mask, false)
                holder.setText(R.id.tvValue, "--")
            } else {
                holder.setGone(R.id.mask, true)
            }
        }

        /**
         * Rows match by sensor id, and contents match by DictInfo equality.
         */
        class DeviceStatusDiffCallback : DiffUtil.ItemCallback<DictInfo>() {
            override fun areContentsTheSame(
                oldItem: DictInfo,
                newItem: DictInfo
            ): Boolean = oldItem == newItem

            override fun areItemsTheSame(
                oldItem: DictInfo,
                newItem: DictInfo
            ): Boolean = oldItem.id == newItem.id
        }
    }
}
