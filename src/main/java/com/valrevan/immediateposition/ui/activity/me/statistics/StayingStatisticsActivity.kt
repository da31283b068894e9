/*
 * Shows a vehicle's parking (stay) records over a chosen time span as a paged list with a total,
 * and opens a map for a tapped record. The vehicle ids come from the launching intent, from a
 * preference stored under the login user, or from the device picker. requestStayData then asks the
 * view model for one page, using the date bar's range, the applied ACC type and the minimum stop
 * duration. Replies arrive through the observed view-model data, where showStayList rewrites each
 * row's UTC times as local text and then replaces or appends adapter data according to pageIndex.
 * A filter drawer holds pending choices, which take effect only when the confirm button copies
 * them into accType, stopDurationFilter and the date bar and starts a first-page refresh.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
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
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStay
import com.valrevan.immediateposition.databinding.ActivityStayingStatisticsBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity
import com.valrevan.immediateposition.ui.activity.message.AlarmMapNewActivity
import com.valrevan.immediateposition.ui.adapter.me.statistics.OperationStayAdapter
import com.valrevan.immediateposition.ui.widget.CommonTitleView
import com.valrevan.immediateposition.ui.widget.LinearLayoutManagerNoBug
import com.valrevan.immediateposition.ui.widget.statistics.DateSelectionBar
import com.valrevan.immediateposition.ui.widget.statistics.UserOrDeviceSwitchBar
import com.baseframe.utils.StatusBarUtils
import java.util.Date

/**
 * 停车统计
 */
