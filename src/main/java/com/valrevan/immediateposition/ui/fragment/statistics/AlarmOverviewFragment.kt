/*
 * Shows alarm statistics for one user and time range on three panels: a daily alarm-count line
 * chart, a short alarm-frequency ranking list, and an alarm-type pie chart with matching text
 * labels. initView binds the lateinit views and registers with EventBus, so it has to run before
 * initListener2, whose initListener and initData use those views. initData reads the user and
 * range from the host activity and starts the requests, and initData2 observes the view model so
 * that each result reaches one update method. The selected user id and the start/end range, held
 * as both text and millis, are shared state. Picked times and users arrive as EventBus events that
 * change this state and call refreshAllData again.
 */
package com.valrevan.immediateposition.ui.fragment.statistics

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.jzxiang.pickerview.TimePickerDialog
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.base.BaseVBFragment
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.EventBusHelper
import com.valrevan.immediateposition.core.util.TimePickerHelper
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.core.util.ui.chart.LineChartHelper
import com.valrevan.immediateposition.core.util.ui.chart.PieChartHelper
import com.valrevan.immediateposition.data.constant.AlarmTypeConfig
import com.valrevan.immediateposition.data.entity.Result
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.entity.statistics.AlarmCountByDay
import com.valrevan.immediateposition.data.entity.statistics.AlarmCountRank
import com.valrevan.immediateposition.data.entity.statistics.AlarmOverviewAlarmTypeBean
import com.valrevan.immediateposition.data.event.AlarmCountEvent
import com.valrevan.immediateposition.data.event.AlarmOverviewEvent
import com.valrevan.immediateposition.data.event.ChartTypeEvent
import com.valrevan.immediateposition.data.event.OverviewEvent
import com.valrevan.immediateposition.data.event.TimeChangeEvent
import com.valrevan.immediateposition.data.event.UserSelectEvent
import com.valrevan.immediateposition.databinding.FragmentAlarmOverviewStatisticsBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.AlarmFrequencyRankActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.AlarmOverviewActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.AlarmTypeStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.OverviewChartFullScreenActivity
import com.valrevan.immediateposition.ui.adapter.me.statistics.AlarmFrequencyRankingAdapter
import com.valrevan.immediateposition.ui.widget.CustomMarkerView
import com.valrevan.immediateposition.ui.widget.chart.MyPieChart
import com.valrevan.immediateposition.ui.widget.chart.PieValueFormatter
import com.valrevan.immediateposition.ui.widget.statistics.DateSelectionBar
import com.valrevan.immediateposition.ui.widget.statistics.UserOrDeviceSwitchBar
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.Date
import kotlin.comparisons.compareValues
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 报警概览
 */
