/*
 * Shows a line chart of one vehicle's load and speed over a chosen time range, and lets the user
 * change the vehicle or the range. On start the activity reads the saved vehicle id for the
 * current user. If there is none it opens device selection; otherwise it loads the vehicle name
 * and requests the load records. Device and time changes come back as EventBus events, which clear
 * the chart and request the records again. Each response is turned into two index-aligned series
 * plus matching x-axis labels. The marker and the full-screen view both read the same record list.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.EventBusHelper
import com.valrevan.immediateposition.core.util.StatisticsNavigator
import com.valrevan.immediateposition.core.util.TimePickerHelper
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.Car
import com.valrevan.immediateposition.data.entity.me.HeavyDuty
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.data.event.HeavyDutyEvent
import com.valrevan.immediateposition.data.event.TimeChangeEvent
import com.valrevan.immediateposition.data.event.monitor.DeviceDataEvent
import com.valrevan.immediateposition.databinding.ActivityLoadStatisticsBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity
import com.valrevan.immediateposition.ui.widget.LoadAnalysisMarker
import com.valrevan.immediateposition.ui.widget.statistics.DateSelectionBar
import com.valrevan.immediateposition.ui.widget.statistics.UserOrDeviceSwitchBar
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoadStatisticsActivity : BaseVMActivity<ActivityLoadStatisticsBinding>(),
    UserOrDeviceSwitchBar.OnClickToSwitchListener,
    DateSelectionBar.OnDateSelectionListener {

    //车辆id
    private var carId = ""
    private var userId: Long = 0
    private var userName: String = ""
    private var heavyDutyList: ArrayList<HeavyDuty> = ArrayList()
    /**
     * One label per chart index, kept aligned with the entries built in updateChart, so the x-axis
     * formatter can look up the label by the entry's x value.
     */
    private var xLabels = arrayOfNulls<String>(0)
    /**
     * Set in initChart; updateChart uses it, so initChart must run before any response arrives.
     */
    private lateinit var analysisMarker: LoadAnalysisMarker

    override fun init() {
        EventBusHelper.register(this)
        initChart()
        initUserAndCar()
    }

    fun initListener() {
        binding.userOrDeviceSwitchBar.mOnClickToSwitchListener = this
        binding.dateSelectionBar.mOnDateSelectionListener = this
        // For this user type the switch bar cannot be used to change the user or device.
        if (PosApp.instance().userType == 2) {
            binding.userOrDeviceSwitchBar.disableSwitching()
        }
        // Starts the full-screen chart, then posts the current records as a sticky event. Because
        // the event is sticky, the new activity still gets it even if it subscribes after the
        // post.
        binding.flChartZoom.setOnClickListener {
            LoadAnalysisFullScreenActivity.start(this)
            EventBus.getDefault().postSticky(HeavyDutyEvent(heavyDutyList))
        }
    }

    override fun initView() {
        binding.userOrDeviceSwitchBar.mOnClickToSwitchListener = this
        // The default range runs from DateUtils.startOfDayOffset(6) to the current minute, and
        // these are the bounds the first request uses.
        binding.dateSelectionBar.startTime = DateUtils.startOfDayOffset(6)
        binding.dateSelectionBar.endTime = DateUtils.nowMinute()
        val tvStartTime = findViewById<TextView>(R.id.tv_start_time)
        val tvEndTime = findViewById<TextView>(R.id.tv_end_time)
        // These two views get the speed and load-state titles with any colons removed, rather than
        // time text.
        val sStartTimeAndTime: String = getString(R.string.title_speed)
        tvStartTime.text = sStartTimeAndTime.replace(":", "")
        val sEndTimeAndTime: String = getString(R.string.load_state)
        tvEndTime.text = sEndTimeAndTime.replace(":", "")
        initListener()
    }

    override fun initObservers() {
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Sends the query only when a vehicle is set. The selected bounds are widened to whole minutes
     * and converted from local time to UTC. Every response, including an error status or an empty
     * body, hides the loading view and goes to updateChart, which ignores a null payload. A
     * failure only hides the loading view.
     */
    private fun requestHeavyDuty() {
        if (carId != "") {
            showLoading()
            val params = CommonParams()
            params.carId = carId
            params.startTime =
                DateUtils.localToUtc(DateUtils.formatMinuteStart(binding.dateSelectionBar.startTimeLong))
            params.endTime =
                DateUtils.localToUtc(DateUtils.formatMinuteEnd(binding.dateSelectionBar.endTimeLong))

            AddressResolver.getApiService()
                .getHeavyDutyList(params)
                .enqueue(object : Callback<UResponse<ArrayList<HeavyDuty>>> {
                    override fun onResponse(
                        call: Call<UResponse<ArrayList<HeavyDuty>>>,
                        response: Response<UResponse<ArrayList<HeavyDuty>>>
                    ) {
                        hideLoading()
                        updateChart(response.body()?.data)
                    }

                    override fun onFailure(call: Call<UResponse<ArrayList<HeavyDuty>>>, t: Throwable) {
                        hideLoading()
                    }
                })
        }
    }


    /**
     * The pickers are created lazily on first use and then reused. The isAdded checks below stop a
     * second tap from showing the same dialog twice.
     */
    private val startPicker by lazy {
        TimePickerHelper.instance.createDefaultDialog(resources, R.string.start_time) { _, timeMs ->
            onStartTimeChanged(Date(timeMs))
        }
    }
    private val endPicker by lazy {
        TimePickerHelper.instance.createDefaultDialog(resources, R.string.end_time) { _, timeMs ->
            onEndTimeChanged(Date(timeMs))
        }
    }

    override fun onStartTimeClick() {
        if (!startPicker.isAdded) startPicker.show(supportFragmentManager, "start")
    }

    override fun onEndTimeClick() {
        if (!endPicker.isAdded) endPicker.show(supportFragmentManager, "end")
    }

    override fun onSwitchClicked() {
        navigateToSelectDevice()
    }

    /**
     * The saved vehicle is stored in SPUtils under the current user's id string, which is the same
     * key onReceiveDeviceData writes. When nothing is saved, the device selection screen opens and
     * no request is made until a DeviceDataEvent arrives. The user name falls back to "--" when
     * the current name is null or empty.
     */
    private fun initUserAndCar() {
        if (intent != null) {
            if (AddressResolver.getCurrentUser() != null) {
                userId = AddressResolver.getCurrentUser().userId
                userName = if (AddressResolver.getCurrentUser()
                        .currentName != null && !TextUtils.isEmpty(
                        AddressResolver.getCurrentUser().currentName
                    )
                ) {
                    AddressResolver.getCurrentUser().currentName
                } else {
                    "--"
                }
            }
            val savedCarId = SPUtils.getInstance().getString(AddressResolver.getUserIdString())
            if (StringUtils.isEmpty(savedCarId)) {
                navigateToSelectDevice()
            } else {
                carId = savedCarId
                loadCarInfo()
                requestHeavyDuty()
            }
        }
    }

    /**
     * Vertical scaling is turned off and the chart starts zoomed ten times horizontally from the
     * origin, so only part of a long series shows and the user drags or pinches along x.
     */
    private fun initChart() {
        binding.lineChart.setNoDataText("")
        binding.ivChartZoom.visibility = View.GONE
        binding.lineChart.setBackgroundColor(Color.WHITE)
        binding.lineChart.description.isEnabled = false
        binding.lineChart.setScaleXEnabled(true)
        binding.lineChart.setScaleYEnabled(false)
        binding.lineChart.setDragEnabled(true)
        binding.lineChart.legend.isEnabled = false
        binding.lineChart.zoom(10f, 1f, 0F, 0F)
        analysisMarker = LoadAnalysisMarker(this, R.layout.custom_marker_of_laod_analysis)
        analysisMarker.chartView = binding.lineChart
        val xAxis = binding.lineChart.xAxis
        xAxis.disableAxisLineDashedLine()
        xAxis.granularity = 1f
        xAxis.axisMinimum = 0f
        xAxis.labelCount = 4
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textSize = 8f
        xAxis.gridColor = Color.TRANSPARENT
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(v: Float): String {
                // The chart's x value is used as an index into xLabels. Negative values or values
                // past the end get an empty label, so axis ticks outside the data show nothing
                // instead of throwing.
                val index = v.toInt()
                return if (index >= 0) {
                    if (index < xLabels.size) {
                        xLabels[index] ?: ""
                    } else {
                        ""
                    }
                } else {
                    ""
                }
            }
        }
        val leftAxis = binding.lineChart.axisLeft
        val rightAxis = binding.lineChart.axisRight
        rightAxis.isEnabled = false
        leftAxis.disableAxisLineDashedLine()
        leftAxis.zeroLineColor = Color.WHITE
        leftAxis.granularity = 1f
        leftAxis.labelCount = 5
        leftAxis.axisLineColor = Color.TRANSPARENT
    }

    /**
     * Resets the statistics navigation flags and marks the request as coming from a statistics
     * page before opening device selection. The user_id extra comes from PosApp's current user id,
     * not from the userId field.
     */
    private fun navigateToSelectDevice() {
        StatisticsNavigator.resetStatisticsFlags()
        OperationStatics.instance().isPageStatistic = true
        Intent(this, SelectDeviceActivity::class.java).apply {
            val userId: Long = PosApp.instance().currentUserId.toLong()
            putExtra("user_id", userId)
            startActivity(this)
        }
    }

    /**
     * 开始时间
     */
    private fun onStartTimeChanged(start: Date) {
        val endTimeMs = DateUtils.parseMinuteMillis(binding.dateSelectionBar.endTime)
        TimePickerHelper.instance.buildHourMinuteRange(start, endTimeMs, true)?.let {
            EventBus.getDefault().post(TimeChangeEvent(it.first, it.second))
        }
    }

    /**
     * 结束时间
     */
    private fun onEndTimeChanged(end: Date) {
        val startTimeMs = DateUtils.parseMinuteMillis(binding.dateSelectionBar.startTime)
        TimePickerHelper.instance.buildHourMinuteRange(end, startTimeMs, false)?.let {
            EventBus.getDefault().post(TimeChangeEvent(it.first, it.second))
        }
    }

    /**
     * Clears the shown data, the record list and the labels before a new request, so old points
     * and the zoom button do not stay visible while loading.
     */
    private fun clearChart() {
        binding.lineChart.data = null
        binding.lineChart.invalidate()
        binding.lineChartNoData.root.visibility = View.VISIBLE
        binding.ivChartZoom.visibility = View.GONE
        heavyDutyList.clear()
        xLabels = arrayOfNulls(0)
    }

    /**
     * A null payload returns at once and leaves the chart as it was. A non-null list replaces
     * heavyDutyList by reference and is shared with the marker. Each item's pointDt is rewritten
     * in place from UTC to local time, so the marker and the full-screen view see local times.
     * Load values are rounded to one decimal, and speed is parsed from its string form.
     */
    fun updateChart(responseList: ArrayList<HeavyDuty>?) {
        if (responseList == null) return
        heavyDutyList = responseList
        if (responseList.size != 0) {
            xLabels = arrayOfNulls(responseList.size)
            analysisMarker.setHistoryList(responseList)
            val electricVoltageEntries: ArrayList<Entry> = ArrayList()
            val speedVoltageEntries: ArrayList<Entry> = ArrayList()

            //获取最大值
            var min = java.lang.Float.valueOf(formatter.format(responseList[0].heavyDuty))
            for (i in responseList.indices) {
                val heavyDuty: HeavyDuty = responseList[i]
                heavyDuty.pointDt = DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", heavyDuty.pointDt)
                xLabels[i] = heavyDuty.pointDt
                // The formatter uses the ROOT locale, so the decimal separator is always a dot and
                // Float.valueOf can parse it; for example 12.36 becomes "12.4" and then 12.4f.
                val vol = java.lang.Float.valueOf(formatter.format(heavyDuty.heavyDuty))
                if (min < vol) {
                    min = vol
                }
                electricVoltageEntries.add(Entry(i.toFloat(), vol))

                val speedVol: Float = java.lang.Float.valueOf(heavyDuty.speed.toString())
                speedVoltageEntries.add(Entry(i.toFloat(), speedVol))
            }

            val yAxis: AxisBase = binding.lineChart.axisLeft
            //根据最大值动态设置y最大值
            if (min <= 5f) {
                yAxis.setAxisMaximum(5f)
            } else if (min > 5f && min <= 10f) {
                yAxis.setAxisMaximum(10f)
            } else {
                val a = min.toInt() / 10 + 1
                yAxis.setAxisMaximum((a * 10.toFloat()))
            }

            // Index 0 holds the load series and index 1 the speed series, both indexed by record
            // position.
            val dataSets: MutableList<ILineDataSet> = LinkedList()
            dataSets.add(
                createLineDataSet(
                    electricVoltageEntries,
                    "voltage",
                    ColorUtils.getColor(R.color.color_1FC354)
                )
            )
            dataSets.add(
                createLineDataSet(
                    speedVoltageEntries,
                    "speed",
                    ColorUtils.getColor(R.color.color_FF8C00)
                )
            )

            val lineData: LineData = LineData(dataSets)
            lineData.setValueTextSize(9f)
            lineData.setDrawValues(false)
            binding.lineChart.data = lineData
            binding.lineChartNoData.root.visibility = View.GONE
            binding.ivChartZoom.visibility = View.VISIBLE
            binding.lineChart.invalidate()
        } else {
            binding.lineChart.data = null
            binding.lineChart.invalidate()
            binding.lineChartNoData.root.visibility = View.VISIBLE
            binding.ivChartZoom.visibility = View.GONE
        }
    }

    /**
     * Builds a plain linear line with no circles, no fill and no values drawn. Only the vertical
     * highlight line is shown, in grey, when a point is selected.
     */
    private fun createLineDataSet(
        values: ArrayList<Entry>,
        label: String,
        color: Int
    ): LineDataSet {
        val set1 = LineDataSet(values, label)
        set1.cubicIntensity = 0.2f
        set1.setDrawFilled(false)
        set1.setDrawCircles(false)
        set1.setDrawCircleHole(false)
        set1.lineWidth = 2f
        set1.circleRadius = 5f
        set1.circleColor = color
        set1.highLightColor = Color.parseColor("#999999")
        set1.color = color
        set1.setDrawHorizontalHighlightIndicator(false)
        set1.fillFormatter = IFillFormatter { _, _ ->
            binding.lineChart.axisLeft.axisMinimum
        }
        set1.mode = LineDataSet.Mode.LINEAR
        return set1
    }

    /**
     * Handles a device picked on the selection screen. The choice is saved under the user's key,
     * so the next launch restores it through initUserAndCar, and the data is then fetched again
     * for the current range.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveDeviceData(bean: DeviceDataEvent) {
        carId = bean.carId
        binding.userOrDeviceSwitchBar.setName(bean.deviceName)
        SPUtils.getInstance()
            .put(AddressResolver.getUserIdString(), carId)
        clearChart()
        requestHeavyDuty()
    }

    /**
     * Takes the new range into the date bar first, because requestHeavyDuty reads its bounds from
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveTimeChange(bean: TimeChangeEvent) {
        binding.dateSelectionBar.startTime = bean.startTime
        binding.dateSelectionBar.endTime = bean.endTime
        clearChart()
        requestHeavyDuty()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 加载车辆信息
     */
    private fun loadCarInfo() {
        AddressResolver.getApiService().getByCarId(carId)
            .enqueue(object : Callback<UResponse<Car>> {
                override fun onResponse(
                    call: Call<UResponse<Car>>,
                    response: Response<UResponse<Car>>,
                ) {
                    if (response.body() != null && response.body()!!.data != null && response.body()!!
                            .isOk
                    ) {
                        setCarName(response.body()?.data)
                    }
                }

                override fun onFailure(call: Call<UResponse<Car>>, t: Throwable) {}
            })
    }


    /**
     * A vehicle with a null machineName leaves the previously shown name in place.
     */
    private fun setCarName(car: Car?) {
        if (car != null) {
            val carName = car.machineName
            if (carName != null) {
                binding.userOrDeviceSwitchBar.setName(carName)
            }
        }
    }

    companion object {
        /**
         * One shared one-decimal formatter with a fixed locale, used for rounding load values
         * before they are plotted and compared.
         */
        private val formatter = DecimalFormat("0.0", DecimalFormatSymbols(Locale.ROOT))
    }
}
