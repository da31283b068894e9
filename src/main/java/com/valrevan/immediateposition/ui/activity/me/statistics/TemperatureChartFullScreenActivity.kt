/*
 * Shows a full-screen, zoomable line chart of up to four temperature series and one humidity
 * series, all taken from a sticky TemperatureEvent. parseTemperatureDataEvent resets the chart and
 * the legends on the main thread. A one-shot worker thread then turns each point into a time label
 * and per-series values. Back on the main thread, setupChart configures the axes and marker, and
 * setupLineData builds the data sets; that order matters because the data sets read the axis
 * minimums. The loading flag and pendingEvent hold back events that arrive during a load, so the
 * shared lists are not reset while the worker fills them.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.CollectionUtils
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.EventBusHelper
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.entity.car.TempHumiData
import com.valrevan.immediateposition.data.event.TemperatureEvent
import com.valrevan.immediateposition.presenter.statistics.TemperatureChartPresenter
import com.valrevan.immediateposition.ui.widget.TemperatureMarkerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.LinkedList
import java.util.concurrent.Executors

/**
 * Full-screen screen opened through start. The suppression covers deprecated window APIs, such as
 * the FLAG_FULLSCREEN call in initView.
 */
@Suppress("DEPRECATION")
class TemperatureChartFullScreenActivity : CustomBaseMPActivity<TemperatureChartPresenter>() {

    private lateinit var backLayout: FrameLayout
    private lateinit var lineChart: LineChart
    /**
     * Built in initData and attached to the chart in setupChart. After every load it is given the
     * probe count and the same points the chart was drawn from.
     */
    private lateinit var tempMarker: TemperatureMarkerView

    private lateinit var legendTemZero: TextView
    private lateinit var legendTemOne: TextView
    private lateinit var legendTemTwo: TextView
    private lateinit var legendTemThree: TextView
    /**
     * Shown cumulatively: a probe count of n makes the first n containers visible, and the others
     * stay GONE from resetChart.
     */
    private lateinit var legendZeroContainer: LinearLayout
    private lateinit var legendOneContainer: LinearLayout
    private lateinit var legendTwoContainer: LinearLayout
    private lateinit var legendThreeContainer: LinearLayout
    /**
     * Visible exactly when showHumidity was true at the last reset.
     */
    private lateinit var legendHumidity: LinearLayout

    /**
     * Number of temperature probes, read from the first point only. It is 0 after resetChart. It
     * chooses which legends, lists and data sets are used; a value outside 1..4 yields no
     * temperature series at all.
     */
    private var tempCount = 0
    /**
     * One label per point, index-aligned with dataList. The X-axis formatter reads this field on
     * every call, so it always sees the array of the latest event.
     */
    private var timeLabels = arrayOf<String?>()

    /**
     * Set from the event after AppCommonUtils.scaleByHundred. setupChart reads tempMax, humidMax
     * and humidMin to place the axis bounds.
     */
    private var tempMax = 0f
    private var tempMin = 0f
    private var humidMax = 0f
    private var humidMin = 0f

    /**
     * Points of the current event, or an empty list after a reset.
     */
    private var dataList: ArrayList<TempHumiData> = ArrayList()

    /**
     * One list per series, appended by the worker in point order, so entry i of each filled list
     * belongs to dataList[i]. A list that is not used for the current event stays empty.
     */
    private val temperatureList: ArrayList<Int> = ArrayList()
    private val temperature1List: ArrayList<Int> = ArrayList()
    private val temperature2List: ArrayList<Int> = ArrayList()
    private val temperature3List: ArrayList<Int> = ArrayList()
    private val humidityList: ArrayList<Int> = ArrayList()

    /**
     * Copied from each event. They decide the humidity legend, which axes are enabled and which
     * data sets are built.
     */
    private var showTemperature = true
    private var showHumidity = true

