/*
 * Lets a user view and change the alarm settings of one car, where each alarm is identified by an
 * integer type code from the companion object. On every resume the activity asks its view model
 * for the car's details and for the car's alarm list. The observers copy the car into a local
 * Device, which decides which alarm rows are shown. They also copy each alarm's open flag and
 * value into private fields, which the set...Checked methods render. A switch tap or a pop
 * confirmation goes through sendSetting to viewModel.updateAlarmSetting, and on success or failure
 * the alarm list is loaded again, so flags and switches are redrawn from the server's answer
 * rather than from the tap.
 */
package com.valrevan.immediateposition.ui.activity.monitor.more

import com.valrevan.immediateposition.core.util.AppCommonUtils
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.XPopup
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.core.util.time.TimeRangeParser
import com.valrevan.immediateposition.data.constant.DeviceTypes
import com.valrevan.immediateposition.data.engine.CarMonitorManager
import com.valrevan.immediateposition.data.entity.alter.AlarmNotification
import com.valrevan.immediateposition.data.entity.car.CarAndStatus
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.databinding.ActivityAlarmSettingBinding
import com.valrevan.immediateposition.ui.widget.dialog.RestrictedTimeDialog
import com.valrevan.immediateposition.ui.widget.pop.FatigueDriveSettingPop
import com.valrevan.immediateposition.ui.widget.pop.FuelStealSettingPop
import com.valrevan.immediateposition.ui.widget.pop.IdlingSpeedSettingPop
import com.valrevan.immediateposition.ui.widget.pop.LowVoltageSettingPop
import com.valrevan.immediateposition.ui.widget.pop.OffLineAlarmSettingPop
import com.valrevan.immediateposition.ui.widget.pop.OverSpeedSettingPop
import com.valrevan.immediateposition.ui.widget.pop.OverTimeAlarmSettingPop
import com.valrevan.immediateposition.ui.widget.pop.StaticThresholdSettingPop
import com.valrevan.immediateposition.ui.widget.pop.TemperaturePop
import com.valrevan.immediateposition.ui.widget.pop.TipsQMUIPopup

class AlarmRecordSettingActivity : BaseVMActivity<ActivityAlarmSettingBinding>() {
    /**
     * The Boolean flags below hold the last open state the server reported. Only
     * applyNotifications writes them, and click handlers send their negation, so a tap always asks
     * for the opposite of what the server last said, however the switch itself looks at that
     * moment.
     */
    private var warningEnabled: Boolean = false
    private var overSpeedEnabled: Boolean = false
    private var fatigueEnabled: Boolean = false
    private var offlineAlarmEnabled: Boolean = false
    private var staticThresholdEnabled: Boolean = false
    private var accFiresEnabled: Boolean = false
    private var accFlameOutEnabled: Boolean = false
    private var sosEnabled: Boolean = false
    private var offLineEnabled: Boolean = false
    private var lowVoltageEnabled: Boolean = false
    private var restrictedDriveEnabled: Boolean = false
    private var antiInterferenceEnabled: Boolean = false
    private var fuelStealEnabled: Boolean = false
    private var idlingEnabled: Boolean = false
    private var lowTemperatureEnabled: Boolean = false
    private var highTemperatureEnabled: Boolean = false
    private var overTimeEnabled: Boolean = false
    /**
     * The String fields below hold each alarm's current value as text. They prefill the editing
     * pops and appear in the row labels, and a pop confirmation overwrites one of them just before
     * it is sent.
     */
    private var overSpeed: String = ""
    private var fatigueTime: String = ""
    private var offLineTime: String = ""
    private var offLineSpeed: String = ""
    private var staticThreshold: String = ""
    private var lowVoltage: String = ""
    private var fuelSteal: String = ""
    private var idlingSpeed: String = ""
    private var lowTemperature: String = ""
    private var highTemperature: String = ""
    private var overTime: String = ""
    /**
     * Holds the ranges in the plain form that updateRestrictedDriveTimes splits on ';' and '-'.
     * Requests carry the form produced by TimeRangeParser.formatRanges or formatValue instead.
     */
    private var restrictedDriveTimes: String = ""
    private var sendImmediately: Boolean = true
    /**
     * Copy of the last loaded alarm list. The temperature pop reads it to compare a new low or
     * high limit against the opposite limit as stored on the server.
     */
    private var alarmNotifications: MutableList<AlarmNotification> = arrayListOf()
    private var carAndStatus: CarAndStatus? = null
    /**
     * Set in initData. onResume and every click handler read it, so reading it before initData has
     * run throws UninitializedPropertyAccessException.
     */
    private lateinit var carId: String

    /**
     * initListener may run before initData because the handlers read carId only when tapped, not
     * when they are registered.
     */
    override fun init() {
        initListener()
        initData()
    }

    /**
     * No alarm data has arrived at this point, so every flag is still false and all switches start
     * off. The static threshold starts at "5" or "10", chosen by
     * AppCommonUtils.useSmallDefaultSpeed(); applyNotifications replaces it when the server sends
     * a non-empty value.
     */
    override fun initView() {
        staticThreshold = if (AppCommonUtils.useSmallDefaultSpeed()) "5" else "10"
        setWarningChecked(warningEnabled)
        setOverSpeedChecked(overSpeedEnabled)
        setLowVoltageChecked(lowVoltageEnabled)
        setOffLineChecked(offLineEnabled)
        setStaticThresholdChecked(staticThresholdEnabled)
        setFatigueChecked(staticThresholdEnabled)
        setSosChecked(sosEnabled)
        setRestrictedDriveChecked(restrictedDriveEnabled)
        setFuelStealChecked(fuelStealEnabled)
        // Assigning each pop's mListener touches every lazy pop property, so all ten pops are
        // built here rather than on their first show.
        setupPopListeners()
    }

