/*
 * Shows driving statistics for one user and time span: a mileage total, speeding and stop counts,
 * a daily mileage line chart and a daily speeding/stop bar chart. initListener2 wires the switch
 * bar, date bar and full-screen buttons, then initData reads the host activity's userInfo, sets
 * the time range and fires the child-structure and statistics requests. Results arrive through the
 * view-model LiveData observed in initData2 and are drawn by showOverview and setMileageData.
 * Time-picker choices and user selections come back as EventBus events to the subscribers at the
 * end, which update startMillis, endMillis or userId and call reloadData again.
 */
package com.valrevan.immediateposition.ui.fragment.statistics

import android.graphics.Color
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVBFragment
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.EventBusHelper
import com.valrevan.immediateposition.core.util.TimePickerHelper
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.core.util.ui.chart.BarChartHelper
import com.valrevan.immediateposition.core.util.ui.chart.LineChartHelper
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.entity.statistics.RunOverviewBean
import com.valrevan.immediateposition.data.entity.statistics.RunOverviewByDayBean
import com.valrevan.immediateposition.data.event.ChartTypeEvent
import com.valrevan.immediateposition.data.event.MileageListEvent
import com.valrevan.immediateposition.data.event.OverviewEvent
import com.valrevan.immediateposition.data.event.SpeedStopEvent
import com.valrevan.immediateposition.data.event.TimeChangeEvent
import com.valrevan.immediateposition.data.event.UserSelectEvent
import com.valrevan.immediateposition.databinding.FragmentRunOverviewStatisticsBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.OverviewChartFullScreenActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.RunOverviewActivity
import com.valrevan.immediateposition.ui.widget.CustomMarkerView
import com.valrevan.immediateposition.ui.widget.statistics.DateSelectionBar
import com.valrevan.immediateposition.ui.widget.statistics.UserOrDeviceSwitchBar
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.text.NumberFormat
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 行车概览
 */