class AlarmOverviewFragment : BaseVBFragment<FragmentAlarmOverviewStatisticsBinding>(), UserOrDeviceSwitchBar.OnClickToSwitchListener
    , DateSelectionBar.OnDateSelectionListener {

    // Created on first access; a click on it finishes the host activity.
    private val backLayout: FrameLayout by lazy { findView(R.id.allLayout) }
    // These four are assigned only in initView, so reading them earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var userOrDeviceSwitchBar: UserOrDeviceSwitchBar
    private lateinit var dateSelectionBar: DateSelectionBar
    private lateinit var alarmRankingRecycler: RecyclerView
    private lateinit var lookPoliceTypeView: TextView
    // Placeholders that the update methods show in place of the list or chart when a result list
    // is empty.
    private val rankingEmptyLayout: RelativeLayout by lazy { findView(R.id.emptyRankingLayout) }
    private val pieEmptyLayout: RelativeLayout by lazy { findView(R.id.emptyPieLayout) }
    private val dailyEmptyLayout: RelativeLayout by lazy { findView(R.id.emptyBarLayout) }

    private val rankingTitleView: TextView by lazy { findView(R.id.tvRankingTitle) }
    private val policeTypePieChart: MyPieChart by lazy { findView(R.id.policeTypePieChart) }
    private val dailyLineChart: LineChart by lazy { findView(R.id.dailyLineChart) }

    // Zoom area plus the label rows that updateAlarmTypeLabels shows or hides depending on how
    // many alarm types there are.
    private val pieZoomLayout by lazy { findView<FrameLayout>(R.id.pieChartZoomLayout) }
    private val firstRowLayout by lazy { findView<LinearLayout>(R.id.alarmTypeFirstRowLayout) }
    private val typeLabelsLayout by lazy { findView<LinearLayout>(R.id.alarmTypeLabelLayout) }
    private val rankingRowLayout by lazy { findView<LinearLayout>(R.id.rankingRowLayout) }
    private val secondRowLayout by lazy { findView<LinearLayout>(R.id.secondRow) }
    private val secondTypeRowLayout by lazy { findView<LinearLayout>(R.id.secondTypeRowLayout) }
    private val thirdRowLayout by lazy { findView<LinearLayout>(R.id.thirdRow) }
    private val fourthRowLayout by lazy { findView<LinearLayout>(R.id.fourthRow) }
    private val secondTypeLabel by lazy { findView<TextView>(R.id.tvSecondTypeLabel) }
    private val thirdTypeLabel by lazy { findView<TextView>(R.id.tvThirdTypeLabel) }
    private val otherTypeLabel by lazy { findView<TextView>(R.id.tvOtherTypeLabel) }
    private val firstTypeLabel by lazy { findView<TextView>(R.id.tvFirstTypeLabel) }

    private lateinit var rankingAdapter: AlarmFrequencyRankingAdapter

    private val barChartIcon: ImageView by lazy { findView(R.id.barChartIcon) }
    private val pieChartIcon: ImageView by lazy { findView(R.id.pieChartIcon) }
    private var structList: ArrayList<ChildStruc> = arrayListOf()

    // Millisecond form of the range sent to the view model. It is always parsed from the matching
    // text with DateUtils.parseMinuteMillis, so text and millis change together.
    private var startTimeMillis: Long = 0
    private var endTimeMillis: Long = 0

    // Text form of the range, passed to the detail activities and the date bar and written back to
    // the activity's userInfoTransfer.
    private var startTimeText: String = ""
    private var endTimeText: String = ""

    // Falls back to "0" when there is no current user id, and is replaced by the id carried in a
    // matching UserSelectEvent.
    private var selectedUserId = "0"

    // Shown by onStartTimeClick. The picked millis become a Date for onEndDateSelected, which
    // posts an event instead of setting the fields itself.
    private val endTimePicker by lazy {
        TimePickerHelper.createDefaultDialog(resources, R.string.select_start_time) { _, millisSeconds ->
            onEndDateSelected(Date(millisSeconds))
        }
    }

    // Shown by onEndTimeClick. Its result goes through onStartDateSelected in the same way.
    private val startTimePicker by lazy {
        TimePickerHelper.createDefaultDialog(resources, R.string.select_end_time) { _, millisSeconds ->
            onStartDateSelected(Date(millisSeconds))
        }
    }

    // Casts the host context on first use, so hosting this fragment in another activity throws
    // ClassCastException. It supplies userInfoTransfer for the name and range.
    val overviewActivity: AlarmOverviewActivity by lazy {
        (context as AlarmOverviewActivity)
    }

    // Each helper wraps its chart view and is created on first use.
    private val pieChartHelper by lazy { PieChartHelper(context, policeTypePieChart) }
    private val barChartHelper by lazy { LineChartHelper(context, dailyLineChart) }

    @SensorsDataInstrumented
    private fun onBackClick(view: View) {
        activity?.finish()

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    // Opens the type detail screen for the same user and text range this page currently shows.
    @SensorsDataInstrumented
    private fun onViewAllAlarmTypesClick(view: View) {
        AlarmTypeStatisticsActivity.start(context, selectedUserId, startTimeText, endTimeText)
        ClickTracker.instance.trackClick("profile_alertoverview_viewallalerttypes_tap")

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onViewAllRankingClick(view: View) {
        AlarmFrequencyRankActivity.start(context, selectedUserId, startTimeText, endTimeText)
        ClickTracker.instance.trackClick("profile_alertoverview_viewallalertranking_tap")

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    // Starts the full-screen activity, then posts sticky events. EventBus keeps the latest sticky
    // event for subscribers that register later, so the new screen can still receive type 1 and
    // the cached daily list. A null context skips everything except the click tracking.
    @SensorsDataInstrumented
    private fun onZoomBarChartClick(view: View) {
        if (context != null) {
            OverviewChartFullScreenActivity.start(requireContext())
            EventBus.getDefault().postSticky(ChartTypeEvent(1))
            EventBus.getDefault().postSticky(AlarmCountEvent(dailyAlarmBeans))
        }

        ClickTracker.instance.trackClick("profile_alertoverview_zoominalertchart_tap")

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    // Same flow as the line-chart zoom, but posts chart type 2 and the cached alarm-type list.
    @SensorsDataInstrumented
    private fun onZoomPieChartClick(view: View) {
        context?.let {
            OverviewChartFullScreenActivity.start(requireContext())
            EventBus.getDefault().postSticky(ChartTypeEvent(2))
            EventBus.getDefault().postSticky(AlarmOverviewEvent(alarmTypeBeans))
        }

        ClickTracker.instance.trackClick("profile_alertoverview_zoominalerttypechart_tap")

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    // Hold the latest successful results for the zoom screens. They start empty, so zooming before
    // any data arrives posts an empty list.
    private var dailyAlarmBeans: ArrayList<AlarmCountByDay> = arrayListOf()
    private var alarmTypeBeans: ArrayList<AlarmOverviewAlarmTypeBean> = arrayListOf()

    // Shows loading once for three independent requests. Each observer calls hideLoading, so the
    // first response to arrive already hides it.
    private fun refreshAllData() {
        showLoading()
        requestAlarmDailyData()
        requestAlarmRankData()
        requestAlarmTypeData()
    }


    // Requests rank data limited to 5 entries. The result comes back through the alarmCountRank
    // observer into updateRankingList.
    private fun requestAlarmDailyData() {
        viewModel.loadAlarmCountRank(selectedUserId, startTimeMillis, endTimeMillis, 5)
    }

    // When buildHourMinuteRange returns null, nothing is posted and the range stays as it was.
    // Otherwise the TimeChangeEvent comes back to onReceiveTimeChange in this registered fragment,
    // which stores the new range and reloads.
    private fun onEndDateSelected(date: Date) {
        TimePickerHelper.buildHourMinuteRange(date, endTimeMillis, true)?.let { (start, end) ->
            EventBus.getDefault().post(TimeChangeEvent(start, end))
        }
        ClickTracker.instance.trackClick("profile_alertoverview_changestattime_tap")
    }

    // Mirror of onEndDateSelected that passes the current start millis and false instead of the
    // end millis and true.
    private fun onStartDateSelected(date: Date) {
        TimePickerHelper.buildHourMinuteRange(date, startTimeMillis, false)?.let { (start, end) ->
            EventBus.getDefault().post(TimeChangeEvent(start, end))
        }
        ClickTracker.instance.trackClick("profile_alertoverview_changestattime_tap")
    }

    // The result reaches updatePoliceTypePie through the alarmOverviewTypes observer.
    private fun requestAlarmTypeData() {
        viewModel.loadAlarmOverviewTypes(selectedUserId, startTimeMillis, endTimeMillis)
    }

    // The result reaches updateSelectedStruct. Only initData calls this, so a refresh does not
    // request the structure again.
    private fun requestAlarmTypeStats() {
        viewModel.loadChildStructure(selectedUserId)
    }

    // Requests per-day counts. The result reaches updateDailyBarChart through the alarmCountByDay
    // observer.
    private fun requestAlarmRankData() {
        viewModel.loadAlarmCountByDay(selectedUserId, startTimeMillis, endTimeMillis)
    }

    // Expects the list already sorted by count, highest first, so the labels line up with the pie
    // slices. Up to three type names are shown in rank order. With four or more, the fourth row
    // reads as other types: for five beans, the first three names are shown and then the other
    // label. An empty list makes the top rows visible but sets no names.
    private fun updateAlarmTypeLabels(beans: List<AlarmOverviewAlarmTypeBean>) {
        firstRowLayout.visibility = View.VISIBLE
        typeLabelsLayout.visibility = View.VISIBLE

        if (beans.size == 1) {
            secondRowLayout.visibility = View.VISIBLE
            secondTypeLabel.text = AlarmTypeConfig.getName(context, beans[0].alarmType)
            secondTypeRowLayout.visibility = View.GONE
            rankingRowLayout.visibility = View.GONE
        } else if (beans.size == 2) {
            secondRowLayout.visibility = View.VISIBLE
            secondTypeLabel.text = AlarmTypeConfig.getName(context, beans[0].alarmType)
            secondTypeRowLayout.visibility = View.VISIBLE
            thirdTypeLabel.text = AlarmTypeConfig.getName(context, beans[1].alarmType)
            rankingRowLayout.visibility = View.GONE
        } else if (beans.size == 3) {
            rankingRowLayout.visibility = View.VISIBLE
            secondRowLayout.visibility = View.VISIBLE
            secondTypeLabel.text = AlarmTypeConfig.getName(context, beans[0].alarmType)
            secondTypeRowLayout.visibility = View.VISIBLE
            thirdTypeLabel.text = AlarmTypeConfig.getName(context, beans[1].alarmType)
            thirdRowLayout.visibility = View.VISIBLE
            otherTypeLabel.text = AlarmTypeConfig.getName(context, beans[2].alarmType)
            fourthRowLayout.visibility = View.GONE
        } else if (beans.size >= 4) {
            rankingRowLayout.visibility = View.VISIBLE
            secondRowLayout.visibility = View.VISIBLE
            secondTypeLabel.text = AlarmTypeConfig.getName(context, beans[0].alarmType)
            secondTypeRowLayout.visibility = View.VISIBLE
            thirdTypeLabel.text = AlarmTypeConfig.getName(context, beans[1].alarmType)
            thirdRowLayout.visibility = View.VISIBLE
            otherTypeLabel.text = AlarmTypeConfig.getName(context, beans[2].alarmType)
            fourthRowLayout.visibility = View.VISIBLE
            firstTypeLabel.text = getString(R.string.otherType)
        }
    }

    // Listeners are attached before initData starts the requests.
    override fun initListener2() {
        initListener()
        initData()
    }

    // Every observer is tied to this fragment's lifecycle. A result that is not ok skips the
    // update, but the loading indicator is still hidden.
    override fun initData2() {
        viewModel.childStructure.observe(this) { struc: Result<ChildStruc> ->
            if (struc.isOk()) {
                updateSelectedStruct(struc.data)
            }
        }
        // 报警频率排名数据获取回调
        viewModel.alarmCountRank.observe(this) { rankList: Result<List<AlarmCountRank>> ->
            if (rankList.isOk()) {
                updateRankingList(rankList.data)
            }
            // Runs even when the request failed, so the loading indicator does not stay up after
            // an error.
            hideLoading()
        }

        // 报警次数汇总数据获取回调
        viewModel.alarmCountByDay.observe(this) { alarmBeans: Result<ArrayList<AlarmCountByDay>> ->
            if (alarmBeans.isOk()) {
                updateDailyBarChart(alarmBeans.data)
            }
            hideLoading()
        }


        // 报警类型总汇数据获取回调
        viewModel.alarmOverviewTypes.observe(this) { alarmPerDayBeans: Result<ArrayList<AlarmOverviewAlarmTypeBean>> ->
            if (alarmPerDayBeans.isOk()) {
                updatePoliceTypePie(alarmPerDayBeans.data)
            }
            hideLoading()
        }
    }

    private fun initListener() {
        // The fragment itself receives the switch-bar and date-bar callbacks.
        userOrDeviceSwitchBar.mOnClickToSwitchListener = this
        dateSelectionBar.mOnDateSelectionListener = this
        backLayout.setOnClickListener { onBackClick(it) }
        lookPoliceTypeView.setOnClickListener { onViewAllAlarmTypesClick(it) }
        rankingTitleView.setOnClickListener { onViewAllRankingClick(it) }
        dailyZoomLayout.setOnClickListener { onZoomBarChartClick(it) }
        pieZoomLayout.setOnClickListener { onZoomPieChartClick(it) }
    }

    private val dailyZoomLayout: FrameLayout by lazy {
        findView(R.id.barChartZoomLayout)
    }

    private fun initData() {
        // With no current user, or a null objectId, the id becomes "0".
        AddressResolver.getCurrentUser()?.objectId.also { selectedUserId = it ?: "0" }
        userOrDeviceSwitchBar.setName(overviewActivity.userInfoTransfer.name)
        // The range text comes from the activity and is parsed into millis just below.
        startTimeText = overviewActivity.userInfoTransfer.let { it.startTime }
        endTimeText = overviewActivity.userInfoTransfer.let { it.endTime }
        dateSelectionBar.startTime = startTimeText
        dateSelectionBar.endTime = endTimeText

        startTimeMillis = DateUtils.parseMinuteMillis(startTimeText)
        endTimeMillis = DateUtils.parseMinuteMillis(endTimeText)

        // Nested scrolling is turned off so the list scrolls together with the page around it
        // instead of on its own.
        rankingAdapter = AlarmFrequencyRankingAdapter(context)
        alarmRankingRecycler.layoutManager = LinearLayoutManager(context)
        alarmRankingRecycler.adapter = rankingAdapter
        alarmRankingRecycler.isNestedScrollingEnabled = false

        // Gives the line chart the empty entry list before any data arrives.
        setupSelectedStructDefaults()

        requestAlarmTypeStats()

        // 刷新报警概览所有数据
        refreshAllData()
    }

    // Nothing adds to this list; it only seeds the line chart as an empty data set.
    private val barChartValueList = arrayListOf<Entry>()

    private fun setupSelectedStructDefaults() {
        barChartHelper.setLineValues(barChartValueList, R.color.white, isDrawFillEnable = true, highlightEnabled = false)
    }

    // Shows the name with two device counts, for example "Alice [3/5]". A null structure leaves
    // the current name in place.
    fun updateSelectedStruct(struct: ChildStruc?) {
        structList.clear()
        if (struct != null) {
            userOrDeviceSwitchBar.setName("${struct.name} [${struct.allDeviceCount}/${struct.deviceCount}]")
        }
    }

    // The "alarm_overview" tag comes back in the UserSelectEvent and is what
    // dealWithUserSelectEvent filters on.
    override fun onSwitchClicked() {
        UserSelectListActivity.start(context, arrayListOf(), selectedUserId, "alarm_overview")
    }

    /**
     * 报警次数汇总数据获取回调
     * @param alarmBeans
     */
    fun updateDailyBarChart(alarmBeans: List<AlarmCountByDay>) {
        // Stores the list for the zoom screen. The cast holds because the observer delivers an
        // ArrayList.
        dailyAlarmBeans = alarmBeans as ArrayList<AlarmCountByDay>
        hideLoading()
        if (alarmBeans.isEmpty()) {
            barChartHelper.setEmptyText(context.resources.getString(R.string.no_data))

            barChartIcon.visibility = View.GONE
            dailyEmptyLayout.visibility = View.VISIBLE
            dailyLineChart.visibility = View.GONE
        } else {
            // x is the list index and y is the count. Counts 4, 0, 7 become (0,4), (1,0), (2,7),
            // and DateValueFormatter maps each index back to its bean for the axis label.
            val entries = mutableListOf<Entry>().apply {
                alarmBeans.forEachIndexed { index, alarmBean ->
                    add(Entry(index.toFloat(), alarmBean.alarmCount.toFloat()))
                }
            }

            barChartHelper.setLineValues(entries, R.color.white, isDrawFillEnable = true, highlightEnabled = false)

            barChartIcon.visibility = View.VISIBLE
            dailyEmptyLayout.visibility = View.GONE
            dailyLineChart.visibility = View.VISIBLE

            barChartHelper.setXValueFormatter(DateValueFormatter(alarmBeans))
            barChartHelper.enableXGridDashedLine()
            barChartHelper.enableYGridDashedLine()
            barChartHelper.setXScaleEnabled(true)
            // A step of 1 keeps the left axis from showing fractional alarm counts.
            barChartHelper.leftAxis.granularity = 1F

            // The marker gets the same list the entries were built from, so entry indexes match
            // list positions.
            val markerView = CustomMarkerView(context, R.layout.action_delegate_dialog_marker_view_bg_white_radius_4dp)
            markerView.setAlarmCountByDataBeans(alarmBeans)
            barChartHelper.setMarker(markerView)
        }
    }

    /**
     * 报警频率排名列表数据刷新回调
     * @param listData
     */
    fun updateRankingList(listData: List<AlarmCountRank>) {
        // Visibility is restored only when the list was hidden, then the adapter always gets the
        // new data.
        hideLoading()
        if (listData.isEmpty()) {
            alarmRankingRecycler.visibility = View.GONE
            rankingEmptyLayout.visibility = View.VISIBLE
            rankingTitleView.visibility = View.GONE
        } else {
            if (alarmRankingRecycler.visibility == View.GONE) {
                alarmRankingRecycler.visibility = View.VISIBLE
                rankingTitleView.visibility = View.VISIBLE

                rankingEmptyLayout.visibility = View.GONE
            }
            rankingAdapter.setData(listData)
        }
    }

    // Turns an x-axis value into a label taken from the bean at that index.
    class DateValueFormatter(private val beans: List<AlarmCountByDay>) : ValueFormatter() {

        override fun getFormattedValue(value: Float): String {
            // Truncates toward zero, so 2.9 becomes index 2. Indexes outside the list give an
            // empty label.
            val index: Int = value.toInt()
            return if (index in 0 until beans.size) {
                // Takes the characters from index 5 up to 10 of day. A day string shorter than 10
                // characters makes substring throw.
                beans[index % beans.size].day.substring(5, 10)
            } else ""
        }
    }

    /**
     * 报警类型汇总数据获取回调
     * @param beans
     */
    fun updatePoliceTypePie(beans: ArrayList<AlarmOverviewAlarmTypeBean>) {
        // The incoming list is changed in place (merged, sorted, reversed) and then cached, so the
        // zoom screen receives this changed order.
        alarmTypeBeans = beans
        hideLoading()

        if (beans.isEmpty()) {
            lookPoliceTypeView.visibility = View.GONE
            firstRowLayout.visibility = View.GONE
            rankingRowLayout.visibility = View.GONE
            policeTypePieChart.setNoDataText(context.resources.getString(R.string.no_data))
            policeTypePieChart.setData(null)
            policeTypePieChart.invalidate()

            pieEmptyLayout.visibility = View.VISIBLE
            pieChartIcon.visibility = View.GONE
        } else {
            // types 10 and 11 are merged into a single type-10 entry
            val overSpeedAlarmCount = AlarmOverviewAlarmTypeBean(0, 10, 0.toFloat())
            // Removing through the iterator lets matching beans be deleted during the loop. Both
            // count and percent are summed: a type-10 bean with count 3 and a type-11 bean with
            // count 2 become one type-10 bean with count 5.
            val iterator = beans.iterator()

            while (iterator.hasNext()) {
                val type = iterator.next()
                if (type.alarmType == 10 || type.alarmType == 11) {
                    overSpeedAlarmCount.alarmCount += type.alarmCount
                    overSpeedAlarmCount.percent += type.percent
                    iterator.remove()
                }
            }

            // The merged bean is added only when its total is nonzero, and it is appended before
            // sorting so it gets its rank there.
            if (overSpeedAlarmCount.alarmCount != 0)
                beans.add(overSpeedAlarmCount)

            // The ascending sort followed by reverse puts the highest count first. sortWith is
            // stable, so beans with equal counts end up in reverse of their incoming order.
            if (beans.size > 1) {
                beans.sortWith(AlarmTypeComparator())
            }
            beans.reverse()

            val pieValues = arrayListOf<PieEntry>()
            val pieColors = arrayListOf<Int>()
            // The labels are set from the same order as the slices built below.
            updateAlarmTypeLabels(beans)

            // Three or fewer types each get a slice, coloured by rank: red, then yellow, then the
            // primary colour.
            if (beans.size <= 3) {
                beans.forEachIndexed { index, bean ->
                    pieValues.add(PieEntry(bean.alarmCount.toFloat(), AlarmTypeConfig.getName(context, bean.alarmType)))
                    pieColors.add(
                        when (index) {
                            0 -> ColorUtils.getColor(R.color.colorAccentRed)
                            1 -> ColorUtils.getColor(R.color.colorYellowFFA)
                            else -> ColorUtils.getColor(R.color.colorPrimary_)
                        }
                    )
                }
            } else {
                // The first three keep their own slices and all later counts are summed into one
                // grey other slice. Counts 9, 5, 3, 2, 1 give slices 9, 5, 3 and other 3, and the
                // other slice is left out when its sum is 0.
                var otherCount = 0
                beans.forEachIndexed { index, bean ->
                    if (index < 3) {
                        pieValues.add(PieEntry(bean.alarmCount.toFloat(), AlarmTypeConfig.getName(context, bean.alarmType)))
                        pieColors.add(
                            when (index) {
                                0 -> ColorUtils.getColor(R.color.colorAccentRed)
                                1 -> ColorUtils.getColor(R.color.colorYellowFFA)
                                else -> ColorUtils.getColor(R.color.colorPrimary_)
                            }
                        )
                    } else
                        otherCount += bean.alarmCount
                }

                if (otherCount != 0) {
                    pieValues.add(PieEntry(otherCount.toFloat(), getString(R.string.otherType)))
                    pieColors.add(ColorUtils.getColor(R.color.md_grey_500))
                }
            }

            pieEmptyLayout.visibility = View.GONE
            pieChartIcon.visibility = View.VISIBLE
            lookPoliceTypeView.visibility = View.VISIBLE
            policeTypePieChart.visibility = View.VISIBLE

            // Clears the previous chart state before the new data is set.
            pieChartHelper.resetChart()

            // Both the value text and the slice label show the count as an integer in the
            // alarm_number string.
            pieChartHelper.setPieData(pieValues, pieColors, object : PieValueFormatter() {
                override fun getFormattedValue(value: Float): String = String.format(getString(R.string.alarm_number), value.toInt())
                override fun getPieLabel(value: Float, pieEntry: PieEntry?): String = String.format(getString(R.string.alarm_number), value.toInt())
            })
        }
    }

    // Orders by alarm count, ascending.
    class AlarmTypeComparator : Comparator<AlarmOverviewAlarmTypeBean> {
        override fun compare(o1: AlarmOverviewAlarmTypeBean, o2: AlarmOverviewAlarmTypeBean): Int = compareValues(o1.alarmCount, o2.alarmCount)
    }

    // Registers for EventBus here; onDestroy unregisters. Personal mode disables switching, so the
    // user cannot be changed.
    override fun initView() {
        EventBusHelper.register(this)
        userOrDeviceSwitchBar = findView(R.id.user_or_device_switch_bar)
        dateSelectionBar = findView(R.id.date_selection_bar)
        alarmRankingRecycler = findView(R.id.rv_alarm_frequency_ranking)
        lookPoliceTypeView = findView(R.id.tv_look_police_type)
        if (AppCommonUtils.isPersonalMode()) {
            userOrDeviceSwitchBar.disableSwitching()
        }
    }

    // Ignores selections meant for other screens. The chosen structure's id becomes the query
    // user, and all three panels reload; the structure itself is not requested again.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dealWithUserSelectEvent(event: UserSelectEvent) {
        if (event.from == "alarm_overview") {
            val struct = event.struc
            selectedUserId = struct.id
            userOrDeviceSwitchBar.setName("${struct.name}[${struct.allDeviceCount}/${struct.deviceCount}]")
            refreshAllData()
        }
    }

    // The isAdded check stops a second tap from showing a dialog that is already added.
    override fun onStartTimeClick() {
        if (!endTimePicker.isAdded) {
            endTimePicker.show(requireFragmentManager(), "start")
        }
    }

    override fun onEndTimeClick() {
        if (!startTimePicker.isAdded) {
            startTimePicker.show(requireFragmentManager(), "end")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceive(bean: OverviewEvent) {
        throw NullPointerException()
    }

    // Stores the new range in millis, in text, in the date bar and in the activity's
    // userInfoTransfer so screens reading it later get the same range, then reloads all three
    // panels.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveTimeChange(bean: TimeChangeEvent) {
        startTimeMillis = DateUtils.parseMinuteMillis(bean.startTime)
        startTimeText = bean.startTime
        dateSelectionBar.startTime = startTimeText
        overviewActivity.userInfoTransfer.startTime = startTimeText

        endTimeMillis = DateUtils.parseMinuteMillis(bean.endTime)
        endTimeText = bean.endTime
        dateSelectionBar.endTime = endTimeText
        overviewActivity.userInfoTransfer.endTime = endTimeText

        refreshAllData()
    }
}
