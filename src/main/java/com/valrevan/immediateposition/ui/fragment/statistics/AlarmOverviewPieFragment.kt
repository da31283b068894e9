/*
 * Shows a pie chart and legend of alarm counts per alarm type, filled from a sticky
 * AlarmOverviewEvent rather than from the presenter. The fragment registers with the event bus in
 * initView. parseEvent then hands the event's list to bindAlarmData, which merges types 10 and 11,
 * orders the list by count from highest to lowest, builds at most four slices and passes them to
 * PieChartHelper. showAlarmTypes fills the legend rows from the same ordered list, so legend order
 * matches slice order. The view fields are lazy lookups, so they must not be read before the
 * layout exists.
 */
package com.valrevan.immediateposition.ui.fragment.statistics

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.baseframe.ui.fragment.BaseMvpFragment
import com.blankj.utilcode.util.ColorUtils
import com.github.mikephil.charting.data.PieEntry
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.EventBusHelper
import com.valrevan.immediateposition.core.util.ui.chart.PieChartHelper
import com.valrevan.immediateposition.data.constant.AlarmTypeConfig
import com.valrevan.immediateposition.data.entity.statistics.AlarmOverviewAlarmTypeBean
import com.valrevan.immediateposition.data.event.AlarmOverviewEvent
import com.valrevan.immediateposition.presenter.statistics.SecondStatisticsPresenter
import com.valrevan.immediateposition.ui.widget.chart.MyPieChart
import com.valrevan.immediateposition.ui.widget.chart.PieValueFormatter
import kotlin.comparisons.compareValues
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AlarmOverviewPieFragment : BaseMvpFragment<SecondStatisticsPresenter>() {

    private val backLayout by lazy { findView<FrameLayout>(R.id.back_layout) }

    private val pieChart by lazy { findView<MyPieChart>(R.id.chart) }
    /**
     * Built on first use from the chart view, so the helper and this fragment work on the same
     * MyPieChart instance.
     */
    private val chartHelper by lazy {
        PieChartHelper(
            mContext,
            pieChart
        )
    }
    /**
     * Holds the legend area; it is hidden when there is no data and shown again by showAlarmTypes.
     */
    private val contentLayout by lazy { findView<LinearLayout>(R.id.content_layout) }

    private val summaryLayout by lazy { findView<LinearLayout>(R.id.summary_layout) }
    /**
     * Row for the third and fourth legend entries; it is hidden when fewer than three types
     * remain.
     */
    private val thirdRowLayout by lazy { findView<LinearLayout>(R.id.third_row_layout) }
    private val firstLegendLayout by lazy { findView<LinearLayout>(R.id.first_legend_layout) }
    private val secondLegendLayout by lazy { findView<LinearLayout>(R.id.second_legend_layout) }
    private val thirdLegendLayout by lazy { findView<LinearLayout>(R.id.third_legend_layout) }
    private val fourthLegendLayout by lazy { findView<LinearLayout>(R.id.fourth_legend_layout) }
    private val firstLabel by lazy { findView<TextView>(R.id.first_label) }
    private val secondLabel by lazy { findView<TextView>(R.id.second_label) }
    private val thirdLabel by lazy { findView<TextView>(R.id.third_label) }
    private val fourthLabel by lazy { findView<TextView>(R.id.fourth_label) }


    override fun createPresenter(): SecondStatisticsPresenter {
        return SecondStatisticsPresenter()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_alarm_overview_pie_layout
    }

    override fun initView() {
        // Registering here lets an AlarmOverviewEvent that was posted as sticky before this
        // fragment existed be delivered at once to parseEvent.
        EventBusHelper.register(this)
    }

    override fun initData() {
    }

    override fun initListener() {
        backLayout.setOnClickListener {
            activity?.finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the registration in initView, so the bus holds no reference to this fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sticky delivery and the main thread mode let the handler touch views directly. Removing the
     * sticky event afterwards stops the same data from being redelivered to later subscribers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun parseEvent(event: AlarmOverviewEvent) {
        bindAlarmData(event.alarmTypeBeans)
        EventBus.getDefault().removeStickyEvent(event)
    }


    /**
     * Hides loading first on every path. A null or empty list clears the chart and shows the
     * no-data text. Otherwise the list is changed in place: beans of type 10 and 11 are removed
     * and merged, and the list is sorted then reversed so the highest count comes first. Entries
     * and colors are then built as two parallel lists.
     */
    private fun bindAlarmData(list: ArrayList<AlarmOverviewAlarmTypeBean>?) {
        hideLoading()
        if (list == null || list.isEmpty()) {
            contentLayout.visibility = View.GONE
            pieChart.setNoDataText(mContext.resources.getString(R.string.alarm_no_data))
            pieChart.data = null
            pieChart.invalidate()
            return
        }

        // Sum of counts from the fourth position on; it is only used when more than three types
        // remain.
        var otherCount = 0
        // Collects the summed counts and percents of types 10 and 11.
        val alarmBean = AlarmOverviewAlarmTypeBean(
            0,
            10,
            0F
        )
        // An explicit iterator is needed so matching beans can be removed during the loop without
        // a ConcurrentModificationException.
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val statisticsAlarmBean = iterator.next()
            if (statisticsAlarmBean.alarmType == 10 || statisticsAlarmBean.alarmType == 11) {
                alarmBean.alarmCount = alarmBean.alarmCount + statisticsAlarmBean.alarmCount
                alarmBean.percent = alarmBean.percent + statisticsAlarmBean.percent
                iterator.remove()
            }
        }
        // The merged bean is added only when the summed count is nonzero, so no empty slice
        // appears for it.
        if (alarmBean.alarmCount != 0) {
            list.add(alarmBean)
        }
        //多于一项时根据次数排序
        if (list.size > 1) {
            // Sorted ascending by AlarmCountComparator and then reversed below, giving descending
            // order; for counts 5, 9, 2 the order becomes 9, 5, 2.
            list.sortWith(AlarmCountComparator())
        }
        //反转
        list.reverse()
        val entries = arrayListOf<PieEntry>()
        val colors = arrayListOf<Int>()

        // Called with the final ordered list, so the legend labels line up with the slices built
        // next.
        showAlarmTypes(list)

        // Up to three types each get their own slice. Colors go by position, with the third slice
        // using the light color.
        if (list.size <= 3) {
            var i = 0
            for (bean in list) {
                entries.add(
                    PieEntry(
                        bean.alarmCount.toFloat(),
                        AlarmTypeConfig.getName(mContext, bean.alarmType)
                    )
                )
                when (i) {
                    0 -> colors.add(ColorUtils.getColor(R.color.color_5488F2))
                    1 -> colors.add(ColorUtils.getColor(R.color.color_5486C6))
                    else -> colors.add(ColorUtils.getColor(R.color.color_CAD7EF))
                }
                i++
            }
        } else {
            // With four or more types, the first three get slices and the rest fold into one other
            // slice; counts 9, 5, 2, 1, 1 give slices 9, 5, 2 and other 2.
            var i = 0
            list.forEach {
                if (i < 3) {
                    entries.add(
                        PieEntry(
                            it.alarmCount.toFloat(),
                            AlarmTypeConfig.getName(mContext, it.alarmType)
                        )
                    )
                    when (i) {
                        0 -> colors.add(ColorUtils.getColor(R.color.color_5488F2))
                        1 -> colors.add(ColorUtils.getColor(R.color.color_5486C6))
                        else -> colors.add(ColorUtils.getColor(R.color.color_CAD7EF))
                    }
                } else {
                    otherCount += it.alarmCount
                }
                i++
            }
            // The other slice and its grey color are appended together, which keeps entries and
            // colors the same length.
            if (otherCount != 0) {
                entries.add(PieEntry(otherCount.toFloat(), getString(R.string.common_other)))
                colors.add(ColorUtils.getColor(R.color.color_D5D7DB))
            }
        }
        chartHelper.clearChart()
        chartHelper.setPieData(
            entries,
            colors,
            object : PieValueFormatter() {

                // Both value texts show the slice count as a whole number in the alarm_number
                // format; toInt drops any fraction.
                override fun getFormattedValue(value: Float): String {
                    return String.format(getString(R.string.alarm_number), value.toInt())
                }

                override fun getPieLabel(value: Float, pieEntry: PieEntry?): String {
                    return String.format(getString(R.string.alarm_number), value.toInt())
                }
            })
    }


    /**
     * 根据不同报警类型的报警次数由小到大比较
     */
    class AlarmCountComparator : Comparator<AlarmOverviewAlarmTypeBean> {
        /**
         * Orders beans by alarmCount from smallest to largest, and equal counts compare as 0.
         */
        override fun compare(
            bean1: AlarmOverviewAlarmTypeBean,
            bean2: AlarmOverviewAlarmTypeBean
        ): Int {
            return compareValues(bean1.alarmCount, bean2.alarmCount)
        }
    }

    /**
     * Shows one legend entry per slice. Sizes 1 and 2 hide the third row, size 3 hides the fourth
     * entry, and four or more label the fourth entry with the other string. An empty list never
     * reaches here, because bindAlarmData returns early for it.
     */
    private fun showAlarmTypes(list: MutableList<AlarmOverviewAlarmTypeBean>) {
        contentLayout.visibility = View.VISIBLE
        summaryLayout.visibility = View.VISIBLE
        if (list.size == 1) {
            firstLegendLayout.visibility = View.VISIBLE
            firstLabel.text = AlarmTypeConfig.getName(mContext, list[0].alarmType)
            secondLegendLayout.visibility = View.GONE
            thirdRowLayout.visibility = View.GONE
        } else if (list.size == 2) {
            firstLegendLayout.visibility = View.VISIBLE
            firstLabel.text = AlarmTypeConfig.getName(mContext, list[0].alarmType)
            secondLegendLayout.visibility = View.VISIBLE
            secondLabel.text = AlarmTypeConfig.getName(mContext, list[1].alarmType)
            thirdRowLayout.visibility = View.GONE
        } else if (list.size == 3) {
            thirdRowLayout.visibility = View.VISIBLE
            firstLegendLayout.visibility = View.VISIBLE
            firstLabel.text = AlarmTypeConfig.getName(mContext, list[0].alarmType)
            secondLegendLayout.visibility = View.VISIBLE
            secondLabel.text = AlarmTypeConfig.getName(mContext, list[1].alarmType)
            thirdLegendLayout.visibility = View.VISIBLE
            thirdLabel.text = AlarmTypeConfig.getName(mContext, list[2].alarmType)
            fourthLegendLayout.visibility = View.GONE
        } else if (list.size >= 4) {
            thirdRowLayout.visibility = View.VISIBLE
            firstLegendLayout.visibility = View.VISIBLE
            firstLabel.text = AlarmTypeConfig.getName(mContext, list[0].alarmType)
            secondLegendLayout.visibility = View.VISIBLE
            secondLabel.text = AlarmTypeConfig.getName(mContext, list[1].alarmType)
            thirdLegendLayout.visibility = View.VISIBLE
            thirdLabel.text = AlarmTypeConfig.getName(mContext, list[2].alarmType)
            fourthLegendLayout.visibility = View.VISIBLE
            fourthLabel.text = getString(R.string.common_other)
        }
    }
}
