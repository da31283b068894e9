/*
 * Shows a paged list of ACC statistics records for one car id set over a chosen time range, with
 * totals for the on and off counts. init sets a default range from startOfDayOffset(6) to now,
 * then loadIntentParams picks carIds from the intent or a stored preference. requestStatistics
 * sends the car ids, the range converted to UTC, accType and pageIndex to the view model. The
 * operationAccStatics observer passes each response to handleStatisticsResult, which appends it to
 * the adapter's list. A right-side drawer holds a pending type and time filter that is only
 * applied by the confirm button, which then resets paging to page 1.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baseframe.utils.StatusBarUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.StringUtils
import com.jzxiang.pickerview.TimePickerDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.StatisticsNavigator
import com.valrevan.immediateposition.core.util.TimePickerHelper
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.entity.Result
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationAccStatics
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.databinding.ActivityAccStatisticsDataStatisticsEdtionBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity
import com.valrevan.immediateposition.ui.activity.message.AlarmMapNewActivity
import com.valrevan.immediateposition.ui.adapter.me.statistics.OperationAccAdapter
import com.valrevan.immediateposition.ui.widget.CommonTitleView
import com.valrevan.immediateposition.ui.widget.statistics.DateSelectionBar
import com.valrevan.immediateposition.ui.widget.statistics.UserOrDeviceSwitchBar
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.Date

class AccStatisticsActivity : BaseVMActivity<ActivityAccStatisticsDataStatisticsEdtionBinding>(),
    UserOrDeviceSwitchBar.OnClickToSwitchListener, DateSelectionBar.OnDateSelectionListener,
    CommonTitleView.OnTickClickListener {
    /**
     * The three accType values are sent as-is to loadOperationAccStatics and select the totals
     * branch in handleStatisticsResult; accTypeIndex (0, 1, 2) is the drawer's pending choice and
     * maps to these only on confirm.
     */
    val accTypeAll = -1
    var accTypeOff = 0
        private set
    val accTypeOn = 1

    private lateinit var commonTitleView: CommonTitleView
    private lateinit var userOrDeviceSwitchBar: UserOrDeviceSwitchBar
    private lateinit var dateSelectionBar: DateSelectionBar
    private lateinit var totalAccOnDataTv: TextView
    private lateinit var totalAccOffDataTv: TextView
    private lateinit var refreshLayout: RefreshLayout
    private lateinit var accStatusList: RecyclerView
    private lateinit var noDataRL: RelativeLayout
    private lateinit var accStatisticsAdapter: OperationAccAdapter
    private lateinit var startPicker: TimePickerDialog
    private lateinit var endPicker: TimePickerDialog
    private lateinit var startChosePicker: TimePickerDialog
    private lateinit var endChosePicker: TimePickerDialog
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var accTypeAllTv: TextView
    private lateinit var accOnTv: TextView
    private lateinit var accOffTv: TextView
    private lateinit var startTimeChoseTv: TextView
    private lateinit var endTimeChoseTv: TextView
    private lateinit var resetBtn: Button
    private lateinit var sureBtn: Button
    /**
     * Set only from the "device" intent extra.
     */
    private var device: Device? = null
    private var lat = 0.0
    private var lon = 0.0
    private var latc = 0.0
    private var lonc = 0.0
    /**
     * One-based page number sent with each request. Each filter change, refresh or range change
     * resets it to 1 and clears the adapter data, so pages never mix ranges or types.
     */
    private var pageIndex = 1
    /**
     * Empty means no target is known yet, and requestStatistics then returns without a request. It
     * is filled from the device extra, the "card_ids" extra or the stored preference.
     */
    private var carIds = ""
    private var address = ""
    private var locationTime = ""
    private var stopTime = ""
    private var userId = 0L

    private var userName = ""
    /**
     * Pending selection in the drawer (0 all, 1 on, 2 off), changed by the three type views' click
     * listeners and copied into accType only when the confirm button is pressed.
     */
    private var accTypeIndex = 0
    private var accType = accTypeAll
    /**
     * A page with fewer than 20 items is treated as the last one and disables load-more.
     */
    private val pageSize = 20
    private var hasMoreData = true

    /**
     * The default range is written to the date bar before loadIntentParams so that a request
     * issued there already reads a valid start and end time.
     */
    override fun init() {
        StatusBarUtils.setStatusBar(this, null)
        dateSelectionBar.startTime = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6))
        dateSelectionBar.endTime = DateUtils.toLocalDisplay(DateUtils.nowMinute())

        loadIntentParams()
        initListener()
        initData()
    }

    override fun initObservers() {
        // The call passes result.total and result.accOnCount, which handleStatisticsResult uses to
        // fill the two totals.
        viewModel.operationAccStatics?.observe(this) { result ->
            handleStatisticsResult(result.total, result, result.accOnCount)
        }

        // Answers loadCarInfo, which is issued when the car ids come from the stored preference,
        // so that the bar can show the car's name.
        viewModel.carResult?.observe(this) { result ->
            if (result.isOk()) {
                val device = result.data
                val machineName = device.machineName
                userOrDeviceSwitchBar.setName(machineName)
            }
        }
    }

    override fun onSwitchClicked() {
        startSelectDevice()
        ClickTracker.trackClick("profile_accstatistics_switchdevice_tap")
    }

    /**
     * Sets the shared OperationStatics flag isAccStatics after resetting the statistics flags,
     * then opens device selection with the current user id passed as a Long extra.
     */
    private fun startSelectDevice() {
        StatisticsNavigator.resetStatisticsFlags()
        OperationStatics.instance().isAccStatics = true
        val intent = Intent(this, SelectDeviceActivity::class.java)
        intent.putExtra("user_id", PosApp.instance().currentUserId.toLong())
        startActivity(intent)
    }

    override fun onStartTimeClick() {
        // The isAdded check keeps the same DialogFragment from being shown again while it is
        // already added, which the fragment manager rejects.
        if (!startPicker.isAdded) {
            startPicker.show(supportFragmentManager, "")
        }
    }

    /**
     * The start picker's chosen time goes through setEndTimeRange, which pairs it with the bar's
     * current end time.
     */
    private fun onStartPickerTime(dialog: TimePickerDialog, millis: Long) {
        setEndTimeRange(Date(millis))
    }

    /**
     * The end picker's chosen time goes through pickStartTime, which pairs it with the bar's
     * current start time.
     */
    private fun onEndPickerTime(dialog: TimePickerDialog, millis: Long) {
        pickStartTime(Date(millis))
    }

    private fun onStartChosePickerTime(dialog: TimePickerDialog, millis: Long) {
        pickEndTime(Date(millis))
    }

    private fun onEndChosePickerTime(dialog: TimePickerDialog, millis: Long) {
        onStartChoseTime(Date(millis))
    }

    /**
     * Handles the drawer's end picker: it pairs the chosen time with the drawer's start text using
     * isStart = false. It only updates the drawer's two text views, and nothing is requested until
     * confirm.
     */
    private fun onStartChoseTime(start: Date) {
        val startMillis = DateUtils.parseMinuteMillis(startTimeChoseTv.text.toString())
        val times = TimePickerHelper.buildHourMinuteRange(start, startMillis, isStart = false)
        if (times != null) {
            startTimeChoseTv.text = times.first
            endTimeChoseTv.text = times.second
        }
    }

    override fun onEndTimeClick() {
        if (!endPicker.isAdded) {
            endPicker.show(supportFragmentManager, "")
        }
    }

    /**
     * If buildHourMinuteRange returns null, both bar times stay as they are and no request is
     * made. Otherwise the new pair replaces both bar times, and the list restarts from page 1 with
     * cleared data.
     */
    private fun pickStartTime(end: Date) {
        val endMillis = DateUtils.parseMinuteMillis(dateSelectionBar.startTime)
        val times = TimePickerHelper.buildHourMinuteRange(end, endMillis, isStart = false)
        if (times != null) {
            dateSelectionBar.startTime = times.first
            dateSelectionBar.endTime = times.second
            pageIndex = 1
            accStatisticsAdapter.data.clear()
            refreshLayout.autoRefresh()
            requestStatistics()
        }
    }

    /**
     * Handles the drawer's start picker with isStart = true, paired against the drawer's current
     * end text. Like onStartChoseTime it changes only the drawer's text, not the applied range.
     */
    private fun pickEndTime(start: Date) {
        val startMillis = DateUtils.parseMinuteMillis(endTimeChoseTv.text.toString())
        val times = TimePickerHelper.buildHourMinuteRange(start, startMillis, isStart = true)
        if (times != null) {
            startTimeChoseTv.text = times.first
            endTimeChoseTv.text = times.second
        }
    }

    /**
     * Same path as pickStartTime but with isStart = true against the bar's end time. A
     * date-selection event with the new start and end millis is also logged only when a valid pair
     * was produced.
     */
    private fun setEndTimeRange(end: Date) {
        val endMillis = DateUtils.parseMinuteMillis(dateSelectionBar.endTime)
        val times = TimePickerHelper.buildHourMinuteRange(end, endMillis, isStart = true)
        if (times != null) {
            dateSelectionBar.startTime = times.first
            dateSelectionBar.endTime = times.second
            pageIndex = 1
            accStatisticsAdapter.data.clear()
            refreshLayout.autoRefresh()
            requestStatistics()

            ClickTracker.trackDateSelection(
                "profile_accstatistics_changestattime_tap",
                dateSelectionBar.startTimeLong,
                dateSelectionBar.endTimeLong
            )
        }
    }

    override fun onTickClick() {
        // The filter drawer is attached to the END edge, so the title's tick icon toggles that
        // side.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END)
        } else {
            drawerLayout.openDrawer(GravityCompat.END)
        }
    }

    override fun initView() {
        commonTitleView = findViewById(R.id.title_acc_statistics)
        userOrDeviceSwitchBar = findViewById(R.id.navigationBar)
        dateSelectionBar = findViewById(R.id.date_selection_bar)
        refreshLayout = findViewById(R.id.pull_refresh_acc_statistics)
        accStatusList = findViewById(R.id.rv_acc_statistics)
        totalAccOnDataTv = findViewById(R.id.tv_acc_on_total_data)
        totalAccOffDataTv = findViewById(R.id.tv_acc_off_total_data)
        noDataRL = findViewById(R.id.rl_no_data_anim)
        // The tick icon shown here is the only visible way to open the filter drawer from the
        // title bar.
        noDataRL.background = ResourceUtils.getDrawable(R.drawable.no_data_anim_bg)
        commonTitleView.showTickIcon()

        drawerLayout = findViewById(R.id.drawerLayout)
        accTypeAllTv = findViewById(R.id.tv_acc_all)
        accOnTv = findViewById(R.id.tv_acc_on)
        accOffTv = findViewById(R.id.tv_acc_off)
        startTimeChoseTv = findViewById(R.id.tv_start_time_chose)
        endTimeChoseTv = findViewById(R.id.tv_end_time_chose)
        resetBtn = findViewById(R.id.btn_reset_time)
        sureBtn = findViewById(R.id.btn_time_picker_sure)
    }

    fun initData() {
        initTimePickers()
        initAdapter()
        initRefreshLayout()
    }

    fun initListener() {
        userOrDeviceSwitchBar.mOnClickToSwitchListener = this
        dateSelectionBar.mOnDateSelectionListener = this
        commonTitleView.mOnTickClickListener = this

        // Each type view highlights itself, clears the other two and records its index.
        // onDrawerOpened and the reset button reuse these handlers through performClick.
        accTypeAllTv.setOnClickListener {
            updateAccTypeAllStyle(true)
            updateAccOnStyle(false)
            updateAccOffStyle(false)
            accTypeIndex = 0
        }

        accOnTv.setOnClickListener {
            updateAccTypeAllStyle(false)
            updateAccOnStyle(true)
            updateAccOffStyle(false)
            accTypeIndex = 1
        }

        accOffTv.setOnClickListener {
            updateAccTypeAllStyle(false)
            updateAccOnStyle(false)
            updateAccOffStyle(true)
            accTypeIndex = 2
        }

        startTimeChoseTv.setOnClickListener {
            if (!startChosePicker.isAdded) {
                startChosePicker.show(supportFragmentManager, "")
            }
        }

        endTimeChoseTv.setOnClickListener {
            if (!endChosePicker.isAdded) {
                endChosePicker.show(supportFragmentManager, "")
            }
        }

        // Only onDrawerOpened has behaviour. It runs the click handler of the view that matches
        // the applied accType and reloads the drawer's time texts from the bar, so choices left
        // unconfirmed when the drawer last closed are dropped.
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            @SensorsDataInstrumented
            override fun onDrawerOpened(drawerView: View) {
                if (accType == accTypeAll)
                    accTypeAllTv.performClick()
                else if (accType == accTypeOn)
                    accOnTv.performClick()
                else if (accType == accTypeOff)
                    accOffTv.performClick()
                startTimeChoseTv.text = DateUtils.toLocalDisplay(dateSelectionBar.startTime)
                endTimeChoseTv.text = DateUtils.toLocalDisplay(dateSelectionBar.endTime)
            }

            @SensorsDataInstrumented
            override fun onDrawerClosed(drawerView: View) {
            }

            override fun onDrawerStateChanged(newState: Int) {
            }
        })

        // Resets only the drawer's pending values to type "all" and the same default range that
        // init uses. The applied filter changes only when confirm is pressed.
        resetBtn.setOnClickListener {
            accTypeAllTv.performClick()
            startTimeChoseTv.text = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6))
            endTimeChoseTv.text = DateUtils.toLocalDisplay(DateUtils.nowMinute())
        }

        // Commits the pending index to accType and the drawer's texts to the bar, then closes the
        // drawer and reloads from page 1. The analytics event logs the index, not the accType
        // value: for example, "off" is logged as 2 while accType becomes 0.
        sureBtn.setOnClickListener {
            when (accTypeIndex) {
                0 -> {
                    accType = accTypeAll
                }

                1 -> {
                    accType = accTypeOn
                }

                2 -> {
                    accType = accTypeOff
                }
            }
            dateSelectionBar.startTime = startTimeChoseTv.text.toString()
            dateSelectionBar.endTime = endTimeChoseTv.text.toString()
            drawerLayout.closeDrawer(GravityCompat.END)
            pageIndex = 1
            accStatisticsAdapter.data.clear()
            accStatisticsAdapter.data.clear()
            refreshLayout.autoRefresh()
            requestStatistics()

            ClickTracker.trackAccEvent(
                "profile_accstatistics_filterstatrange_tap",
                accTypeIndex,
                dateSelectionBar.startTimeLong,
                dateSelectionBar.endTimeLong
            )
        }
    }

    /**
     * The three style helpers share one pattern: white text on time_selected_bg when checked,
     * theme_gray text on distance_stroke_bg otherwise.
     */
    private fun updateAccTypeAllStyle(checked: Boolean) {
        if (checked) {
            accTypeAllTv.setTextColor(ColorUtils.getColor(R.color.white))
            accTypeAllTv.background = getDrawable(R.drawable.time_selected_bg)
        } else {
            accTypeAllTv.setTextColor(ColorUtils.getColor(R.color.theme_gray))
            accTypeAllTv.background = getDrawable(R.drawable.distance_stroke_bg)
        }
    }

    private fun updateAccOnStyle(checked: Boolean) {
        if (checked) {
            accOnTv.setTextColor(ColorUtils.getColor(R.color.white))
            accOnTv.background = ResourceUtils.getDrawable(R.drawable.time_selected_bg)
        } else {
            accOnTv.setTextColor(ColorUtils.getColor(R.color.theme_gray))
            accOnTv.background = ResourceUtils.getDrawable(R.drawable.distance_stroke_bg)
        }
    }

    private fun updateAccOffStyle(checked: Boolean) {
        if (checked) {
            accOffTv.setTextColor(ColorUtils.getColor(R.color.white))
            accOffTv.background = getDrawable(R.drawable.time_selected_bg)
        } else {
            accOffTv.setTextColor(ColorUtils.getColor(R.color.theme_gray))
            accOffTv.background = getDrawable(R.drawable.distance_stroke_bg)
        }
    }

    /**
     * Appends one response page to the adapter's own data list; earlier pages stay. For example,
     * if lastSize is 20 and 20 items arrive, the list grows to 40, load-more stays enabled and the
     * view scrolls to index 20, the first new item.
     */
    private fun handleStatisticsResult(
        allTotal: Int, result: Result<MutableList<OperationAccStatics>>, accOnCount: Int
    ) {
        if (result.isOk()) {
            val tempList = accStatisticsAdapter.data
            val lastSize = tempList.size
            // The item's time field is replaced in place by a formatted string. For example, 3600
            // seconds becomes 3,600,000 ms before formatElapsed is applied.
            for (item in result.data) {
                // time arrives in seconds
                item.time = DateUtils.formatElapsed(item.time.toLong() * 1000L)
                tempList.add(item)
            }
            if (result.data.size < pageSize) {
                hasMoreData = false
                refreshLayout.setNoMoreData(true)
            } else {
                hasMoreData = true
                refreshLayout.setNoMoreData(false)
            }
            // This reverses only the page just appended, not the whole accumulated list.
            tempList.subList(lastSize, tempList.size).reverse()
            // setList changes the adapter, and RecyclerView throws if its adapter is changed while
            // it computes layout, so in that state the update is posted to run after the current
            // pass.
            if (accStatusList.isComputingLayout || accStatusList.isLayoutSuppressed) {
                accStatusList.post {
                    scrollListToPosition(tempList, lastSize)
                }
            } else {
                scrollListToPosition(tempList, lastSize)
            }

            // The size is checked after appending, so an empty first page shows the no-data view,
            // while an empty later page keeps the earlier items visible.
            if (tempList.size == 0) {
                noDataRL.visibility = View.VISIBLE
                accStatusList.visibility = View.GONE
                totalAccOnDataTv.text = "-"
                totalAccOffDataTv.text = "-"
            } else {
                noDataRL.visibility = View.GONE
                accStatusList.visibility = View.VISIBLE
                // With the "all" type the off total is derived. For example, total 50 and
                // accOnCount 30 show 30 on and 20 off. With a single-type filter the whole total
                // goes to that side and the other shows 0.
                when (accType) {
                    accTypeAll -> {
                        totalAccOnDataTv.text = accOnCount.toString()
                        totalAccOffDataTv.text = (result.total - result.accOnCount).toString()
                    }

                    accTypeOn -> {
                        totalAccOnDataTv.text = result.total.toString()
                        totalAccOffDataTv.text = 0.toString()
                    }

                    accTypeOff -> {
                        totalAccOnDataTv.text = 0.toString()
                        totalAccOffDataTv.text = result.total.toString()
                    }
                }
            }
        } else {
            // On failure the message is shown, and the list is hidden behind the no-data view with
            // both totals set to "-", whatever pages were loaded before.
            result.showMsg()
            accStatisticsAdapter.notifyDataSetChanged()
            noDataRL.visibility = View.VISIBLE
            accStatusList.visibility = View.GONE
            totalAccOnDataTv.text = "-"
            totalAccOffDataTv.text = "-"
        }
    }

    /**
     * Hands the whole accumulated list to the adapter and then scrolls so that the first item of
     * the newly appended page (index lastSize) is in view.
     */
    private fun scrollListToPosition(list: MutableList<OperationAccStatics>, lastSize: Int) {
        accStatisticsAdapter.setList(list)
        accStatusList.scrollToPosition(lastSize)
    }

    /**
     * Each dialog is created with a prompt string and a callback into this activity. Note that the
     * start-side pickers use the end-time prompt and the end-side pickers use the start-time
     * prompt.
     */
    private fun initTimePickers() {
        val helper = TimePickerHelper
        startPicker = helper.createDefaultDialog(resources, R.string.warm_tip_end_time) { dlg, m ->
            onStartPickerTime(dlg, m)
        }

        endPicker = helper.createDefaultDialog(resources, R.string.warm_tip_start_time) { dlg, m ->
            onEndPickerTime(dlg, m)
        }

        startChosePicker = helper.createDefaultDialog(resources, R.string.warm_tip_end_time) { dlg, m ->
            onStartChosePickerTime(dlg, m)
        }

        endChosePicker = helper.createDefaultDialog(resources, R.string.warm_tip_start_time) { dlg, m ->
            onEndChosePickerTime(dlg, m)
        }
    }

    private fun initAdapter() {
        accStatisticsAdapter = OperationAccAdapter(
            this,
            object : OperationAccAdapter.OnItemClickListener {
                // Copies the tapped record's coordinates, time and point time into fields that
                // openAlarmMap sends on. The address is overwritten only when the record's address
                // is non-empty.
                override fun onItemClick(view: View, position: Int) {
                    lat = accStatisticsAdapter.data[position].lat
                    lon = accStatisticsAdapter.data[position].lon
                    latc = accStatisticsAdapter.data[position].latc
                    lonc = accStatisticsAdapter.data[position].lonc
                    stopTime = accStatisticsAdapter.data[position].time
                    locationTime = accStatisticsAdapter.data[position].pointDt.toString()
                    if (!StringUtils.isEmpty(accStatisticsAdapter.data[position].address)) {
                        address = accStatisticsAdapter.data[position].address.toString()
                    }
                    openAlarmMap()
                    ClickTracker.trackClick("profile_accstatistics_viewlocation_tap")
                }
            }, carIds
        )
        accStatusList.layoutManager = LinearLayoutManager(this)
        accStatusList.adapter = accStatisticsAdapter

    }

    private fun initRefreshLayout() {
        refreshLayout.setRefreshHeader(ClassicsHeader(this))
        refreshLayout.setRefreshFooter(ClassicsFooter(this))
        refreshLayout.setOnRefreshListener { refreshAction(it) }
        refreshLayout.setOnLoadMoreListener { loadMoreListener(it) }
    }

    /**
     * A pull-to-refresh clears the list and requests page 1. The header is closed after an 800 ms
     * delay rather than when the response arrives.
     */
    private fun refreshAction(refreshLayout: RefreshLayout) {
        accStatisticsAdapter.data.clear()
        pageIndex = 1
        requestStatistics()
        this.refreshLayout.finishRefresh(800)
    }

    /**
     * When the last page was shorter than pageSize, only the footer is closed and no request is
     * sent.
     */
    private fun loadMoreListener(refreshLayout: RefreshLayout) {
        if (hasMoreData) {
            pageIndex++
            requestStatistics()
        }
        this.refreshLayout.finishLoadMore(800)
    }

    /**
     * Returns without a request while no car ids are known. The bar's millis are formatted to
     * minute start and minute end and converted from local time to UTC before being sent.
     */
    private fun requestStatistics() {
        if (carIds == "") {
            return
        }
        val startTime = DateUtils.localToUtc(DateUtils.formatMinuteStart(dateSelectionBar.startTimeLong))
        val endTime = DateUtils.localToUtc(DateUtils.formatMinuteEnd(dateSelectionBar.endTimeLong))
        viewModel.loadOperationAccStatics(carIds, startTime, endTime, accType, pageIndex)
        refreshLayout.finishRefresh(800)
    }

    /**
     * Personal mode disables device switching. The car ids come, in order of preference, from a
     * "device" Parcelable extra, then a "card_ids" string extra with "name", then a preference
     * stored under the current user id string. If none of these is present, device selection
     * opens.
     */
    private fun loadIntentParams() {
        if (AppCommonUtils.isPersonalMode()) {
            userOrDeviceSwitchBar.disableSwitching()
        }
        if (intent != null) {
            val cacheUser = AddressResolver.getCurrentUser()
            cacheUser?.apply {
                this@AccStatisticsActivity.userId = this.userId
                // An empty or missing current name is stored as "--".
                this@AccStatisticsActivity.userName = currentName?.takeIf { it.isNotEmpty() } ?: "--"
            }

            if (intent.getParcelableExtra<Device>("device") != null) {
                device = intent.getParcelableExtra("device")
                carIds = device?.carId.toString()
                val name = device?.machineName ?: "-"
                userOrDeviceSwitchBar.setName(name)
                requestStatistics()
            } else {
                if (intent.getStringExtra("card_ids") != null) {
                    carIds = intent.getStringExtra("card_ids") ?: ""
                    val name = intent.getStringExtra("name") ?: ""
                    userOrDeviceSwitchBar.setName(name)
                    requestStatistics()
                } else {
                    // This branch has no name to show, so loadCarInfo fetches the car and the
                    // carResult observer fills in the name later.
                    if (SPUtils.getInstance().getString(AddressResolver.getUserIdString(), "") != "") {
                        carIds = SPUtils.getInstance().getString(AddressResolver.getUserIdString(), "")
                        if (carIds == "") {
                            return
                        }
                        viewModel.loadCarInfo(carIds)
                        requestStatistics()
                    }
                    else {
                        startSelectDevice()
                    }
                }
            }
        }
    }

    /**
     * Text values go to the map screen as intent extras, while the coordinates and the
     * isMoveAlarmMap flag are written to the shared OperationStatics instance just before launch.
     * Speed is always sent as "-".
     */
    private fun openAlarmMap() {
        val intent = Intent(this, AlarmMapNewActivity::class.java)
        intent.putExtra("title", userOrDeviceSwitchBar.getName())
        intent.putExtra("carId", carIds)
        intent.putExtra("address", address)
        intent.putExtra("locationTime", locationTime)
        intent.putExtra("stopTime", stopTime)
        intent.putExtra("speed", "-")
        OperationStatics.instance().lat = lat
        OperationStatics.instance().lon = lon
        OperationStatics.instance().latc = latc
        OperationStatics.instance().lonc = lonc
        OperationStatics.instance().isMoveAlarmMap = true
        startActivity(intent)
    }
}
