/*
 * Shows a line chart of alarm counts per day, with visible points and no fill, inside a container
 * whose tap closes the hosting activity. After initView registers this fragment on the event bus,
 * a sticky AlarmCountEvent feeds showData. showData places each day at its list position on x,
 * with its count on y. It hands the same list to the date formatter and the marker view, which
 * find beans by that position.
 */
package com.valrevan.immediateposition.ui.fragment.statistics

import com.valrevan.immediateposition.R
import android.widget.FrameLayout
import com.baseframe.ui.fragment.BaseFragment
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.valrevan.immediateposition.core.util.EventBusHelper
import com.valrevan.immediateposition.core.util.ui.chart.LineChartHelper
import com.valrevan.immediateposition.data.entity.statistics.AlarmCountByDay
import com.valrevan.immediateposition.data.event.AlarmCountEvent
import com.valrevan.immediateposition.presenter.statistics.FirstStatisticsPresenter
import com.valrevan.immediateposition.ui.widget.CustomMarkerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PoliceStatisticsFragment : BaseFragment<FirstStatisticsPresenter>(){
    private val frameContainer: FrameLayout by lazy {
        findViewById(R.id.frame_container) as FrameLayout
    }
    private val chart: LineChart by lazy {
        findViewById(R.id.lc_police_statistics) as LineChart
    }

    private val chartHelper: LineChartHelper by lazy {
        LineChartHelper(mContext, chart)
    }


    override fun getLayoutRes(): Int {
        return R.layout.fragment_alarm_statistics
    }

    override fun initData() {
    }

    override fun initListener() {
        frameContainer.setOnClickListener {
            activity?.finish()
        }
    }

    override fun initView() {
        // Registering here lets a sticky event that was already posted arrive right away on the
        // main thread; onDestroy removes the registration.
        EventBusHelper.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun createPresenter(): FirstStatisticsPresenter {
        return FirstStatisticsPresenter()
    }

    /**
     * Labels x position n with characters 5 to 9 of day n, and returns an empty label for
     * positions outside the list, such as negative axis values.
     */
    class AlarmDateFormatter(private val dataList: List<AlarmCountByDay>) : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            val index = value.toInt()
            return if (index >= 0 && index < dataList.size) {
                dataList[index % dataList.size].day.substring(5, 10)
            } else {
                ""
            }
        }
    }

    /**
     * 填充统计图表
     */
    private fun showData(list: List<AlarmCountByDay>?) {
        if (list.isNullOrEmpty()) {
            // Null or empty input only sets the empty-state text and returns, so it draws no new
            // points.
            chartHelper.setEmptyText(mContext.resources.getString(R.string.no_data))
            return
        }
        val entries = ArrayList<Entry>()
        var i = 0
        for (bean in list) {
            // Counts are converted to Float; for example, 3 alarms on the third day becomes
            // Entry(2f, 3f).
            val y = bean.alarmCount.toFloat()
            entries.add(Entry(i.toFloat(), y))
            i++
        }
        chartHelper.setLineValues(entries, R.color.color_1ec85a, isDrawFillEnable = false, isDrawPointEnable = true)
        chartHelper.setXValueFormatter(AlarmDateFormatter(list))
        chartHelper.enableXGridDashedLine()
        chartHelper.enableYGridDashedLine()
        chartHelper.setXScaleEnabled(true)
        // A granularity of 1 keeps left-axis labels on whole steps, because alarm counts are whole
        // numbers.
        chartHelper.leftAxis.granularity = 1f
        val marker = CustomMarkerView(mContext, R.layout.item_my_maker_view)
        // The marker receives the same list, so highlighting x = n shows bean n.
        marker.setAlarmCountByDataBeans(list)
        chartHelper.setMarker(marker)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun parseEvent(event: AlarmCountEvent) {
        showData(event.list)
        // Clearing the sticky event after use means it is shown once and not replayed to the next
        // subscriber.
        EventBus.getDefault().removeStickyEvent(event)
    }
}