    /**
     * Three result streams: car details drive row visibility, the alarm list drives switch states
     * and labels, and commonResult answers sendSetting and ends its loading indicator.
     */
    override fun initObservers() {
        viewModel.carAndStatus.observe(this, Observer { result ->
            if (result.isOk()) {
                onCarLoaded(result.data)
            } else {
                onCarLoadFailed()
            }
        })
        viewModel.alarmNotifications.observe(this, Observer { result ->
            if (result.isOk()) {
                // The scroll view is made visible only after a successful alarm load and is hidden
                // again on failure, so stale switch states are not left on screen.
                binding.scView.visibility = View.VISIBLE
                applyNotifications(result.data)
            } else {
                binding.scView.visibility = View.GONE
                onNotificationsFailed()
            }
        })
        viewModel.commonResult.observe(this, Observer { result ->
            if (result.isOk()) {
                onSettingSuccess()
            } else {
                onSettingFailed()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBar()
    }

    /**
     * Both loads repeat on every resume, so changes made elsewhere appear on return. The two
     * answers may arrive in either order, which is why onCarLoaded re-renders the rows that depend
     * on the device type.
     */
    override fun onResume() {
        super.onResume()
        requestCarInfo(carId)
        requestAlarmNotifications(carId)
    }

    private fun requestAlarmNotifications(carId: String) {
        viewModel.loadAlarmNotifications(carId)
    }

    private fun requestCarInfo(carId: String) {
        viewModel.loadCarAndStatus(carId)
    }

    /**
     * Replaces the cached list, then walks it once. Each known type copies isOpen into its flag
     * and, for alarms that carry a value, the value into the matching field. Unknown types are
     * ignored, a later duplicate of a type overwrites an earlier one, and a type missing from the
     * list leaves its flag and value as the previous load left them.
     */
    private fun applyNotifications(notifications: List<AlarmNotification>) {
        alarmNotifications.clear()
        alarmNotifications.addAll(notifications)

        notifications.forEach { item ->
            when (item.type) {
                ALARM_WARNING -> warningEnabled = item.isOpen
                ALARM_OVER_SPEED -> {
                    overSpeedEnabled = item.isOpen
                    // An empty value leaves overSpeed as it was; a non-empty one is passed through
                    // AppCommonUtils.formatMileageString before it is displayed.
                    if (item.value.isNotEmpty()) overSpeed = AppCommonUtils.formatMileageString(item.value) ?: ""
                }

                ALARM_ACC_FIRES -> accFiresEnabled = item.isOpen
                ALARM_ACC_FLAME_OUT -> accFlameOutEnabled = item.isOpen
                ALARM_LOW_TEMPERATURE -> {
                    lowTemperatureEnabled = item.isOpen
                    lowTemperature = item.value.orEmpty()
                }

                ALARM_HIGH_TEMPERATURE -> {
                    highTemperatureEnabled = item.isOpen
                    highTemperature = item.value.orEmpty()
                }

                ALARM_STATIC_THRESHOLD -> {
                    staticThresholdEnabled = item.isOpen
                    if (item.value.isNotEmpty()) staticThreshold = AppCommonUtils.formatMileageString(item.value)
                    else {
                        if (AppCommonUtils.useSmallDefaultSpeed()) "5" else "10"
                    }
                }

                ALARM_OFFLINE_ALARM -> {
                    offlineAlarmEnabled = item.isOpen
                    offLineTime = item.value.orEmpty()
                }

                ALARM_FATIGUE_DRIVING -> {
                    fatigueEnabled = item.isOpen
                    fatigueTime = item.value.orEmpty()
                }

                ALARM_SOS -> sosEnabled = item.isOpen
                ALARM_FUEL_STEAL -> {
                    fuelStealEnabled = item.isOpen
                    fuelSteal = item.value.orEmpty()
                }

                ALARM_IDLING_SPEED -> {
                    idlingEnabled = item.isOpen
                    idlingSpeed = item.value.orEmpty()
                }

                ALARM_OFF_LINE -> {
                    offLineEnabled = item.isOpen
                    offLineSpeed = item.value.orEmpty()
                }

                ALARM_LOW_VOLTAGE -> {
                    lowVoltageEnabled = item.isOpen
                    lowVoltage = item.value.orEmpty()
                }


                ALARM_RESTRICTED_DRIVING -> {
                    restrictedDriveEnabled = item.isOpen
                    // Round-trips the server value through parseRanges and joinRangesPlain, so the
                    // field holds the plain form that updateRestrictedDriveTimes and
                    // RestrictedTimeDialog read.
                    restrictedDriveTimes = TimeRangeParser.joinRangesPlain(
                        TimeRangeParser.parseRanges(item.value)
                    )
                }

                ALARM_ANTI_INTERFERENCE -> antiInterferenceEnabled = item.isOpen
                ALARM_OVER_TIME -> {
                    overTimeEnabled = item.isOpen
                    overTime = item.value.orEmpty()
                }
            }
        }

        // Every switch and label is redrawn only after all fields are assigned, because several
        // set...Checked methods read the value fields, not just the flag passed in.
        setWarningChecked(warningEnabled)
        setOverSpeedChecked(overSpeedEnabled)
        setLowVoltageChecked(lowVoltageEnabled)
        setOffLineChecked(offLineEnabled)
        setAccFiresChecked(accFiresEnabled)
        setAccFlameOutChecked(accFlameOutEnabled)
        setOfflineAlarmChecked(offlineAlarmEnabled)
        setStaticThresholdChecked(staticThresholdEnabled)
        setFatigueChecked(fatigueEnabled)
        setIdlingChecked(idlingEnabled)
        setSosChecked(sosEnabled)
        setRestrictedDriveChecked(restrictedDriveEnabled)
        setAntiInterferenceChecked(antiInterferenceEnabled)
        setFuelStealChecked(fuelStealEnabled)
        setHighTemperatureChecked(highTemperatureEnabled)
        setLowTemperatureChecked(lowTemperatureEnabled)
        setOverTimeChecked(overTimeEnabled)
    }

    /**
     * If the text cannot be parsed, it is returned exactly as typed, so the request still carries
     * the user's input. Otherwise PosApp's useMetricUnits flag picks which AppCommonUtils conversion is
     * applied to the number.
     */
    private fun formatSpeed(speed: String): String {
        val doubleSpeed = parseSpeed(speed) ?: return speed
        return if (PosApp.getInstance().useMetricUnits) {
            AppCommonUtils.formatDecimal(doubleSpeed)
        } else {
            AppCommonUtils.formatMilesAsKm(doubleSpeed)
        }
    }

    /**
     * Lenient number parser shared by speeds and temperatures. It tries, in order, the trimmed
     * text as is, the text with commas turned into dots, and then a cleaned copy. Null, blank or
     * digit-free input gives null. Examples: "12,5" gives 12.5 on the second try; "1.234,5 km/h"
     * is cleaned to "1.234,5", whose last separator is at index 5, and normalized to "1234.5";
     * "1.2.3" gives 12.3; "-3°C" gives -3.0; "1-2" gives 12.0, because a minus is kept only at
     * index 0.
     */
    private fun parseSpeed(speed: String?): Double? {
        if (speed == null) return null
        val trimmed = speed.trim()
        if (trimmed.isEmpty()) return null
        trimmed.toDoubleOrNull()?.let { return it }
        // The second try handles a comma decimal mark such as "7,5". It fails when both separators
        // occur, as in "1.234,5".
        trimmed.replace(',', '.').toDoubleOrNull()?.let { return it }
        // Keeps digits, both separators and a leading minus; everything else, including units and
        // spaces, is dropped.
        val filtered = buildString {
            trimmed.forEachIndexed { index, c ->
                if (c.isDigit() || c == '.' || c == ',' || (c == '-' && index == 0)) {
                    append(c)
                }
            }
        }
        if (filtered.isEmpty()) return null
        // The last separator is taken as the decimal point
        val decimalIndex = maxOf(filtered.lastIndexOf('.'), filtered.lastIndexOf(','))
        // Drops every separator except the one at decimalIndex, which becomes '.', so grouping
        // marks vanish. With no separator, decimalIndex is -1 and only digits and the minus
        // remain.
        val normalized = buildString {
            filtered.forEachIndexed { index, c ->
                when {
                    c.isDigit() -> append(c)
                    c == '-' && index == 0 -> append(c)
                    (c == '.' || c == ',') && index == decimalIndex -> append('.')
                }
            }
        }
        // Leftovers such as a lone "-" still give null here.
        return normalized.toDoubleOrNull()
    }


    /**
     * Each pop's confirm stores its value locally, for the label and the next prefill, and sends
     * it. Each cancel reloads the alarm list, so a switch the user tapped returns to the server's
     * state.
     */
    private fun setupPopListeners() {
        overSpeedPop.mListener = object : OverSpeedSettingPop.OnClickSureListener {
            override fun onClickSure(speed: String) {
                overSpeed = speed
                // formatSpeed applies the unit conversion, so the value stored, shown and sent is
                // the converted one.
                overSpeed = formatSpeed(overSpeed)
                sendSetting(carId, ALARM_OVER_SPEED, true, overSpeed)
            }

            override fun onCancel() {
                viewModel.loadAlarmNotifications(carId)
            }
        }

        lowVoltagePop.mListener = object : LowVoltageSettingPop.OnClickSureListener {
            override fun onClickSure(voltage: String) {
                lowVoltage = voltage
                sendSetting(carId, ALARM_LOW_VOLTAGE, true, lowVoltage)
            }

            override fun onCancel() {
                viewModel.loadAlarmNotifications(carId)
            }
        }

        overTimePop.mListener = object : OverTimeAlarmSettingPop.OnClickSureListener {
            override fun onClickSure(time: String) {
                overTime = time
                sendSetting(carId, ALARM_OVER_TIME, true, overTime)
            }

            override fun onCancel() {
                viewModel.loadAlarmNotifications(carId)
            }
        }

        // Same pop class as overTimePop, but this instance edits offLineTime and sends it as
        // ALARM_OFFLINE_ALARM.
        overTimeLimitPop.mListener = object : OverTimeAlarmSettingPop.OnClickSureListener {
            override fun onClickSure(time: String) {
                offLineTime = time
                sendSetting(carId, ALARM_OFFLINE_ALARM, true, offLineTime)
            }

            override fun onCancel() {
                viewModel.loadAlarmNotifications(carId)
            }
        }

        temperaturePop.mListener = object : TemperaturePop.OnClickSureListener {
            override fun onClickSure(num: String, type: Int) {
                // A new low limit is checked against the high limit held in alarmNotifications,
                // not against highTemperature, and only while that high alarm is open there.
                // Example: with high at 30 and open, a new low of 35 gives 30 < 35, so a toast is
                // shown and nothing is sent; a low of 30 is accepted because equal limits pass. If
                // either side does not parse, the check is skipped.
                if (type == TemperaturePop.LOW_TEMPERATURE) {
                    // 检查低温和高温
                    val item = alarmNotifications.find { it.type == ALARM_HIGH_TEMPERATURE }; // 检查高温设置
                    if (item != null && item.isOpen) {
                        val highTemp = parseSpeed(item.value);
                        val lowTemp = parseSpeed(num)
                        if (highTemp != null && lowTemp != null && highTemp < lowTemp) {
                            ToastUtils.showShort(R.string.send_setting_erro_tip_low_temperature);
                            return;
                        }
                    }
                    lowTemperature = AppCommonUtils.formatStringDecimal(num)
                    sendSetting(carId, ALARM_LOW_TEMPERATURE, true, lowTemperature)

                } else if (type == TemperaturePop.HIGH_TEMPERATURE) {
                    // 检查高温和低温
                    val item = alarmNotifications.find { it.type == ALARM_LOW_TEMPERATURE }; // 检查低温设置
                    if (item != null && item.isOpen) {
                        val lowTemp = parseSpeed(item.value);
                        val highTemp = parseSpeed(num)
                        if (lowTemp != null && highTemp != null && lowTemp > highTemp) {
                            ToastUtils.showShort(R.string.send_setting_erro_tip_high_temperature);
                            return;
                        }
                    }
                    highTemperature = AppCommonUtils.formatStringDecimal(num)
                    sendSetting(carId, ALARM_HIGH_TEMPERATURE, true, highTemperature)

                }
            }

            override fun onCancel() {
                viewModel.loadAlarmNotifications(carId)
            }
        }

        staticThresholdPop.mListener = object : StaticThresholdSettingPop.OnClickSureListener {
            override fun onClickSure(speed: String) {
                staticThreshold = speed
                staticThreshold = formatSpeed(staticThreshold)
                sendSetting(carId, ALARM_STATIC_THRESHOLD, true, staticThreshold)
            }

            override fun onCancel() {
                viewModel.loadAlarmNotifications(carId)
            }
        }

        fatiguePop.mListener = object : FatigueDriveSettingPop.OnClickSureListener {
            override fun onClickSure(time: String) {
                fatigueTime = time
                // This pop opens only from the fatigue switch while fatigueEnabled is false, so
                // !fatigueEnabled is true here. The idling and offline pops below are reached the
                // same way.
                sendSetting(carId, ALARM_FATIGUE_DRIVING, !fatigueEnabled, fatigueTime)
            }

            override fun onCancel() {
                viewModel.loadAlarmNotifications(carId)
            }
        }

        idlingPop.mListener = object : IdlingSpeedSettingPop.OnClickSureListener {
            override fun onClickSure(time: String) {
                idlingSpeed = time
                sendSetting(carId, ALARM_IDLING_SPEED, !idlingEnabled, idlingSpeed)
            }

            override fun onCancel() {
                viewModel.loadAlarmNotifications(carId)
            }
        }
        offLinePop.mListener = object : OffLineAlarmSettingPop.OnClickSureListener {
            override fun onClickSure(speed: String) {
                offLineSpeed = speed
                sendSetting(carId, ALARM_OFF_LINE, !offLineEnabled, offLineSpeed)
            }

            override fun onCancel() {
                viewModel.loadAlarmNotifications(carId)
            }
        }
        fuelStealPop.mListener = object : FuelStealSettingPop.OnClickSureListener {
            override fun onClickSure(fuel: String) {
                fuelSteal = fuel
                // Sends the callback parameter, which equals the fuelSteal value just assigned.
                sendSetting(carId, ALARM_FUEL_STEAL, true, fuel)
            }

            override fun onCancel() {
                viewModel.loadAlarmNotifications(carId)
            }
        }
    }

    /**
     * Each pop is created lazily with this activity as context, and one instance is reused for
     * every show, so each show method resets its prefill through a setter first.
     */
    private val overSpeedPop by lazy { OverSpeedSettingPop(this) }
    private val offLinePop by lazy { OffLineAlarmSettingPop(this) }
    private val staticThresholdPop by lazy { StaticThresholdSettingPop(this) }
    private val fatiguePop by lazy { FatigueDriveSettingPop(this) }
    private val idlingPop by lazy { IdlingSpeedSettingPop(this) }
    private val fuelStealPop by lazy { FuelStealSettingPop(this) }
    private val lowVoltagePop by lazy { LowVoltageSettingPop(this) }
    private val temperaturePop by lazy { TemperaturePop(this) }
    private val overTimePop by lazy { OverTimeAlarmSettingPop(this) }
    /**
     * Second instance of the over-time pop class, built with 0, 99999, a title joined from the
     * offline-alarm and seconds strings, and false; it edits offLineTime.
     */
    private val overTimeLimitPop by lazy {
        OverTimeAlarmSettingPop(this, 0, 99999,
            "${StringUtils.getString(R.string.offline_alarm)}(${StringUtils.getString(R.string.seconds)})", false)
    }
    /**
     * The pop is anchored to the window's decor view on every API level. The other show methods
     * below follow the same pattern.
     */
    private fun showIdlingPop() {
        idlingPop.setOverSpeed(idlingSpeed)
        idlingPop.showAsDropDown(window.decorView, Gravity.CENTER, 0, 0)
    }
    private fun showOverSpeedPop() {
        overSpeedPop.setOverSpeed(overSpeed)
        overSpeedPop.showAsDropDown(window.decorView, Gravity.CENTER, 0, 0)
    }
    private fun showOverTimePop() {
        overTimePop.setOverSpeed(overTime)
        overTimePop.showAsDropDown(window.decorView, Gravity.CENTER, 0, 0)
    }
    private fun showFuelStealPop() {
        fuelStealPop.setFuelSteal(fuelSteal)
        fuelStealPop.showAsDropDown(window.decorView, Gravity.CENTER, 0, 0)
    }
    private fun showStaticThresholdPop() {
        staticThresholdPop.setSpeed(staticThreshold)
        staticThresholdPop.showAsDropDown(window.decorView, Gravity.CENTER, 0, 0)
    }
    private fun showOffLinePop() {
        offLinePop.setOverSpeed(offLineSpeed)
        offLinePop.showAsDropDown(window.decorView, Gravity.CENTER, 0, 0)
    }
    /**
     * Prefilled with offLineTime, the offline-alarm value, not with offLineSpeed, which offLinePop
     * uses.
     */
    private fun showOfflineAlarmPop() {
        overTimeLimitPop.setOverSpeed(offLineTime)
        overTimeLimitPop.showAsDropDown(window.decorView, Gravity.CENTER, 0, 0)
    }
    private fun showLowVoltagePop() {
        lowVoltagePop.setLowVoltage(lowVoltage)
        lowVoltagePop.showAsDropDown(window.decorView, Gravity.CENTER, 0, 0)
    }
    private fun showFatigueDrivePop() {
        fatiguePop.setSpeed(fatigueTime)
        fatiguePop.showAsDropDown(window.decorView, Gravity.CENTER, 0, 0)
    }
    /**
     * The single temperaturePop serves both limits. setTemperature tells it which type it is
     * editing, and that type comes back in onClickSure to choose the branch. Unlike the other
     * pops, it is shown through XPopup with its input focused and the soft keyboard opened.
     */
    private fun showTemperaturePop(temperatureType: Int) {
        when (temperatureType) {
            TemperaturePop.LOW_TEMPERATURE -> {
                temperaturePop.setTemperature(lowTemperature, TemperaturePop.LOW_TEMPERATURE)
            }

            TemperaturePop.HIGH_TEMPERATURE -> {
                temperaturePop.setTemperature(highTemperature, TemperaturePop.HIGH_TEMPERATURE)
            }
        }
        XPopup.Builder(this)
            .autoFocusEditText(true)
            .autoOpenSoftInput(true)
            .asCustom(temperaturePop)
            .show()
    }

    /**
     * Shows loading before the request. Only the commonResult observer hides it, through
     * onSettingSuccess or onSettingFailed.
     */
    private fun sendSetting(carId: String, alarmType: Int, enabled: Boolean, value: String) {
        showLoading()
        viewModel.updateAlarmSetting(carId, alarmType, enabled, value)
    }

    /**
     * Maps an alarm type to its help text; any type not listed gets "".
     */
    private fun getTipText(type: Int): String {
        return when (type) {
            ALARM_WARNING -> getString(R.string.tips_alarm_setting_warning)
            ALARM_OVER_SPEED -> getString(R.string.tips_alarm_setting_over_speed)
            ALARM_ACC_FIRES -> getString(R.string.tips_alarm_setting_acc_fires)
            ALARM_ACC_FLAME_OUT -> getString(R.string.tips_alarm_setting_acc_flame_out)
            ALARM_FATIGUE_DRIVING -> getString(R.string.tips_alarm_setting_fatigue_drive)
            ALARM_OFFLINE_ALARM -> getString(R.string.tips_alarm_setting_off_line)
            ALARM_STATIC_THRESHOLD -> getString(R.string.tips_alarm_setting_staic_threshold)
            ALARM_IDLING_SPEED -> getString(R.string.tips_alarm_setting_idle_speed)
            ALARM_SOS -> getString(R.string.sos_hint_info)
            ALARM_OFF_LINE -> getString(R.string.aralm_hint22)
            ALARM_RESTRICTED_DRIVING -> getString(R.string.aralm_hint23)
            ALARM_FUEL_STEAL -> getString(R.string.steal_fuel_tip)
            ALARM_LOW_VOLTAGE -> getString(R.string.low_voltage_alarm_tip)
            ALARM_LOW_TEMPERATURE -> getString(R.string.low_temperature_tips)
            ALARM_HIGH_TEMPERATURE -> getString(R.string.high_temperature_tips)
            ALARM_OVER_TIME -> getString(R.string.over_time_tips)

            else -> ""
        }
    }
    /**
     * One TipsQMUIPopup is created on first use and reused for every icon, with its content and
     * direction reset on each call. The static-threshold tip passes 0 as the preferred direction
     * and every other tip passes 1. The vertical offset is +10dp when the tip is placed above and
     * -10dp when it is placed below.
     */
    private fun showTipPopup(anchor: View, type: Int) {
        if (tipsPopup == null) {
            tipsPopup = TipsQMUIPopup(this, 2)
        }
        tipsPopup?.setTipContent(getTipText(type))
        tipsPopup?.preferredDirection(if (type == ALARM_STATIC_THRESHOLD) 0 else 1)
        tipsPopup?.offsetYIfTop(SizeUtils.dp2px(10f))
        tipsPopup?.offsetYIfBottom(SizeUtils.dp2px(-10f))
        tipsPopup?.show(anchor)
    }


    /**
     * Clears all three views first, so ranges from an earlier value never linger. Example: a value
     * "A-B;C-D" fills the first view with "A'-B';" and the second with "C'-D';", where A' and B'
     * are the DateUtils.toLocalDisplay results. A fourth range is dropped by take, and a range
     * without '-' leaves its view blank.
     */
    private fun updateRestrictedDriveTimes() {
        val timeViews = listOf(
            binding.resDriveTime1,
            binding.resDriveTime2,
            binding.resDriveTime3
        )
        // 清空所有时间段的显示
        timeViews.forEach { it.text = "" }

        val timeRanges = restrictedDriveTimes.split(";").filter { it.isNotBlank() }
        timeRanges.take(timeViews.size).forEachIndexed { index, range ->
            val parts = range.split("-").map { it.trim() }
            if (parts.size >= 2) {
                val start = DateUtils.toLocalDisplay(parts[0])
                val end = DateUtils.toLocalDisplay(parts[1])
                timeViews[index].text = "$start-$end${";"}"
            }
        }
    }

    /**
     * Copies the loaded car into the shared device, converting carType and machineType with
     * Integer.valueOf and wireless with parseBoolean, which is true only for the text "true" in
     * any case. It then recomputes row visibility. The SOS row depends on device.machineType, so
     * it is re-rendered here in case the alarm list arrived first.
     */
    fun onCarLoaded(car: CarAndStatus) {
        carAndStatus = car
        device.carId = car.carId
        device.carNO = car.carNO
        device.machineName = car.machineName
        device.carStatus = car.carStatus
        device.carType = Integer.valueOf(car.carType)
        device.imei = car.imei
        device.machineType = Integer.valueOf(car.machineType)
        device.wireless = java.lang.Boolean.parseBoolean(car.wireless)
        device.machineTypeAscription = car.machineTypeAscription
        updateAccVisibility()
        updateItemVisibility(device)
        setFatigueChecked(fatigueEnabled)
        setSosChecked(sosEnabled)
    }

    fun onCarLoadFailed() {
        showToast(getString(R.string.offline))
    }

    /**
     * Reloading after success brings the flags in line with the new server state, which the next
     * tap negates.
     */
    fun onSettingSuccess() {
        hideLoading()
        showToast(getString(R.string.send_success))
        viewModel.loadAlarmNotifications(carId)
    }

    /**
     * The list is reloaded on failure too, so a switch the tap toggled snaps back to the server's
     * state.
     */
    fun onSettingFailed() {
        hideLoading()
        sendImmediately = true
        viewModel.loadAlarmNotifications(carId)

    }

    fun onNotificationsFailed() {
        // Nothing to do when the alarm settings fail to load
    }

    /**
     * Each row's visibility comes from device.machineType through DeviceTypes. Over speed and
     * static threshold are also hidden when CarMonitorManager reports a special car. An exception
     * in any check is printed and ends the pass, leaving the rows after it as they were.
     */
    private fun updateItemVisibility(device: Device) {
        try {
            if (DeviceTypes.supportsOverSpeed(device.machineType)
                && !CarMonitorManager.getInstance().hasSpecialCar()
            ) {
                binding.rlOverSpeedAlarm.visibility = View.VISIBLE
            } else {
                binding.rlOverSpeedAlarm.visibility = View.GONE
            }

            if (DeviceTypes.supportsLowVoltage(device.machineType)) {
                binding.rlLowVoltageAlarm.visibility = View.VISIBLE
            } else {
                binding.rlLowVoltageAlarm.visibility = View.GONE
            }
            updateStaticThresholdVisibility(device)

            if (DeviceTypes.supportsOffLine(device.machineType)) {
                binding.rlOffLineAlarm.visibility = View.VISIBLE
            } else {
                binding.rlOffLineAlarm.visibility = View.GONE
            }
            if (DeviceTypes.supportsOfflineAlarm(device.machineType)) {
                binding.rlOfflineAlarm.visibility = View.VISIBLE
            } else {
                binding.rlOfflineAlarm.visibility = View.GONE
            }

            // An accStatus above -1 shows the ACC block and the idling row even when DeviceTypes
            // reports no support for them.
            if (device.carStatus.accStatus > -1
                || DeviceTypes.supportsAcc(device.machineType)
            ) {
                accLayout.visibility = View.VISIBLE
            } else {
                accLayout.visibility = View.GONE
            }
           if(device.carStatus.accStatus > -1
                || DeviceTypes.supportsIdlingSpeed(device.machineType)
            ){
               binding.rlIdlingSpeed.visibility = View.VISIBLE
           }else{
               binding.rlIdlingSpeed.visibility = View.GONE
           }

            if (DeviceTypes.supportsRestrictedDrive(device.machineType)) {
                binding.rlRestrictedDriveWarning.visibility = View.VISIBLE
            } else {
                binding.rlRestrictedDriveWarning.visibility = View.GONE
            }

            if (DeviceTypes.supportsAntiInterference(device.machineType)) {
                binding.rlAntiInterference.visibility = View.VISIBLE
            } else {
                binding.rlAntiInterference.visibility = View.GONE
            }

            if (DeviceTypes.supportsFuelSteal(device.machineType)) {
                binding.rlFuelStealAlarm.visibility = View.VISIBLE
            } else {
                binding.rlFuelStealAlarm.visibility = View.GONE
            }

            // Either the specific temperature support or the general temperature support is enough
            // to show each temperature row.
            if (DeviceTypes.supportsHighTemperature(device.machineType)
                || DeviceTypes.supportsTemperature(device.machineType)
            ) {
                binding.rlHighTemperatureAlarm.visibility = View.VISIBLE
            } else {
                binding.rlHighTemperatureAlarm.visibility = View.GONE
            }

            if (DeviceTypes.supportsLowTemperature(device.machineType)
                || DeviceTypes.supportsTemperature(device.machineType)
            ) {
                binding.rlLowTemperatureAlarm.visibility = View.VISIBLE
            } else {
                binding.rlLowTemperatureAlarm.visibility = View.GONE
            }
            if (DeviceTypes.supportsOverTime(device.machineType)) {
                binding.rlOverTimeAlarm.visibility = View.VISIBLE
            } else {
                binding.rlOverTimeAlarm.visibility = View.GONE
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateStaticThresholdVisibility(device: Device) {
        binding.rlStaticThreshold.visibility =
            if (DeviceTypes.supportsStaticThreshold(device.machineType)
                && !CarMonitorManager.getInstance().hasSpecialCar()
            ) View.VISIBLE else View.GONE
    }

    /**
     * Unlike updateItemVisibility, this checks carStatus for null. The ACC switch states are
     * refreshed only when their rows are shown.
     */
    private fun updateAccVisibility() {
        val carStatus = device.carStatus
        if (carStatus != null
            && (carStatus.accStatus > -1 || DeviceTypes.supportsAccAlarm(device.machineType))
        ) {
            binding.rlAccFires.visibility = View.VISIBLE
            binding.rlAccFlameOut.visibility = View.VISIBLE
            setAccFiresChecked(accFiresEnabled)
            setAccFlameOutChecked(accFlameOutEnabled)
        } else {
            binding.rlAccFires.visibility = View.GONE
            binding.rlAccFlameOut.visibility = View.GONE
        }
    }

    /**
     * Lazy, so findViewById runs on first use, after the content view exists. These views are
     * reached by id rather than through binding.
     */
    private val lowVoltageText: TextView by lazy { findViewById(R.id.item_setting_low_voltage_txt) }
    private val lowTemperatureText: TextView by lazy { findViewById(R.id.item_setting_low_temperature_txt) }
    private val highTemperatureText: TextView by lazy { findViewById(R.id.item_setting_high_temperature_txt) }
    private val staticThresholdText: TextView by lazy { findViewById(R.id.item_setting_static_threshold_txt) }
    private val overSpeedText: TextView by lazy { findViewById(R.id.item_setting_over_speed_alarm_txt) }
    private val fuelStealText: TextView by lazy { findViewById(R.id.item_setting_fuel_steal_alarm_txt) }
    private val fatigueText: TextView by lazy { findViewById(R.id.item_setting_fatigue_drive_txt) }
    private val offLineText: TextView by lazy { findViewById(R.id.item_setting_off_line_txt) }
    private val accLayout: RelativeLayout by lazy { findViewById(R.id.rl_setting_acc) }

    /**
     * Each set...Checked method sets one switch and its value label, and clears the label when the
     * alarm is off. Here an idling value "30" shows as "30(" + seconds text + ")", and an empty
     * value shows nothing.
     */
    private fun setIdlingChecked(checked: Boolean) {
        binding.scIdlingSpeed.isChecked = checked
        binding.tvIdlingSpeed.text = if (checked) {
            if (!StringUtils.isEmpty(idlingSpeed)) "${idlingSpeed}(${getString(R.string.seconds)})" else ""
        } else {
            ""
        }
    }
    private fun setFuelStealChecked(checked: Boolean) {
        binding.scFuelStealAlarmStatus.isChecked = checked
        fuelStealText.text = if (checked) {
            if (!TextUtils.isEmpty(fuelSteal)) "${fuelSteal}(L/min)" else ""
        } else {
            ""
        }
    }
    private fun setOfflineAlarmChecked(checked: Boolean) {
        binding.scOfflineAlarmStatus.isChecked = checked
        binding.tvOfflineAlert.text = if (checked) {
            if (offLineTime != "") "(${offLineTime}${StringUtils.getString(R.string.seconds)})" else ""
        } else {
            ""
        }
    }

    private fun setStaticThresholdChecked(checked: Boolean) {
        binding.scStaticThresholdStatus.isChecked = checked
        staticThresholdText.text = if (checked) {
            "${staticThreshold}(${AppCommonUtils.getSpeedUnit(true)})"
        } else {
            ""
        }
    }

    /**
     * A lowVoltage of "12" shows as "12(V)".
     */
    private fun setLowVoltageChecked(checked: Boolean) {
        binding.scLowVoltageAlarmStatus.isChecked = checked
        lowVoltageText.text = if (checked) "$lowVoltage(V)" else ""
    }

    private fun setLowTemperatureChecked(checked: Boolean) {
        binding.scLowTemperatureAlarmStatus.isChecked = checked
        // A low limit of "-5" shows as "(≤-5°C)"; the high label below uses ≥ in the same way.
        lowTemperatureText.text = if (checked) "(≤$lowTemperature°C)" else ""
    }

    private fun setHighTemperatureChecked(checked: Boolean) {
        binding.scHighTemperatureAlarmStatus.isChecked = checked
        highTemperatureText.text = if (checked) "(≥$highTemperature°C)" else ""
    }

    private fun setOverTimeChecked(checked: Boolean) {
        binding.scOverTimeAlarmStatus.isChecked = checked
        binding.tvOverTime.text = if (checked) {
            if (overTime != "") "(${overTime}${StringUtils.getString(R.string.seconds)})" else ""
        } else {
            ""
        }

    }

    /**
     * The time list is shown only when the alarm is on and some range text is stored.
     */
    private fun setRestrictedDriveChecked(checked: Boolean) {
        binding.scRestrictedDriveWarning.isChecked = checked
        if (checked) {
            if (restrictedDriveTimes.isNotEmpty()) {
                binding.llRestrictedDriveWarningTimes.visibility = View.VISIBLE;
                updateRestrictedDriveTimes()
            } else {
                binding.llRestrictedDriveWarningTimes.visibility = View.GONE
            }
        } else {
            binding.llRestrictedDriveWarningTimes.visibility = View.GONE
        }
    }

    /**
     * The SOS row exists only when device.machineType is 122; for other types the switch state is
     * not touched.
     */
    private fun setSosChecked(checked: Boolean) {
        if (device.machineType == 122) {
            binding.rlSos.visibility = View.VISIBLE
            binding.scSos.isChecked = checked
        } else {
            binding.rlSos.visibility = View.GONE
        }
    }

    private fun setFatigueChecked(checked: Boolean) {
        binding.scFatigueDriveStatus.isChecked = checked
        fatigueText.text = if (checked) "$fatigueTime(h)" else ""
    }

    private fun setAntiInterferenceChecked(checked: Boolean) {
        binding.scAntiInterferenceStatus.isChecked = checked
    }

    private fun setOffLineChecked(checked: Boolean) {
        binding.scOffLineAlarmStatus.isChecked = checked
        offLineText.text = if (checked) "${offLineSpeed}${getString(R.string.seconds)}" else ""
    }

    private fun setAccFlameOutChecked(checked: Boolean) {
        binding.scAccFlameOutStatus.isChecked = checked
    }

    private fun setAccFiresChecked(checked: Boolean) {
        binding.scAccFiresStatus.isChecked = checked
    }

    private fun setOverSpeedChecked(checked: Boolean) {
        binding.scOverSpeedAlarmStatus.isChecked = checked
        overSpeedText.text = if (checked) "$overSpeed(${AppCommonUtils.getSpeedUnit(true)})" else ""
    }

    private fun setWarningChecked(checked: Boolean) {
        binding.scWarningNoticeStatus.isChecked = checked
    }

    /**
     * resetTimes is true when the dialog opens from the switch while the alarm is off: saving then
     * turns the alarm on, and cancelling reloads the list to undo the switch tap. When resetTimes
     * is false (opened from the time list), saving keeps the current on/off state and cancelling
     * does nothing. On save, the entries are sorted by the ordinal of their enum key, so ranges
     * keep slot order whatever the map's order. The plain form is kept locally and the
     * formatRanges form is sent.
     */
    private fun showRestrictedDriveDialog(resetTimes: Boolean) {
        val dialog = RestrictedTimeDialog(this, supportFragmentManager, restrictedDriveTimes)
        dialog.setSaveCallback { timeData ->
            val timeRanges = timeData.entries.sortedWith(
                compareBy { it.key.ordinal }
            ).map { it.value }
            restrictedDriveTimes = TimeRangeParser.joinRangesPlain(timeRanges)
            val timeRangesStr = TimeRangeParser.formatRanges(timeRanges)
            sendImmediately = resetTimes
            val status = if (resetTimes) !restrictedDriveEnabled else restrictedDriveEnabled
            sendSetting(carId, ALARM_RESTRICTED_DRIVING, status, timeRangesStr)
        }
        dialog.setCancelCallback {
            if (resetTimes) requestAlarmNotifications(carId)
        }
        dialog.show()
    }

    /**
     * These type codes are sent through updateAlarmSetting and matched against
     * AlarmNotification.type in applyNotifications, so one code serves both directions.
     */
    companion object {
        private const val ALARM_WARNING = 0
        private const val ALARM_OVER_SPEED = 1
        private const val ALARM_ACC_FIRES = 3
        private const val ALARM_ACC_FLAME_OUT = 4
        private const val ALARM_LOW_VOLTAGE = 24
        private const val ALARM_LOW_TEMPERATURE = 6
        private const val ALARM_HIGH_TEMPERATURE = 7
        private const val ALARM_FATIGUE_DRIVING = 10
        private const val ALARM_OFF_LINE = 22
        private const val ALARM_STATIC_THRESHOLD = 8
        private const val ALARM_OFFLINE_ALARM = 9
        private const val ALARM_FUEL_STEAL = 16
        private const val ALARM_RESTRICTED_DRIVING = 101
        private const val ALARM_IDLING_SPEED = 20
        private const val ALARM_SOS: Int = 15
        private const val ALARM_ANTI_INTERFERENCE: Int = 111
        private const val ALARM_OVER_TIME: Int = 132
        /**
         * Launches the screen for one car; the "carId" extra key must match the one initData
         * reads.
         */
        fun start(ctx: Context, carId: String) {
            val intent = Intent(ctx, AlarmRecordSettingActivity::class.java)
            intent.putExtra("carId", carId)
            ctx.startActivity(intent)
        }
    }

    fun initData() {
        // A missing extra becomes "", and the loads and settings are then requested with an empty
        // car id.
        carId = intent.getStringExtra("carId").orEmpty()
    }

    /**
     * Alarms that carry a value follow one pattern: while on, a tap sends them off with the
     * current value; while off, a tap opens the editor pop, and the pop's confirm turns them on.
     * Switches without a value send the toggle with "". The label text views open the editors
     * directly, so a value can be changed while its alarm stays on.
     */
    fun initListener() {
        binding.scWarningNoticeStatus.setOnClickListener { sendSetting(carId, ALARM_WARNING, !warningEnabled,"") }
        binding.scOverSpeedAlarmStatus.setOnClickListener {
            if (overSpeedEnabled) {
                // The stored text is passed through formatSpeed again before it is sent.
                sendSetting(carId, ALARM_OVER_SPEED, !overSpeedEnabled, formatSpeed(overSpeed))
            } else {
                showOverSpeedPop()
            }
        }
        binding.scFatigueDriveStatus.setOnClickListener {
            if (fatigueEnabled) {
                sendSetting(carId, ALARM_FATIGUE_DRIVING, !fatigueEnabled,fatigueTime)
            } else {
                showFatigueDrivePop()
            }
        }
        binding.scStaticThresholdStatus.setOnClickListener {
            if (staticThresholdEnabled) {
                sendSetting(carId, ALARM_STATIC_THRESHOLD, !staticThresholdEnabled, formatSpeed(staticThreshold))
            } else {
                showStaticThresholdPop()
            }
        }
        binding.scAccFiresStatus.setOnClickListener { sendSetting(carId, ALARM_ACC_FIRES, !accFiresEnabled,"") }
        binding.scAccFlameOutStatus.setOnClickListener {
            sendSetting(
                carId,
                ALARM_ACC_FLAME_OUT,
                !accFlameOutEnabled,""
            )
        }
        binding.scOfflineAlarmStatus.setOnClickListener {
            if (offlineAlarmEnabled) {
                sendSetting(carId, ALARM_OFFLINE_ALARM, !offlineAlarmEnabled,offLineTime)
            } else {
                showOfflineAlarmPop()
            }
        }
        binding.scIdlingSpeed.setOnClickListener {
            if (idlingEnabled) {
                sendSetting(carId, ALARM_IDLING_SPEED, !idlingEnabled,idlingSpeed)
            } else {
                showIdlingPop()
            }
        }
        binding.scSos.setOnClickListener { sendSetting(carId, ALARM_SOS, !sosEnabled,"") }
        binding.scOffLineAlarmStatus.setOnClickListener {
            if (offLineEnabled) {
                sendSetting(carId, ALARM_OFF_LINE, !offLineEnabled,offLineSpeed)
            } else {
                showOffLinePop()
            }
        }
        binding.scRestrictedDriveWarning.setOnClickListener {
            if (restrictedDriveEnabled) {
                // restrictedDriveTimes is in plain form, so TimeRangeParser.formatValue converts
                // it for the request.
                sendSetting(carId, ALARM_RESTRICTED_DRIVING, !restrictedDriveEnabled,
                    TimeRangeParser.formatValue(restrictedDriveTimes))
            } else {
                showRestrictedDriveDialog(true)
            }
        }
        binding.scAntiInterferenceStatus.setOnClickListener {
            sendSetting(
                carId,
                ALARM_ANTI_INTERFERENCE,
                !antiInterferenceEnabled,""
            )
        }
        binding.scLowVoltageAlarmStatus.setOnClickListener {
            if (lowVoltageEnabled) {
                sendSetting(carId, ALARM_LOW_VOLTAGE, !lowVoltageEnabled,lowVoltage)
            } else {
                showLowVoltagePop()
            }
        }
        binding.tvLowVoltage.setOnClickListener { showLowVoltagePop() }
        binding.tvFuelSteal.setOnClickListener { showFuelStealPop() }
        binding.tvOverSpeed.setOnClickListener { showOverSpeedPop() }
        binding.tvStaticThreshold.setOnClickListener { showStaticThresholdPop() }
        binding.scFuelStealAlarmStatus.setOnClickListener {
            if (fuelStealEnabled) {
                sendSetting(carId, ALARM_FUEL_STEAL, !fuelStealEnabled,fuelSteal)
            } else {
                showFuelStealPop()
            }
        }
        binding.scLowTemperatureAlarmStatus.setOnClickListener {
            if (lowTemperatureEnabled) {
                sendSetting(carId, ALARM_LOW_TEMPERATURE, !lowTemperatureEnabled,lowTemperature)
            } else {
                showTemperaturePop(TemperaturePop.LOW_TEMPERATURE)
            }
        }
        binding.scHighTemperatureAlarmStatus.setOnClickListener {
            if (highTemperatureEnabled) {
                sendSetting(carId, ALARM_HIGH_TEMPERATURE, !highTemperatureEnabled,highTemperature)
            } else {
                showTemperaturePop(TemperaturePop.HIGH_TEMPERATURE)
            }
        }

        binding.scOverTimeAlarmStatus.setOnClickListener {
            if (overTimeEnabled) {
                sendSetting(carId, ALARM_OVER_TIME, !overTimeEnabled,overTime)
            } else {
                showOverTimePop()
            }
        }
        // Passing false means editing the times keeps the alarm's current on/off state.
        binding.llRestrictedDriveWarningTimes.setOnClickListener { showRestrictedDriveDialog(false) }
        lowTemperatureText.setOnClickListener { showTemperaturePop(TemperaturePop.LOW_TEMPERATURE) }
        highTemperatureText.setOnClickListener { showTemperaturePop(TemperaturePop.HIGH_TEMPERATURE) }

        // Each info icon opens the shared tip popup anchored to itself, with the text for its
        // alarm type.
        findViewById<View>(R.id.ic_item_setting_warning).setOnClickListener {
            showTipPopup(it, ALARM_WARNING)
        }
        findViewById<View>(R.id.ic_item_setting_over_speed_alarm).setOnClickListener {
            showTipPopup(it, ALARM_OVER_SPEED)
        }
        findViewById<View>(R.id.ic_item_setting_acc_fires).setOnClickListener {
            showTipPopup(it, ALARM_ACC_FIRES)
        }
        findViewById<View>(R.id.ic_item_setting_acc_flame_out).setOnClickListener {
            showTipPopup(it, ALARM_ACC_FLAME_OUT)
        }
        findViewById<View>(R.id.ic_item_setting_fatigue_drive).setOnClickListener {
            showTipPopup(it, ALARM_FATIGUE_DRIVING)
        }
        findViewById<View>(R.id.ic_item_setting_offline_alarm).setOnClickListener {
            showTipPopup(it, ALARM_OFFLINE_ALARM)
        }
        findViewById<View>(R.id.ic_item_setting_static_threshold).setOnClickListener {
            showTipPopup(it, ALARM_STATIC_THRESHOLD)
        }
        findViewById<View>(R.id.ic_item_setting_idling_speed).setOnClickListener {
            showTipPopup(it, ALARM_IDLING_SPEED)
        }
        findViewById<View>(R.id.ic_item_setting_sos).setOnClickListener {
            showTipPopup(it, ALARM_SOS)
        }
        findViewById<View>(R.id.ic_item_setting_off_line).setOnClickListener {
            showTipPopup(it, ALARM_OFF_LINE)
        }
        findViewById<View>(R.id.ic_item_setting_restricted_driving).setOnClickListener {
            showTipPopup(it, ALARM_RESTRICTED_DRIVING)
        }
        findViewById<View>(R.id.ic_item_setting_anti_interference).setOnClickListener {
            showTipPopup(it, ALARM_ANTI_INTERFERENCE)
        }
        findViewById<View>(R.id.ic_item_setting_fuel_steal_alarm).setOnClickListener {
            showTipPopup(it, ALARM_FUEL_STEAL)
        }
        findViewById<View>(R.id.ic_item_setting_low_voltage_alarm).setOnClickListener {
            showTipPopup(it, ALARM_LOW_VOLTAGE)
        }
        findViewById<View>(R.id.ic_item_setting_low_temperature).setOnClickListener {
            showTipPopup(it, ALARM_LOW_TEMPERATURE)
        }
        findViewById<View>(R.id.ic_item_setting_high_temperature).setOnClickListener {
            showTipPopup(it, ALARM_HIGH_TEMPERATURE)
        }
        binding.ivOverTimeIcon.setOnClickListener { showTipPopup(it, ALARM_OVER_TIME) }
    }

    /**
     * Starts as an empty Device and is filled by onCarLoaded; until then, setSosChecked and the
     * visibility methods see its default values.
     */
    private val device = Device()
    /**
     * Created on the first tip and reused afterwards by showTipPopup.
     */
    private var tipsPopup: TipsQMUIPopup? = null


}
