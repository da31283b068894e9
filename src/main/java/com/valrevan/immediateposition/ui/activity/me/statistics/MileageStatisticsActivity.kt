/*
 * Shows driving statistics for one device or set of card ids over a chosen time window: summary
 * figures, a count of days with mileage, and a per-day mileage bar chart. On create, the intent,
 * or else a saved preference, picks which ids to query; when none is found, the screen opens
 * device selection instead. loadStatistics sends two view-model requests over the same window, and
 * the observers in initObservers write the results into the summary views, the marker and the
 * chart. The date bar and the two pickers change the window and trigger a reload, and the zoom
 * frame hands the latest day list to a full-screen chart through a sticky EventBus event.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.jzxiang.pickerview.TimePickerDialog
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.StatisticsNavigator
import com.valrevan.immediateposition.core.util.TimePickerHelper
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.engine.CarMonitorManager
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.data.entity.statistics.MileageDayData
import com.valrevan.immediateposition.data.entity.statistics.MileageStatisticsTotalData
import com.valrevan.immediateposition.data.event.MileageListEvent2
import com.valrevan.immediateposition.databinding.ActivityMileageStatisticsBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity
import com.valrevan.immediateposition.ui.widget.CommonTitleView
import com.valrevan.immediateposition.ui.widget.MileageStatisticsMarker
import com.valrevan.immediateposition.ui.widget.statistics.DateSelectionBar
import com.valrevan.immediateposition.ui.widget.statistics.UserOrDeviceSwitchBar
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.util.env.DimenUtils
import com.baseframe.utils.StatusBarUtils
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.Date

/**
 * Acts as listener for both the switch bar and the date bar, so their taps land in
 * onSwitchClicked, onStartTimeClick and onEndTimeClick once initListener has wired them.
 */
class MileageStatisticsActivity : BaseVMActivity<ActivityMileageStatisticsBinding>(), UserOrDeviceSwitchBar.OnClickToSwitchListener, DateSelectionBar.OnDateSelectionListener {
    /**
     * Set only when the intent carries a "device" parcelable; its carId then becomes cardIds.
     */
    private var device: Device? = null
    /**
     * Filled from AddressResolver.getCurrentUser() in parseIntentArguments when a current user
     * exists.
     */
    private var userId: Long = 0L
    private lateinit var barChart: BarChart
    private lateinit var mileageMarkerView: MileageStatisticsMarker
    private lateinit var mUserOrDeviceSwitchBar: UserOrDeviceSwitchBar
    private lateinit var mDateSelectionBar: DateSelectionBar
    private lateinit var mTotalMileageTv: TextView
    private lateinit var mTravelDaysTv: TextView
    private lateinit var mTotalSpeedingTv: TextView
    private lateinit var mTotalStayingTv: TextView
    private lateinit var mTotalOilVolumeTv: TextView
    private lateinit var chartZoomFl: FrameLayout
    private lateinit var mfgChar: FrameLayout
    private lateinit var mMileageStatistics: TextView
    private lateinit var mMileageTitle: TextView
    private lateinit var mMileage: TextView
    private lateinit var mMileageLinearLayout: LinearLayout
    private lateinit var mLlCharLayout: LinearLayout
    private lateinit var mLlCharLayout2: LinearLayout
    private lateinit var startPicker: TimePickerDialog
    private lateinit var endPicker: TimePickerDialog
    /**
     * Empty string means nothing is selected, and loadStatistics then returns without sending a
     * request; it is filled from the device, the "card_ids" extra or the preference keyed by the
     * user id string.
     */
    private var cardIds = ""
    private var userName = ""
    /**
     * Replaced by a fresh copy on every successful day-list result, so the list posted to the
     * full-screen chart is the last one drawn here.
     */
    private var mileageDayList = ArrayList<MileageDayData>()

