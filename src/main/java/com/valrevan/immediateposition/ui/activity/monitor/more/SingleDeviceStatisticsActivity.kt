/*
 * Shows driving and alarm totals for one device taken from the launching intent, and opens detail
 * statistics screens from a grid of entrances. Startup reads the device, builds the grid, wires
 * the today, week and month tabs, then clicks the today tab to trigger the first load and requests
 * car info. Each tab click highlights its tab, builds per-day UTC time windows and sends two view
 * model requests. Their LiveData results return through initObservers and are drawn as text with
 * mixed font sizes. In personal mode, car info fills carNumberByName, which the voltage entrance
 * passes on through a sticky EventBus event.
 */
package com.valrevan.immediateposition.ui.activity.monitor.more

import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.baseframe.utils.StatusBarUtils
import com.google.gson.Gson
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.FunctionCache
import com.valrevan.immediateposition.core.util.env.DimenUtils
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.core.util.text.TextHelper
import com.valrevan.immediateposition.data.entity.car.Car
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.reportstatistics.PersonalCar
import com.valrevan.immediateposition.data.entity.reportstatistics.PersonalCarStatistics
import com.valrevan.immediateposition.data.entity.statistics.SingleDeviceAlarmCounts
import com.valrevan.immediateposition.data.entity.statistics.StatisticsEntrance
import com.valrevan.immediateposition.data.entity.user.CarNumberByName
import com.valrevan.immediateposition.data.event.DeviceSpecifiedEvent
import com.valrevan.immediateposition.databinding.ActivitySingleDeviceStatisticsBinding
import com.valrevan.immediateposition.ui.activity.me.statistics.AccStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.AlarmOverviewActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.BarCodeStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.MileageStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.OilStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.SpeedingStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.StayingStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.TemperatureStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.VoltageStatisticsActivity
import com.valrevan.immediateposition.ui.adapter.more.StatisticsEntranceAdapter
import org.greenrobot.eventbus.EventBus

