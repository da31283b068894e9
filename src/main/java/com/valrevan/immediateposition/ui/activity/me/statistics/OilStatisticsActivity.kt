/*
 * Shows fuel statistics for one vehicle over a date range: totals, a two-line fuel chart, and a
 * list of refuel and steal intervals. The car id is resolved at creation from the intent, the
 * saved preference or device selection. A DeviceDataEvent can replace it later.
 * refreshOilStatistics then builds the request, and the oilStatistic observer passes the response
 * to showOilStatistics, which fills the totals, the chart and the adapter. There are two date
 * ranges: the date selection bar reloads as soon as it changes, while the drawer filter edits the
 * pending startTime and endTime until it is confirmed. Tapping a list item highlights its chart
 * point, and tapping its location reverse-geocodes it and opens the alarm map.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.baseframe.utils.StatusBarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.SPUtils
import com.donkingliang.labels.LabelsView
import com.facebook.stetho.common.LogUtil
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.jzxiang.pickerview.TimePickerDialog
import com.lxj.xpopup.XPopup
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.EventBusHelper
import com.valrevan.immediateposition.core.util.StatisticsNavigator
import com.valrevan.immediateposition.core.util.TimePickerHelper
import com.valrevan.immediateposition.core.util.map.MapTypeUtils
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.core.util.ui.chart.LineChartHelper
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.data.entity.statistics.OilStatisticBean
import com.valrevan.immediateposition.data.entity.statistics.RefuelData
import com.valrevan.immediateposition.data.entity.statistics.RefuelDayData
import com.valrevan.immediateposition.data.event.DeviceDataEvent
import com.valrevan.immediateposition.data.event.FuelDataEvent
import com.valrevan.immediateposition.databinding.ActivityOilStatisticsBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity
import com.valrevan.immediateposition.ui.activity.message.AlarmMapNewActivity
import com.valrevan.immediateposition.ui.adapter.me.statistics.RefuelAdapter
import com.valrevan.immediateposition.ui.widget.CommonTitleView
import com.valrevan.immediateposition.ui.widget.CustomMarkerView
import com.valrevan.immediateposition.ui.widget.chart.CustomXAxisRenderer
import com.valrevan.immediateposition.ui.widget.pop.PopTips
import com.valrevan.immediateposition.ui.widget.statistics.DateSelectionBar
import com.valrevan.immediateposition.ui.widget.statistics.UserOrDeviceSwitchBar
import com.valrevan.immediateposition.ui.widget.view.ObservableScrollView
import java.util.Date
import java.util.concurrent.Executors
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the scroll, title tick, device switch and date bar callbacks itself, so all UI events
 * land in this one class and share the fields below.
 */
