/*
 * Shows a paged list of alarms for one device over a chosen time range, with a side drawer for
 * filtering by alarm type and time. Two time states are kept: the applied range (startTime/endTime
 * and their millis), which the date bar shows and the queries use, and the drawer's draft range
 * (the start/end labels and their millis). Applied time changes from the top bar pickers and from
 * the drawer's Sure button are posted as a TimeChangeEvent. That event comes back through
 * onReceiveTimeChange, which copies the range in and reloads page 1. Requests go through
 * viewModel.loadAlarmList, and results arrive on alarm_list, where showAlarmList replaces the list
 * for page 1 or appends later pages.
 */
package com.valrevan.immediateposition.ui.fragment.statistics

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.donkingliang.labels.LabelsView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.base.BaseVBFragment
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.EventBusHelper
import com.valrevan.immediateposition.core.util.StatisticsNavigator
import com.valrevan.immediateposition.core.util.TimePickerHelper
import com.valrevan.immediateposition.core.util.env.StringUtils
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.constant.AlarmTypeConfig
import com.valrevan.immediateposition.data.entity.alarmstatistics.AlarmList
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.data.entity.statistics.AlarmTypeBean
import com.valrevan.immediateposition.data.event.DeviceDataEvent
import com.valrevan.immediateposition.data.event.TimeChangeEvent
import com.valrevan.immediateposition.databinding.FragmentAlarmOverviewDetailBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.AlarmOverviewActivity
import com.valrevan.immediateposition.ui.activity.message.AlarmMapNewActivity
import com.valrevan.immediateposition.ui.adapter.me.statistics.AlarmOverviewDetailAdapter
import com.valrevan.immediateposition.ui.widget.statistics.DateSelectionBar
import com.valrevan.immediateposition.ui.widget.statistics.UserOrDeviceSwitchBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Acts as its own listener for adapter row clicks, the device switch bar and the top date bar; the
 * host context must be an AlarmOverviewActivity, because alarmActivity casts to it on first
 * access.
 */
class AlarmOverviewDetailFragment : BaseVBFragment<FragmentAlarmOverviewDetailBinding>(), AlarmOverviewDetailAdapter.AlarmClickListener, UserOrDeviceSwitchBar.OnClickToSwitchListener, DateSelectionBar.OnDateSelectionListener {
    /**
     * Applied query range in millis, parsed from startTime/endTime; loadPage sends no request
     * while either one is 0.
     */
    private var startMillis: Long = 0
    private var endMillis: Long = 0
    /**
     * Drawer draft range in millis, kept in step with the label text by
     * updateStartLabel/updateEndLabel; it is used as the other end when a picked date is turned
     * into a range.
     */
    private var endLabelMillis: Long = 0
    private var startLabelMillis: Long = 0
    private var alarmTypeId = 0                // 报警类型id
    private lateinit var alarmTypeName: String          // 报警类型名称
    /**
     * Page currently shown, starting at 1; loadFirstPage resets it, and load-more increments it
     * before requesting.
     */
    private var page = 1
    // 每页数量
    private val pageSize = 20
    private var entId = "0"
    /**
     * An empty value means no device is chosen, and then loadPage shows the empty state instead of
     * sending a request.
     */
    private var userId: String = ""
    private var startTime: String = ""
    private var endTime: String = ""
    private var startLabelText: String = ""
    private var endLabelText: String = ""

    private val userSwitchBar by lazy { findView(R.id.swBar) as UserOrDeviceSwitchBar }
    private val dateSelectionBar by lazy { findView(R.id.dateSelectionBar) as DateSelectionBar }
    private val backLayout by lazy { findView(R.id.layoutBack) as FrameLayout }
    private val filterLayout by lazy { findView(R.id.layoutFilter) as FrameLayout }
    private val drawerLayout by lazy { findView(R.id.drawerLayout) as DrawerLayout }
    private val alarmTypeLabels by lazy { findView(R.id.alarmTypeLabels) as LabelsView }
    private val startLabel by lazy { findView(R.id.startLabel) as TextView }
    private val endLabel by lazy { findView(R.id.endLabel) as TextView }
    private val timeRangeLabels by lazy { findView(R.id.timeRangeLabels) as LabelsView }
    private val resetButton by lazy { findView(R.id.btnReset) as Button }
    private val sureButton by lazy { findView(R.id.btnSure) as Button }
    private val recyclerView by lazy { findView(R.id.recyclerView) as RecyclerView }
    private val emptyLayout by lazy { findView(R.id.layoutEmpty) as RelativeLayout }
    private val alarmNumberText by lazy { findView(R.id.tvAlarmNumber) as TextView }
    private val alarmTypeText by lazy { findView(R.id.tvAlarmType) as TextView }
    private val refreshLayout by lazy { findView(R.id.refreshLayout) as SmartRefreshLayout }

