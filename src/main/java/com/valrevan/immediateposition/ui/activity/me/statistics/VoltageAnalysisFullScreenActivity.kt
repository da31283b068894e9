/*
 * Plots voltage and ACC state for a list of History records on a full-screen line chart, fed by a
 * sticky HistoryListEvent from the event bus. onCreate registers the subscriber, initView calls
 * setupChart to style the chart and create the marker, and every event delivered to
 * parseVoltageAnalysisFullScreenEvent goes through updateChart. updateChart turns the list into
 * indexed entries, one label per index in xLabels, and a left-axis ceiling. It uses the lateinit
 * marker, so setupChart must run before an event is handled.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import com.blankj.utilcode.util.ColorUtils
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.EventBusHelper
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.core.util.text.ParamTextUtils
import com.valrevan.immediateposition.core.util.text.TextHelper
import com.valrevan.immediateposition.data.entity.map.History
import com.valrevan.immediateposition.data.event.HistoryListEvent
import com.valrevan.immediateposition.databinding.ActivityVoltageAnalysisFullscreenBinding
import com.valrevan.immediateposition.ui.widget.VoltageAnalysisMarker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.LinkedList

class VoltageAnalysisFullScreenActivity : BaseVMActivity<ActivityVoltageAnalysisFullscreenBinding>() {
    private lateinit var voltageAnalysisMarker: VoltageAnalysisMarker
    /**
     * Holds one label per entry index and is replaced on each non-empty update; the x-axis
     * formatter reads it at draw time, so labels always match the latest list.
     */
    private var xLabels: Array<String?> = arrayOf()

    /**
     * Builds a plain linear line with no circles, fill or drawn values; both series in updateChart
     * share this styling and differ only in label and color.
     */
    private fun createDataSet(values: java.util.ArrayList<Entry>, label: String, color: Int): LineDataSet {
        return LineDataSet(values, label).apply {
            setCubicIntensity(0.2f)
            setDrawFilled(false)
            setDrawCircles(false)
            setDrawCircleHole(false)
            lineWidth = 2f
            circleRadius = 5f
            setCircleColor(color)//外圈
            highLightColor = Color.parseColor("#999999")
            setColor(color)
            setDrawHorizontalHighlightIndicator(false)
            fillFormatter = IFillFormatter { _, _ -> binding.lineChart.axisLeft.axisMinimum }
            mode = LineDataSet.Mode.LINEAR
        }
    }

    private fun setupChart() {
        binding.lineChart.setNoDataText(getString(R.string.no_data))
        binding.lineChart.setBackgroundColor(Color.WHITE)
        binding.lineChart.description.isEnabled = false
        binding.lineChart.setScaleXEnabled(true)
        binding.lineChart.setScaleYEnabled(false)
        binding.lineChart.setDragEnabled(true)
        binding.lineChart.legend.isEnabled = false
        voltageAnalysisMarker = VoltageAnalysisMarker(this, R.layout.marker_view)
        voltageAnalysisMarker.chartView = binding.lineChart
        // x轴样式
        binding.lineChart.xAxis.apply {
            disableGridDashedLine()
            // Whole-number steps keep the axis on entry indices, which the formatter below maps
            // back to xLabels.
            granularity = 1f//x轴颗粒度
            axisMinimum = 0f
            labelCount = 4//x轴显示个数
            position = XAxis.XAxisPosition.BOTTOM
            textSize = 8f
            gridColor = Color.TRANSPARENT
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    // The axis value is truncated to an index; any value outside the label array,
                    // or a null slot, shows as an empty label, so with three records the value 3
                    // gives "".
                    val index = value.toInt()
                    return if (index >= 0 && index < xLabels.size) {
                        xLabels[index] ?: ""
                    } else ""
                }
            }
        }
        // y1轴样式 左侧的y轴
        binding.lineChart.axisLeft.apply {
            // Only the left axis is used, so both series are scaled against it.
            binding.lineChart.axisRight.isEnabled = false//关闭右侧的y轴
            enableGridDashedLine(10f, 10f, 0f)
            zeroLineColor = Color.WHITE
            granularity = 1f//计算间隔
            labelCount = 5
            axisLineColor = Color.TRANSPARENT
        }
    }

    private fun updateChart(list: java.util.ArrayList<History>) {
        // An empty list clears the chart so its no-data text appears; xLabels and the marker keep
        // their previous contents.
        if (list.size == 0) {
            binding.lineChart.data = null
            binding.lineChart.invalidate()
            return
        }
        xLabels = arrayOfNulls(list.size)
        voltageAnalysisMarker.setHistoryList(list)

        val values = ArrayList<Entry>()
        val accValues = ArrayList<Entry>()
        // The running maximum starts at 0, or at the first record's "v" value when that is present
        // and non-empty.
        val firstVoltageText: String? = ParamTextUtils.getParam(list[0].exData, "v")
        var voltageValue: String
        var maxVoltage = 0f
        if (null != firstVoltageText && firstVoltageText != "") {
            voltageValue = AppCommonUtils.formatSafeTwoDecimals(firstVoltageText)
            maxVoltage = voltageValue.toFloat()
        }
        for (i in list.indices) {
            val history = list[i]
            // The posting screen has already converted pointDt to local time on these shared
            // History objects, so the label takes it as it is.
            xLabels[i] = history.pointDt
            val voltageText: String? = ParamTextUtils.getParam(history.exData, "v")
            // A missing or empty "v" parameter is plotted as 0 volts.
            voltageValue = if (null != voltageText && voltageText != "") {
                AppCommonUtils.formatSafeTwoDecimals(voltageText)
            } else {
                "0"
            }
            if (maxVoltage < voltageValue.toFloat()) {
                maxVoltage = voltageValue.toFloat()
            }
            values.add(Entry(i.toFloat(), voltageValue.toFloat()))//电压
            // ACC is drawn as a 0/1 step: 1 only when the record's status is exactly "5".
            accValues.add(Entry(i.toFloat(), if (history.status == "5") 1f else 0f))//acc
        }
        // y1轴范围
        val leftAxis = binding.lineChart.axisLeft
        // The ceiling is at least 5, then 10, then the next multiple of 10 above the maximum: 3.2
        // gives 5, exactly 5 gives 5, 7 gives 10, 12.4 gives 20, 30 gives 40.
        if (maxVoltage <= 5) {
            leftAxis.axisMaximum = 5f
        } else if (maxVoltage in 5f..10f) {
            leftAxis.axisMaximum = 10f
        } else {
            val v: Int = (maxVoltage.toInt() / 10 + 1) * 10
            leftAxis.axisMaximum = v.toFloat()
        }
        // Fixing the minimum at 0 keeps the ACC line's 0 level on the axis floor.
        leftAxis.axisMinimum = 0f
        val dataSets = LinkedList<ILineDataSet>()
        // Voltage is data set 0 and ACC is data set 1.
        dataSets.add(createDataSet(values, "voltage", ColorUtils.getColor(R.color.holo_orange_alpha)))
        dataSets.add(createDataSet(accValues, "acc", ColorUtils.getColor(R.color.voltage_bg)))
        val data: LineData = LineData(dataSets)
        data.setValueTextSize(9f)
        data.setDrawValues(false)
        binding.lineChart.data = data
        binding.lineChart.invalidate()
    }

    /**
     * Because the subscription is sticky, the most recent event posted before registration is
     * delivered too, always on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun parseVoltageAnalysisFullScreenEvent(event: HistoryListEvent) {
        updateChart(event.historyList)
    }

    override fun initObservers() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens here and is undone in onDestroy, so events reach the screen only
        // while it exists.
        EventBusHelper.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun init() {

    }

    override fun initView() {
        // Hides the status bar for the full-screen view.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        binding.flBack.setOnClickListener {
            finish()
        }
        setupChart()
    }

    companion object {
        /**
         * Passes no extras: the chart's data arrives only through the sticky HistoryListEvent.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, VoltageAnalysisFullScreenActivity::class.java))
        }
    }
}