class OilStatisticsActivity : BaseVMActivity<ActivityOilStatisticsBinding>(),
    ObservableScrollView.ScrollListener,
    CommonTitleView.OnTickClickListener,
    UserOrDeviceSwitchBar.OnClickToSwitchListener,
    DateSelectionBar.OnDateSelectionListener {

    /**
     * Set only when the intent carries a "device" extra.
     */
    private var device: Device? = null
    /**
     * Stays 0 until measureTitleHeight's posted runnable runs after layout; onScrollChanged2
     * compares against it.
     */
    private var titleHeight = 0
    private lateinit var lineChartUtil: LineChartHelper

    /**
     * Created on first use in showTimePopup and reused after that.
     */
    private var tipPopup: QMUIPopup? = null
    private lateinit var tipContent: TextView

    /**
     * startPicker and endPicker change the date selection bar and reload at once; the two Chose
     * pickers only change the drawer fields.
     */
    private lateinit var startPicker: TimePickerDialog
    private lateinit var endPicker: TimePickerDialog
    private lateinit var startChosePicker: TimePickerDialog
    private lateinit var endChosePicker: TimePickerDialog

    private lateinit var oilStatisticsAdapter: RefuelAdapter

    /**
     * lat, lon, latc and lonc hold the location of the last list item whose location was tapped;
     * they go to reverse geocoding and then into OperationStatics.
     */
    private var lat = 0.0
    private var lon = 0.0
    private var latc = 0.0
    private var lonc = 0.0
    private var userId: Long = 0
    /**
     * UTC form of the tapped item's end time; openAlarmMap converts it back to local time.
     */
    private var locationTime = ""
    private var address = ""
    /**
     * Nothing in this class reassigns it, so the map screen always receives "-".
     */
    private var speed = "-"
    private var userName = ""
    private var carId = ""
    /**
     * The drawer's pending range, in local display form; it reaches the date bar only through
     * onConfirmFilter.
     */
    private var startTime = ""
    private var endTime = ""

    /**
     * Last series given to showChart, kept even when empty; the full-screen button and item clicks
     * read it.
     */
    private var dayData: List<RefuelDayData> = emptyList()

    /**
     * Selects label 0 and sets the pending range from today's start to the current minute. Nothing
     * is requested, and the drawer's start and end text views keep their old text.
     */
    private fun resetDateRange() {
        mBinding.lyFilter.lbTime.setSelects(0)
        startTime = DateUtils.toLocalDisplay(DateUtils.todayStartMinute())
        endTime = DateUtils.toLocalDisplay(DateUtils.formatMinute(Date()))
    }

    private fun onConfirmFilter() {
        // The bar must be updated before refreshOilStatistics, because buildRequestParams reads
        // the range from the bar, not from these fields.
        mBinding.dateSelectionBar.startTime = startTime
        mBinding.dateSelectionBar.endTime = endTime
        mBinding.drawerLayout.closeDrawer(GravityCompat.END)
        refreshOilStatistics()
        ClickTracker.instance.trackQueryTimeRange("profile_fuelstatistics_filterstatrange_tap", DateUtils.parseMinuteMillis(startTime), DateUtils.parseMinuteMillis(endTime))
    }

    /**
     * Does not load statistics. It reverse-geocodes the tapped location, and both success and
     * failure continue to openAlarmMap, with the no_data string as the address on failure or an
     * empty result.
     */
    private fun requestOilStatistics() {
        showLoadingDialog()
        AddressResolver.reverseGeocode(lat, lon, latc, lonc, carId, 112, object : AddressResolver.AddressCallback {
            override fun onSuccess(result: String?) {
                dismissLoadingDialog()
                address = if (result == null || TextUtils.isEmpty(result)) getString(R.string.no_data) else result
                openAlarmMap()
            }

            override fun onFail() {
                dismissLoadingDialog()
                address = getString(R.string.no_data)
                openAlarmMap()
            }
        })
    }
    /**
     * lineChartUtil must exist before showChart runs, or the lateinit access throws.
     */
    override fun init() {
        initData()
        initListener()
    }

    fun initData() {
        lineChartUtil = LineChartHelper( this, mBinding.lcOilStatistics)
    }

    fun initListener() {
        // 标题栏控件
        mBinding.commonTitleView.mOnTickClickListener = this
        mBinding.userOrDeviceSwitchBar.mOnClickToSwitchListener = this
        mBinding.dateSelectionBar.mOnDateSelectionListener = this
        // 筛选项
        mBinding.lyFilter.llTime.setOnClickListener {
            showTimePopup(mBinding.lyFilter.ivTime, 1)
        }
        mBinding.lyFilter.tvTimeChoseStart.setOnClickListener {
            // The isAdded check keeps a quick double tap from adding the same DialogFragment
            // twice.
            if (!startChosePicker.isAdded) {
                startChosePicker.show(supportFragmentManager, "")
            }
        }
        mBinding.lyFilter.tvTimeChoseEnd.setOnClickListener {
            if (!endChosePicker.isAdded) {
                endChosePicker.show(supportFragmentManager, "")
            }
        }
        mBinding.lyFilter.btnReset.setOnClickListener {
            resetDateRange()
        }
        mBinding.lyFilter.btnSure.setOnClickListener {
            onConfirmFilter()
        }
        mBinding.flFullChart.setOnClickListener {
            // The event is posted sticky, so EventBus keeps it and can still deliver it to a
            // subscriber that registers after the new activity starts.
            OilStatisticsChartFullScreenActivity.start(this)
            EventBus.getDefault().postSticky(FuelDataEvent(dayData))
            ClickTracker.instance.trackClick("profile_fuelstatistics_zoominchart_tap")
        }
        mBinding.ivOilTips.setOnClickListener {
            XPopup.Builder(this)
                .asCustom(
                    PopTips(
                        this, getString(R.string.fuel_consumption_curve),
                        getString(R.string.oil_tip)
                    )
                )
                .show()
        }
    }

    override fun initView() {
        mBinding.commonTitleView.showTickIcon()
        // 标题栏
        mBinding.commonTitleView.showTickIcon()

        // initDateRange creates the four lateinit pickers, so it must run before any picker click
        // can happen.
        initDateRange()
        initAdapter()

        measureTitleHeight()
        // The pinned header starts hidden; onScrollChanged2 shows it once the list reaches the
        // title bar.
        mBinding.llTop.visibility = View.GONE
        mBinding.oSv.setScrollViewListener(this)
    }

    override fun onStartTimeClick() {
        if (!startPicker.isAdded) {
            startPicker.show(supportFragmentManager, "")
        }
    }

    override fun onEndTimeClick() {
        if (!endPicker.isAdded) {
            endPicker.show(supportFragmentManager, "")
        }
    }


    override fun initObservers() {
        // The name comes from this observer only on the saved-preference path of initFromIntent,
        // which calls loadCarInfo.
        viewModel.carResult?.observe(this) { response ->
            if (response.isOk){
                mBinding.userOrDeviceSwitchBar.setName(response.data.machineName)
            }
        }
        viewModel.oilStatistic?.observe(this) { response ->
            dismissLoadingDialog()
            if (response.isOk) showOilStatistics(response.data)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBar(this, null)
        // Registered here and unregistered in onDestroy, so events arrive only between these two
        // calls.
        EventBusHelper.register(this)
        initFromIntent()
        initFilterLabels()
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveDeviceData(bean: DeviceDataEvent) {
        carId = bean.carId
        mBinding.userOrDeviceSwitchBar.setName(bean.deviceName)
        // The adapter is lateinit, so it is checked before use in case this runs before
        // initAdapter.
        if (this::oilStatisticsAdapter.isInitialized) {
            oilStatisticsAdapter.clearItems()
        }
        showOilStatistics(null)
        mBinding.rvOilStatistics.invalidate()
        mBinding.lcOilStatistics.invalidate()
        refreshOilStatistics()
    }


    /**
     * 刷新界面以及相关数据
     */
    private fun refreshOilStatistics() {
        // With no car chosen, nothing is requested and no loading dialog appears.
        if (carId == "") return
        showLoadingDialog()
        buildRequestParams()
        LogUtil.e("--getOilStatisticsData--")
    }

    private fun buildRequestParams() {
        val params = HashMap<String, Any>()
        params["carId"] = carId
        params["mapType"] = MapTypeUtils.getMapTypeCode().toString()
        // Widens the bar range to whole days: the start becomes the start of the start day and the
        // end becomes the end of the end day. Each is formatted and converted to a UTC string, so
        // a start of 14:30 is sent as that day's 00:00 in UTC.
        params["startTime"] = DateUtils.localToUtc(DateUtils.formatDateTime(DateUtils.startOfDay(mBinding.dateSelectionBar.startTimeLong)))
        params["endTime"] = DateUtils.localToUtc(DateUtils.formatDateTime(DateUtils.endOfDay(mBinding.dateSelectionBar.endTimeLong)))
        params["filter"] = "false"
        viewModel.loadOilStatistic(params)
    }

    /**
     * 更新油量信息
     */
    fun showOilStatistics(response: OilStatisticBean?) {
        LogUtil.e("--getStatisticOilSuccess--")
        if (response != null) {
            // 总油耗
            val oilConsumption = response.oilConsumption
            if (oilConsumption < 0) mBinding.tvNumberZero.text = "0"
            else mBinding.tvNumberZero.text = AppCommonUtils.formatDecimal(oilConsumption)
            // 加油量
            val totalRefuel = response.totalRefuel
            if (totalRefuel < 0) mBinding.tvNumberOne.text = "0"
            else mBinding.tvNumberOne.text = AppCommonUtils.formatDecimal(totalRefuel)
            // 加油次数
            mBinding.tvNumberTwo.text = response.refuelCount.toString()
            // 偷油次数
            mBinding.tvNumberThree.text = (if (response.stealCount == 0) "0" else response.stealCount.toString())

            // 加油+偷油
            val refuelList = ArrayList<RefuelData>()
            // refuelIntervals goes through CollectionUtils, which tolerates null; stealIntervals
            // gets an explicit null check.
            if (CollectionUtils.isNotEmpty(response.refuelIntervals)){
                refuelList.addAll(response.refuelIntervals)
            }
            if(response.stealIntervals != null){
                refuelList.addAll(response.stealIntervals)
            }

            AppCommonUtils.markRefuelPoints(response)

            // 填充图表空的数据
            val days = if (response.oilStas.isNotEmpty()) {
                AppCommonUtils.daysBetween(
                    DateUtils.parseMinuteMillis(response.oilStas[0].pointDt),
                    DateUtils.parseMinuteMillis(response.oilStas[response.oilStas.size - 1].pointDt)
                )
            } else 1

            val refuelDayDataList = AppCommonUtils.fillMissingRefuelPoints(response.oilStas, days)

            // 图表数据
            showChart(refuelDayDataList)
            // 列表
            if (refuelList.isEmpty()) {
                mBinding.rvOilStatistics.visibility = View.GONE
            } else {
                // 按结束时间降序
                if (refuelList.size > 1) {
                    refuelList.sortWith(compareByDescending { it.endTime })
                }
                mBinding.lineChartNoData.rlNoData.visibility = View.GONE
                mBinding.rvOilStatistics.visibility = View.VISIBLE
                oilStatisticsAdapter.setItems(refuelList)
            }
        } else {
            mBinding.rvOilStatistics.visibility = View.GONE
            mBinding.tvNumberZero.text = "-"
            mBinding.tvNumberOne.text = "-"
            mBinding.tvNumberTwo.text = "-"
            mBinding.tvNumberThree.text = "-"
            // This path can run from onReceiveDeviceData, so the lateinit adapter is checked
            // first.
            if (this::oilStatisticsAdapter.isInitialized) {
                oilStatisticsAdapter.clearItems()
            }
            // Clearing the chart data first means the empty-text state set by
            // showChart(ArrayList()) is what gets drawn.
            mBinding.lcOilStatistics.data = null
            mBinding.lcOilStatistics.invalidate()

            showChart(ArrayList())
        }
    }

    private fun showChart(oilStatisticsBeans: List<RefuelDayData>) {
        // The list is copied, so later changes to the caller's list do not change dayData.
        dayData = ArrayList(oilStatisticsBeans)
        // An empty series only sets the empty text; the axis, marker and formatter setup below are
        // skipped.
        if (oilStatisticsBeans.isEmpty()) {
            lineChartUtil.setEmptyText(getString(R.string.no_data))
            return
        }

        val colors = arrayListOf(R.color.color_70B845, R.color.color_117EED)
        val lists = ArrayList<List<Entry>>()

        val list1: MutableList<Entry> = ArrayList()
        val list2: MutableList<Entry> = ArrayList()

        val refuelIcon = ContextCompat.getDrawable(this, R.drawable.chart_refuel)
        val stealIcon = ContextCompat.getDrawable(this, R.drawable.chart_steal)

        var i = 0
        while (i < oilStatisticsBeans.size) {
            val day = oilStatisticsBeans[i]
            val entry1 = Entry(i.toFloat(), day.oil.toFloat())
            val entry2 = Entry(i.toFloat(), day.oil1.toFloat())
            if (day.isAmountEndTime) {
                when (day.oilNum) {
                    2 -> {
                        entry2.icon = stealIcon
                    }
                    3 -> {
                        entry2.icon = stealIcon
                        entry1.icon = refuelIcon
                    }
                    else -> {
                        entry1.icon = refuelIcon
                    }
                }
            }
            list1.add(entry1)
            list2.add(entry2)
            i++
        }
        lists.add(list1)
        lists.add(list2)

        lineChartUtil.setMultiLineData(lists, colors, false, chartBg = R.color.color_FFFFFF)
        mBinding.chartLl.visibility = View.VISIBLE
        mBinding.lineChartNoData.rlNoData.visibility = View.GONE


        // 设置x数据格式化器
        lineChartUtil.setXValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Clamping keeps any axis value outside the data, such as a negative value or one
                // past the last index, from throwing.
                val ii = value.toInt().coerceIn(0, oilStatisticsBeans.lastIndex)
                // The full "yyyy-MM-dd HH:mm:ss" local string loses its first five characters, the
                // year and dash, and its space becomes a newline, so the label reads "MM-dd" above
                // "HH:mm:ss".
                return DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", oilStatisticsBeans[ii].pointDt).substring(5).replace(" ", "\n")
            }
        })

        lineChartUtil.enableXGridDashedLine()
        lineChartUtil.enableYGridDashedLine()
        lineChartUtil.setXScaleEnabled(true)
        val chart = lineChartUtil.chart
        val xAxis = chart.xAxis
        xAxis.textSize = 8f
        // Small axis text and extra bottom offset make room for the two-line labels from the
        // formatter.
        chart.extraBottomOffset = 16f

        val xAxisRenderer = CustomXAxisRenderer(
            chart.viewPortHandler, xAxis,
            chart.getTransformer(YAxis.AxisDependency.LEFT)
        )
        chart.setXAxisRenderer(xAxisRenderer)

        val mv = CustomMarkerView(this, R.layout.custom_marker_view)
        // The marker gets the same list, so its x index maps to the same day as the chart point.
        mv.setOilStatisticsBeans(oilStatisticsBeans)
        lineChartUtil.setMarker(mv)
    }

    /**
     * Toggles the end-side filter drawer.
     */
    override fun onTickClick() {
        if (mBinding.drawerLayout.isDrawerOpen(GravityCompat.END))
            mBinding.drawerLayout.closeDrawer(GravityCompat.END)
        else
            mBinding.drawerLayout.openDrawer(GravityCompat.END)
    }

    override fun onScrollChanged2(scrollView: ObservableScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
        val intArray = IntArray(2)
        mBinding.llOilList.getLocationOnScreen(intArray)
        // Compares the list header's screen y with the title height. With a 120 px title, a header
        // at y = 100 shows the pinned bar and one at y = 300 hides it.
        if (intArray[1] <= titleHeight) {
            mBinding.llTop.visibility = View.VISIBLE
        } else {
            mBinding.llTop.visibility = View.GONE
        }
    }

    override fun onSwitchClicked() {
        openDeviceSelect()
        ClickTracker.instance.trackClick("profile_fuelstatistics_switchdevice_tap")
    }

    /**
     * 弹出车辆选择页
     */
    private fun openDeviceSelect() {
        StatisticsNavigator.resetStatisticsFlags()
        OperationStatics.instance().isOilStatistics = true
        val intent = Intent(this, SelectDeviceActivity::class.java)
        val currentUserId = PosApp.instance().currentUserId
        intent.putExtra("user_id", currentUserId.toLong())
        startActivity(intent)
    }

    /**
     * 初始化加油详情列表适配器
     */
    private fun initAdapter() {
        oilStatisticsAdapter =
            RefuelAdapter(this, object : RefuelAdapter.RefuelItemListener {
                override fun onItemClick(view: View, position: Int) {

                    // The scan runs on a single background thread. It looks for the first day
                    // whose pointDt equals the item's endTime converted to local time, then
                    // highlights that index on the UI thread unless the activity is finishing. No
                    // match means no highlight.
                    val executor = Executors.newSingleThreadExecutor()
                    executor.execute {
                        var i = 0
                        dayData.forEach {
                            val items = oilStatisticsAdapter.getItems()
                            DateUtils.formatUtcToLocal(items[position].startTime)
                            if (it.pointDt == DateUtils.formatUtcToLocal(items[position].endTime)) {
                                val index = i
                                runOnUiThread {
                                    if (!isFinishing) {
                                        lineChartUtil.highlightEntry(index, dayData.size)
                                    }
                                }
                                // Leaves the task after the first match, so later equal points are
                                // not checked.
                                return@execute
                            }
                            i++
                        }
                    }
                    // shutdown lets the queued scan finish and then lets the thread end.
                    executor.shutdown()
                }

                override fun onLocationClick(view: View, position: Int) {
                    val bean = oilStatisticsAdapter.getItems()[position]
                    lat = bean.lat
                    lon = bean.lon
                    latc = bean.latc
                    lonc = bean.lonc
                    // Stored as UTC and converted back to local in openAlarmMap.
                    locationTime = DateUtils.localToUtc(bean.endTime)
                    requestOilStatistics()
                }
            })
        mBinding.rvOilStatistics.adapter = oilStatisticsAdapter
        mBinding.rvOilStatistics.layoutManager = LinearLayoutManager(this)
        // With nested scrolling off, the list moves as part of the outer ObservableScrollView,
        // whose scroll drives onScrollChanged2.
        mBinding.rvOilStatistics.isNestedScrollingEnabled = false
    }


    private fun initDateRange() {
        // The default range is the same one that label index 2 produces, and initFilterLabels
        // selects that label.
        startTime = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6))
        endTime = DateUtils.toLocalDisplay(DateUtils.nowMinute())
        mBinding.dateSelectionBar.startTime = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6))
        mBinding.dateSelectionBar.endTime = DateUtils.toLocalDisplay(DateUtils.nowMinute())
        mBinding.lyFilter.tvTimeChoseStart.text = mBinding.dateSelectionBar.startTime
        mBinding.lyFilter.tvTimeChoseEnd.text = mBinding.dateSelectionBar.endTime

        val helper = TimePickerHelper
        // Each picker is linked to one apply method; the boolean given to buildWeekRange there is
        // true when the picked date is the new start.
        startPicker = helper.createDefaultDialog(resources, R.string.start_time) { _, millis -> applyStartPicked(Date(millis)) }
        endPicker = helper.createDefaultDialog(resources, R.string.end_time) { _, millis -> applyEndPicked(Date(millis)) }
        startChosePicker = helper.createDefaultDialog(resources, R.string.start_time) { _, millis -> applyStartChosen(Date(millis)) }
        endChosePicker = helper.createDefaultDialog(resources, R.string.end_time) { _, millis -> applyEndChosen(Date(millis)) }
    }


    /**
     * Changes to the drawer's fields only update its text and pending range. Nothing is applied or
     * requested until the filter is confirmed.
     */
    private fun applyEndChosen(newEndDate: Date) {
        val startTs = DateUtils.parseMinuteMillis(mBinding.lyFilter.tvTimeChoseStart.text.toString())
        // A null range means the pick is ignored, leaving both the text and the pending fields as
        // they were.
        val range = TimePickerHelper.buildWeekRange(newEndDate, startTs, false)
        if (range != null) {
            mBinding.lyFilter.tvTimeChoseStart.text = range.first
            mBinding.lyFilter.tvTimeChoseEnd.text = range.second
            startTime = range.first
            endTime = range.second
        }
    }


    /**
     * Unlike the drawer version, this applies at once: it updates the bar and mirrors the range
     * into the drawer text, then reloads. The pending startTime and endTime fields are not
     * changed.
     */
    private fun applyEndPicked(newEndDate: Date) {
        val startTs = DateUtils.parseMinuteMillis(mBinding.dateSelectionBar.startTime)
        val range = TimePickerHelper.buildWeekRange(newEndDate, startTs, false)
        if (range != null) {
            mBinding.dateSelectionBar.startTime = range.first
            mBinding.dateSelectionBar.endTime = range.second
            mBinding.lyFilter.tvTimeChoseStart.text = range.first
            mBinding.lyFilter.tvTimeChoseEnd.text = range.second
            val endNewTs = DateUtils.parseMinuteMillis(mBinding.dateSelectionBar.endTime)
            // The tracked range pairs the start read before the pick with the new end.
            ClickTracker.instance.trackStatTimeRange("profile_fuelstatistics_changestattime_tap", startTs, endNewTs)
            refreshOilStatistics()
        }
    }


    private fun applyStartChosen(newStartDate: Date) {
        val endTs = DateUtils.parseMinuteMillis(mBinding.lyFilter.tvTimeChoseEnd.text.toString())
        val range = TimePickerHelper.buildWeekRange(newStartDate, endTs, true)
        if (range != null) {
            mBinding.lyFilter.tvTimeChoseStart.text = range.first
            mBinding.lyFilter.tvTimeChoseEnd.text = range.second
            startTime = range.first
            endTime = range.second
        }
    }


    /**
     * Mirror of applyEndPicked for the start date: it updates the bar and drawer text, then
     * reloads.
     */
    private fun applyStartPicked(newStartDate: Date) {
        val endTs = DateUtils.parseMinuteMillis(mBinding.dateSelectionBar.endTime)
        val range = TimePickerHelper.buildWeekRange(newStartDate, endTs, true)
        if (range != null) {
            mBinding.dateSelectionBar.startTime = range.first
            mBinding.dateSelectionBar.endTime = range.second
            mBinding.lyFilter.tvTimeChoseStart.text = range.first
            mBinding.lyFilter.tvTimeChoseEnd.text = range.second
            val startNewTs = DateUtils.parseMinuteMillis(mBinding.dateSelectionBar.startTime)
            // The tracked range pairs the new start with the end read before the pick.
            ClickTracker.instance.trackStatTimeRange("profile_fuelstatistics_changestattime_tap", startNewTs, endTs)
            refreshOilStatistics()
        }
    }


    /**
     * 打开告警地图页，展示加油/偷油位置
     */
    private fun openAlarmMap() {
        // Text details go as intent extras; the coordinates and the isMoveAlarmMap flag go through
        // the OperationStatics singleton, so they must be set before startActivity.
        val intent = Intent(this, AlarmMapNewActivity::class.java)
        intent.putExtra("title", mBinding.userOrDeviceSwitchBar.getName())
        intent.putExtra("carId", carId)
        intent.putExtra("address", address)
        intent.putExtra("locationTime", DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", locationTime))
        intent.putExtra("speed", speed)
        OperationStatics.instance().lat = lat
        OperationStatics.instance().lon = lon
        OperationStatics.instance().latc = latc
        OperationStatics.instance().lonc = lonc
        OperationStatics.instance().isMoveAlarmMap = true
        startActivity(intent)
    }

    private fun measureTitleHeight() {
        // post runs after layout, when the title view has a real height; reading it directly here
        // could give 0.
        mBinding.commonTitleView.post {
            titleHeight = mBinding.commonTitleView.height
        }
    }


    private fun initFromIntent() {
        // Personal mode only disables switching; the car id is still resolved below.
        if (AppCommonUtils.isPersonalMode()) {
            mBinding.userOrDeviceSwitchBar.disableSwitching()
        }
        if (intent == null) return
        val currentUser = AddressResolver.getCurrentUser()
        if (currentUser != null) {
            userId = currentUser.userId
            userName = if (currentUser.currentName != null && !TextUtils.isEmpty(currentUser.currentName)) currentUser.currentName else "--"
        }
        // Sources are tried in order: a "device" extra, then a "card_ids" extra, then a car id
        // saved in SPUtils under the user id string. Only if none gives a car id does device
        // selection open.
        if (intent.getParcelableExtra<Device?>("device") != null) {
            device = intent.getParcelableExtra("device")
            carId = device?.carId.toString()
            mBinding.userOrDeviceSwitchBar.setName(device?.machineName ?: "-")
            refreshOilStatistics()
            return
        }
        if (intent.getStringExtra("card_ids") != null) {
            carId = intent.getStringExtra("card_ids") ?: ""
            mBinding.userOrDeviceSwitchBar.setName(intent.getStringExtra("name")?:"")
            refreshOilStatistics()
            return
        } else if (SPUtils.getInstance().getString(AddressResolver.getUserIdString(), "") != "") {
            carId = SPUtils.getInstance().getString(AddressResolver.getUserIdString(), "")
            // Also stops here without opening device selection; only the final fallthrough reaches
            // openDeviceSelect.
            if (carId == "") return
            // This path has no name in the intent, so the car is loaded separately and carResult
            // fills the name.
            viewModel.loadCarInfo(carId)
            refreshOilStatistics()
            return
        }
        openDeviceSelect()
    }

    /**
     * SINGLE_IRREVOCABLY keeps exactly one label selected, and index 2 matches the default range
     * from initDateRange.
     */
    private fun initFilterLabels() {
        mBinding.lyFilter.lbTime.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY)
        mBinding.lyFilter.lbTime.setOnLabelClickListener { _, _, position ->
            onFilterClick(position)
        }
        mBinding.lyFilter.lbTime.setLabels(AppCommonUtils.getDisplayOptionsShort())
        mBinding.lyFilter.lbTime.setSelects(2)
    }

    /**
     * Changes only the pending fields; the request waits for confirm.
     */
    private fun onFilterClick(position: Int) {
        mBinding.lyFilter.lbTime.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY)
        mBinding.lyFilter.lbTime.setSelects(position)
        applyTimeRangeIndex(position)
    }

    private fun showTimePopup(v: View, type: Int) {
        // The popup and its text view are built once, the text view sized 300 dp wide with 20 dp
        // padding.
        if (tipPopup == null) {
            tipPopup = QMUIPopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            tipContent = TextView(this)
            tipContent.layoutParams =
                ViewGroup.LayoutParams(QMUIDisplayHelper.dp2px(this, 300), ViewGroup.LayoutParams.WRAP_CONTENT)
            tipContent.setLineSpacing(QMUIDisplayHelper.dp2px(this, 4).toFloat(), 1f)
            val padding = QMUIDisplayHelper.dp2px(this, 20)
            tipContent.setPadding(padding, padding, padding, padding)
            tipContent.setTextColor(ContextCompat.getColor(this, R.color.base_white))
            tipContent.setBackgroundColor(ContextCompat.getColor(this, R.color.color_070C1A))

            tipPopup!!.view(tipContent)
        }
        // A non-null decorView is taken to mean the popup is already showing, so it is not shown
        // again.
        if (tipPopup != null && tipPopup!!.decorView != null) {
            return
        }
        tipContent.text = getString(R.string.for_tips)
        tipPopup!!.animStyle(1)
        tipPopup!!.preferredDirection(QMUIPopup.DIRECTION_CENTER_IN_SCREEN)
        tipPopup!!.show(v)
    }

    /**
     * Index 0 starts today, 1 uses startOfDayOffset(2) and 2 uses startOfDayOffset(6); any other
     * index keeps the old start. Every index sets the end to the current minute.
     */
    private fun applyTimeRangeIndex(position: Int) {
        when (position) {
            0 -> startTime = DateUtils.toLocalDisplay(DateUtils.todayStartMinute())
            1 -> startTime = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(2))
            2 -> startTime = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6))
        }
        endTime = DateUtils.toLocalDisplay(DateUtils.formatMinute(Date()))
    }

}
