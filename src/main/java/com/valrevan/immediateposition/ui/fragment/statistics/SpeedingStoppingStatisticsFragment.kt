/*
 * Shows a grouped bar chart of daily speeding counts and stop counts inside a container whose tap
 * closes the hosting activity. After initView registers this fragment on the event bus, a sticky
 * SpeedStopEvent feeds showData. showData splits each day into an x label and one value for each
 * of two series. It sets the zoom, axis limits and marker from the same list, and only then passes
 * the labels, series and colors to the helper. The two series and the two colors are paired by
 * insertion order.
 */
package com.valrevan.immediateposition.ui.fragment.statistics

import com.valrevan.immediateposition.R
import android.widget.FrameLayout
import com.baseframe.ui.fragment.BaseFragment
import com.blankj.utilcode.util.ColorUtils
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.formatter.ValueFormatter
import com.valrevan.immediateposition.core.util.EventBusHelper
import com.valrevan.immediateposition.core.util.ui.chart.BarChartHelper
import com.valrevan.immediateposition.data.entity.statistics.RunOverviewByDayBean
import com.valrevan.immediateposition.data.event.SpeedStopEvent
import com.valrevan.immediateposition.presenter.statistics.FourthStatisticsPresenter
import com.valrevan.immediateposition.ui.widget.CustomMarkerView
import kotlin.math.max
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 超速停留统计
 */
class SpeedingStoppingStatisticsFragment: BaseFragment<FourthStatisticsPresenter>() {
    private val frameContainer: FrameLayout by lazy {
        findViewById(R.id.frame_container) as FrameLayout
    }

    private val chart: BarChart by lazy {
        findViewById(R.id.bc_speeding_stopping_statistics) as BarChart
    }

    private val chartHelper: BarChartHelper by lazy {
        BarChartHelper(mContext, chart)
    }


    override fun getLayoutRes(): Int {
        return R.layout.fragment_speed_stop_statistics
    }

    override fun initData() {
    }

    override fun initListener() {
        frameContainer.setOnClickListener {
            activity?.finish()
        }
    }

    override fun initView() {
        // Registering here lets an already posted sticky event reach showData at once on the main
        // thread; onDestroy removes the registration.
        EventBusHelper.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun createPresenter(): FourthStatisticsPresenter {
        return FourthStatisticsPresenter()
    }

    /**
     * Takes the raw day strings rather than the beans. X position n is labelled with characters 5
     * to 9 of string n, and positions outside the list get an empty label.
     */
    class SpeedingDateFormatter(private val dataList: ArrayList<String>) : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            val index = value.toInt()
            return if (index >= 0 && index < dataList.size) {
                dataList[index].substring(5, 10)
            } else {
                ""
            }
        }
    }

    private fun showData(list: List<RunOverviewByDayBean>?) {
        if (list.isNullOrEmpty()) {
            chartHelper.chart.setNoDataText(mContext.resources.getString(R.string.no_data))
            return
        }
        // Color order follows the series order below: the first color goes to the speeding series
        // and the second to the stop series.
        val colors = arrayListOf<Int>().apply {
            add(ColorUtils.getColor(R.color.color_1ec85a))
            add(ColorUtils.getColor(R.color.color_1e87c8))
        }
        val xValues = ArrayList<String>()
        val speedCount = ArrayList<Float>()
        val stopCount = ArrayList<Float>()
        for (bean in list) {
            xValues.add(bean.day)
            speedCount.add(bean.overSpeedCount.toFloat())
            stopCount.add(bean.stopCount.toFloat())
        }
        // A LinkedHashMap keeps insertion order, so speeding stays the first series and stopping
        // the second, matching the colors list; the keys serve as series names.
        val yValues = LinkedHashMap<String, ArrayList<Float>>()
        yValues["超速"] = speedCount
        yValues["停留"] = stopCount

        chartHelper.setXValueFormatter(SpeedingDateFormatter(xValues))
        // 根据数据量，调整比例
        if (xValues.size > 20) {
            // The minimum x zoom grows with the number of days: 25 days start at 4x, 15 days at
            // 2x, and 11 or fewer at 1x, which keeps the bars wide enough to read.
            chartHelper.chart.setScaleMinima(4f, 1f)
        } else if (xValues.size in 12..20) {
            chartHelper.chart.setScaleMinima(2f, 1f)
        } else {
            chartHelper.chart.setScaleMinima(1f, 1f)
        }
        // 设置y轴,取出最大值
        val speed = list.maxOf { it.overSpeedCount }
        val stop = list.maxOf { it.stopCount }
        // The y axis tops out 5 above the larger of the two maxima; for example, a highest
        // speeding count of 7 and a highest stop count of 3 give a maximum of 12.
        chartHelper.setYAxisMax(max(speed, stop)+5f)

        val marker = CustomMarkerView(mContext, R.layout.item_my_maker_view)
        marker.setSpeedAndStopDayBeans(list)
        chartHelper.setMarker(marker)
        // The x axis maximum equals the number of days, giving one slot per day.
        chartHelper.setXAxisMax(list.size)
        // The data is passed after the formatter, zoom, axis limits and marker have been
        // configured.
        chartHelper.setChartData(xValues, yValues, colors)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun parseEvent(event: SpeedStopEvent) {
        showData(event.list)
        // Removing the sticky event means a later registration does not redraw the same list.
        EventBus.getDefault().removeStickyEvent(event)
    }
}