class RunOverviewFragment : BaseVBFragment<FragmentRunOverviewStatisticsBinding>(), UserOrDeviceSwitchBar.OnClickToSwitchListener,
    DateSelectionBar.OnDateSelectionListener {
    /**
     * Built lazily, so the dialog exists only after the first tap; its callback wraps the picked
     * milliseconds in a Date and hands it to a post method that sends a TimeChangeEvent.
     */
    private val startPicker by lazy {
        TimePickerHelper.createDefaultDialog(resources, R.string.set_start_time) { _, millseconds ->
            postEndDate(Date(millseconds))
        }
    }
    private val endPicker by lazy {
        TimePickerHelper.createDefaultDialog(resources, R.string.set_end_time) { _, millseconds ->
            postStartDate(Date(millseconds))
        }
    }

    /**
     * Range bounds as minute-precision strings for the date bar and userInfo; startMillis and
     * endMillis hold the same values parsed by DateUtils.parseMinuteMillis and are what the
     * requests send.
     */
    private var startTime: String = ""
    private var endTime: String = ""

    private var userLabel: String = ""
    /**
     * Starts as "0" and is replaced in initData by the current user's objectId when that is
     * non-empty; a UserSelectEvent can replace it later.
     */
    private var userId: String = "0"

    private var startMillis: Long = 0
    private var endMillis: Long = 0

    private lateinit var runOverviewActivity: RunOverviewActivity
    private lateinit var lineChartUtil: LineChartHelper

    /**
     * Registers the three LiveData observers; each result runs only its own success branch, so the
     * line chart, bar chart and totals can update in any order.
     */
    override fun initData2() {
        viewModel.childStructure.observe(this) {
            if (it.isOk()) {
                bindChildStruc(it.data)
            }
        }

        viewModel.runOverview.observe(this) {
            // Only the overview response ends the loading state, whether it arrives before or
            // after the daily data.
            hideLoading()
            if (it.isOk()) {
                showOverview(it.data)
            } else {
                it.showMsg()
            }
        }

        viewModel.runOverviewByDay.observe(this) {
            if (it.isOk()) {
                setMileageData(it.data)
            } else {
                it.showMsg()
            }
        }
    }

    private fun requestOverview() {
        viewModel.loadRunOverview(userId, startMillis, endMillis)
    }

    private fun requestDailyData() {
        viewModel.loadRunOverviewByDay(userId, startMillis, endMillis)
    }

    private fun showOverview(bean: RunOverviewBean) {
        binding.tvMileage.text = AppCommonUtils.formatMileageValue(bean.totalMileage)
        binding.tvTotalSpeedingNumber.text = bean.speeds.toString()
        binding.tvAlwaysStayNumber.text = bean.stops.toString()
    }

    /**
     * Shows loading first, because hideLoading runs only when the overview result comes back.
     */
    private fun reloadData() {
        showLoading()
        requestDailyData()
        requestOverview()
    }

    private fun setMileageData(list: ArrayList<RunOverviewByDayBean>) {
        // Sorts the list in place by day string; the same sorted list then feeds both charts, so
        // index i means the same day in each.
        if (list.size > 1) {
            list.sortWith(DayComparator())
        }
        showMileageChart(list)
        showSpeedStopChart(list)
    }

    private fun showMileageChart(list: List<RunOverviewByDayBean>) {
        // Copies the list before the empty check, so a full-screen open after an empty result
        // sends an empty list rather than the previous range's days.
        mileageDays.clear()
        mileageDays.addAll(list)
        if (CollectionUtils.isEmpty(list)) {
            lineChartUtil.chart.setNoDataText(context.resources.getString(R.string.no_data_or_not_support))
            return
        }
        val lineValues = ArrayList<Entry>()
        // The X value is the list index, not a date; DayAxisFormatter turns index i back into the
        // label of list[i].
        for ((i, s) in list.withIndex()) {
            val mileage = parseMileage(s.mileage)
            lineValues.add(Entry(i.toFloat(), mileage))
        }
        lineChartUtil.setLineValues(lineValues, R.color.color_f8981d, true, false, Color.GRAY, null)
        lineChartUtil.setXValueFormatter(DayAxisFormatter(list))
        lineChartUtil.setXScaleEnabled(true)
        lineChartUtil.setGridLinesVisible(false, true)
        val markerView = CustomMarkerView(context, R.layout.custom_marker_view_layout)
        markerView.setRunOverviewByDayBeans(list)
        lineChartUtil.setMarker(markerView)
    }

    /**
     * Lazy because the binding's bar chart view must exist before the helper is built; initView is
     * its first use.
     */
    private val barChartUtil by lazy { BarChartHelper(context, binding.bcSpeedingStoppingStatistics) }

    private fun showSpeedStopChart(list: List<RunOverviewByDayBean>) {
        speedStopDays.clear()
        speedStopDays.addAll(list)
        if (list.isEmpty()) {
            barChartUtil.chart.setNoDataText(context.resources.getString(R.string.no_data_or_not_support))
            return
        }
        val titles = arrayListOf(ColorUtils.getColor(R.color.red), ColorUtils.getColor(R.color.blue_5))
        val xValues = ArrayList<String>()
        val overSpeedCounts = ArrayList<Float>()
        val stopCounts = ArrayList<Float>()
        for (bean in list) {
            xValues.add(bean.day)
            overSpeedCounts.add(bean.overSpeedCount.toFloat())
            stopCounts.add(bean.stopCount.toFloat())
        }
        // mutableMapOf keeps insertion order, so the over-speed series comes first and the stop
        // series second, matching the order of the two colours in titles.
        val yValues: MutableMap<String, ArrayList<Float>> = mutableMapOf()
        yValues["超速"] = overSpeedCounts
        yValues["停留"] = stopCounts

        barChartUtil.setXValueFormatter(DateAxisFormatter(xValues))
        // 根据 X 值个数动态设置缩放范围
        if (xValues.size > 20) {
            barChartUtil.chart.setScaleMinima(4f, 1f)
        } else if (xValues.size in 12..20) {
            barChartUtil.chart.setScaleMinima(2f, 1f)
        } else {
            barChartUtil.chart.setScaleMinima(1f, 1f)
        }

        // The elvis fallback applies only to an empty list, which has already returned above.
        val maxOverSpeedCount = list.maxOfOrNull { it.overSpeedCount } ?: 0
        val maxStopCount = list.maxOfOrNull { it.stopCount } ?: 0
        val maxBarValue = if (maxOverSpeedCount >= maxStopCount) {
            maxOverSpeedCount.toFloat()
        } else {
            maxStopCount.toFloat()
        }

        // Y axis top is the larger daily maximum plus 5; over-speed max 3 and stop max 7 give a
        // top of 12.
        barChartUtil.setYAxisMax(maxBarValue + 5)

        val markerView = CustomMarkerView(context, R.layout.custom_marker_view_layout)
        markerView.setSpeedAndStopDayBeans(list)
        barChartUtil.setMarker(markerView)

        barChartUtil.setXAxisMax(list.size)
        barChartUtil.setChartData(xValues, yValues, titles)
    }

    private val mileageDays = arrayListOf<RunOverviewByDayBean>()
    private val speedStopDays = arrayListOf<RunOverviewByDayBean>()

    /**
     * Maps a chart X value back to a day label; values outside 0 until days.size, such as axis
     * padding, get an empty label.
     */
    class DayAxisFormatter(private val days: List<RunOverviewByDayBean>) : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            val index = value.toInt()
            return if (index >= 0 && index < days.size) {
                val dayIndex = index % days.size
                // 提取字符串下标 5～9 的字符（即第 6 到第 10 个字符）
                days[dayIndex].day.substring(5, 10)
            } else {
                ""
            }
        }
    }

    /**
     * Like DayAxisFormatter but indexes the raw day strings; each string needs at least 10
     * characters, or substring throws.
     */
    class DateAxisFormatter(private val xValues: ArrayList<String>) : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            val index = value.toInt()
            return if (index >= 0 && index < xValues.size) {
                xValues[index].substring(5, 10)
            } else {
                ""
            }
        }
    }

    /**
     * Rounds mileage through AppCommonUtils' text format and reads it back with the default-locale
     * NumberFormat; a null parse or any exception yields 0f, so one bad value plots as zero
     * instead of stopping the chart.
     */
    private fun parseMileage(mileage: Float): Float {
        val format =
                AppCommonUtils.formatDecimalMileage(mileage.toDouble())
        return try {
            NumberFormat.getNumberInstance()
                .parse(format)?.toFloat() ?: 0.0f
        } catch (e: Throwable) {
            0.0f
        }
    }

    private val childStrucs = arrayListOf<ChildStruc>()

    private fun requestChildStruc() {
        viewModel.loadChildStructure(userId)
    }

    /**
     * buildHourMinuteRange returns null for a choice it rejects, and then nothing is posted; a
     * non-null pair comes back to onReceiveTimeChange through EventBus, as this fragment is
     * registered.
     */
    private fun postStartDate(date: Date) {
        val range = TimePickerHelper.buildHourMinuteRange(date, startMillis, false)
        if (range != null) {
            EventBus.getDefault().post(TimeChangeEvent(range.first, range.second))
        }
    }

    private fun postEndDate(date: Date) {
        val range = TimePickerHelper.buildHourMinuteRange(date, endMillis, true)
        if (range != null) {
            EventBus.getDefault().post(TimeChangeEvent(range.first, range.second))
        }
    }

    /**
     * The cast requires the host to be RunOverviewActivity; its userInfo supplies the initial name
     * and time range and is written back to by later events.
     */
    private fun initData() {
        EventBusHelper.register(this)
        runOverviewActivity = context as RunOverviewActivity
        val currentUserId = AddressResolver.getCurrentUser().objectId
        if (!StringUtils.isEmpty(currentUserId)) {
            userId = currentUserId
        }
        binding.userOrDeviceSwitchBar.setName(runOverviewActivity.userInfo.name)
        startTime = runOverviewActivity.userInfo.startTime
        endTime = runOverviewActivity.userInfo.endTime
        binding.dateSelectionBar.startTime = startTime
        binding.dateSelectionBar.endTime = endTime
        startMillis = DateUtils.parseMinuteMillis(startTime)
        endMillis = DateUtils.parseMinuteMillis(endTime)
        lineChartUtil = LineChartHelper(context, binding.lcTotalMileageStatistics)
        // An empty entry list configures the line chart before any data arrives.
        val lineValues = ArrayList<Entry>()
        lineChartUtil.setLineValues(lineValues, R.color.color_f8981d, true, false, Color.GRAY, null)
        // Both requests use the userId chosen just above, so it must be set first.
        requestChildStruc()
        reloadData()
    }

    private fun initListener() {
        binding.userOrDeviceSwitchBar.mOnClickToSwitchListener = this
        binding.dateSelectionBar.mOnDateSelectionListener = this

        binding.flFullChartMileage.setOnClickListener { view ->
            if (getContext() != null) {
                OverviewChartFullScreenActivity.start(requireContext())
                EventBus.getDefault().postSticky(ChartTypeEvent(3))
                // Passes the mileageDays list itself, which the next setMileageData call clears
                // and refills.
                EventBus.getDefault().postSticky(MileageListEvent(mileageDays))
                ClickTracker.trackClick("profile_operationoverview_zoominmileagechart_tap")
            }
            SensorsDataAutoTrackHelper . trackViewOnClick (view)
        }

        binding.flFullChartParking.setOnClickListener { view ->
            if (getContext() != null) {
                OverviewChartFullScreenActivity.start(requireContext())
                EventBus.getDefault().postSticky(ChartTypeEvent(4))
                EventBus.getDefault().postSticky(SpeedStopEvent(speedStopDays))
                ClickTracker.trackClick("profile_operationoverview_zoominspeedstaychart_tap")
            }
            SensorsDataAutoTrackHelper . trackViewOnClick (view)
        }
    }

    override fun initListener2() {
        // initListener runs first so the bars have their listeners before initData fills them and
        // starts the requests.
        initListener()
        initData()
    }

    override fun initView() {
        try {
            // In personal mode the switch bar is disabled, so onSwitchClicked cannot open the user
            // list from it.
            if (AppCommonUtils.isPersonalMode()) {
                binding.userOrDeviceSwitchBar.disableSwitching()
            }
            binding.tvInfo.text = StringUtils.format(getString(R.string.mileage_statistics_statement), AppCommonUtils.getSpeedUnit(false))

            barChartUtil.chart.setNoDataText(context.resources.getString(R.string.no_data_or_not_support))
            lineChartUtil.chart.setNoDataText(context.resources.getString(R.string.no_data_or_not_support))


        } catch (E: Exception) {
            E.printStackTrace()
        }
    }

    override fun onStartTimeClick() {
        if (!startPicker.isAdded) startPicker.show(requireFragmentManager(), "start")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with EventBusHelper.register in initData.
        EventBus.getDefault().unregister(this)
    }

    override fun onEndTimeClick() {
        if (!endPicker.isAdded) endPicker.show(requireFragmentManager(), "end")
    }

    override fun onSwitchClicked() {
        // Passes the childStrucs list as filled by the last bindChildStruc call, which holds at
        // most one entry.
        UserSelectListActivity.start(context, childStrucs, userId, "run_overview")
    }

    class DayComparator : Comparator<RunOverviewByDayBean> {
        override fun compare(o1: RunOverviewByDayBean, o2: RunOverviewByDayBean): Int {
            // Compares day strings as text; this matches date order only while every day has the
            // same zero-padded YYYY-MM-DD layout.
            return compareValues(o1.day, o2.day)
        }
    }


    /**
     * A null result empties childStrucs and leaves the label and userInfo as they were; otherwise
     * the label reads name [allDeviceCount/deviceCount], e.g. name Fleet with 12 and 9 gives
     * "Fleet [12/9]", with null counts shown as 0.
     */
    fun bindChildStruc(childStruc: ChildStruc?) {
        childStrucs.clear()
        childStruc?.let {
            childStrucs.add(it)
            val name = it.name ?: ""
            val label =
                "$name [${childStruc.allDeviceCount ?: 0}/${childStruc.deviceCount ?: 0}]"
            binding.userOrDeviceSwitchBar.setName(label)
            runOverviewActivity.userInfo.entId = childStruc.id
            runOverviewActivity.userInfo.name = name
            runOverviewActivity.userInfo.allCount = (childStruc.allDeviceCount ?: 0).toString()
            runOverviewActivity.userInfo.underCount = (childStruc.deviceCount ?: 0).toString()
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceive(bean: OverviewEvent) {
        throw NullPointerException()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveTimeChange(bean: TimeChangeEvent) {
        // Updates the millis, the date bar and the activity's userInfo for both ends before
        // reloadData, so the requests send the new range.
        startMillis = DateUtils.parseMinuteMillis(bean.startTime)
        startTime = bean.startTime
        binding.dateSelectionBar.startTime = startTime
        runOverviewActivity.userInfo.startTime = startTime
        endMillis = DateUtils.parseMinuteMillis(bean.endTime)
        endTime = bean.endTime
        binding.dateSelectionBar.endTime = endTime
        runOverviewActivity.userInfo.endTime = endTime
        reloadData()
        ClickTracker.trackOperationOverviewTime(startMillis, endMillis)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dealWithUserSelectEvent(event: UserSelectEvent) {
        // Accepts only selections tagged "run_overview", the tag onSwitchClicked passes.
        if (event.pageTag == "run_overview") {
            // Switches the statistics to the chosen user and reloads; the label has no space
            // before the bracket, e.g. "Fleet[12/9]".
            val childStruc = event.childStruc
            userId = childStruc.id
            val label =
                "${childStruc.name}[${childStruc.allDeviceCount}/${childStruc.deviceCount}]"
            userLabel = label
            binding.userOrDeviceSwitchBar.setName(label)
            reloadData()
        }
    }
}
