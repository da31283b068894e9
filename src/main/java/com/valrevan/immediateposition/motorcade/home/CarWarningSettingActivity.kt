/*
 * Shows and edits the alarm notification settings of one car, whose id arrives as the "carId"
 * intent extra. Each time the screen resumes it fetches two things: the car's status record, which
 * decides which setting rows and ACC switches appear, and the list of alarm notifications, which
 * fills the on/off flags and threshold values held in fields. Tapping a switch either posts the
 * toggled state at once or, for a threshold setting that is currently off, first opens a popup
 * that collects the value. Posts go through postCarSetting: a success flips the local flag for
 * that type code, and either way the whole list is then reloaded from the server. The update*View
 * methods only render from the fields, so the fields must be set before those methods run.
 */
package com.valrevan.immediateposition.motorcade.home

import android.view.Gravity
import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.map.MapTypeUtils
import com.valrevan.immediateposition.data.constant.DeviceTypes
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.alter.AlarmNotification
import com.valrevan.immediateposition.data.entity.car.CarAndStatus
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams
import com.valrevan.immediateposition.databinding.ActivityCarWarningSettingBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.widget.pop.FatigueDriveSettingPop
import com.valrevan.immediateposition.ui.widget.pop.IdlingSpeedSettingPop
import com.valrevan.immediateposition.ui.widget.pop.OffLineAlarmSettingPop
import com.valrevan.immediateposition.ui.widget.pop.OverSpeedSettingPop
import com.valrevan.immediateposition.ui.widget.pop.StaticThresholdSettingPop
import com.valrevan.immediateposition.ui.widget.pop.TipsQMUIPopup
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The same integer type codes identify each setting across postCarSetting,
 * applyAlarmNotifications, onSettingSaved and getTipContent, so adding a setting means adding its
 * code in all four places.
 */
