/*
 * Shows daily mileage as a full-screen bar chart fed by a sticky MileageListEvent2 from the
 * EventBus. The activity registers in onCreate, and parseMileageDataEvent hands the list to
 * updateMileageData. That method finds the largest mileage, gives the list to the marker view and
 * passes both to updateChart, which builds the bars, axis labels, zoom limits and Y range. The
 * chart and marker are lateinit fields set by initView and initChart, so they must exist before
 * the event is handled. Tapping the back frame finishes the activity.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout
import com.blankj.utilcode.util.ColorUtils
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.EventBusHelper
import com.valrevan.immediateposition.data.entity.statistics.MileageDayData
import com.valrevan.immediateposition.data.event.MileageListEvent2
import com.valrevan.immediateposition.databinding.ActivityMileageChartFullscreenBinding
import com.valrevan.immediateposition.ui.widget.MileageStatisticsMarker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MileageChartFullScreenActivity : BaseVMActivity<ActivityMileageChartFullscreenBinding>() {

    private lateinit var backFrame: FrameLayout
    private lateinit var barChart: BarChart
    private lateinit var mileageMarkerView: MileageStatisticsMarker

    override fun initObservers() {
    }

    override fun init() {
        initData()
        initListener()
    }

    /**
     * Sets the chart's fixed look once. The no-data text set here is what shows when updateChart
     * clears the data for an empty list, and the marker is tied to the chart so it can draw on the
     * selected bar.
     */
    private fun initChart() {
        barChart.setNoDataText(getString(R.string.no_data))
        barChart.description.isEnabled = false
        barChart.legend.isEnabled = false
        barChart.setBackgroundColor(Color.WHITE)
        barChart.xAxis.setDrawGridLines(false)
        //能否垂直方向拖动
        barChart.isDragYEnabled = true
        //能否水平方向缩放
        barChart.isScaleXEnabled = true
        mileageMarkerView = MileageStatisticsMarker(this, R.layout.oil_storage_mpchart_layout)
        mileageMarkerView.chartView = barChart
        barChart.marker = mileageMarkerView
    }

    /**
     * An empty list clears the chart instead of building bars. Otherwise the loop keeps the
     * largest mileage, e.g. values 1200, 5400 and 300 give 5400, which updateChart uses to size
     * the Y axis. The marker gets the same list so its indexes match the bar x positions.
     */
    private fun updateMileageData(list: java.util.ArrayList<MileageDayData>) {
        val size = list.size
        if (size == 0) {
            updateChart(null, 0.0)
            return
        }
        var max = list[0].mileage
        for (mileageBean in list) {
            if (max < mileageBean.mileage) {
                max = mileageBean.mileage
            }
        }
        mileageMarkerView.setMileageList(list)
        updateChart(list, max.toDouble())
    }

    private fun updateChart(list: java.util.ArrayList<MileageDayData>?, max: Double) {
        if (list == null) {
            barChart.data = null
        } else {
            val entries = arrayListOf<BarEntry>()
            val dayList = list
            val size = dayList.size
            val xValues = arrayOfNulls<String>(size)
            for (i in dayList.indices) {
                // Keeps characters 5 to 9 of the day string, so a yyyy-MM-dd day becomes MM-dd; a
                // shorter string leaves its label null.
                if (dayList[i].day.length >= 10) {
                    xValues[i] = dayList[i].day.substring(5, 10)
                }
                // Each bar sits at its list index, and its height is the mileage divided by 1000,
                // passed through formatMileageValue.
                val entry = BarEntry(i.toFloat(), AppCommonUtils.formatMileageValue(dayList[i].mileage.toFloat() / 1000.0).toFloat())
                entries.add(entry)
            }
            val dataSet = BarDataSet(entries, "bar")
            dataSet.setDrawValues(false)
            barChart.data = BarData(dataSet)

            val xAxis = barChart.xAxis
            xAxis.granularity = 1f
            xAxis.setDrawGridLines(false)
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String? {
                    val index = value.toInt()
                    // The chart can ask for positions outside the data while panning or zooming,
                    // so out-of-range indexes get an empty label.
                    return if (index >= 0 && index < xValues.size) {
                        xValues[index]
                    } else ""
                }
            }

            //设置X轴可以收缩的最小比例
            when {
                // Larger lists force a higher minimum X zoom so bars stay wide: 25 days open at 4x
                // or more, keeping about a quarter of them on screen, 15 days at 2x or more, and
                // 11 or fewer can be fully zoomed out.
                size > 20 -> {
                    barChart.setScaleMinima(4f, 1f)
                }
                size in 12..20 -> {
                    barChart.setScaleMinima(2f, 1f)
                }
                else -> {
                    barChart.setScaleMinima(1f, 1f)
                }
            }

            //禁用右侧轴
            barChart.getAxis(YAxis.AxisDependency.RIGHT).isEnabled = false
            barChart.getAxis(YAxis.AxisDependency.LEFT).run {
                setDrawGridLines(true)
                enableGridDashedLine(10f, 10f, 0f)
                gridColor = ColorUtils.getColor(R.color.standard_divider)
                granularity = 1f
                // Uses the same divide-by-1000 as the bars plus 3 of headroom, so a top mileage of
                // 5400 gives a maximum of 8.4 and the tallest bar stays below the top.
                axisMaximum = max.toFloat() / 1000 + 3
                axisMinimum = 0f
                axisLineColor = Color.TRANSPARENT
            }
            // Colouring after BarData was built still works because the chart holds this same data
            // set object.
            val customSet = dataSet
            customSet.color = ColorUtils.getColor(R.color.blue)
            barChart.animateY(500)
        }
        // Runs for both branches so a cleared or new data set is recalculated and redrawn.
        barChart.notifyDataSetChanged()
        barChart.invalidate()
    }

    fun initData() {

    }

    fun initListener() {

        backFrame.setOnClickListener {
            finish()
        }
    }

    override fun initView() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        backFrame = findViewById(R.id.back_frame)
        barChart = findViewById(R.id.bar_chart)
        initChart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.register(this)
    }

    /**
     * Unregisters so the bus stops delivering events to a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sticky, so a list posted before this activity registers is still delivered on registration;
     * removing it afterwards keeps a later registration from getting the same list again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun parseMileageDataEvent(event: MileageListEvent2) {
        updateMileageData(event.mileageDayList)
        EventBus.getDefault().removeStickyEvent(event)
    }

    companion object Launcher {

        /**
         * Starts the activity with no extras; the data arrives only through the sticky event.
         */
        fun start(context: Context) {
            Intent(context, MileageChartFullScreenActivity::class.java).also {
                context.startActivity(it)
            }
        }
    }

}
