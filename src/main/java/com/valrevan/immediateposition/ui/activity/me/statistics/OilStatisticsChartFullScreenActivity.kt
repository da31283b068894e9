/*
 * Shows fuel data as a full-screen line chart built from a sticky FuelDataEvent. initView looks up
 * the chart and back frame, init wires the click listeners and wraps the chart in a
 * LineChartHelper, and parseTransferList then hands the list to showFuelData. showFuelData turns
 * each RefuelDayData into one point on each of two lines, marks chosen points with icons, and sets
 * up the X labels, renderer and marker through the helper. The helper must exist before the event
 * is handled, since showFuelData uses it on every path.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BaseEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.lxj.xpopup.XPopup
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.EventBusHelper
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.core.util.ui.chart.LineChartHelper
import com.valrevan.immediateposition.data.entity.statistics.RefuelDayData
import com.valrevan.immediateposition.data.event.FuelDataEvent
import com.valrevan.immediateposition.databinding.ActivityOilStatisticsChartFullscreenBinding
import com.valrevan.immediateposition.ui.widget.CustomMarkerView
import com.valrevan.immediateposition.ui.widget.chart.CustomXAxisRenderer
import com.valrevan.immediateposition.ui.widget.pop.PopTips
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OilStatisticsChartFullScreenActivity: BaseVMActivity<ActivityOilStatisticsChartFullscreenBinding>() {

    private lateinit var backFrame: FrameLayout
    private lateinit var lineChart: LineChart
    private lateinit var lineChartUtil: LineChartHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.register(this)
    }

    override fun initObservers() {
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun init() {
        initListener()
        lineChartUtil = LineChartHelper(this, lineChart)
    }

    fun initListener() {
        backFrame.setOnClickListener {
            finish()
        }

        // Opens a popup that shows the fuel consumption curve title and the oil tip text.
        binding.ivOilTips.setOnClickListener {
            XPopup.Builder(this).asCustom(PopTips(this,getString(R.string.fuel_consumption_curve), getString(R.string.oil_tip))).show()
        }
    }

    override fun initView() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        lineChart = findViewById(R.id.line_chart)
        backFrame = findViewById(R.id.back_frame)
    }

    private fun showFuelData(list: List<RefuelDayData>) {
        // An empty list only sets the helper's empty text and skips all chart setup.
        if (list.isEmpty()) {
            lineChartUtil.setEmptyText(getString(R.string.no_data))
            return
        }
        // Colour resources pair with the series by position: standard_text for the oil line and
        // blue for the oil1 line.
        val colors = arrayListOf(R.color.standard_text, R.color.blue)
        val values1 = ArrayList<BaseEntry>()
        val values2 = ArrayList<BaseEntry>()
        val drawable2: Drawable? = ContextCompat.getDrawable(this, R.drawable.ic_mark_red)
        val drawable3: Drawable? = ContextCompat.getDrawable(this, R.drawable.ic_mark_blue)
        // Both lines use the list index as x, so the formatter and the marker can map an x value
        // back to the same RefuelDayData.
        list.forEachIndexed { index, it ->
            val chartData = Entry(index.toFloat(), it.oil.toFloat())
            val chartData2 = Entry(index.toFloat(), it.oil1.toFloat())
            // Only points flagged isAmountEndTime get icons: oilNum 2 puts the ic_mark_blue icon
            // on the oil1 point, 3 marks both points, and any other value puts ic_mark_red on the
            // oil point.
            if (it.isAmountEndTime) {
                when (it.oilNum) {
                    2 -> chartData2.setIcon(drawable3)
                    3 -> {
                        chartData2.setIcon(drawable3)
                        chartData.setIcon(drawable2)
                    }
                    else -> chartData.setIcon(drawable2)
                }
            }
            values1.add(chartData)
            values2.add(chartData2)
        }
        lineChartUtil.setLineChartData(values = arrayListOf(values1, values2), colors, false, indicateColors = R.color.mark_bg)
        lineChartUtil.setXValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Clamps the axis value into the list so labels beyond either end repeat the first
                // or last point instead of throwing.
                val index = value.toInt().coerceIn(0, list.lastIndex)
                // After local conversion, dropping the first five characters of a yyyy-MM-dd
                // HH:mm:ss string removes the year, and the space becomes a line break so date and
                // time stack on two lines.
                return DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", list[index].pointDt).substring(5).replace(" ", "\n")
            }
        })
        lineChartUtil.enableXGridDashedLine()
        lineChartUtil.enableYGridDashedLine()
        lineChartUtil.setXScaleEnabled(true)
        val chart = lineChartUtil.chart
        chart.xAxis.textSize = 8f
        // Small text plus extra bottom offset leave room for the two-line labels.
        chart.extraBottomOffset = 16f
        val trans = chart.getTransformer(YAxis.AxisDependency.LEFT)
        // Replaces the default X-axis renderer with one built from the chart's viewport, X axis
        // and left-axis transformer.
        val xRenderer = CustomXAxisRenderer(chart.viewPortHandler, chart.xAxis, trans)
        chart.setXAxisRenderer(xRenderer)
        // The marker receives the same list so it can look up the entry under the touched index.
        val customMarkerView: CustomMarkerView = CustomMarkerView(this, R.layout.oil_statistics_mpchart_layout)
        customMarkerView.setOilStatisticsBeans(list)
        lineChartUtil.setMarker(customMarkerView)
    }

    /**
     * Sticky, so data posted before registration is delivered on registering; removing it stops a
     * later registration from receiving the same list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun parseTransferList(event: FuelDataEvent) {
        showFuelData(event.list)
        EventBus.getDefault().removeStickyEvent(event)
    }

    companion object Launcher {

        fun start(context: Context) {
            Intent(context, OilStatisticsChartFullScreenActivity::class.java).also {
                context.startActivity(it)
            }
        }
    }

}