class CarWarningSettingActivity : BaseVMActivity<ActivityCarWarningSettingBinding>(),
    View.OnClickListener {
    /**
     * Assigned by initData. Every network call and popup listener reads it, so reading it before
     * initData runs throws UninitializedPropertyAccessException.
     */
    private lateinit var mCarId: String//车辆ID

    /**
     * Holds the last status record received and stays uninitialized until the first successful
     * status response.
     */
    private lateinit var carAndStatus: CarAndStatus//车辆状态信息
    /**
     * One instance that applyCarStatus refills field by field on every status response; its
     * machineType decides which rows are shown.
     */
    private val device = Device()//车辆设备信息


    /**
     * The on/off flags below mirror server state. applyAlarmNotifications sets them, and
     * onSettingSaved flips one after a post succeeds; a tap alone never changes them.
     */
    private var warningNoticeOn = false//车辆预警通知

    private var overSpeedOn = false//超速报警  默认关闭
    /**
     * Kept as the raw string from the server or popup; applyAlarmNotifications clears it to ""
     * whenever the alarm is off.
     */
    private var overSpeedValue = ""//超速速度值
    private var staticThresholdOn = false//静止报警阈值
    /**
     * Starts at the default from initStaticThresholdDefault; applyAlarmNotifications falls back to
     * the same default when the alarm is off.
     */
    private var staticThresholdValue = ""//静止报警阈值


    private var accFiresOn = false//ACC点火
    private var accFlameOutOn = false//ACC熄火

    private var offLineNoticeOn = false//离线通知
    private var offLineAlarmOn = false//离线报警
    /**
     * Cleared to "" when the offline alarm is reported off.
     */
    private var offLineValue = ""//离线报警阈值

    private var fatigueDriveOn = false//疲劳驾驶  默认关闭
    /**
     * Hours; cleared to "" when fatigue driving is reported off.
     */
    private var fatigueDriveValue = ""//疲劳驾驶

    private var idlingSpeedOn = false//怠速  默认关闭
    /**
     * Minutes; cleared to "" when idling is reported off.
     */
    private var idlingSpeedValue = ""//怠速

    private var sosOn = false//SOS报警  默认关闭

    /**
     * Each popup is created on first access. setupPopListeners touches all five, so initView
     * constructs them all.
     */
    private val overSpeedPop: OverSpeedSettingPop by lazy { OverSpeedSettingPop(this) }
    private val offLineAlarmPop: OffLineAlarmSettingPop by lazy { OffLineAlarmSettingPop(this) }
    private val fatigueDrivePop: FatigueDriveSettingPop by lazy { FatigueDriveSettingPop(this) }
    private val idlingSpeedPop: IdlingSpeedSettingPop by lazy { IdlingSpeedSettingPop(this) }
    private val staticThresholdPop: StaticThresholdSettingPop by lazy { StaticThresholdSettingPop(this) }


    /**
     * Created on the first tip tap and then reused for every info icon; showTipPopup resets its
     * content each time.
     */
    private var tipsPopup: TipsQMUIPopup? = null

    /**
     * Called from applyCarStatus, so the ACC rows become visible only after a status response
     * arrives; the switches are synced to the current flags at the same time.
     */
    private fun showAccControls() {
        binding.rlAccFires.visibility = View.VISIBLE
        binding.rlAccFlameOut.visibility = View.VISIBLE
        updateAccFiresView(accFiresOn)
        updateAccFlameOutView(accFlameOutOn)
    }


    /**
     * Renders the default field values before any server data arrives. initStaticThresholdDefault
     * runs first so the static threshold pop has a value to preload.
     */
    override fun initView() {
        initStaticThresholdDefault()
        updateWarningNoticeView(warningNoticeOn)
        updateOverSpeedView(overSpeedOn)
        updateOffLineAlarmView(offLineAlarmOn)
        updateStaticThresholdView(staticThresholdOn)
        updateFatigueDriveView(staticThresholdOn)
        updateSosView(sosOn)
        setupPopListeners()
    }

    /**
     * Popups are only opened while their flag is false, so each confirm handler posting !flag
     * sends isOpen=true together with the entered value. Most cancel handlers reload the list from
     * the server to reset the switches; the idling cancel handler resets its switch locally
     * instead.
     */
    private fun setupPopListeners() {
        overSpeedPop.mListener = object : OverSpeedSettingPop.OnClickSureListener {
            override fun onClickSure(speed: String) {
                overSpeedValue = speed
                postCarSetting(mCarId, 1, !overSpeedOn, overSpeedValue)
            }

            override fun onCancel() {
                loadAlarmNotifications(mCarId)
            }
        }

        // The parameter named speed carries the threshold the user entered; it is stored before
        // the post so that applyAlarmNotifications and the view can show it.
        staticThresholdPop.mListener = object : StaticThresholdSettingPop.OnClickSureListener {
            override fun onClickSure(speed: String) {
                staticThresholdValue = speed
                postCarSetting(mCarId, 8, !staticThresholdOn, staticThresholdValue)
            }

            override fun onCancel() {
                loadAlarmNotifications(mCarId)
            }
        }

        fatigueDrivePop.mListener = object : FatigueDriveSettingPop.OnClickSureListener {
            override fun onClickSure(time: String) {
                fatigueDriveValue = time
                postCarSetting(mCarId, 10, !fatigueDriveOn, fatigueDriveValue)
            }

            override fun onCancel() {
                loadAlarmNotifications(mCarId)
            }
        }

        idlingSpeedPop.mListener = object : IdlingSpeedSettingPop.OnClickSureListener {
            override fun onClickSure(time: String) {
                idlingSpeedValue = time
                postCarSetting(mCarId, 20, !idlingSpeedOn, idlingSpeedValue)
            }

            override fun onCancel() {
                // Resets only the local flag and the switch; no request is sent.
                idlingSpeedOn = false
                binding.scIdlingSpeed.isChecked = idlingSpeedOn
            }
        }

        offLineAlarmPop.mListener = object : OffLineAlarmSettingPop.OnClickSureListener {
            override fun onClickSure(speed: String) {
                offLineValue = speed
                postCarSetting(mCarId, 22, !offLineAlarmOn, offLineValue)
            }

            override fun onCancel() {
                loadAlarmNotifications(mCarId)
            }
        }

        // Tapping a switch toggles it visually before the popup opens. When a popup closes while
        // its flag is still false (it was cancelled, or the post has not yet returned), the switch
        // is forced back to unchecked. If the post later succeeds, onSettingSaved flips the flag
        // and re-checks the switch.
        overSpeedPop.setOnDismissListener {
            restoreOverSpeedSwitch()
        }

        staticThresholdPop.setOnDismissListener {
            restoreStaticThresholdSwitch()
        }

        offLineAlarmPop.setOnDismissListener {
            restoreOffLineSwitch()
        }

        idlingSpeedPop.setOnDismissListener {
            restoreIdlingSpeedSwitch()
        }

        fatigueDrivePop.setOnDismissListener {
            restoreFatigueDriveSwitch()
        }
    }

    /**
     * Acts only while the alarm is off; when it is on, the switch already shows checked and is
     * left alone. The four functions below follow the same pattern.
     */
    private fun restoreOverSpeedSwitch() {
        if (!overSpeedOn) {
            binding.scOverSpeedAlarmStatus.isChecked = overSpeedOn
        }
    }

    private fun restoreStaticThresholdSwitch() {
        if (!staticThresholdOn) {
            binding.scStaticThresholdStatus.isChecked = staticThresholdOn
        }
    }

    private fun restoreOffLineSwitch() {
        if (!offLineAlarmOn) {
            binding.scOffLineAlarmStatus.isChecked = offLineAlarmOn
        }
    }

    private fun restoreIdlingSpeedSwitch() {
        if (!idlingSpeedOn) {
            binding.scIdlingSpeed.isChecked = idlingSpeedOn
        }
    }

    private fun restoreFatigueDriveSwitch() {
        if (!fatigueDriveOn) {
            binding.scFatigueDriveStatus.isChecked = fatigueDriveOn
        }
    }

    /**
     * Picks "5" or "10" depending on AppCommonUtils.isFeatureAvailable; applyAlarmNotifications
     * repeats the same choice for a static threshold that is off.
     */
    private fun initStaticThresholdDefault() {
        staticThresholdValue = if (AppCommonUtils.isFeatureAvailable()) {
            "5"
        } else {
            "10"
        }
    }
    /**
     * Any exception thrown while reading the device or the bindings is printed and swallowed, so
     * one bad field cannot crash the screen; any rows not yet set keep their previous visibility.
     */
    private fun applyDeviceVisibility(device: Device) {
        try {
            if (DeviceTypes.isOverSpeedSupported(device.machineType)) {
                binding.rlOverSpeedAlarm.visibility = View.VISIBLE
            } else {
                binding.rlOverSpeedAlarm.visibility = View.VISIBLE
            }

            // The static threshold row is delegated, and that method can hide it for unsupported
            // machine types.
            updateStaticThresholdVisibility(device)

            if (DeviceTypes.isOffLineAlarmSupported(device.machineType)) {
                binding.rlOffLineAlarm.visibility = View.VISIBLE
            } else {
                binding.rlOffLineAlarm.visibility = View.VISIBLE
            }

            if (DeviceTypes.isOfflineNoticeSupported(device.machineType)) {
                binding.rlOfflineAlarm.visibility = View.VISIBLE
            } else {
                binding.rlOfflineAlarm.visibility = View.VISIBLE
            }

            // An accStatus above -1 is taken to mean the device reports ACC state, which is enough
            // on its own to qualify, whatever the machine type.
            if (device.carStatus.accStatus > -1 || DeviceTypes.isFatigueDriveSupported(device.machineType)) {
                binding.rlFatigueDrive.visibility = View.VISIBLE
            } else {
                binding.rlFatigueDrive.visibility = View.VISIBLE
            }

            if (device.carStatus.accStatus > -1 || DeviceTypes.isIdlingSpeedSupported(device.machineType)) {
                binding.rlIdlingSpeed.visibility = View.VISIBLE
            } else {
                binding.rlIdlingSpeed.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Appends the hour suffix to the stored value, for example "4" shows as "4(h)"; the text is
     * empty when the alarm is off.
     */
    private fun updateFatigueDriveView(isOn: Boolean) {
        binding.scFatigueDriveStatus.isChecked = isOn
        binding.tvFatigueDrive.text = if (isOn) {
            "$fatigueDriveValue(h)"
        } else {
            ""
        }
    }

    /**
     * Also requires a non-empty value, so an on state with value "" shows nothing instead of a
     * bare unit. For example, "5" shows as 5 followed by the u_unit_min string in parentheses.
     */
    private fun updateIdlingSpeedView(isOn: Boolean) {
        binding.scIdlingSpeed.isChecked = isOn
        binding.tvIdlingSpeed.text = if (isOn && !StringUtils.isEmpty(idlingSpeedValue)) {
            "$idlingSpeedValue(${getString(R.string.u_unit_min)})"
        } else {
            ""
        }
    }

    private fun updateOffLineNoticeView(isOn: Boolean) {
        binding.scOfflineAlarmStatus.isChecked = isOn
    }

    private fun updateAccFiresView(isOn: Boolean) {
        binding.scAccFiresStatus.isChecked = isOn
    }

    private fun updateAccFlameOutView(isOn: Boolean) {
        binding.scAccFlameOutStatus.isChecked = isOn
    }

    /**
     * Concatenates the value and the unit string without parentheses, unlike the other rows.
     */
    private fun updateOffLineAlarmView(isOn: Boolean) {
        binding.scOffLineAlarmStatus.isChecked = isOn
        binding.tvOffLine.text = if (isOn) {
            "$offLineValue${getString(R.string.u_unit_min)}"
        } else {
            ""
        }
    }

    /**
     * Formats the value with formatMileageString and appends the speed unit in parentheses; the
     * text is empty when the alarm is off.
     */
    private fun updateOverSpeedView(isOn: Boolean) {
        binding.scOverSpeedAlarmStatus.isChecked = isOn
        binding.tvOverSpeed.text = if (isOn) {
            AppCommonUtils.formatMileageString(overSpeedValue) + "(${AppCommonUtils.getSpeedUnit(true)})"
        } else {
            ""
        }
    }

    /**
     * Keeps the SOS switch state in step with isOn; the visibility depends on device.machineType,
     * so the method is called again after the status arrives.
     */
    private fun updateSosView(isOn: Boolean) {
        if (122 == device.machineType) {
            binding.rlSos.visibility = View.GONE
            binding.scSos.isChecked = isOn
        } else {
            binding.rlSos.visibility = View.GONE
            binding.scSos.isChecked = isOn
        }

    }

    /**
     * Shares its formatting with the over-speed row: the formatted value followed by the speed
     * unit in parentheses.
     */
    private fun updateStaticThresholdView(isOn: Boolean) {
        binding.scStaticThresholdStatus.isChecked = isOn
        binding.tvStaticThreshold.text = if (isOn) {
            AppCommonUtils.formatMileageString(staticThresholdValue) + "(${AppCommonUtils.getSpeedUnit(true)})"
        } else {
            ""
        }
    }

    /**
     * The row is shown only when DeviceTypes reports that device.machineType supports a static
     * threshold.
     */
    private fun updateStaticThresholdVisibility(device: Device) {
        if (!DeviceTypes.isStaticThresholdSupported(device.machineType)) {
            binding.rlStaticThreshold.visibility = View.GONE
        } else {
            binding.rlStaticThreshold.visibility = View.VISIBLE
        }
    }

    private fun updateWarningNoticeView(isOn: Boolean) {
        binding.scWarningNoticeStatus.isChecked = isOn
    }


    /**
     * Each handler posts !flag and leaves the flag unchanged until the server confirms. For
     * threshold settings, an off switch opens its popup and the post happens on confirm; an on
     * switch posts isOpen=false together with the current value.
     */
    fun initListener() {

        binding.scWarningNoticeStatus.setOnClickListener {
            // The warning notice has no value, so an empty string is sent.
            postCarSetting(mCarId, 0, !warningNoticeOn, "")
        }
        binding.ivBack.setOnClickListener { finish() }

        binding.scOverSpeedAlarmStatus.setOnClickListener {

            if (!overSpeedOn) {
                showOverSpeedPop()
            } else {
                postCarSetting(mCarId, 1, !overSpeedOn, overSpeedValue)
            }
        }


        binding.scFatigueDriveStatus.setOnClickListener {
            if (!fatigueDriveOn) {
                showFatigueDrivePop()
            } else {
                postCarSetting(mCarId, 10, !fatigueDriveOn, fatigueDriveValue)
            }
        }

        binding.scStaticThresholdStatus.setOnClickListener {
            if (!staticThresholdOn) {
                showStaticThresholdPop()
            } else {
                postCarSetting(mCarId, 8, !staticThresholdOn, staticThresholdValue)
            }
        }


        binding.scAccFiresStatus.setOnClickListener {
            postCarSetting(mCarId, 3, !accFiresOn, "")
        }

        binding.scAccFlameOutStatus.setOnClickListener {
            postCarSetting(mCarId, 4, !accFlameOutOn, "")
        }

        binding.scOfflineAlarmStatus.setOnClickListener {
            postCarSetting(mCarId, 9, !offLineNoticeOn, "")
        }

        binding.scIdlingSpeed.setOnClickListener {
            if (!idlingSpeedOn) {
                showIdlingSpeedPop()
            } else {
                // Turning idling off sends an empty value rather than the stored minutes.
                postCarSetting(mCarId, 20, !idlingSpeedOn, "")
            }
        }

        binding.scSos.setOnClickListener {
            postCarSetting(mCarId, 15, !sosOn, "")
        }

        binding.scOffLineAlarmStatus.setOnClickListener {
            if (!offLineAlarmOn) {
                showOffLinePop()
            } else {
                postCarSetting(mCarId, 22, !offLineAlarmOn, offLineValue)
            }
        }

        // Each info icon passes the same type code its switch posts, so getTipContent picks the
        // matching text. The offline notice icon uses 9 and the offline alarm icon uses 22.
        binding.ivWarningNoticeIcon.setOnClickListener {
            showTipPopup(binding.ivWarningNoticeIcon, 0)
        }

        binding.ivOverSpeedIcon.setOnClickListener {
            showTipPopup(binding.ivOverSpeedIcon, 1)
        }

        binding.ivAccFiresIcon.setOnClickListener {
            showTipPopup(binding.ivAccFiresIcon, 3)
        }

        binding.ivAccOutIcon.setOnClickListener {
            showTipPopup(binding.ivAccOutIcon, 4)
        }

        binding.ivFatigueDriveIcon.setOnClickListener {
            showTipPopup(binding.ivFatigueDriveIcon, 10)
        }

        binding.ivOfflineAlarmIcon.setOnClickListener {
            showTipPopup(binding.ivOfflineAlarmIcon, 9)
        }

        binding.ivStaticThresholdIcon.setOnClickListener {
            showTipPopup(binding.ivStaticThresholdIcon, 8)
        }

        binding.ivIdlingSpeed.setOnClickListener {
            showTipPopup(binding.ivIdlingSpeed, 20)
        }

        binding.ivSos.setOnClickListener {
            showTipPopup(binding.ivSos, 15)
        }

        binding.ivOffLineIcon.setOnClickListener {
            showTipPopup(binding.ivOffLineIcon, 22)
        }


    }

    /**
     * Preloads the current value, for example the default "5" or "10" before the user has set one.
     */
    private fun showStaticThresholdPop() {
        staticThresholdPop.setSpeed(staticThresholdValue)
        // The pop is anchored to this window's decor view on every API level.
        staticThresholdPop.showAsDropDown(window.decorView, Gravity.CENTER, 0, 0)
    }

    /**
     * Preloads the current speed, which is "" if the alarm was reported off.
     */
    private fun showOverSpeedPop() {
        overSpeedPop.setOverSpeed(overSpeedValue)
        overSpeedPop.showAsDropDown(window.decorView, Gravity.CENTER, 0, 0)
    }

    private fun showFatigueDrivePop() {
        fatigueDrivePop.setSpeed(fatigueDriveValue)
        fatigueDrivePop.showAsDropDown(window.decorView, Gravity.CENTER, 0, 0)
    }

    private fun showIdlingSpeedPop() {
        idlingSpeedPop.setOverSpeed(idlingSpeedValue)
        idlingSpeedPop.showAsDropDown(window.decorView, Gravity.CENTER, 0, 0)
    }

    private fun showOffLinePop() {
        offLineAlarmPop.setOverSpeed(offLineValue)
        offLineAlarmPop.showAsDropDown(window.decorView, Gravity.CENTER, 0, 0)
    }

    /**
     * The popup is shared across all icons, so its content, direction and offsets are set again on
     * every call. Type 8 prefers direction 0 and every other type prefers 1, with a vertical
     * offset of 10dp or -10dp.
     */
    private fun showTipPopup(view: View, type: Int) {
        if (tipsPopup == null) {
            tipsPopup = TipsQMUIPopup(this, 2)
        }
        tipsPopup?.setTipContent(getTipContent(type))
        tipsPopup?.preferredDirection(if (type == 8) 0 else 1)
        tipsPopup?.offsetYIfTop(SizeUtils.dp2px(10f))
        tipsPopup?.offsetYIfBottom(SizeUtils.dp2px(-10f))

        tipsPopup?.show(view)
    }

    /**
     * TipsQMUIPopup 显示不同类型的描述内容
     */
    private fun getTipContent(type: Int) = when (type) {
        // Codes match those sent by postCarSetting; any other code yields an empty tip.
        0 -> getString(R.string.tips_alarm_setting_warning)
        1 -> getString(R.string.tips_alarm_setting_over_speed)
        3 -> getString(R.string.tips_alarm_setting_acc_fires)
        4 -> getString(R.string.tips_alarm_setting_acc_flame_out)
        8 -> getString(R.string.tips_alarm_setting_staic_threshold)
        9 -> getString(R.string.tips_alarm_setting_off_line)
        10 -> getString(R.string.tips_alarm_setting_fatigue_drive)
        15 -> getString(R.string.sos_hint_info)
        20 -> getString(R.string.tips_alarm_setting_idle_speed)
        22 -> getString(R.string.aralm_hint22)
        else -> ""
    }

    /**
     * Both requests run on every resume, so changes made elsewhere appear here. Their responses
     * can arrive in either order; applyCarStatus re-renders the fatigue and SOS rows from the
     * current flags, so those rows end up correct either way.
     */
    override fun onResume() {
        super.onResume()

        loadCarStatus(mCarId)
        loadAlarmNotifications(mCarId)

    }

    /**
     * A response with a null body or null data is ignored without feedback, and a network failure
     * goes to onNotificationsFailed.
     */
    private fun loadAlarmNotifications(carId: String) {
        val map: MutableMap<String, Any> = HashMap()
        map["carId"] = carId

        AddressResolver.getApiService().getAlarmNotifications(map)
            .enqueue(object : Callback<UResponse<List<AlarmNotification>>> {
                override fun onResponse(
                    call: Call<UResponse<List<AlarmNotification>>>,
                    response: Response<UResponse<List<AlarmNotification>>>
                ) {
                    val result = response.body()
                    if (result != null && result.data != null) {
                        applyAlarmNotifications(result.data)
                    }
                }

                override fun onFailure(call: Call<UResponse<List<AlarmNotification>>>, t: Throwable) {
                    onNotificationsFailed()
                }


            })
    }

    /**
     * Types missing from the list keep their previous values. If a type appears twice, the later
     * entry wins. Unknown types are skipped. For example, {type 1, isOpen true, value "80"} sets
     * overSpeedOn true and overSpeedValue "80", and the row then shows formatMileageString("80")
     * followed by the speed unit. All views are refreshed once, after the loop.
     */
    fun applyAlarmNotifications(beans: List<AlarmNotification>) {
        for (bean in beans) {
            when (bean.type) {
                0 -> warningNoticeOn = bean.isOpen
                1 -> {
                    overSpeedOn = bean.isOpen
                    overSpeedValue = if (overSpeedOn && bean.value != null) bean.value else ""
                }
                3 -> accFiresOn = bean.isOpen
                4 -> accFlameOutOn = bean.isOpen
                15 -> sosOn = bean.isOpen
                22 -> {
                    offLineAlarmOn = bean.isOpen
                    offLineValue = if (offLineAlarmOn && bean.value != null) bean.value else ""
                }
                9 -> offLineNoticeOn = bean.isOpen
                8 -> {
                    staticThresholdOn = bean.isOpen
                    // When the alarm is off, the default is kept rather than "" so that the next
                    // popup opens preloaded with it.
                    staticThresholdValue = if (staticThresholdOn) (bean.value ?: "") else if (AppCommonUtils.isFeatureAvailable()) "5" else "10"
                }
                10 -> {
                    fatigueDriveOn = bean.isOpen
                    fatigueDriveValue = if (fatigueDriveOn && bean.value != null) bean.value else ""
                }
                20 -> {
                    idlingSpeedOn = bean.isOpen
                    idlingSpeedValue = if (idlingSpeedOn && bean.value != null) bean.value else ""
                }
                else -> {}
            }
        }
        updateWarningNoticeView(warningNoticeOn)
        updateOverSpeedView(overSpeedOn)
        updateOffLineAlarmView(offLineAlarmOn)
        updateAccFiresView(accFiresOn)
        updateAccFlameOutView(accFlameOutOn)
        updateOffLineNoticeView(offLineNoticeOn)
        updateStaticThresholdView(staticThresholdOn)
        updateFatigueDriveView(fatigueDriveOn)
        updateIdlingSpeedView(idlingSpeedOn)
        updateSosView(sosOn)
    }

    /**
     * Sends the current map type code with the car id. A null body or null data is ignored, and
     * only a network failure shows the no-data toast.
     */
    private fun loadCarStatus(carId: String) {
        AddressResolver.getApiService().getFleetCarAndStatus(carId, MapTypeUtils.getMapTypeCode())
            .enqueue(object : Callback<UResponse<CarAndStatus>> {
                override fun onFailure(call: Call<UResponse<CarAndStatus>>, t: Throwable) {
                    onCarStatusFailed()
                }

                override fun onResponse(
                    call: Call<UResponse<CarAndStatus>>,
                    response: Response<UResponse<CarAndStatus>>
                ) {
                    val result = response.body()
                    if (result != null && result.data != null) {
                        applyCarStatus(result.data)
                    }
                }
            })
    }

    fun onCarStatusFailed() {
        showToast(getString(R.string.no_data))
    }

    /**
     * The shared device is filled before applyDeviceVisibility and updateSosView run, because both
     * read its machineType and carStatus.
     */
    fun applyCarStatus(data: CarAndStatus) {
        carAndStatus = data
        device.carId = data.carId
        device.carNO = data.carNO
        device.machineName = data.machineName
        device.carStatus = data.carStatus
        device.carType = data.carType.toInt()
        device.imei = data.imei
        device.machineType = data.machineType.toInt()
        device.wireless = data.wireless.toBoolean()
        showAccControls()
        applyDeviceVisibility(device)
        updateFatigueDriveView(fatigueDriveOn)
        updateSosView(sosOn)
    }

    /**
     * 提交功能项设置
     */
    private fun postCarSetting(carId: String, type: Int, isOpen: Boolean, value: String) {
        // The loading indicator is hidden on every path: by onSettingSaved on success, directly
        // when resultCode is not 1, and by onSettingFailed on a network failure.
        showLoading()
        val param = CommonParams()
        param.carId = carId
        param.type = type
        param.isOpen = isOpen
        param.value = value

        AddressResolver.getApiService()
            .updateAlarmSetting(param).enqueue(object : Callback<UResponse<String?>> {
                override fun onResponse(
                    call: Call<UResponse<String?>>,
                    response: Response<UResponse<String?>>
                ) {
                    // Success requires a body whose resultCode is 1; otherwise the server message,
                    // or a generic failure text, is shown. After either outcome the list is
                    // reloaded, and its response overwrites the locally flipped flag with the
                    // server's state. A network failure goes to onSettingFailed and does not
                    // reload.
                    if (response.body() != null && response.body()!!.resultCode == 1) {
                        // 修改更新本地界面布尔状态，保存成功后再显示
                        onSettingSaved(type)
                    } else {
                        hideLoading()
                        showToast(response.body()?.message ?: getString(R.string.failed))
                    }
                    // 重新获取所有的设置项
                    loadAlarmNotifications(mCarId)
                }

                override fun onFailure(call: Call<UResponse<String?>>, t: Throwable) {
                    onSettingFailed()
                }
            })
    }

    /**
     * Flipping is correct only because every post sent !flag for this type. For example:
     * overSpeedOn is false, the user confirms "80", type 1 is posted with isOpen=true, and on
     * success overSpeedOn becomes true and the row shows 80. An unknown type still shows the
     * success toast but changes no flag.
     */
    fun onSettingSaved(type: Int) {
        hideLoading()
        showToast(getString(R.string.set_success))
        when (type) {
            0 -> {
                warningNoticeOn = !warningNoticeOn
                updateWarningNoticeView(warningNoticeOn)
            }

            1 -> {
                overSpeedOn = !overSpeedOn
                updateOverSpeedView(overSpeedOn)
            }

            22 -> {
                offLineAlarmOn = !offLineAlarmOn
                updateOffLineAlarmView(offLineAlarmOn)
            }

            3 -> {// ACC点火
                accFiresOn = !accFiresOn
                updateAccFiresView(accFiresOn)
            }

            4 -> {// ACC熄火
                accFlameOutOn = !accFlameOutOn
                updateAccFlameOutView(accFlameOutOn)
            }

            8 -> {// 静止报警阈值
                staticThresholdOn = !staticThresholdOn
                updateStaticThresholdView(staticThresholdOn)
            }

            9 -> {// 离线通知
                offLineNoticeOn = !offLineNoticeOn
                updateOffLineNoticeView(offLineNoticeOn)
            }

            10 -> {// 疲劳驾驶阈值
                fatigueDriveOn = !fatigueDriveOn
                updateFatigueDriveView(fatigueDriveOn)
            }

            20 -> {// 怠速阈值
                idlingSpeedOn = !idlingSpeedOn
                updateIdlingSpeedView(idlingSpeedOn)
            }

            15 -> {// SOS报警
                sosOn = !sosOn
                updateSosView(sosOn)
            }

        }
    }

    /**
     * Handles network failures only; a server rejection is handled inside postCarSetting.
     */
    fun onSettingFailed() {
        hideLoading()
        showToast(getString(R.string.failed))
    }

    fun onNotificationsFailed() {

    }

    override fun onClick(view: View?) {
    }

    override fun initObservers() {
    }

    /**
     * initData must run first, because the listeners that initView and initListener register read
     * mCarId.
     */
    override fun init() {
        initData()
        initView()
        initListener()
    }

    fun initData() {
        // A missing extra gives an empty id, and that empty id is sent with every request.
        mCarId = intent.getStringExtra("carId").orEmpty()
    }

    companion object
}