    /** True while the worker fills the lists; an event that comes meanwhile waits in pendingEvent. */
    private var loading = false
    /**
     * Only the newest event is kept: each event that arrives while loading replaces the one stored
     * before it.
     */
    private var pendingEvent: TemperatureEvent? = null

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TemperatureChartFullScreenActivity::class.java))
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_temperature_chart_full

    override fun createPresenter(): TemperatureChartPresenter = TemperatureChartPresenter()

    /**
     * Requires initView to have bound lineChart and the legend TextViews first, otherwise the
     * lateinit reads throw. The no-data text is what the chart shows when setupLineData sets null
     * data.
     */
    override fun initData() {
        lineChart.setNoDataText(getString(R.string.chart_no_data))
        tempMarker = TemperatureMarkerView(this, R.layout.temperature_marker_view)
        setLegendLabels()
    }

    override fun initListener() {
        backLayout.setOnClickListener { finish() }
    }

    override fun initView() {
        // Hides the status bar for this window, so the chart can use the whole screen.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        backLayout = findViewById(R.id.back_layout)
        lineChart = findViewById(R.id.lineChart)

        legendTemZero = findViewById(R.id.legend_tem_0)
        legendTemOne = findViewById(R.id.legend_tem_1)
        legendTemTwo = findViewById(R.id.legend_tem_2)
        legendTemThree = findViewById(R.id.legend_tem_3)

        legendZeroContainer = findViewById(R.id.legend_tem_0_container)
        legendOneContainer = findViewById(R.id.legend_tem_1_container)
        legendTwoContainer = findViewById(R.id.legend_tem_2_container)
        legendThreeContainer = findViewById(R.id.legend_tem_3_container)
        legendHumidity = findViewById(R.id.legend_humidity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because the subscriber is sticky, the last TemperatureEvent posted before this
        // registration is delivered as well, not only later ones.
        EventBusHelper.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread for each delivered event. When a load is in progress, the event is
     * parked instead of handled. Otherwise the method resets the chart, loads the points either on
     * a worker (non-empty list) or inline (empty list), and ends by replaying any event parked in
     * the meantime.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun parseTemperatureDataEvent(event: TemperatureEvent) {
        // The worker below appends to the lists, so a newer event is taken only after its chart is
        // handed over; the lists are never cleared or replaced under it.
        if (loading) {
            pendingEvent = event
            return
        }
        val data = event.data
        // Paired with dismissLoading, which both branches below call once the chart is set up.
        showLoading()

        // These fields are assigned before resetChart, because resetChart reads showHumidity to
        // show or hide the humidity legend.
        showTemperature = data.isTemperature
        showHumidity = data.isHumidity
        tempMax = AppCommonUtils.scaleByHundred(data.tempMax).toFloat()
        tempMin = AppCommonUtils.scaleByHundred(data.tempMin).toFloat()
        humidMax = AppCommonUtils.scaleByHundred(data.humidMax).toFloat()
        humidMin = AppCommonUtils.scaleByHundred(data.humidMin).toFloat()

        resetChart()

        if (CollectionUtils.isNotEmpty(data.tempHumidList)) {
            // An unchecked cast: it throws if the event carries a List that is not an ArrayList.
            dataList = data.tempHumidList as ArrayList<TempHumiData>
            // Every point is treated as having the same probe count as the first one.
            tempCount = dataList[0].tempCount
            // Filled with nulls here; the worker fills one slot per point, and the formatter shows
            // an empty string for any slot still null.
            timeLabels = arrayOfNulls(dataList.size)

            // No else branch, so a count outside 1..4 leaves every temperature legend hidden from
            // the reset.
            if (showTemperature) when (tempCount) {
                1 -> {
                    legendZeroContainer.visibility = View.VISIBLE
                }

                2 -> {
                    legendZeroContainer.visibility = View.VISIBLE
                    legendOneContainer.visibility = View.VISIBLE
                }

                3 -> {
                    legendZeroContainer.visibility = View.VISIBLE
                    legendOneContainer.visibility = View.VISIBLE
                    legendTwoContainer.visibility = View.VISIBLE
                }

                4 -> {
                    legendZeroContainer.visibility = View.VISIBLE
                    legendOneContainer.visibility = View.VISIBLE
                    legendTwoContainer.visibility = View.VISIBLE
                    legendThreeContainer.visibility = View.VISIBLE
                }
            }

            // A fresh single-thread executor is created for each load.
            val threadPool = Executors.newSingleThreadExecutor()
            // Set before the task is queued, so an event delivered while the worker runs is parked
            // rather than clearing the lists under it.
            loading = true
            threadPool.execute {
                loadChartEntries()

                // Chart, marker and view calls must happen on the main thread. Clearing loading
                // here also keeps the guard on until the chart has taken the new lists.
                runOnUiThread {
                    tempMarker.setDisplayFlags(showTemperature, showHumidity)
                    tempMarker.setData(tempCount, dataList)
                    setupChart()
                    setupLineData()
                    dismissLoading()
                    loading = false
                    // pendingEvent is cleared before the call, and loading is already false, so
                    // the replayed event is handled at once and cannot re-park itself.
                    pendingEvent?.let {
                        pendingEvent = null
                        parseTemperatureDataEvent(it)
                    }
                }
            }
            // shutdown still lets the queued task run; it only stops new tasks, and the thread
            // ends after the task.
            threadPool.shutdown()
        } else {
            // Empty list: dataList is the new empty list from resetChart and tempCount is 0, so no
            // temperature series are built; the chart is set up right away without a worker.
            tempMarker.setDisplayFlags(showTemperature, showHumidity)
            tempMarker.setData(tempCount, dataList)
            setupChart()
            setupLineData()
            dismissLoading()
        }
    }

    private fun resetChart() {
        // Clears any highlighted point and undoes earlier zoom and drag, so the zoom in setupChart
        // starts from an unzoomed view.
        lineChart.highlightValue(null)
        lineChart.fitScreen()

        // A new list, not clear(): dataList is the previous event's own list, which its sender keeps.
        dataList = ArrayList()
        temperatureList.clear()
        temperature1List.clear()
        temperature2List.clear()
        temperature3List.clear()
        humidityList.clear()

        legendZeroContainer.visibility = View.GONE
        legendOneContainer.visibility = View.GONE
        legendTwoContainer.visibility = View.GONE
        legendThreeContainer.visibility = View.GONE
        legendHumidity.visibility = if (showHumidity) View.VISIBLE else View.GONE
        // Keeps the empty-list branch from building temperature series from a previous event's
        // count.
        tempCount = 0
    }

    private fun formatPointTime(pointDt: String?): String {
        // Null or empty times give an empty label instead of being parsed.
        if (pointDt.isNullOrEmpty()) return ""
        val timeDiff = DateUtils.parseMinuteMillis(pointDt)
        val time = DateUtils.formatMillis("MM-dd HH:mm", timeDiff)
        return DateUtils.toLocalDisplay(time)
    }

    private fun loadChartEntries() {
        // Runs on the worker thread and only appends; it relies on resetChart having emptied the
        // lists and sized timeLabels to dataList.size beforehand.
        for (i in dataList.indices) {
            timeLabels[i] = formatPointTime(dataList[i].pointDt)

            if (showHumidity) {
                humidityList.add(dataList[i].humidity)
            }

            if (showTemperature) {
                // Cumulative like the legends: for example, a count of 3 fills temperatureList,
                // temperature1List and temperature2List for every point.
                when (tempCount) {
                    1 -> {
                        temperatureList.add(dataList[i].temperature)
                    }

                    2 -> {
                        temperatureList.add(dataList[i].temperature)
                        temperature1List.add(dataList[i].temperature1)
                    }

                    3 -> {
                        temperatureList.add(dataList[i].temperature)
                        temperature1List.add(dataList[i].temperature1)
                        temperature2List.add(dataList[i].temperature2)
                    }

                    4 -> {
                        temperatureList.add(dataList[i].temperature)
                        temperature1List.add(dataList[i].temperature1)
                        temperature2List.add(dataList[i].temperature2)
                        temperature3List.add(dataList[i].temperature3)
                    }
                }
            }
        }
    }

    private fun setLegendLabels() {
        // Removes every colon from each caption, so the legend shows the text without it.
        val legendTem0 = getString(R.string.temperature_show_zero).let {
            if (it.contains(":")) it.replace(":", "") else it
        }
        val legendTem1 = getString(R.string.temperature_show_one).let {
            if (it.contains(":")) it.replace(":", "") else it
        }
        val legendTem2 = getString(R.string.temperature_show_two).let {
            if (it.contains(":")) it.replace(":", "") else it
        }
        val legendTem3 = getString(R.string.temperature_show_three).let {
            if (it.contains(":")) it.replace(":", "") else it
        }
        legendTemZero.text = legendTem0
        legendTemOne.text = legendTem1
        legendTemTwo.text = legendTem2
        legendTemThree.text = legendTem3
    }

    private fun setupChart() {
        lineChart.description.isEnabled = false

        lineChart.isScaleXEnabled = true
        lineChart.isScaleYEnabled = true
        lineChart.isDragEnabled = true

        lineChart.legend.isEnabled = false
        // Scales X by 20 around the top-left corner starting from the fitted view, so a list of
        // 200 points shows about 10 at a time.
        lineChart.zoom(20f, 1f, 0f, 0f)

        // 设置自定义显示区域的MarkerView
        lineChart.marker = tempMarker
        tempMarker.setChartView(lineChart)

        lineChart.extraLeftOffset = 15f
        lineChart.extraRightOffset = 15f

        lineChart.xAxis.run {
            disableGridDashedLine()
            // Granularity 1 keeps labels on whole x values, which the formatter below uses as
            // indexes into timeLabels.
            granularity = 1f
            axisMinimum = 0f // 起始时间
            labelCount = 3
            position = XAxis.XAxisPosition.BOTTOM
            textSize = 8f
            gridColor = Color.TRANSPARENT
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    val index = value.toInt()
                    // Values outside the label range, such as those past either end of the data,
                    // get an empty label.
                    return if (index in timeLabels.indices) timeLabels[index] ?: "" else ""
                }
            }
        }

        val leftAxis = lineChart.axisLeft
        val rightAxis = lineChart.axisRight
        // Disabled on every call and enabled again below only when both kinds of series are shown.
        rightAxis.isEnabled = false
        leftAxis.apply {
            enableGridDashedLine(10f, 10f, 0f)
            zeroLineColor = Color.WHITE

            granularity = 1f
            // With temperature shown, the upper bound leaves 5 units of headroom above tempMax,
            // while the lower bound stays at -20 whatever the data; tempMax 30 gives an axis of
            // -20..35. Humidity alone uses its own range, as on the right axis.
            if (showTemperature || !showHumidity) {
                axisMaximum = tempMax + 5f // 最大值+5℃
                axisMinimum = -20f // 固定最小值-20℃
            } else {
                axisMaximum = humidMax + 5f
                axisMinimum = humidMin
            }
        }

        // Humidity gets its own right axis, with the same humidMin to humidMax+5 range that the
        // left axis uses when humidity is shown alone.
        if (showTemperature && showHumidity) {
            rightAxis.apply {
                isEnabled = true
                setDrawGridLines(false)
                setDrawGridLinesBehindData(false)

                setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                granularity = 5f
                isGranularityEnabled = false
                setDrawAxisLine(false)
                axisMaximum = humidMax + 5f
                axisMinimum = humidMin
            }
        }
    }

    private fun setupLineData() {
        val lineLeftDataSets = LinkedList<ILineDataSet>()
        val lineRightDataSets = LinkedList<ILineDataSet>()

        // All five lists are converted whatever the flags; the unused ones are simply empty.
        val entry = AppCommonUtils.toMPListData(temperatureList)
        val entry1 = AppCommonUtils.toMPListData(temperature1List)
        val entry2 = AppCommonUtils.toMPListData(temperature2List)
        val entry3 = AppCommonUtils.toMPListData(temperature3List)
        val entry4 = AppCommonUtils.toMPListData(humidityList)

        // Temperature series always go on the left axis, in probe order, with fixed colours
        // orange, chart_blue, gpsColor and yellow. Each is built against the left-axis minimum, so
        // setupChart must already have set the axis bounds.
        if (showTemperature) {
            when (tempCount) {
                1 -> {
                    val label = getString(R.string.temperature)
                    lineLeftDataSets.addAll(
                        AppCommonUtils.buildLineDataSets(
                            entry, label, R.color.orange, lineChart.axisLeft.axisMinimum,
                            YAxis.AxisDependency.LEFT,
                        )
                    )
                }

                2 -> {
                    val label = getString(R.string.temperature)
                    lineLeftDataSets.addAll(
                        AppCommonUtils.buildLineDataSets(
                            entry, label, R.color.orange, lineChart.axisLeft.axisMinimum,
                            YAxis.AxisDependency.LEFT,
                        )
                    )
                    // Extra probes are told apart by a numeric suffix on the same caption, for
                    // example "1" for the second probe.
                    val label1 = getString(R.string.temperature) + "1"
                    lineLeftDataSets.addAll(
                        AppCommonUtils.buildLineDataSets(
                            entry1,
                            label1,
                            R.color.chart_blue,
                            lineChart.axisLeft.axisMinimum,
                            YAxis.AxisDependency.LEFT,
                        )
                    )
                }

                3 -> {
                    val label = getString(R.string.temperature)
                    lineLeftDataSets.addAll(
                        AppCommonUtils.buildLineDataSets(
                            entry, label, R.color.orange, lineChart.axisLeft.axisMinimum,
                            YAxis.AxisDependency.LEFT,
                        )
                    )
                    val label1 = getString(R.string.temperature) + "1"

                    lineLeftDataSets.addAll(
                        AppCommonUtils.buildLineDataSets(
                            entry1,
                            label1,
                            R.color.chart_blue,
                            lineChart.axisLeft.axisMinimum,
                            YAxis.AxisDependency.LEFT,
                        )
                    )
                    val label2 = getString(R.string.temperature) + "2"

                    lineLeftDataSets.addAll(
                        AppCommonUtils.buildLineDataSets(
                            entry2,
                            label2,
                            R.color.gpsColor,
                            lineChart.axisLeft.axisMinimum,
                            YAxis.AxisDependency.LEFT,
                        )
                    )
                }

                4 -> {
                    val label = getString(R.string.temperature)
                    lineLeftDataSets.addAll(
                        AppCommonUtils.buildLineDataSets(
                            entry, label, R.color.orange, lineChart.axisLeft.axisMinimum,
                            YAxis.AxisDependency.LEFT,
                        )
                    )
                    val label1 = getString(R.string.temperature) + "1"

                    lineLeftDataSets.addAll(
                        AppCommonUtils.buildLineDataSets(
                            entry1,
                            label1,
                            R.color.chart_blue,
                            lineChart.axisLeft.axisMinimum,
                            YAxis.AxisDependency.LEFT,
                        )
                    )
                    val label2 = getString(R.string.temperature) + "2"

                    lineLeftDataSets.addAll(
                        AppCommonUtils.buildLineDataSets(
                            entry2,
                            label2,
                            R.color.gpsColor,
                            lineChart.axisLeft.axisMinimum,
                            YAxis.AxisDependency.LEFT,
                        )
                    )
                    val label3 = getString(R.string.temperature) + "3"

                    lineLeftDataSets.addAll(
                        AppCommonUtils.buildLineDataSets(
                            entry3,
                            label3,
                            R.color.yellow,
                            lineChart.axisLeft.axisMinimum,
                            YAxis.AxisDependency.LEFT,
                        )
                    )
                }
            }
        }

        // With both kinds shown, humidity goes on the right axis; shown alone, it takes the left
        // axis and that axis's humidity range.
        if (showHumidity && showTemperature) {
            val label = getString(R.string.humidity)
            lineRightDataSets.addAll(
                AppCommonUtils.buildLineDataSets(
                    entry4, label, R.color.purple, lineChart.axisRight.axisMinimum,
                    YAxis.AxisDependency.RIGHT,
                )
            )
        } else if (showHumidity) {
            // 仅湿度时作为主数据集绘制在左轴
            val label = getString(R.string.humidity)
            lineLeftDataSets.addAll(
                AppCommonUtils.buildLineDataSets(
                    entry4, label, R.color.purple, lineChart.axisLeft.axisMinimum,
                    YAxis.AxisDependency.LEFT,
                )
            )
        }

        // The data object is built from the left sets only, so if no left set exists, a right-axis
        // humidity set is dropped as well.
        if (lineLeftDataSets.isNotEmpty()) {
            val lineData = LineData(lineLeftDataSets)
            // Right sets are only filled when both flags are on, so this adds humidity only in
            // that case.
            if (showHumidity) {
                for (index in lineRightDataSets.indices) {
                    lineData.addDataSet(lineRightDataSets[index])
                }
            }
            lineData.setValueTextSize(9f)
            lineData.setDrawValues(false)
            // 设置LineData给lineChart
            lineChart.data = lineData
        } else {
            // Null data makes the chart show the no-data text set in initData.
            lineChart.data = null
        }
    }

}
