/*
 * Shows a full-screen line chart of a heavy-duty series and a speed series, with the status bar
 * hidden. The activity takes its data from a sticky HeavyDutyEvent, not from the launching Intent.
 * initChart configures the axes and creates the marker. updateChart then rebuilds the x labels,
 * the entries, the y-axis maximum and the two datasets for each event. The x-axis formatter reads
 * xLabels, which updateChart replaces, so the labels always match the latest data. The marker must
 * be created by initChart before the first event arrives, because updateChart uses it.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.blankj.utilcode.util.ColorUtils
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.EventBusHelper
import com.valrevan.immediateposition.data.entity.me.HeavyDuty
import com.valrevan.immediateposition.data.event.HeavyDutyEvent
import com.valrevan.immediateposition.databinding.ActivityLoadAnalysisFullscreenBinding
import com.valrevan.immediateposition.ui.widget.LoadAnalysisMarker
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.LinkedList
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoadAnalysisFullScreenActivity : BaseVMActivity<ActivityLoadAnalysisFullscreenBinding>() {

    /**
     * Assigned in initChart and handed each new list in updateChart. Reading it before initChart
     * has run throws UninitializedPropertyAccessException.
     */
    private lateinit var voltageAnalysisMarker: LoadAnalysisMarker

    /**
     * 折线图x轴默认显示内容
     */
    private var xLabels = emptyArray<String?>()


    companion object {
        // Fixed symbols so the formatted values can be parsed back as floats
        private val formatter = DecimalFormat("0.0", DecimalFormatSymbols(Locale.US))

        // Only launches the screen. The chart stays empty until a HeavyDutyEvent is posted, either
        // before or after launch.
        fun start(context: Context) {
            context.startActivity(Intent(context, LoadAnalysisFullScreenActivity::class.java))
        }
    }

    override fun init() {
    }

    override fun initObservers() {
    }

    override fun initView() {
        // Draws edge to edge and hides the status bar. A swipe shows the bars only for a short
        // time.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowCompat.getInsetsController(window, window.decorView)?.let {
            it.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            it.hide(WindowInsetsCompat.Type.statusBars())
        }
        val tvSpeed = findViewById<TextView>(R.id.tv_speed)
        val tvLoadState = findViewById<TextView>(R.id.tv_load_state)
        // Drops every colon from the shared label strings, so a title such as "Speed:" becomes
        // "Speed" in this header.
        tvSpeed.text = getString(R.string.title_speed).replace(":", "")
        tvLoadState.text = getString(R.string.load_state).replace(":", "")
        binding.flBack.setOnClickListener(this@LoadAnalysisFullScreenActivity::onBackClick)
        initChart()
    }

    private fun createLineDataSet(values: ArrayList<Entry>, label: String, color: Int): LineDataSet {
        val lineDataSet = LineDataSet(values, label)
        lineDataSet.cubicIntensity = 0.2f
        lineDataSet.setDrawFilled(false)
        lineDataSet.setDrawCircles(false)
        lineDataSet.setDrawCircleHole(false)
        lineDataSet.lineWidth = 2f
        lineDataSet.circleRadius = 5f
        lineDataSet.circleColor = color
        lineDataSet.highLightColor = Color.parseColor("#999999")
        lineDataSet.color = color
        lineDataSet.setDrawHorizontalHighlightIndicator(false)
        lineDataSet.fillFormatter =
            IFillFormatter { dataSet, dataProvider -> binding.lineChart.axisLeft.axisMinimum }
        lineDataSet.mode = LineDataSet.Mode.LINEAR
        return lineDataSet
    }

    /**
     * 初始化折线图
     */
    private fun initChart() {
        binding.lineChart.noDataText = getString(R.string.no_chart_data)
        binding.lineChart.setBackgroundColor(Color.WHITE)
        binding.lineChart.description.isEnabled = false
        binding.lineChart.isScaleXEnabled = true
        binding.lineChart.isScaleYEnabled = false
        binding.lineChart.isDragEnabled = true
        binding.lineChart.legend.isEnabled = false
        // Starts zoomed ten times horizontally and not at all vertically, so about a tenth of the
        // x range is visible. Dragging pans along the series.
        binding.lineChart.zoom(10f, 1f, 0f, 0f)
        voltageAnalysisMarker = LoadAnalysisMarker(this, R.layout.view_load_analysis_marker)
        voltageAnalysisMarker.setChartView(binding.lineChart)

        //x轴
        val xAxis: XAxis = binding.lineChart.xAxis
        xAxis.disableGridDashedLine()
        xAxis.granularity = 1f
        xAxis.axisMinimum = 0f
        xAxis.labelCount = 4
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textSize = 8f
        xAxis.gridColor = Color.TRANSPARENT
        // Maps an x value to an index into xLabels by truncation: 2.7 gives index 2 and shows
        // xLabels[2]. A negative index, an index past the end, an empty array or a null entry all
        // give an empty label.
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                val index = value.toInt()
                return if (xLabels.isEmpty() || index < 0 || index >= xLabels.size
                ) {
                    ""
                } else xLabels[index] ?: ""
            }
        }

        //y轴
        val yAxis: YAxis = binding.lineChart.axisLeft
        val yAxisRight: YAxis = binding.lineChart.axisRight
        yAxisRight.isEnabled = false
        yAxis.enableGridDashedLine(10f, 10f, 0f)
        yAxis.zeroLineColor = Color.WHITE
        yAxis.granularity = 1f
        yAxis.labelCount = 5
        yAxis.axisLineColor = Color.TRANSPARENT
    }

    /**
     * 刷新折线图
     */
    private fun updateChart(list: ArrayList<HeavyDuty>) {
        // An empty list clears the chart data, so the chart shows noDataText. The previous xLabels
        // and marker list are left as they were.
        if (list.size == 0) {
            binding.lineChart.data = null
            binding.lineChart.invalidate()
            return
        }
        // Replaced before the new data is set, so the formatter never indexes labels from an
        // older, shorter list against new entries.
        xLabels = arrayOfNulls(list.size)
        voltageAnalysisMarker.setHistoryList(list)
        val voltageValues = ArrayList<Entry>()
        val speedValues = ArrayList<Entry>()
        // Seeds the running maximum with the first value rounded to one decimal. The loop also
        // visits index 0, so the seed is only a starting point.
        var yAxisMax = java.lang.Float.valueOf(
            if (list[0].heavyDuty != 0.0) formatter.format(list[0].heavyDuty) else "0"
        )
        for (index in list.indices) {
            val historyData = list[index]
            xLabels[index] = historyData.pointDt
            // Rounds to one decimal by formatting and parsing again, for example 3.14 becomes
            // "3.1" and then 3.1f. The fixed US symbols keep the decimal point a '.', so valueOf
            // can parse the string in any device locale.
            val heavyDuty = java.lang.Float.valueOf(formatter.format(historyData.heavyDuty))
            val volt =
                java.lang.Float.valueOf(if (heavyDuty != 0f) formatter.format(heavyDuty) else "0")
            if (yAxisMax < volt) {
                yAxisMax = volt
            }
            voltageValues.add(Entry(index.toFloat(), volt.toFloat()))
            // Speed is plotted unrounded against the same left axis and the same x indices as the
            // heavy-duty values.
            speedValues.add(Entry(index.toFloat(), historyData.speed.toFloat()))
        }

        //y轴最大值
        binding.lineChart.axisLeft.run {
            // Picks a tidy ceiling from the heavy-duty maximum only. Up to 5 gives 5, up to 10
            // gives 10, and anything larger goes to the next multiple of ten above its integer
            // part: 23.4 gives (2+1)*10 = 30, and 30.0 gives 40.
            when {
                yAxisMax <= 5f -> this.axisMaximum = 5f
                yAxisMax > 5f && yAxisMax <= 10f -> this.axisMaximum = 10f
                else -> this.axisMaximum = ((yAxisMax.toInt() / 10 + 1) * 10).toFloat()
            }
        }

        // The heavy-duty set is added first and speed second, each with its own colour.
        val dataSets: MutableList<ILineDataSet> = LinkedList()
        dataSets.add(createLineDataSet(voltageValues, "voltage", ColorUtils.getColor(R.color.dark_green)))
        dataSets.add(createLineDataSet(speedValues, "speed", ColorUtils.getColor(R.color.blue_plan)))

        val lineData = LineData(dataSets)
        lineData.setValueTextSize(9f)
        // Per-point value labels are turned off. The text size above applies only if they are
        // turned back on.
        lineData.setDrawValues(false)
        binding.lineChart.data = lineData
        binding.lineChart.invalidate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here pairs with the unregister in onDestroy, so the activity stops
        // receiving events once it is destroyed.
        EventBusHelper.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sticky delivery hands over an event posted before this activity registered. MAIN mode keeps
     * every chart change on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun parseVoltageAnalysisFullScreenEvent(event: HeavyDutyEvent) {
        updateChart(event.getHeavyDutyList())
    }

    @SensorsDataInstrumented
    private fun onBackClick(view: View) {
        // Closes the screen, then reports the click to the analytics helper with the tapped view.
        finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