    // 顶部日期栏使用的选择器，选定后直接发布时间变更事件
    private val barStartPicker by lazy {
        TimePickerHelper.createDefaultDialog(resources, R.string.select_start_time) { _, millis ->
            postEndRange(Date(millis))
        }
    }
    /**
     * The top bar's end picker pairs the chosen date with startLabelMillis and flag false in
     * postStartRange; the start picker above pairs it with endLabelMillis and flag true in
     * postEndRange.
     */
    private val barEndPicker by lazy {
        TimePickerHelper.createDefaultDialog(resources, R.string.select_end_time) { _, millis ->
            postStartRange(Date(millis))
        }
    }
    /**
     * Drawer pickers change only the draft labels; nothing is queried until Sure posts the draft
     * through applyFilter.
     */
    private val startPicker by lazy {
        TimePickerHelper.createDefaultDialog(resources, R.string.select_start_time) { _, millis ->
            applyEndRange(Date(millis))
        }
    }
    private val endPicker by lazy {
        TimePickerHelper.createDefaultDialog(resources, R.string.select_end_time) { _, millis ->
            applyStartRange(Date(millis))
        }
    }
    private val adapter by lazy { AlarmOverviewDetailAdapter(context) }
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
    private val alarmActivity: AlarmOverviewActivity by lazy { context as AlarmOverviewActivity }
    /**
     * Alarm type sent to loadAlarmList: empty for All, otherwise the id as text; only applyFilter
     * changes it.
     */
    private var alarmTypeFilter: String = ""
    private var carName = ""
    /**
     * Set only in onHiddenChanged, so it stays false until a transaction first hides or shows the
     * fragment; loadPage shows its choose-a-device message only when this is true.
     */
    private var isFragmentVisible = false


    override fun initView() {
        adapter.setListener(this)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        alarmTypeName = context.resources.getString(R.string.all)
        alarmTypeText.text = com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_place_holder, alarmTypeName)
        initSmartRefresh()

        // 用户名设置
        userSwitchBar.setName(getString(R.string.please_select))
        // In personal mode the device comes from the host's userInfoTransfer and switching is
        // turned off; otherwise the stored id is read from SPUtils, which returns an empty string
        // when the key is absent, and that leads to the empty state.
        if (AppCommonUtils.isPersonalMode()) {
            // 个人版不能切换用户
            userSwitchBar.disableSwitching()
            userId = alarmActivity.userInfoTransfer.userId
            userSwitchBar.setName(alarmActivity.userInfoTransfer.carName)
            carName = alarmActivity.userInfoTransfer.carName
            adapter.setCarName(carName)
        } else {
            userId = SPUtils.getInstance().getString(AddressResolver.getUserIdString())
        }