    /** 拉取行驶统计，cardIds 由调用方先写入。 */
    private fun loadStatistics() {
        // Both requests need ids, so with no selection the window change is dropped rather than
        // sent.
        if (cardIds == "") return
        ClickTracker.instance.trackMileageStatTime(mDateSelectionBar.startTimeLong, mDateSelectionBar.endTimeLong)
        // Total and per-day data use the same window: the start is cut to its minute start and the
        // end to its minute end, then both are converted from local time to UTC before the call.
        viewModel.loadMileageStatisticsTotal(
            cardIds,
            DateUtils.localToUtc(DateUtils.formatMinuteStart(mDateSelectionBar.startTimeLong)),
            DateUtils.localToUtc(DateUtils.formatMinuteEnd(mDateSelectionBar.endTimeLong)),
        )
        viewModel.loadMileageDays(
            cardIds,
            DateUtils.localToUtc(DateUtils.formatMinuteStart(mDateSelectionBar.startTimeLong)),
            DateUtils.localToUtc(DateUtils.formatMinuteEnd(mDateSelectionBar.endTimeLong)),
        )
    }

    /** 展示总览数据。 */
    private fun showTotalData(data: MileageStatisticsTotalData) {
        // Fuel, stop and speeding values are built as spans where the numeric part is set at 14dp
        // bold on top of a 12dp span covering the whole string, so the unit suffix stays smaller.
        val oilVolume = data.fuelConsumptionSum
        val parkCount = (data.stops + getString(R.string.times))
        val speedCount = (data.overSpeeds + getString(R.string.times))
        val fuelConsumptionStr = AppCommonUtils.formatFuelConsumption(data.fuelConsumptionSum)
        // formatFuelConsumption can return "-" for a missing value; then no "L" is added and only
        // the 12dp span is applied below.
        val fuelSs = if (fuelConsumptionStr == "-") fuelConsumptionStr else "${fuelConsumptionStr}L"

        // 油量
        val spannableFuel = SpannableStringBuilder(fuelSs)
        spannableFuel.setSpan(AbsoluteSizeSpan(DimenUtils.dp2px(this, 12f)), 0, fuelSs.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) // 设置字体大小
        // For example "8.5" becomes "8.5L", and the first 3 characters get the larger bold style
        // while "L" keeps 12dp.
        if (fuelSs != "-") {
            spannableFuel.setSpan(AbsoluteSizeSpan(DimenUtils.dp2px(this, 14f)), 0, fuelConsumptionStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) // 设置字体大小
            spannableFuel.setSpan(StyleSpan(Typeface.BOLD), 0, fuelConsumptionStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) // 设置字体加粗
        }

        // 驻车
        val spannablePark = SpannableStringBuilder(parkCount)
        spannablePark.setSpan(AbsoluteSizeSpan(DimenUtils.dp2px(this, 12f)), 0, parkCount.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) // 设置字体大小
        // The span end is data.stops.length because parkCount starts with the stops text followed
        // by the times suffix.
        spannablePark.setSpan(AbsoluteSizeSpan(DimenUtils.dp2px(this, 14f)), 0, data.stops.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) // 设置字体大小
        spannablePark.setSpan(StyleSpan(Typeface.BOLD), 0, data.stops.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) // 设置字体加粗

        // 超速
        val spannableSpeed = SpannableStringBuilder(speedCount)
        spannableSpeed.setSpan(AbsoluteSizeSpan(DimenUtils.dp2px(this, 12f)), 0, speedCount.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) // 设置字体大小
        spannableSpeed.setSpan(AbsoluteSizeSpan(DimenUtils.dp2px(this, 14f)), 0, data.overSpeeds.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) // 设置字体大小
        spannableSpeed.setSpan(StyleSpan(Typeface.BOLD), 0, data.overSpeeds.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) // 设置字体加粗


        // 油量
        mTotalOilVolumeTv.text = spannableFuel
        // 驻车次数
        mTotalStayingTv.text = spannablePark
        // 超速次数
        mTotalSpeedingTv.text = spannableSpeed
        // Total mileage is plain text with no spans, formatted by formatMileageString.
        mTotalMileageTv.text = AppCommonUtils.formatMileageString(data.totalMileage)
    }