class SingleDeviceStatisticsActivity :
    BaseVMActivity<ActivitySingleDeviceStatisticsBinding>() {

    /**
     * Lazy so the lookup waits until first access, after the layout is set; readDeviceFromIntent
     * is the first to touch deviceNameView.
     */
    private val backView by lazy { findViewById<ImageView>(R.id.iv_back) }
    private val deviceNameView by lazy { findViewById<TextView>(R.id.tv_device_name) }

    /**
     * Parcelable device from the intent; null when the extra is absent, in which case detail
     * screens still open with a null "device" extra.
     */
    private var device: Device? = null
    /**
     * Derived from device.carId and sent as a string in every statistics request; stays 0 when
     * there is no device or carId.
     */
    private var deviceId: Long = 0
    private var carNumberByName: CarNumberByName? = null
    /**
     * Reused request buffer: cleared at the start of each requestStatistics call and refilled with
     * one time window per day before being serialized to JSON.
     */
    private val personalCars = ArrayList<PersonalCar>()

    /**
     * Appended to a date string to make whole-day bounds, so each day window runs from midnight to
     * the last second of that day.
     */
    private val dayStartTime = "00:00:00"
    private val dayEndTime = "23:59:59"
    /**
     * Local-time range covering the whole selected period, sent with the alarm count query; set
     * for each tab, and left unchanged for any other type.
     */
    private var startTimeRange: String = ""
    private var endTimeRange: String = ""

    override fun initView() {
        StatusBarUtils.setStatusBarTransparent(this, null)
        findViewById<View>(R.id.rl_statistics).setBackgroundColor(
            ColorUtils.getColor(R.color.theme_bg_vc)
        )
    }

    /**
     * Order matters: the device and deviceId must be read before the performClick below triggers
     * requestStatistics, and listeners must be attached first or the click would do nothing.
     */
    override fun init() {
        readDeviceFromIntent()
        setupEntrances()
        initListener()
        // Simulated click so the first load goes through the same path as a user tap: highlight
        // today, then request today's statistics.
        binding.tvToday.performClick()
        loadCarInfo()
    }

    /**
     * Safe calls because the LiveData properties are nullable; only successful results update the
     * screen, and failed results leave earlier values in place.
     */
    override fun initObservers() {
        viewModel.personalCarStatistics?.observe(this) { result ->
            if (result.isOk()) {
                showDrivingStats(result.data)
            }
        }
        viewModel.singleDeviceAlarmCounts?.observe(this) { result ->
            if (result.isOk()) {
                showAlarmCount(result.data)
            }
        }
        viewModel.carResult?.observe(this) { result ->
            if (result.isOk()) {
                handleCarInfo(result.data)
            }
        }
    }

    /**
     * deviceId falls back to 0 when carId is missing, and the requests below still run with "0".
     */
    private fun readDeviceFromIntent() {
        intent?.let {
            device = it.getParcelableExtra("device")
            deviceId = device?.carId?.toLong() ?: 0L
            deviceNameView.text = device?.machineName
        }
    }

    /**
     * Skipped when there is no device or no carId; carNumberByName then stays null.
     */
    private fun loadCarInfo() {
        device?.let { it ->
            if (it.carId == null) {
                return
            }
            viewModel.loadCarInfo(it.carId!!)
        }
    }

    /**
     * In personal mode a CarNumberByName is built locally from the car; otherwise the enterprise
     * detail is requested by the car's userId, and carNumberByName is not set here.
     */
    fun handleCarInfo(carInfo: Car) {
        val userId = carInfo.userId
        if (AppCommonUtils.isPersonalMode()) {
            carNumberByName = CarNumberByName().apply {
                id = userId.toString()
                userName = carInfo.machineName
                userName = carInfo.machineName
                underCount = "1"
                address = "1"
                remark = carInfo.remark
            }
        } else {
            viewModel.loadEnterpriseDetail(userId.toString())
        }
    }

    /**
     * tabClickListener is a property set at construction, so it already exists here even though it
     * is declared below.
     */
    fun initListener() {
        backView.setOnClickListener { onBackClick(it) }
        binding.tvToday.setOnClickListener(tabClickListener)
        binding.tvThisWeek.setOnClickListener(tabClickListener)
        binding.tvThisMonth.setOnClickListener(tabClickListener)
    }

    /**
     * One shared listener for all three tabs; onTabClick tells them apart by view id.
     */
    private val tabClickListener = View.OnClickListener { v -> onTabClick(v) }

    /**
     * Each entrance is added only if FunctionCache reports its menu code. The first
     * StatisticsEntrance argument is a type code, not a grid position, and openStatisticsPage uses
     * it to choose the screen. Grid order therefore differs from type order: alarm (8) comes right
     * after mileage (0).
     */
    private fun setupEntrances() {
        val entrances = ArrayList<StatisticsEntrance>()
        if (FunctionCache.hasMenuItem("2124")) {
            entrances.add(
                StatisticsEntrance(
                    0,
                    R.mipmap.ic_single_statistic_report_mi,
                    R.string.mileage_statistics
                )
            )
        }
        if (FunctionCache.hasMenuItem("2123")) {
            entrances.add(
                StatisticsEntrance(
                    8,
                    R.mipmap.ic_my_report_alarm,
                    R.string.alarm_statistics
                )
            )
        }
        if (FunctionCache.hasMenuItem("2125")) {
            entrances.add(
                StatisticsEntrance(
                    1,
                    R.mipmap.ic_my_report_over_speed,
                    R.string.speed_statistics
                )
            )
        }
        if (FunctionCache.hasMenuItem("2126")) {
            entrances.add(
                StatisticsEntrance(
                    2,
                    R.mipmap.ic_my_report_long_stay,
                    R.string.park_statistics
                )
            )
        }
        if (FunctionCache.hasMenuItem("2127")) {
            entrances.add(
                StatisticsEntrance(
                    3,
                    R.mipmap.ic_my_report_fuel,
                    R.string.acc_statistics
                )
            )
        }
        if (FunctionCache.hasMenuItem("2128")) {
            entrances.add(
                StatisticsEntrance(
                    4,
                    R.mipmap.ic_my_report_fuel_level,
                    R.string.fuel_statistics
                )
            )
        }
        if (FunctionCache.hasMenuItem("2129")) {
            entrances.add(
                StatisticsEntrance(
                    5,
                    R.mipmap.ic_my_report_temperature,
                    R.string.temperature_statistics
                )
            )
        }
        if (FunctionCache.hasMenuItem("2130")) {
            entrances.add(
                StatisticsEntrance(
                    6,
                    R.mipmap.ic_my_report_voltage,
                    R.string.battery_power
                )
            )
        }
        if (FunctionCache.hasMenuItem("2131")) {
            entrances.add(
                StatisticsEntrance(
                    7,
                    R.mipmap.ic_my_report_bar_code,
                    R.string.bar_code_statistics
                )
            )
        }

        val entranceAdapter = StatisticsEntranceAdapter(this)
        entranceAdapter.setData(entrances)
        // The click hands over the entrance's type code; device is read when the click happens,
        // not when the grid is built.
        entranceAdapter.setListener(object : StatisticsEntranceAdapter.EntranceClickListener {
            override fun onItemClick(bean: StatisticsEntrance) {
                openStatisticsPage(bean.dateStatisticsType)
            }
        })
        // Three entrances per row; when some menu codes are missing, the later entrances move up
        // to fill the gaps.
        val layoutManager = GridLayoutManager(this, 3)
        binding.rvEntrance.layoutManager = layoutManager
        binding.rvEntrance.adapter = entranceAdapter
    }

    /**
     * Dispatches on the entrance type code set in setupEntrances. Most screens get the device
     * under "device", and unknown codes do nothing.
     */
    private fun openStatisticsPage(index: Int) {
        when (index) {
            0 -> {
                val intent = Intent(this, MileageStatisticsActivity::class.java)
                intent.putExtra("device", device)
                startActivity(intent)
            }

            2 -> {
                val intent = Intent(this, StayingStatisticsActivity::class.java)
                intent.putExtra("device", device)
                startActivity(intent)
            }

            1 -> {
                val intent = Intent(this, SpeedingStatisticsActivity::class.java)
                intent.putExtra("device", device)
                startActivity(intent)
            }

            3 -> {
                val intent = Intent(this, AccStatisticsActivity::class.java)
                intent.putExtra("device", device)
                startActivity(intent)
            }

            4 -> {
                val intent = Intent(this, OilStatisticsActivity::class.java)
                intent.putExtra("device", device)
                startActivity(intent)
            }

            5 -> {
                val intent = Intent(this, TemperatureStatisticsActivity::class.java)
                intent.putExtra("device", device)
                startActivity(intent)
            }

            7 -> {
                val intent = Intent(this, BarCodeStatisticsActivity::class.java)
                intent.putExtra("device", device)
                startActivity(intent)
            }

            6 -> {
                // The sticky event is posted only when both values exist, so outside personal
                // mode, or before car info arrives, the voltage screen opens without it. It is
                // posted before startActivity so the new screen can pick it up when it subscribes.
                if (device != null && carNumberByName != null) {
                    EventBus.getDefault().postSticky(DeviceSpecifiedEvent(device!!, carNumberByName!!))
                }
                val intent = Intent(this, VoltageStatisticsActivity::class.java)
                // This screen receives no "device" extra; it gets only this flag, plus the sticky
                // event when one was posted.
                intent.putExtra("specified_device", true)
                startActivity(intent)
            }

            8 -> {
                val intent = Intent(this, AlarmOverviewActivity::class.java)
                // Only the alarm screen gets this extra flag along with the device.
                intent.putExtra("switch_detail", true)
                intent.putExtra("device", device)
                startActivity(intent)
            }

            else -> {}
        }
    }

    /**
     * Tab index 0, 1 or 2 is used both to highlight the tab and as the period type for the
     * request.
     */
    private fun onTabClick(v: View) {
        when (v.id) {
            R.id.tv_today -> {
                selectTab(0)
                requestStatistics(0)
            }

            R.id.tv_this_week -> {
                selectTab(1)
                requestStatistics(1)
            }

            R.id.tv_this_month -> {
                selectTab(2)
                requestStatistics(2)
            }

            else -> {}
        }
    }

    /**
     * Builds one PersonalCar window per day, converted to UTC strings, and sends them as a JSON
     * array for driving statistics. Type 0 gives 1 window (today), type 1 gives 7 (today and the 6
     * days before), and type 2 gives 30. The alarm query instead gets one local-time range
     * covering the whole period.
     */
    private fun requestStatistics(dateType: Int) {
        personalCars.clear()
        when (dateType) {
            0 -> {
                // Today's date string joined with the day bounds; the same strings become both the
                // single UTC window and the local range.
                val dateText = DateUtils.formatDate(System.currentTimeMillis())
                var startDate = "$dateText $dayStartTime"
                var endDate = "$dateText $dayEndTime"
                val personalCar = PersonalCar()
                personalCar.startTime = DateUtils.toUtcString(startDate)
                personalCar.endTime = DateUtils.toUtcString(endDate)
                personalCars.add(personalCar)
                startTimeRange = startDate
                endTimeRange = endDate
            }

            1 -> {
                // Starting at i = 0 includes today, so the week covers today plus the six days
                // before it.
                for (i in 0..6) {
                    val dateDaysAgo = DateUtils.dateDaysAgo(i)
                    val startDate = "$dateDaysAgo $dayStartTime"
                    val endDate = "$dateDaysAgo $dayEndTime"
                    val personalCar = PersonalCar()
                    personalCar.startTime = DateUtils.toUtcString(startDate)
                    personalCar.endTime = DateUtils.toUtcString(endDate)
                    personalCars.add(personalCar)
                }
                // The range runs from the oldest day's start, 6 days ago, to the end of today,
                // matching the windows built above.
                startTimeRange = "${DateUtils.dateDaysAgo(6)} $dayStartTime"
                endTimeRange = "${DateUtils.dateDaysAgo(0)} $dayEndTime"
            }

            2 -> {
                for (i in 0..29) {
                    val dateDaysAgo = DateUtils.dateDaysAgo(i)
                    val startDate = "$dateDaysAgo $dayStartTime"
                    val endDate = "$dateDaysAgo $dayEndTime"
                    val personalCar = PersonalCar()
                    personalCar.startTime = DateUtils.toUtcString(startDate)
                    personalCar.endTime = DateUtils.toUtcString(endDate)
                    personalCars.add(personalCar)
                }
                // The month is 30 days counted back from today, not the calendar month.
                startTimeRange = "${DateUtils.dateDaysAgo(29)} $dayStartTime"
                endTimeRange = "${DateUtils.dateDaysAgo(0)} $dayEndTime"
            }

            else -> {}
        }
        val gson = Gson()
        viewModel.loadPersonalCarStatistics(deviceId.toString(), gson.toJson(personalCars))
        // Sends the device id, the local-time period bounds and a fixed "31" argument; the result
        // arrives in singleDeviceAlarmCounts.
        viewModel.queryObject(
            deviceId.toString(), startTimeRange, endTimeRange, "31"
        )

    }

    /**
     * Sets all three tabs on each call so exactly one looks selected; an unknown index leaves the
     * tabs as they were.
     */
    private fun selectTab(tab: Int) {
        when (tab) {
            0 -> {
                setTodaySelected(true)
                setThisWeekSelected(false)
                setThisMonthSelected(false)
            }

            1 -> {
                setTodaySelected(false)
                setThisWeekSelected(true)
                setThisMonthSelected(false)
            }

            2 -> {
                setTodaySelected(false)
                setThisWeekSelected(false)
                setThisMonthSelected(true)
            }

            else -> {}
        }
    }

    /**
     * Selected tabs get white text on the selected background, and unselected tabs get black text
     * on the unselected background; the two sibling methods below do the same for their tabs.
     */
    private fun setTodaySelected(selected: Boolean) {
        if (selected) {
            binding.tvToday.setTextColor(ColorUtils.getColor(R.color.white))
            binding.tvToday.background = ResourceUtils.getDrawable(R.drawable.shape_filter_tab_selected_bg)
        } else {
            binding.tvToday.setTextColor(ColorUtils.getColor(R.color.black))
            binding.tvToday.background = ResourceUtils.getDrawable(R.drawable.shape_filter_tab_unselected_bg)
        }
    }

    private fun setThisWeekSelected(selected: Boolean) {
        if (selected) {
            binding.tvThisWeek.setTextColor(ColorUtils.getColor(R.color.white))
            binding.tvThisWeek.background = ResourceUtils.getDrawable(R.drawable.shape_filter_tab_selected_bg)
        } else {
            binding.tvThisWeek.setTextColor(ColorUtils.getColor(R.color.black))
            binding.tvThisWeek.background = ResourceUtils.getDrawable(R.drawable.shape_filter_tab_unselected_bg)
        }
    }

    private fun setThisMonthSelected(selected: Boolean) {
        if (selected) {
            binding.tvThisMonth.setTextColor(ColorUtils.getColor(R.color.white))
            binding.tvThisMonth.background = ResourceUtils.getDrawable(R.drawable.shape_filter_tab_selected_bg)
        } else {
            binding.tvThisMonth.setTextColor(ColorUtils.getColor(R.color.black))
            binding.tvThisMonth.background = ResourceUtils.getDrawable(R.drawable.shape_filter_tab_unselected_bg)
        }
    }

    /**
     * Returns early on a null or empty list, so the previous period's figures stay on screen. Sums
     * mileage in metres, trip count and driving seconds across all day windows.
     */
    fun showDrivingStats(cars: List<PersonalCarStatistics>?) {
        if (cars.isNullOrEmpty()) {
            return
        }
        var mileageValue = 0.0
        var count = 0
        var totalDrivingTime = 0L
        for (car in cars) {
            // Only positive distances are added, so a negative entry cannot lower the total; count
            // and seconds are added as given.
            if (car.driveMeter > 0) {
                mileageValue += car.driveMeter
            }
            count += car.driveCount
            totalDrivingTime += car.driveSecond
        }
        // Metres are turned into kilometres before rounding; for example, 12345 m gives 12.345
        // before roundTwoDecimals.
        var mileageRaw: String = TextHelper.roundTwoDecimals(mileageValue / 1000.0).toString()
        var countRaw: String = count.toString()
        // Metres per second times 3600 divided by 1000 gives km/h; for example, 30000 m over 3600
        // s gives 30. Zero driving time gives 0 instead of dividing by zero.
        var speedRaw: String = AppCommonUtils.formatMileageValue(
            if (totalDrivingTime != 0L) {
                mileageValue / totalDrivingTime * 3600 / 1000f
            } else {
                0.0
            }
        )
        var drivingTime = totalDrivingTime.toLong()
        var day = DateUtils.daysPart(drivingTime)
        var h = DateUtils.hoursPart(drivingTime)
        var min = DateUtils.minutesPart(drivingTime)

        val mileageString = AppCommonUtils.formatMileageWithUnit(mileageRaw, false)
        val mileageSpannableString = SpannableStringBuilder(mileageString)
        // The number is drawn at 24sp and the unit at 12sp. This relies on formatMileageWithUnit
        // returning the raw number first, followed by the unit.
        mileageSpannableString.setSpan(AbsoluteSizeSpan(DimenUtils.spToPx(this, 24f)), 0, mileageRaw.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        mileageSpannableString.setSpan(AbsoluteSizeSpan(DimenUtils.spToPx(this, 12f)), mileageRaw.length, mileageSpannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        val speedString = AppCommonUtils.formatMileageWithUnit(speedRaw, true)
        val speedSpannableString = SpannableStringBuilder(speedString)
        speedSpannableString.setSpan(AbsoluteSizeSpan(DimenUtils.spToPx(this, 16f)), 0, speedRaw.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        speedSpannableString.setSpan(AbsoluteSizeSpan(DimenUtils.spToPx(this, 12f)), speedRaw.length, speedSpannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // The trip count is followed by the method_unit string, using the same large-number and
        // small-unit sizing.
        val countString = countRaw + getString(R.string.method_unit)
        val countStringSpannableString = SpannableStringBuilder(countString)
        countStringSpannableString.setSpan(AbsoluteSizeSpan(DimenUtils.spToPx(this, 16f)), 0, countRaw.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        countStringSpannableString.setSpan(AbsoluteSizeSpan(DimenUtils.spToPx(this, 12f)), countRaw.length, countStringSpannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // The drive_duration template is expected to contain one '#', '*' and '^', in that order,
        // for days, hours and minutes. The index shifts below depend on that order.
        val timeSource = getString(R.string.drive_duration)
        var dayIndex = timeSource.indexOf("#")
        var hourIndex = timeSource.indexOf("*")
        var minuteIndex = timeSource.indexOf("^")
        // each one-character placeholder is replaced by a value, so later indices shift by the extra length
        hourIndex = hourIndex + day.length - 1
        // For example, with '#' at 0, '*' at 2, '^' at 4, day "12" and hour "3": hourIndex becomes
        // 3 and minuteIndex becomes 4 + 1 + 0 = 5, which matches the positions in the replaced
        // text.
        minuteIndex = minuteIndex +  day.length - 1 + h.length - 1
        val timeString = timeSource.replace("#", day).replace("*", h).replace("^", min)
        val timeSpannableString = SpannableStringBuilder(timeString)
        // The whole string is set to 12sp first; the later 16sp spans then enlarge just the three
        // numbers.
        timeSpannableString.setSpan(AbsoluteSizeSpan(DimenUtils.spToPx(this, 12f)), 0, timeSpannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        timeSpannableString.setSpan(AbsoluteSizeSpan(DimenUtils.spToPx(this, 16f)), dayIndex, dayIndex + day.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        timeSpannableString.setSpan(AbsoluteSizeSpan(DimenUtils.spToPx(this, 16f)), hourIndex, hourIndex + h.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        timeSpannableString.setSpan(AbsoluteSizeSpan(DimenUtils.spToPx(this, 16f)), minuteIndex, minuteIndex + min.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        binding.tvDrivingCarMileage.text = mileageSpannableString
        binding.tvAverageSpeed.text = speedSpannableString
        binding.tvDrivingCarTimes.text = countStringSpannableString
        binding.tvDrivingCarTime.text = timeSpannableString
    }

    /**
     * Unlike showDrivingStats, this also renders an empty list, showing "0" plus the unit. Entries
     * with null alarmCounts are skipped, and only positive counts are added, as a Long.
     */
    fun showAlarmCount(counts: List<SingleDeviceAlarmCounts>) {
        var count = 0L
        if (counts.isNotEmpty()) {
            for (alarmCount in counts) {
                if (alarmCount.alarmCounts == null) {
                    continue
                }
                alarmCount.alarmCounts.forEach { alarmCountBean ->
                    if (alarmCountBean.alarmCount > 0) {
                        count += alarmCountBean.alarmCount.toLong()
                    }
                }
            }
        }

        val alarmTimesString = count.toString() + getString(R.string.method_unit)
        val alarmTimesSpannableString = SpannableStringBuilder(alarmTimesString)
        // The number's length is recomputed from count, so the 24sp span covers exactly the digits
        // and the rest stays at 12sp.
        alarmTimesSpannableString.setSpan(AbsoluteSizeSpan(DimenUtils.spToPx(this, 24f)), 0, count.toString().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        alarmTimesSpannableString.setSpan(AbsoluteSizeSpan(DimenUtils.spToPx(this, 12f)), count.toString().length, alarmTimesSpannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.tvAlarmCount.text  = alarmTimesSpannableString
    }

    /**
     * Finishes this screen without passing any result back.
     */
    private fun onBackClick(view: View) {
        finish()
    }

    companion object{

    }

}