        // The car name arrives later on carResult; loadFirstPage here sends no request if userId
        // is empty or the applied millis are still 0.
        viewModel.loadCarInfo(userId)
        loadFirstPage()
    }

    override fun initData2() {
        // A successful car lookup renames the switch bar and redraws the adapter, so rows bound
        // earlier pick up the new carName.
        viewModel.carResult.observe(this) {
            if (it.isOk) {
                carName = it.data.machineName
                userSwitchBar.setName(carName)
                adapter.setCarName(carName)
                adapter.notifyDataSetChanged()
            }
        }

        viewModel.alarmAddress.observe(this) {
            openAlarmOnMap(it, it.address)
        }

        // Only ok responses reach showAlarmList; other responses are dropped here.
        viewModel.alarm_list.observe(this) {
            if (it.isOk) {
                showAlarmList(it.total, it.data)
            }
        }
    }

    private fun initSmartRefresh() {
        // Pull-down refresh is off; the layout is used only for load-more paging.
        refreshLayout.setEnableRefresh(false)
        // ClassicsFooter texts are static fields, so they must be set before the footer below is
        // built, and they also apply to every ClassicsFooter created later.
        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.string_pull_to_load_more)
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.string_loosen_to_load_more)
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.string_refreshing)
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.string_positioning)
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.string_load_more_completed)
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.string_loading_failed)
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.string_no_more_data)
        refreshLayout.setRefreshFooter(ClassicsFooter(context))
        refreshLayout.setOnLoadMoreListener {
            // The page is advanced before the request, and the footer closes after 800 ms whether
            // or not the response has arrived.
            page++
            loadPage(page)
            it.finishLoadMore(800)
        }
    }

    override fun onAlarmClick(bean: AlarmList) {
        handleAlarmClick(bean)
    }

    private fun handleAlarmClick(list: AlarmList) {
        showLoading()
        // The result comes back through alarmAddress and opens openAlarmOnMap.
        viewModel.resolveAlarmAddress(list)
    }

    /**
     * Called from the alarmAddress observer; it hides the loading indicator that handleAlarmClick
     * showed.
     */
    fun openAlarmOnMap(alarm: AlarmList, address: String) {
        var shownAddress = address
        hideLoading()
        // The condition holds only for an empty string, and in that case the no_data text goes to
        // the map screen instead.
        if (shownAddress.isEmpty() && shownAddress.isBlank()) {
            shownAddress = getString(R.string.no_data)
        }
        startAlarmMapActivity(alarm, shownAddress)
    }

    override fun initListener2() {
        // Listeners are wired first; initData then registers with the event bus, and a sticky
        // event may be delivered during that call.
        initListener()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the registration in initData, so that the bus stops delivering events to this
        // destroyed fragment.
        EventBus.getDefault().unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isFragmentVisible = !hidden
    }

    private fun initData() {
        // Registering delivers any pending sticky DeviceDataEvent at once, so userId can change
        // before the lines below run.
        EventBusHelper.register(this)
        entId = alarmActivity.userInfoTransfer.entId
        // The applied range and the drawer labels both start from the host's transferred start and
        // end strings.
        updateStartTime(alarmActivity.userInfoTransfer.startTime)
        updateEndTime(alarmActivity.userInfoTransfer.endTime)
        updateStartLabel(startTime)
        updateEndLabel(endTime)

        startMillis = DateUtils.parseMinuteMillis(alarmActivity.userInfoTransfer.startTime)
        endMillis = DateUtils.parseMinuteMillis(alarmActivity.userInfoTransfer.endTime)
        setupFilterLabels()
        // First request that can get past loadPage's zero-millis check, because the applied range
        // is now set.
        loadFirstPage()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onReceiveDeviceData(bean: DeviceDataEvent) {
        // Sticky delivery means a device picked before registration still arrives; removing the
        // event stops it from being delivered again on a later registration.
        userId = bean.carId
        userSwitchBar.setName(bean.machineName)
        carName = bean.machineName
        // carName reaches the adapter when page 1 comes back in showAlarmList.
        EventBus.getDefault().removeStickyEvent(bean)

        // Handler() binds to the current thread's looper, which is the main thread here because of
        // ThreadMode.MAIN; the reload runs 500 ms later.
        Handler().postDelayed({ loadFirstPage() }, 500)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveTimeChange(bean: TimeChangeEvent) {
        // Every applied range puts the quick-range group back to SINGLE and clears it, so no quick
        // label stays highlighted after the event, including one that came from a quick label via
        // Sure.
        timeRangeLabels.setSelectType(LabelsView.SelectType.SINGLE)
        timeRangeLabels.clearAllSelect()
        updateStartTime(bean.startTime)
        startMillis = DateUtils.parseMinuteMillis(bean.startTime)
        updateStartLabel(startTime)
        updateEndTime(bean.endTime)
        endMillis = DateUtils.parseMinuteMillis(bean.endTime)
        updateEndLabel(endTime)
        // Reloads with the current alarmTypeFilter, which is how a type picked in applyFilter
        // takes effect; the tracker then logs that type and the new millis.
        loadFirstPage()
        ClickTracker.instance.trackAlertOverviewFilter(alarmTypeFilter, startMillis, endMillis)
    }

    private fun initListener() {
        userSwitchBar.mOnClickToSwitchListener = this
        dateSelectionBar.mOnDateSelectionListener = this
        backLayout.setOnClickListener {
            activity?.finish()
        }
        // The filter button toggles the end-side drawer.
        filterLayout.setOnClickListener {
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawers()
            } else {
                drawerLayout.openDrawer(GravityCompat.END)
            }
        }
        startLabel.setOnClickListener {
            // The isAdded guard stops a fast second tap from showing the same DialogFragment
            // twice, which would throw an IllegalStateException.
            if (!startPicker.isAdded) {
                startPicker.show(requireFragmentManager(), "start")
            }
        }
        endLabel.setOnClickListener {
            if (!endPicker.isAdded) {
                endPicker.show(requireFragmentManager(), "end")
            }
        }
        resetButton.setOnClickListener {
            resetFilter()
        }
        // The drawer closes first, then the draft is posted as a TimeChangeEvent.
        sureButton.setOnClickListener {
            drawerLayout.closeDrawers()
            applyFilter()
        }
    }

    private fun setupFilterLabels() {
        // SINGLE_IRREVOCABLY keeps exactly one type selected; tapping the chosen label again does
        // not clear it.
        alarmTypeLabels.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY)
        // A click only stores the draft type; alarmTypeText and alarmTypeFilter change in
        // applyFilter.
        alarmTypeLabels.setOnLabelClickListener { _: TextView?, data: Any?, _: Int ->
            if (data is AlarmTypeBean) {
                alarmTypeId = data.id
                alarmTypeName = data.name
            }
        }
        val allAlarmTypes: MutableList<AlarmTypeBean> = AppCommonUtils.getAllAlarmTypes()
        // All is put at index 0 with id 0; this matches resetFilter selecting index 0 and
        // applyFilter mapping id 0 to an empty filter.
        allAlarmTypes.add(0, AlarmTypeBean(0, getString(R.string.all)))
        alarmTypeLabels.setLabels(allAlarmTypes) { _: TextView?, _: Int, data: AlarmTypeBean ->
            data.name
        }

        timeRangeLabels.setSelectType(LabelsView.SelectType.SINGLE)
        // Once a quick range is picked, the group becomes SINGLE_IRREVOCABLY, so tapping the same
        // label keeps it selected; picker changes and reset switch it back to SINGLE and clear it.
        timeRangeLabels.setOnLabelClickListener { _: TextView?, _: Any?, position: Int ->
            timeRangeLabels.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY)
            timeRangeLabels.setSelects(*intArrayOf(position))
            applyQuickRange(position)
        }
        timeRangeLabels.setLabels(AppCommonUtils.getDisplayOptionsFull())
        // Initial count text; loadPage and showAlarmList later rebuild it with two colours.
        binding.tvAlarmNumber.text = getString(R.string.alarm_number_content, 0)
    }

    /**
     * Resets only the drawer draft: type to All, start label to startOfDayOffset(6) and end label
     * to now; nothing is posted or queried until Sure.
     */
    private fun resetFilter() {
        alarmTypeName = getString(R.string.all)
        alarmTypeId = 0
        alarmTypeLabels.setSelects(*intArrayOf(0))
        updateStartLabel(DateUtils.startOfDayOffset(6))
        updateEndLabel(DateUtils.formatMinute(Date()))
        timeRangeLabels.setSelectType(LabelsView.SelectType.SINGLE)
        timeRangeLabels.clearAllSelect()
    }

    private fun applyFilter() {
        alarmTypeText.text = com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_place_holder, alarmTypeName)
        // For example, a type with id 5 gives "5", and All (id 0) gives "".
        alarmTypeFilter = if (alarmTypeId == 0) "" else alarmTypeId.toString()
        // The fragment receives its own event in onReceiveTimeChange, which copies the labels into
        // the applied range and reloads.
        EventBus.getDefault().post(TimeChangeEvent(startLabelText, endLabelText))
    }


    private fun loadFirstPage() {
        // Resetting to 1 makes showAlarmList replace the list rather than append to it.
        page = 1
        showLoading()
        loadPage(page)
    }

    private fun loadPage(pageNum: Int) {
        // With no device, the count is drawn as 0, the empty view replaces the list and load-more
        // is turned off.
        if (StringUtils.isEmpty(userId)) {
            hideLoading()
            if (isFragmentVisible) {
                showMessageIfNotEmpty(getString(R.string.please_choose_a_device))
            }
            // The template without its last two characters is drawn grey, and the count follows in
            // the text colour, so the template's final two characters must be where the count
            // goes.
            val content = getString(R.string.alarm_number_content)
            SpanUtils.with(alarmNumberText)
                .append(content.substring(0, content.length - 2))
                .setForegroundColor(ColorUtils.getColor(R.color.color_999999))
                .append("0")
                .setForegroundColor(ColorUtils.getColor(R.color.text_color))
                .create()
            emptyLayout.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            refreshLayout.isEnabled = false
            return
        }
        // A zero millis value means the range is unset; the loading indicator is hidden and no
        // request is sent.
        if (startMillis == 0L || endMillis == 0L) {
            hideLoading()
            return
        }
        viewModel.loadAlarmList(userId, alarmTypeFilter, startMillis, endMillis, pageNum)
    }

    private fun startAlarmMapActivity(list: AlarmList, address: String) {
        val intent = Intent(context, AlarmMapNewActivity::class.java)
        // Extras for the map screen: the title comes from the alarm type, machineName comes from
        // the switch bar text, and attachments are added as JSON only when the list is not empty.
        intent.putExtra("title", AlarmTypeConfig.getName(context, list.alarmType))
        intent.putExtra("carId", list.carId)
        intent.putExtra("address", address)
        intent.putExtra("locationTime", list.alarmTime)
        intent.putExtra("speed", list.speed)
        intent.putExtra("remark", list.remark)
        intent.putExtra("alarmType", list.alarmType)
        intent.putExtra("machineName", userSwitchBar.getName())
        val attachmentList = list.attachmentList
        if (CollectionUtils.isNotEmpty(attachmentList)) {
            intent.putExtra("json", GsonUtils.toJson(attachmentList))
        }
        // Coordinates and the isMoveAlarmMap flag go through the shared OperationStatics singleton
        // rather than the intent, so they are written before the activity starts.
        OperationStatics.instance().lat = list.lat
        OperationStatics.instance().lon = list.lon
        OperationStatics.instance().latc = list.latc
        OperationStatics.instance().lonc = list.lonc
        OperationStatics.instance().isMoveAlarmMap = true
        startActivity(intent)
    }

    override fun onStartTimeClick() {
        // Top bar pickers post their range straight away instead of editing the drawer labels.
        if (!barStartPicker.isAdded) {
            barStartPicker.show(requireFragmentManager(), "start")
        }
    }

    override fun onEndTimeClick() {
        if (!barEndPicker.isAdded) {
            barEndPicker.show(requireFragmentManager(), "end")
        }
    }

    override fun onSwitchClicked() {
        if (AppCommonUtils.isPersonalMode()) {
            // 个人版不能切换用户
            return
        }
        // The shared OperationStatics flags are reset, and isAlarmOverviewDetail is set, before
        // the device picker opens.
        StatisticsNavigator.resetStatisticsFlags()
        OperationStatics.instance().isAlarmOverviewDetail = true
        val intent = Intent(context, SelectDeviceActivity::class.java)
        val userIdString = PosApp.instance().currentUserId
        // PosApp's currentUserId (the selected account id) must be numeric, or toLong throws NumberFormatException.
        intent.putExtra("user_id", userIdString.toLong())
        startActivity(intent)
    }

    private fun showAlarmList(total: Int, list: List<AlarmList>) {
        hideLoading()
        val content = getString(R.string.alarm_number_content)
        // The count is rebuilt on every page from the response's total, not from the rows loaded
        // so far.
        SpanUtils.with(alarmNumberText)
            .append(content.substring(0, content.length - 2))
            .setForegroundColor(ColorUtils.getColor(R.color.color_999999))
            .append(total.toString())
            .setForegroundColor(ColorUtils.getColor(R.color.text_color))
            .create()
        // An empty page 1 shows the empty state; an empty later page falls through, appends
        // nothing and sets no-more-data, since 0 is less than 20.
        if (CollectionUtils.isEmpty(list) && page == 1) {
            emptyLayout.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            refreshLayout.isEnabled = false
        } else {
            if (list.isNotEmpty()) {
                for (item in list) {
                    // 类型11按类型10显示
                    if (item.alarmType == 11) {
                        item.alarmType = 10
                    }
                }
            }
            // Page 1 replaces the adapter contents, sets carName again and turns load-more back on
            // in case an earlier empty result turned it off.
            if (page == 1) {
                if (recyclerView.visibility == View.GONE) {
                    recyclerView.visibility = View.VISIBLE
                    emptyLayout.visibility = View.GONE
                }
                adapter.setData(list)
                adapter.setCarName(carName)
                refreshLayout.isEnabled = true
            } else {
                adapter.addAll(list)
            }
            // A short page ends paging: with pageSize 20, a page of 7 sets no more data, while a
            // full page of 20 keeps the footer active.
            if (list.size < pageSize) {
                refreshLayout.setNoMoreData(true)
            } else {
                refreshLayout.setNoMoreData(false)
            }
        }
    }

    /**
     * Drawer end-picker path: the chosen date is paired with startLabelMillis and flag false; a
     * null range leaves everything unchanged, otherwise the quick selection is cleared and both
     * labels are set.
     */
    private fun applyStartRange(selectedDate: Date) {
        val range = TimePickerHelper.buildHourMinuteRange(selectedDate, startLabelMillis, false)
        if (range != null) {
            timeRangeLabels.setSelectType(LabelsView.SelectType.SINGLE)
            timeRangeLabels.clearAllSelect()
            updateStartLabel(range.first)
            updateEndLabel(range.second)
        }
    }

    /**
     * Drawer start-picker path: the chosen date is paired with endLabelMillis and flag true, with
     * the same null handling as applyStartRange.
     */
    private fun applyEndRange(selectedDate: Date) {
        val range = TimePickerHelper.buildHourMinuteRange(selectedDate, endLabelMillis, true)
        if (range != null) {
            timeRangeLabels.setSelectType(LabelsView.SelectType.SINGLE)
            timeRangeLabels.clearAllSelect()
            updateStartLabel(range.first)
            updateEndLabel(range.second)
        }
    }

    /**
     * Same range building as applyStartRange, but the result is posted as an applied
     * TimeChangeEvent instead of filling the draft labels.
     */
    private fun postStartRange(selectedDate: Date) {
        val range = TimePickerHelper.buildHourMinuteRange(selectedDate, startLabelMillis, false)
        if (range != null) {
            EventBus.getDefault().post(TimeChangeEvent(range.first, range.second))
        }
    }

    /**
     * Same range building as applyEndRange, but the result is posted as an applied
     * TimeChangeEvent.
     */
    private fun postEndRange(selectedDate: Date) {
        val range = TimePickerHelper.buildHourMinuteRange(selectedDate, endLabelMillis, true)
        if (range != null) {
            EventBus.getDefault().post(TimeChangeEvent(range.first, range.second))
        }
    }

    /**
     * Index 0 starts at the start of today, and indexes 1 to 3 start at startOfDayOffset of 2, 6
     * and 29; any other index moves only the end label.
     */
    private fun applyQuickRange(index: Int) {
        when (index) {
            0 -> updateStartLabel(DateUtils.toLocalDisplay(DateUtils.todayStartMinute()))
            1 -> updateStartLabel(DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(2)))
            2 -> updateStartLabel(DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6)))
            3 -> updateStartLabel(DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(29)))
        }
        // The end label is always set to the current minute, whatever index was picked.
        updateEndLabel(DateUtils.toLocalDisplay(DateUtils.formatMinute(Date())))
    }

    /**
     * Keeps the date bar text, the applied millis and the applied string in step; it never changes
     * the drawer labels.
     */
    private fun updateStartTime(value: String) {
        dateSelectionBar.startTime = value
        startMillis = DateUtils.parseMinuteMillis(value)
        startTime = value
    }

    private fun updateEndTime(value: String) {
        dateSelectionBar.endTime = value
        endMillis = DateUtils.parseMinuteMillis(value)
        endTime = value
    }

    /**
     * Draft counterpart of updateStartTime; it changes only the drawer label state, never the
     * applied range.
     */
    private fun updateStartLabel(value: String) {
        startLabel.text = value
        startLabelMillis = DateUtils.parseMinuteMillis(value)
        startLabelText = value
    }

    private fun updateEndLabel(value: String) {
        endLabel.text = value
        endLabelMillis = DateUtils.parseMinuteMillis(value)
        endLabelText = value
    }

}