    /**
     * Runs once from initView, before any data arrives, so the no-data text is what shows until
     * drawBarChart sets data.
     */
    private fun setupChart() {
        val barChart = this.barChart
        barChart.setNoDataText(getString(R.string.no_data))

        // 隐藏图形底部描述
        barChart.description.isEnabled = false
        val l = barChart.legend
        l.isEnabled = false

        barChart.setBackgroundColor(Color.WHITE)

        val xAxis = barChart.xAxis
        xAxis.setDrawGridLines(false)

        // Vertical drag and horizontal scaling are enabled so the scale minima set in drawBarChart
        // can be panned.
        barChart.isDragYEnabled = true
        barChart.isScaleXEnabled = true

        // 自定义信息展示视图
        val mv = MileageStatisticsMarker(this, R.layout.custom_marker_view)
        // Kept in a field so the mileageDays observer can give the marker the same list the bars
        // were drawn from.
        mileageMarkerView = mv
        // 设置图标展示 view
        mv.setChartView(barChart) // For bounds control
        barChart.marker = mv
    }

    /**
     * Reads mUserOrDeviceSwitchBar and, through loadStatistics, mDateSelectionBar, so initView and
     * initDateDefaults must have run first, or the lateinit access throws.
     */
    private fun parseIntentArguments() {
        val isMobileDesensitization = AppCommonUtils.isPersonalMode()
        // In personal mode the switch bar is disabled, so the user cannot open device selection
        // from this screen.
        if (isMobileDesensitization) {
            mUserOrDeviceSwitchBar.disableSwitching()
        }
        if (intent != null) {
            if (AddressResolver.getCurrentUser() != null) {
                userId = AddressResolver.getCurrentUser().userId
                userName = AddressResolver.getCurrentUser().currentName ?: ""
            }
            // Source precedence is: device parcelable, then the "card_ids" extra with its "name"
            // extra, then the stored preference for this user, and finally device selection.
            if (intent.getParcelableExtra<Device?>("device") != null) {
                device = intent.getParcelableExtra<Device?>("device")
                cardIds = device?.carId.toString()
                mUserOrDeviceSwitchBar.setName(device?.machineName ?: "-")
                loadStatistics()
            } else if (intent.getStringExtra("card_ids") != null) {
                cardIds = intent.getStringExtra("card_ids") ?: ""
                mUserOrDeviceSwitchBar.setName(intent.getStringExtra("name") ?: "")
                loadStatistics()
            } else if (SPUtils.getInstance().getString(AddressResolver.getUserIdString(), "") != "") {
                cardIds = SPUtils.getInstance().getString(AddressResolver.getUserIdString(), "")
                if (cardIds == "") return
                viewModel.loadCarInfo(cardIds)
                loadStatistics()
            } else {
                // 跳转到选择设备界面
                openDeviceSelection()
            }
        }
    }