class StayingStatisticsActivity : BaseVMActivity<ActivityStayingStatisticsBinding>(),
    UserOrDeviceSwitchBar.OnClickToSwitchListener,
    DateSelectionBar.OnDateSelectionListener, CommonTitleView.OnTickClickListener,
    OnItemClickListener {

    private lateinit var commonTitleView: CommonTitleView
    private lateinit var userOrDeviceSwitchBar: UserOrDeviceSwitchBar
    private lateinit var dateSelectionBar: DateSelectionBar
    private lateinit var totalStayingTv: TextView
    private lateinit var refreshLayout: RefreshLayout
    private lateinit var stayingList: RecyclerView
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var filterLayout: RelativeLayout
    private lateinit var accTypeAllTv: TextView
    private lateinit var accTypeOnTv: TextView
    private lateinit var accTypeOffTv: TextView
    private lateinit var stopDurationFilterEt: EditText
    private lateinit var startTimeChoseTv: TextView
    private lateinit var endTimeChoseTv: TextView
    private lateinit var resetBtn: Button
    private lateinit var sureBtn: Button
    /**
     * startPicker and endPicker edit the date bar directly and reload at once. The two chose
     * pickers below change only the drawer's labels, which are applied on confirm.
     */
    private lateinit var startPicker: TimePickerDialog
    private lateinit var endPicker: TimePickerDialog
    private lateinit var startChosePicker: TimePickerDialog
    private lateinit var endChosePicker: TimePickerDialog
    private lateinit var adapter: OperationStayAdapter
    private var device: Device? = null
    /**
     * Minimum stop duration from the drawer. Null means no filter and is sent to the view model as
     * 0.
     */
    private var stopDurationFilter: Long? = null
    /**
     * Coordinates, times and address of the tapped row, kept here until jumpToMap hands them on.
     */
    private var lat = 0.0
    private var lon = 0.0
    private var latc = 0.0
    private var lonc = 0.0
    private var userId = 0L
    /**
     * 1-based page number. When it is 1 the next reply replaces the list; higher values append to
     * it.
     */
    private var pageIndex = 1
    /**
     * Vehicle ids to query. While this is empty, requestStayData sends nothing.
     */
    private var carIds = ""
    private var locationTime = ""
    private var stopTime = ""
    private var address = ""
    private var userName = ""
    /**
     * Pending ACC choice in the drawer (0, 1 or 2). accType follows it only when the confirm
     * button is tapped.
     */
    private var accTypeTabIndex = 0

    private var accTypeAll = 0
    private val accTypeOn = 1
    private val accTypeOff = 2
    /**
     * Applied ACC filter sent with every request; it starts as accTypeAll.
     */
    private var accType = accTypeAll

    /**
     * Combines the picked start with the bar's current end through buildHourMinuteRange, passing
     * true for a start pick. A null result leaves the range untouched. Otherwise both ends are
     * written back, paging restarts and autoRefresh fires the refresh listener, which reloads.
     */
    private fun onStartDatePicked(currentDate: Date) {
        val endTime = DateUtils.parseMinuteMillis(dateSelectionBar.endTime)
        val result = TimePickerHelper.instance.buildHourMinuteRange(currentDate, endTime, true)
        if (result != null) {
            dateSelectionBar.startTime = result.first
            dateSelectionBar.endTime = result.second
            pageIndex = 1
            refreshLayout.autoRefresh()
            val startTime = DateUtils.parseMinuteMillis(dateSelectionBar.startTime)
            ClickTracker.instance.trackStatTimeRange(
                "profile_staydetails_changestattime_tap",
                startTime,
                endTime
            )
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Ignores positions past the data, such as every tap while the list is empty.
        if (position > this.adapter.data.size - 1) {
            return
        }
        val item = this.adapter.getItem(position)
        lat = item.lat
        lon = item.lon
        latc = item.latc
        lonc = item.lonc
        // These are the display strings showStayList already wrote, for example local time text or
        // "-".
        locationTime = item.startTime.toString()
        stopTime = item.stopTime.toString()
        // The no-data text is the fallback that stays in place if geocoding fails.
        address = item.address ?: getString(R.string.no_data)
        // An address that is missing or equal to the no-data text triggers reverse geocoding. Both
        // callbacks hide the loading view and still open the map, so a tap always ends in
        // jumpToMap.
        if (StringUtils.isEmpty(item.address) || item.address == resources.getString(R.string.no_data)) {
            showLoading()
            AddressResolver.reverseGeocode(
                item.lat, item.lon, item.latc, item.lonc,
                item.carId.toString(),
                101,
                object : AddressResolver.AddressCallback {
                    override fun onFail() {
                        hideLoading()
                        jumpToMap()
                    }

                    override fun onSuccess(address: String?) {
                        hideLoading()
                        this@StayingStatisticsActivity.address = address ?: StringUtils.getString(R.string.no_data)
                        jumpToMap()
                    }
                })
            // Returning here means jumpToMap runs only from the callback, after the address is
            // known.
            return
        }
        jumpToMap()
    }

    /**
     * 跳转到地图
     */
    private fun jumpToMap() {
        // Text fields travel as intent extras, while the coordinates and the isMoveAlarmMap flag
        // go through the shared OperationStatics singleton. The singleton is written before
        // startActivity, so the values are set before the map screen is launched.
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
        ClickTracker.instance.trackClick("profile_staydetails_viewlocation_tap")
    }

    /**
     * Paints the All tab as selected or not; the Off and On helpers below do the same for their
     * tabs. Every caller sets exactly one of the three to true.
     */
    private fun updateAccTypeAllStyle(isSelected: Boolean) {
        if (isSelected) {
            accTypeAllTv.setTextColor(ColorUtils.getColor(R.color.white))
            accTypeAllTv.background = ResourceUtils.getDrawable(R.drawable.shape_f7475e_r90)
        } else {
            accTypeAllTv.setTextColor(ColorUtils.getColor(R.color._818181))
            accTypeAllTv.background = ResourceUtils.getDrawable(R.drawable.shape_f5f5f5_r90)
        }
    }

    private fun updateAccTypeOffStyle(isSelected: Boolean) {
        if (isSelected) {
            accTypeOffTv.setTextColor(ColorUtils.getColor(R.color.white))
            accTypeOffTv.background = ResourceUtils.getDrawable(R.drawable.shape_f7475e_r90)
        } else {
            accTypeOffTv.setTextColor(ColorUtils.getColor(R.color._818181))
            accTypeOffTv.background = ResourceUtils.getDrawable(R.drawable.shape_f5f5f5_r90)
        }
    }

    private fun updateAccTypeOnStyle(isSelected: Boolean) {
        if (isSelected) {
            accTypeOnTv.setTextColor(ColorUtils.getColor(R.color.white))
            accTypeOnTv.background = ResourceUtils.getDrawable(R.drawable.shape_f7475e_r90)
        } else {
            accTypeOnTv.setTextColor(ColorUtils.getColor(R.color._818181))
            accTypeOnTv.background = ResourceUtils.getDrawable(R.drawable.shape_f5f5f5_r90)
        }
    }

    /**
     * Normalizes each row in place before handing the list to the adapter. Times arrive as UTC
     * text and stopTime arrives as a count of seconds.
     */
    private fun showStayList(total: Int, list: MutableList<OperationStay>) {
        try {
            if (CollectionUtils.isNotEmpty(list)) {
                list.forEach { item ->
                    val stopMillis = item.stopTime.toLong() * 1000
                    val ssStartTime = item.startTime
                    val ssEndTime = item.endTime
                    val isNullOrEmptyStart = ssStartTime == null || TextUtils.isEmpty(ssStartTime)
                    val isNullOrEmptyEnd = ssEndTime == null || TextUtils.isEmpty(ssEndTime)
                    // When one end is missing, it is rebuilt from the other end plus or minus the
                    // stop duration, with the arithmetic done on UTC values before conversion. For
                    // example, end 10:20:00 with stopTime 600 gives start 10:10:00, and both are
                    // then shifted to local time. When both ends are missing, both show "-".
                    if (isNullOrEmptyStart || isNullOrEmptyEnd) {
                        if (isNullOrEmptyStart && isNullOrEmptyEnd) {
                            item.startTime = "-"
                            item.endTime = "-"
                        } else if (isNullOrEmptyStart) {
                            // Only the end is known: derive the start from the stop duration
                            item.startTime =
                                DateUtils.convertUtcToLocal(
                                    "yyyy-MM-dd HH:mm:ss",
                                    DateUtils.formatMillis(
                                        "yyyy-MM-dd HH:mm:ss",
                                        DateUtils.parseSecondMillis(ssEndTime!!) - stopMillis
                                    )
                                )
                            item.endTime =
                                DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", ssEndTime)
                        } else {
                            // Only the start is known: derive the end from the stop duration
                            val endTime = DateUtils.formatMillis(
                                "yyyy-MM-dd HH:mm:ss",
                                DateUtils.parseSecondMillis(ssStartTime!!) + stopMillis
                            )
                            item.startTime =
                                DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", ssStartTime)
                            item.endTime = DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", endTime)
                        }
                    } else {
                        item.startTime =
                            DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", ssStartTime)
                        item.endTime =
                            DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", ssEndTime)
                    }
                    // Replaces the second count with formatted duration text, which the adapter
                    // then displays.
                    item.stopTime =
                        DateUtils.formatDuration(item.stopTime.toLong())
                }
                // Page 1 replaces the list; later pages are appended.
                if (pageIndex == 1) {
                    adapter.setNewInstance(list)
                } else {
                    adapter.addData(list)
                }
                // Load-more stays on only after a full page. A page shorter than
                // CommonParams.PAGE_SIZE is taken as the last one.
                refreshLayout.setEnableLoadMore(CommonParams.PAGE_SIZE == list.size)
            } else if (pageIndex == 1) {
                // A first page with nothing in it empties the list, so the adapter's empty view shows.
                adapter.setNewInstance(list)
            }
            // A total of 0 or less shows "-".
            if (total > 0) {
                totalStayingTv.text = total.toString()
            } else {
                totalStayingTv.text = "-"
            }
        } catch (e: Exception) {
            // Any exception during the rewrite is printed, and the method stops there.
            e.printStackTrace()
        }
    }

    /**
     * Sends the request for the current pageIndex. The bar's start is widened to its minute start
     * and its end to its minute end, both are turned from local time to UTC, and a null duration
     * filter is sent as 0.
     */
    private fun requestStayData() {
        if (carIds == "") {
            return
        }
        viewModel.loadOperationStays(
            carIds,
            DateUtils.localToUtc(
                DateUtils.formatMinuteStart(
                    dateSelectionBar.startTimeLong
                )
            ),
            DateUtils.localToUtc(
                DateUtils.formatMinuteEnd(
                    dateSelectionBar.endTimeLong
                )
            ),
            accType,
            stopDurationFilter ?: 0L,
            pageIndex
        )
    }

    /**
     * Uses the decor view's window token, so the keyboard closes whichever field holds focus.
     */
    private fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }

    /**
     * Picks the vehicle source in a fixed order: a Device parcelable first, then a "card_ids"
     * string with a "name" extra, then ids stored in SPUtils under the login user's id string. If
     * none is found, it opens the device picker. It uses lateinit views and the view model, which
     * must be ready before it is called.
     */
    private fun initIntentData() {
        // In personal mode, switching is disabled before anything else, even when there is no
        // intent.
        if (AppCommonUtils.isPersonalMode()) {
            userOrDeviceSwitchBar.disableSwitching()
        }
        if (intent == null) {
            return
        }
        if (AddressResolver.getLoginUser() != null) {
            userId = AddressResolver.getLoginUser().userId
            userName = if (!TextUtils.isEmpty(AddressResolver.getLoginUser().currentName)) {
                AddressResolver.getLoginUser().currentName
            } else {
                "--"
            }
        }
        // carIds becomes the device's carId as text. loadCarInfo later fills the bar's name from
        // its reply through carResult.
        if (intent.getParcelableExtra<Device>("device") != null) {
            device = intent.getParcelableExtra("device")
            carIds = device?.carId.toString()
            userOrDeviceSwitchBar.setName(device?.machineName ?: "-")
            viewModel.loadCarInfo(carIds)
            requestStayData()
        } else if (intent.getStringExtra("card_ids") != null) {
            carIds = intent.getStringExtra("card_ids") ?: ""
            userOrDeviceSwitchBar.setName(intent.getStringExtra("name") ?: "")
            viewModel.loadCarInfo(carIds)
            requestStayData()
        } else if (SPUtils.getInstance().getString(AddressResolver.getUserIdString(), "") != "") {
            carIds = SPUtils.getInstance().getString(AddressResolver.getUserIdString(), "")
            if (carIds == "") {
                return
            }
            viewModel.loadCarInfo(carIds)
            // Only this branch shows the loading view; the observer hides it when the reply
            // arrives.
            showLoading()
            requestStayData()
        } else {
            openDeviceSelect()
        }
    }

    /**
     * Opens the device picker for the current app user id, after resetStatisticsFlags and after
     * marking isStaying on OperationStatics. It is reached both from initIntentData, when no ids
     * are known, and from the switch bar.
     */
    private fun openDeviceSelect() {
        StatisticsNavigator.resetStatisticsFlags()
        OperationStatics.instance().isStaying = true
        val intent = Intent(this, SelectDeviceActivity::class.java)
        val userId = PosApp.instance().currentUserId
        intent.putExtra("user_id", userId.toLong())
        startActivity(intent)
    }

    /**
     * Drawer version of onEndDatePicked. It pairs the picked end with the drawer's start text,
     * passing false for an end pick, and writes only the two drawer labels; nothing is requested
     * until confirm.
     */
    private fun onEndChoseDate(currentDate: Date) {
        val startTime = DateUtils.parseMinuteMillis(startTimeChoseTv.text.toString())
        val result = TimePickerHelper.instance.buildHourMinuteRange(currentDate, startTime, false)
        if (result != null) {
            startTimeChoseTv.text = result.first
            endTimeChoseTv.text = result.second
            val endTime = DateUtils.parseMinuteMillis(endTimeChoseTv.text.toString())
            ClickTracker.instance.trackStatTimeRange(
                "profile_staydetails_changestattime_tap",
                startTime,
                endTime
            )
        }
    }

    /**
     * Works like onStartDatePicked but for the end, pairing the pick with the bar's current start.
     */
    private fun onEndDatePicked(currentDate: Date) {
        val startTime = DateUtils.parseMinuteMillis(dateSelectionBar.startTime)
        val result = TimePickerHelper.instance.buildHourMinuteRange(currentDate, startTime, false)
        if (result != null) {
            dateSelectionBar.startTime = result.first
            dateSelectionBar.endTime = result.second
            pageIndex = 1
            refreshLayout.autoRefresh()
            val endTime = DateUtils.parseMinuteMillis(dateSelectionBar.endTime)
            ClickTracker.instance.trackStatTimeRange(
                "profile_staydetails_changestattime_tap",
                startTime,
                endTime
            )
        }
    }

    /**
     * Drawer start pick. The result goes to the drawer labels only.
     */
    private fun onStartChoseDate(currentDate: Date) {
        val endTime = DateUtils.parseMinuteMillis(endTimeChoseTv.text.toString())
        val result = TimePickerHelper.instance.buildHourMinuteRange(currentDate, endTime, true)
        if (result != null) {
            startTimeChoseTv.text = result.first
            endTimeChoseTv.text = result.second
            val startTime = DateUtils.parseMinuteMillis(startTimeChoseTv.text.toString())
            ClickTracker.instance.trackStatTimeRange(
                "profile_staydetails_changestattime_tap",
                startTime,
                endTime
            )
        }
    }

    /**
     * The isAdded check stops a repeated tap from showing the dialog fragment a second time.
     */
    override fun onStartTimeClick() {
        if (!startPicker.isAdded) {
            startPicker.show(supportFragmentManager, "start")
        }
    }

    override fun onEndTimeClick() {
        if (!endPicker.isAdded) {
            endPicker.show(supportFragmentManager, "end")
        }
    }

    override fun onSwitchClicked() {
        openDeviceSelect()
        ClickTracker.instance.trackClick("profile_staydetails_switchdevice_tap")
    }

    /**
     * Toggles the filter drawer at the end edge. Opening it runs onDrawerOpened, which refills the
     * panel.
     */
    override fun onTickClick() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END)
        } else {
            drawerLayout.openDrawer(Gravity.END)
        }
    }

    /**
     * Binds every lateinit view field, so it must run before init and initIntentData use them.
     */
    override fun initView() {
        commonTitleView = findViewById(R.id.common_title_view)
        userOrDeviceSwitchBar = findViewById(R.id.card)
        dateSelectionBar = findViewById(R.id.date_selection_bar)
        totalStayingTv = findViewById(R.id.total_staying_tv)
        refreshLayout = findViewById(R.id.refresh_layout)
        stayingList = findViewById(R.id.staying_list)
        commonTitleView.showTickIcon()
        drawerLayout = findViewById(R.id.drawer_layout)
        filterLayout = findViewById(R.id.filter_layout)
        accTypeAllTv = findViewById(R.id.acc_type_all_tv)
        accTypeOnTv = findViewById(R.id.acc_type_on_tv)
        accTypeOffTv = findViewById(R.id.acc_type_off_tv)
        stopDurationFilterEt = findViewById(R.id.stop_duration_filter_et)
        startTimeChoseTv = findViewById(R.id.start_time_chose_tv)
        endTimeChoseTv = findViewById(R.id.end_time_chose_tv)
        resetBtn = findViewById(R.id.reset_btn)
        sureBtn = findViewById(R.id.sure_btn)
    }

    override fun init() {
        // initData creates the pickers and the adapter that initListener's handlers use, so it
        // runs first.
        initData()
        initListener()
    }

    fun initData() {
        initDatePickers()
        initAdapter()
        initRefresh()
    }

    fun initListener() {
        userOrDeviceSwitchBar.mOnClickToSwitchListener = this
        dateSelectionBar.mOnDateSelectionListener = this
        commonTitleView.mOnTickClickListener = this
        // Tab taps move only the pending accTypeTabIndex and the highlight.
        accTypeAllTv.setOnClickListener {
            updateAccTypeAllStyle(true)
            updateAccTypeOnStyle(false)
            updateAccTypeOffStyle(false)
            accTypeTabIndex = 0
        }
        accTypeOnTv.setOnClickListener {
            updateAccTypeAllStyle(false)
            updateAccTypeOnStyle(true)
            updateAccTypeOffStyle(false)
            accTypeTabIndex = 1
        }
        accTypeOffTv.setOnClickListener {
            updateAccTypeAllStyle(false)
            updateAccTypeOnStyle(false)
            updateAccTypeOffStyle(true)
            accTypeTabIndex = 2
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
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            // Restores the filter panel from the currently applied filter
            override fun onDrawerOpened(drawerView: View) {
                // performClick restores the highlight and also resets accTypeTabIndex, so a choice
                // that was never confirmed is dropped.
                if (accType == accTypeAll) {
                    accTypeAllTv.performClick()
                } else if (accType == accTypeOn) {
                    accTypeOnTv.performClick()
                } else if (accType == accTypeOff) {
                    accTypeOffTv.performClick()
                }
                if (stopDurationFilter != null)
                    stopDurationFilterEt.setText(stopDurationFilter.toString())
                else
                    stopDurationFilterEt.setText("")
                // The drawer's time labels are copied back from the bar, which discards
                // unconfirmed picks.
                startTimeChoseTv.setText(DateUtils.toLocalDisplay(dateSelectionBar.startTime))
                endTimeChoseTv.setText(DateUtils.toLocalDisplay(dateSelectionBar.endTime))
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

            override fun onDrawerClosed(drawerView: View) {}

            override fun onDrawerStateChanged(newState: Int) {}

        })
        // Reset fills the drawer with the start-up default range, DateUtils.startOfDayOffset(6) to
        // the current minute, but applies nothing until confirm.
        resetBtn.setOnClickListener {
            accTypeAllTv.performClick()
            stopDurationFilterEt.setText("")
            startTimeChoseTv.setText(DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6)))
            endTimeChoseTv.setText(DateUtils.toLocalDisplay(DateUtils.nowMinute()))
        }
        sureBtn.setOnClickListener {
            // Copies the pending tab into the applied ACC filter.
            when (accTypeTabIndex) {
                0 -> accType = accTypeAll
                1 -> accType = accTypeOn
                2 -> accType = accTypeOff
            }
            val stopDurationFilterStr: String =
                stopDurationFilterEt.text.toString()
            // Blank text clears the minimum duration; otherwise the text is parsed as a whole
            // number.
            stopDurationFilter = if (stopDurationFilterStr != "")
                stopDurationFilterStr.toLong()
            else
                null
            // The bar takes the drawer's labels as its range, so the request that follows uses
            // them.
            dateSelectionBar.startTime = startTimeChoseTv.text.toString()
            dateSelectionBar.endTime = endTimeChoseTv.text.toString()
            hideKeyboard()
            drawerLayout.closeDrawer(Gravity.END)
            // Paging restarts before autoRefresh, so the reply is treated as page 1.
            pageIndex = 1
            refreshLayout.autoRefresh()
            ClickTracker.instance.trackDwellEvent(
                "profile_staydetails_filterstatrange_tap", accTypeTabIndex, stopDurationFilter,
                dateSelectionBar.startTimeLong, dateSelectionBar.endTimeLong
            )
        }
    }

    override fun initObservers() {
        viewModel.carResult?.observe(this) {
            if (it.isOk()) {
                // The name from the car info reply overrides the one set from the intent.
                userOrDeviceSwitchBar.setName(it.data.machineName)
            }
        }
        viewModel.operationStays?.observe(this) {
            hideLoading()
            // pageIndex decides whether the reply ends a refresh or a load-more.
            if (pageIndex == 1) {
                refreshLayout.finishRefresh()
            } else {
                refreshLayout.finishLoadMore()
            }
            if (it.isOk()) {
                showStayList(it.total, it.data)
            } else {
                // A failed later page rolls pageIndex back, so the next load-more asks for the
                // same page again. For example, a failed page 3 goes back to 2, and the next
                // load-more increments it to 3 again.
                if (pageIndex > 1) pageIndex--
                it.showMsg()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBar(this, null)
        // Reads the launch data once the base setup has run.
        initIntentData()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initAdapter() {
        adapter = OperationStayAdapter()
        adapter.setOnItemClickListener(this)
        stayingList.layoutManager =
            LinearLayoutManagerNoBug(this@StayingStatisticsActivity)
        stayingList.adapter = adapter
        // The adapter shows R.layout.view_no_data while its list is empty, for example after an
        // empty first page.
        adapter.setEmptyView(R.layout.view_no_data)
    }

    private fun initRefresh() {
        refreshLayout.setRefreshHeader(ClassicsHeader(this))
        refreshLayout.setRefreshFooter(ClassicsFooter(this))
        // Pull-to-refresh restarts at page 1. Load-more pre-increments, for example from 2 to 3,
        // before requesting.
        refreshLayout.setOnRefreshListener {
            pageIndex = 1
            requestStayData()
        }
        refreshLayout.setOnLoadMoreListener {
            ++pageIndex
            requestStayData()
        }
    }

    private fun initDatePickers() {
        // Sets the default range first, then builds four dialogs from one helper. Each callback
        // turns the picked millis into a Date for its handler.
        dateSelectionBar.startTime = DateUtils.startOfDayOffset(6)
        dateSelectionBar.endTime = DateUtils.nowMinute()
        startPicker = TimePickerHelper.instance
            .createDefaultDialog(resources, R.string.start_time) { _, millis ->
                onStartDatePicked(Date(millis))
            }
        endPicker = TimePickerHelper.instance
            .createDefaultDialog(resources, R.string.end_time) { _, millis ->
                onEndDatePicked(Date(millis))
            }
        startChosePicker = TimePickerHelper.instance
            .createDefaultDialog(resources, R.string.start_time) { _, millis ->
                onStartChoseDate(Date(millis))
            }
        endChosePicker = TimePickerHelper.instance
            .createDefaultDialog(resources, R.string.end_time) { _, millis ->
                onEndChoseDate(Date(millis))
            }
    }
}
