/*
 * Shows a line chart of mileage per day inside a container whose tap closes the hosting activity.
 * The data arrives as a sticky MileageListEvent. After initView registers this fragment on the
 * event bus, the subscriber passes the list to showData. showData turns each day into one chart
 * point: x is the day's position in the list and y is its mileage. The date formatter and the
 * marker view read the same list and find each bean by that position.
 */
package com.valrevan.immediateposition.ui.fragment.statistics

import com.valrevan.immediateposition.R
import android.widget.FrameLayout
import com.baseframe.ui.fragment.BaseFragment
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.EventBusHelper
import com.valrevan.immediateposition.core.util.ui.chart.LineChartHelper
import com.valrevan.immediateposition.data.entity.statistics.RunOverviewByDayBean
import com.valrevan.immediateposition.data.event.MileageListEvent
import com.valrevan.immediateposition.presenter.statistics.ThirdStatisticsPresenter
import com.valrevan.immediateposition.ui.widget.CustomMarkerView
import java.text.NumberFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MileageStatisticsFragment: BaseFragment<ThirdStatisticsPresenter>() {
    /**
     * Tapping this container, wired up in initListener, finishes the hosting activity, so the
     * whole area works as a dismiss surface.
     */
    private val frameContainer: FrameLayout by lazy {
        findViewById(R.id.frame_container) as FrameLayout
    }

    private val chart: LineChart by lazy {
        findViewById(R.id.lc_total_mileage_statistics) as LineChart
    }

    /**
     * Created on first use and wrapping the lazily found chart, so it is only valid once the
     * layout from getLayoutRes has been inflated.
     */
    private val chartHelper: LineChartHelper by lazy {
        LineChartHelper(mContext, chart)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_mileage
    }

    override fun initData() {
    }

    override fun initListener() {
        frameContainer.setOnClickListener {
            activity?.finish()
        }
    }

    override fun initView() {
        // Registering here lets a sticky event posted before this fragment existed be delivered at
        // once on the main thread; onDestroy undoes the registration.
        EventBusHelper.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun createPresenter(): ThirdStatisticsPresenter {
        return ThirdStatisticsPresenter()
    }

    /**
     * Turns an x value back into a list position and labels it with characters 5 to 9 of that
     * day's string, the month-day part of a yyyy-MM-dd value. Positions outside the list get an
     * empty label, and a day string shorter than ten characters makes substring throw.
     */
    class MileageDateFormatter(private val dataList: List<RunOverviewByDayBean>) : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            val index = value.toInt()
            return if (index >= 0 && index < dataList.size) {
                dataList[index % dataList.size].day.substring(5, 10)
            } else {
                ""
            }
        }
    }

    private fun showData(list: List<RunOverviewByDayBean>?) {
        // Null and empty input both leave any earlier plot in place and only set the text the
        // chart shows when it has no data.
        if (list.isNullOrEmpty()) {
            chartHelper.chart.setNoDataText(mContext.resources.getString(R.string.no_data))
            return
        }
        val entries = ArrayList<Entry>()
        // The x values are list positions 0, 1, 2 and so on, which is the key the formatter and
        // marker use to find the matching bean, so list order is chart order.
        var i = 0
        for (bean in list) {
            val mileage = parseMileage(bean.mileage)
            entries.add(Entry(i.toFloat(), mileage))
            i++
        }
        chartHelper.setLineValues(entries, R.color.color_1ec85a, isDrawFillEnable = true)
        chartHelper.setXValueFormatter(MileageDateFormatter(list))
        chartHelper.enableXGridDashedLine()
        chartHelper.enableYGridDashedLine()
        chartHelper.setXScaleEnabled(true)
        val marker = CustomMarkerView(mContext, R.layout.item_my_maker_view)
        // The marker gets the same list, so a highlighted point at x = n shows bean n.
        marker.setRunOverviewByDayBeans(list)
        chartHelper.setMarker(marker)
    }

    // Formats the mileage and parses it back, falling back to 0 when parsing fails
    private fun parseMileage(mileage: Float): Float {
        val mile = AppCommonUtils.formatDecimalMileage(mileage.toDouble())
        return try {
            // Parsing uses the default locale's number format, so the formatted string must use
            // that locale's separators. A string it cannot read throws, and that case yields 0f.
            val number = NumberFormat.getNumberInstance().parse(mile)
            if (number != null) {
                number.toFloat()
            } else 0f
        } catch (t: Throwable) {
            0f
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun parseEvent(event: MileageListEvent) {
        showData(event.list)
        // Removing the sticky event after drawing keeps the same list from being delivered again
        // to a later registration.
        EventBus.getDefault().removeStickyEvent(event)
    }
}