    private fun initDateDefaults() {
        mDateSelectionBar.startTime = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6))
        mDateSelectionBar.endTime = DateUtils.toLocalDisplay(DateUtils.nowMinute())
        val tp = TimePickerHelper.instance
        startPicker = tp.createDefaultDialog(resources, R.string.start_time) { timePickerView, millseconds -> applyStartDate(Date(millseconds)) }
        endPicker = tp.createDefaultDialog(resources, R.string.end_time) { timePickerView, millseconds -> applyEndDate(Date(millseconds)) }
    }

    /**
     * Clears the shared statistics flags and marks mileage as the active one before
     * SelectDeviceActivity starts.
     */
    private fun openDeviceSelection() {
        StatisticsNavigator.resetStatisticsFlags()
        OperationStatics.instance().isMileage = true
        val selectDeviceIntent = Intent(this@MileageStatisticsActivity, SelectDeviceActivity::class.java)
        // user_id is passed only when PosApp holds a non-empty selected account id (currentUserId, as
        // the sibling statistics screens read it); toLong throws if that value is not numeric.
        if (PosApp.instance() != null && !StringUtils.isEmpty(PosApp.instance().currentUserId)) {
            selectDeviceIntent.putExtra("user_id", PosApp.instance().currentUserId.toLong())
        }
        startActivity(selectDeviceIntent)
    }

    /**
     * 绘制柱状图
     */
    private fun drawBarChart(list: ArrayList<MileageDayData>?, mMaxMileage: Double) {
        if (list == null) {
            // notifyDataSetChanged and invalidate below run in both branches, so clearing also
            // repaints.
            barChart.setData(null)
        } else {
            try {
                val values = ArrayList<BarEntry>()
                // One label per entry, indexed like the bar x values; an entry whose day is
                // shorter than 10 characters leaves a null label.
                val dayArray = arrayOfNulls<String>(list.size)
                for (i in list.indices) {
                    // 图表x轴展示方式转换
                    if (list[i]!!.day.length >= 10) {
                        // Keeps characters 5 to 9, so a "yyyy-MM-dd" value becomes its "MM-dd"
                        // part.
                        dayArray[i] = list[i]!!.day.substring(5, 10)
                    }

                    // Mileage is scaled by 1/1000 before formatMileageValue, so 12500 becomes 12.5; the
                    // Y-axis maximum below uses the same scale and must stay in step.
                    val mMileage = AppCommonUtils.formatMileageValue(list[i]!!.mileage.toFloat() / 1000.0)
                    val tmp = mMileage.toFloat()
                    // The x position is the list index, which is how AxisDayFormatter maps a bar
                    // back to its label.
                    values.add(BarEntry(i.toFloat(), tmp))
                }

                val set1 = BarDataSet(values, "bar")
                // 柱状图不展示柱状图顶部数值
                set1.setDrawValues(false)

                val data = BarData(set1)
                barChart.setData(data)

                val xAxis = barChart.getXAxis()
                xAxis.setGranularity(1f) // only intervals of 1 day
                xAxis.setDrawGridLines(false)
                xAxis.position = XAxis.XAxisPosition.BOTTOM
                xAxis.setValueFormatter(AxisDayFormatter(dayArray))

                // More bars start zoomed in: 30 days use a minimum x scale of 4, 15 days use 2,
                // and 11 or fewer show all bars at scale 1.
                if ((list.size) > 20) {
                    barChart.setScaleMinima(4f, 1f)
                } else if ((list.size) in 12..20) {
                    barChart.setScaleMinima(2f, 1f)
                } else {
                    // 展示全部数据
                    barChart.setScaleMinima(1f, 1f)
                }

                barChart.getAxis(YAxis.AxisDependency.RIGHT).isEnabled = false
                val leftAxis = barChart.getAxis(YAxis.AxisDependency.LEFT)
                leftAxis.setDrawGridLines(true)
                leftAxis.gridColor = ColorUtils.getColor(R.color.interval_gray_dark)
                leftAxis.granularity = 1f

                // Y 轴最大值在最大里程之上留出余量
                leftAxis.axisMaximum = mMaxMileage.toFloat() / 1000 + 3
                leftAxis.axisMinimum = 0f
                leftAxis.axisLineColor = Color.TRANSPARENT

                // 设置柱状图颜色
                set1.color = ColorUtils.getColor(R.color.line_chart_color)
                barChart.animateY(500)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        barChart.notifyDataSetChanged()
        barChart.invalidate()
    }

    /**
     * Turns an x value into the day label at that index; values outside the array return an empty
     * string, and a null slot is returned as null.
     */
    private class AxisDayFormatter : ValueFormatter {
        private val labels: Array<String?>

        constructor(labels: Array<String?>) {
            this.labels = labels
        }

        override fun getFormattedValue(value: Float): String? {
            val i = value.toInt()
            if (i >= 0 && i < labels.size) {
                return labels[i]
            }
            return ""
        }
    }

    /** 应用开始日期选择。 */
    private fun applyStartDate(date: Date) {
        // The new start is paired with the current end; buildHourMinuteRange returns null to
        // reject the pair, and then neither time changes and nothing reloads.
        val end = DateUtils.parseMinuteMillis(mDateSelectionBar.endTime)
        val range = TimePickerHelper.instance.buildHourMinuteRange(date, end, true)
        if (range != null) {
            mDateSelectionBar.startTime = range.first
            mDateSelectionBar.endTime = range.second
            loadStatistics()
        }
    }

    /** 应用结束日期选择。 */
    private fun applyEndDate(date: Date) {
        val start = DateUtils.parseMinuteMillis(mDateSelectionBar.startTime)
        // Same as applyStartDate with the roles swapped: the false flag tells buildHourMinuteRange
        // that the picked date is the end.
        val range = TimePickerHelper.instance.buildHourMinuteRange(date, start, false)
        if (range != null) {
            mDateSelectionBar.startTime = range.first
            mDateSelectionBar.endTime = range.second
            loadStatistics()
        }
    }

    override fun onSwitchClicked() {
        openDeviceSelection()
        ClickTracker.instance.trackClick("profile_mileagestatistics_switchdevice_tap")
    }

    override fun onStartTimeClick() {
        // The isAdded check stops a second tap from showing the same dialog fragment while it is
        // already added.
        if (!startPicker.isAdded) {
            startPicker.show(supportFragmentManager, "start")
        }
    }

    override fun onEndTimeClick() {
        if (!endPicker.isAdded) {
            endPicker.show(supportFragmentManager, "end")
        }
    }

    override fun init() {
        initData()
        initListener()
    }

    /**
     * Sets the default window from DateUtils.startOfDayOffset(6) to the current minute and builds
     * both pickers, whose callbacks route to applyStartDate and applyEndDate.
     */
    fun initData() {
        initDateDefaults()
    }

    fun initListener() {
        mUserOrDeviceSwitchBar.mOnClickToSwitchListener = this
        mDateSelectionBar.mOnDateSelectionListener = this
        // The sticky post keeps the event available after MileageChartFullScreenActivity starts,
        // so it can read the list once it registers, even though start is called first.
        chartZoomFl.setOnClickListener {
            MileageChartFullScreenActivity.start(this@MileageStatisticsActivity)
            EventBus.getDefault().postSticky(MileageListEvent2(mileageDayList))
            ClickTracker.instance.trackClick("profile_mileagestatistics_zoominchart_tap")
        }
    }

    override fun initView() {
        mUserOrDeviceSwitchBar = findViewById<UserOrDeviceSwitchBar>(R.id.user_or_device_bar)
        mDateSelectionBar = findViewById<DateSelectionBar>(R.id.statistics_date_filter)
        mTotalMileageTv = findViewById<TextView>(R.id.statistics_mileage)
        mTravelDaysTv = findViewById<TextView>(R.id.statistics_travel_days)
        mTotalSpeedingTv = findViewById<TextView>(R.id.statistics_speed)
        mMileageStatistics = findViewById<TextView>(R.id.mileage_statistics)
        mMileageTitle = findViewById<TextView>(R.id.title_mileage)
        mMileage = findViewById<TextView>(R.id.mileage)
        mTotalStayingTv = findViewById<TextView>(R.id.statistics_staying)
        mTotalOilVolumeTv = findViewById<TextView>(R.id.statistics_oil_volume)
        barChart = findViewById<BarChart>(R.id.chart)
        chartZoomFl = findViewById<FrameLayout>(R.id.chart_zoom_fl)
        mMileageLinearLayout = findViewById<LinearLayout>(R.id.mileage_layout)
        mfgChar = findViewById<FrameLayout>(R.id.fg_chart)
        mLlCharLayout = findViewById<LinearLayout>(R.id.ll_char_layout)
        mLlCharLayout2 = findViewById<LinearLayout>(R.id.ll_char_layout2)

        val tvDes = findViewById<TextView>(R.id.desAscription)
        tvDes.text = StringUtils.getString(R.string.ascription, AppCommonUtils.getAscriptionName(false))
        // When CarMonitorManager reports a special car, the mileage labels are retitled, and the
        // chart area, its zoom frame and both chart rows are hidden.
        if (CarMonitorManager.getInstance().hasSpecialCar()){
            mMileageStatistics.setText(StringUtils.getString(R.string.driving_statistics))
            mMileageTitle.setText(StringUtils.getString(R.string.statistics))

            mMileage.setText(StringUtils.getString(R.string.statistics))
            mMileageLinearLayout.setVisibility(View.INVISIBLE)
            tvDes.setText(StringUtils.getString(R.string.title_mileage, AppCommonUtils.getAscriptionName(false)))
            val tvTitle = this.findViewById<CommonTitleView>(R.id.toolbar)
            tvTitle.setTitle(StringUtils.getString(R.string.driving_statistics))
            mfgChar.setVisibility(View.INVISIBLE)
            chartZoomFl.setVisibility(View.GONE)
            mLlCharLayout.setVisibility(View.INVISIBLE)
            mLlCharLayout2.setVisibility(View.INVISIBLE)
        }
        // Chart setup comes after every view lookup because it uses the barChart field assigned
        // above.
        setupChart()
    }

    override fun initObservers() {
        viewModel.carResult?.observe(this) { result ->
            if (result.isOk()) {
                // Only the name is taken from the car result; a failed result leaves whatever name
                // the switch bar already had.
                mUserOrDeviceSwitchBar.setName(result.data!!.machineName)
            }
        }
        // Failed total results are ignored, so the summary keeps the values from the previous
        // successful load.
        viewModel.mileageStatisticsTotal?.observe(this) { result ->
            if (result.isOk()) {
                // 更新 总览数据展示UI
                showTotalData(result.data)
            }
        }
        viewModel.mileageDays?.observe(this) { result ->
            if (result.isOk()) {
                // 更新 行驶统计数据
                val mileageDayData: List<MileageDayData>? = result.data
                // A null list leaves the chart, the marker and the travel-days text unchanged; an
                // empty list clears the chart and shows 0 days.
                if (mileageDayData != null) {
                    // 转换数据结构
                    val tmp = ArrayList<MileageDayData>()
                    tmp.addAll(mileageDayData)
                    mileageDayList = tmp
                    var maxMileage = 0.0
                    var collect = 0
                    // Finds the peak mileage for the Y axis and counts days with nonzero mileage;
                    // for mileages 0, 12500 and 3000, the peak is 12500 and the count is 2.
                    if (mileageDayData.size != 0) {
                        maxMileage = mileageDayData[0]!!.mileage
                        for (item in mileageDayData) {
                            if (item!!.mileage != 0.0) {
                                collect++
                            }
                            if (maxMileage < item.mileage) {
                                maxMileage = item.mileage
                            }
                        }
                        // 自定义信息展示View 传参
                        mileageMarkerView.setMileageList(tmp)
                        // 绘制柱状图
                        drawBarChart(tmp, maxMileage)
                    } else {
                        // 更新图表展示
                        drawBarChart(null, maxMileage) // 数据刷新图表需要手动刷新
                    }
                    // The day count uses the same 14dp bold number and 12dp suffix styling as the
                    // summary figures.
                    val des = collect.toString() + getString(R.string.day)
                    val spannableString = SpannableStringBuilder(des)
                    spannableString.setSpan(AbsoluteSizeSpan(DimenUtils.dp2px(this, 12f)), 0, des.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) // 设置字体大小
                    spannableString.setSpan(
                        AbsoluteSizeSpan(DimenUtils.dp2px(this, 14f)),
                        0,
                        collect.toString().length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                    ) // 设置字体大小
                    spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, collect.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) // 设置字体加粗
                    mTravelDaysTv.text = spannableString
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBar(this, null)
        // Runs after the status bar setup and is what triggers the first load, or the jump to
        // device selection when no ids are known.
        parseIntentArguments()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
