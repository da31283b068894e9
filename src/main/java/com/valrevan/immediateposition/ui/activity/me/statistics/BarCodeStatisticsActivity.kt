/*
 * Shows one device's barcode scan records for a chosen date range as a paged, searchable list with
 * a total count. parseIntent picks the device id from the "device" extra, the "card_ids" extra or
 * a value saved under the user's id, and otherwise opens device selection. loadCarInfo feeds
 * carResult, whose observer names the device and asks for the first page; each barCodes result is
 * appended by showBarCodes. pageIndex, hasMore, searchContent and carId are shared by refresh,
 * load-more, search and the date pickers, and every new query resets pageIndex to 1 and clears the
 * adapter before requesting.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baseframe.utils.StatusBarUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SPUtils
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
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.data.entity.statistics.BarCodeBean
import com.valrevan.immediateposition.databinding.ActivityBarCodeStatisticsBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity
import com.valrevan.immediateposition.ui.activity.message.AlarmMapNewActivity
import com.valrevan.immediateposition.ui.adapter.me.statistics.BarCodeDetailAdapter
import com.valrevan.immediateposition.ui.widget.statistics.DateSelectionBar
import com.valrevan.immediateposition.ui.widget.statistics.UserOrDeviceSwitchBar
import java.util.Date

/**
 * Also receives the switch bar's device-switch tap and the date bar's start and end taps through
 * the two listener interfaces.
 */
class BarCodeStatisticsActivity : BaseVMActivity<ActivityBarCodeStatisticsBinding?>(),
    UserOrDeviceSwitchBar.OnClickToSwitchListener, DateSelectionBar.OnDateSelectionListener {
    /**
     * Set by showBarCodes after every page, and checked by load-more before it moves to the next
     * page.
     */
    private var hasMore = true // 是否有更多数据可加载
    /**
     * A page shorter than this is taken as the last one.
     */
    private val pageSize = 20 // 每页加载的数据量

    /**
     * Fields from here to locationTime hold the last tapped record; the adapter click fills them
     * and openAlarmMap reads them.
     */
    private var address = ""
    private var imei: String? = null
    private var lat = 0.0
    private var lon = 0.0
    private var latc = 0.0
    private var lonc = 0.0
    private var locationTime = ""
    private var userId: Long = 0
    private var carId = ""
    private var userName = ""
    /**
     * Starts at 1; every new search, refresh or range change puts it back to 1, and only load-more
     * raises it.
     */
    private var pageIndex = 1 // 当前页码
    private var device: Device? = null


    /**
     * Null means no filter; an empty search box is stored as null, never as an empty string.
     */
    private var searchContent: String? = null // 搜索内容

    private lateinit var barCodeAdapter: BarCodeDetailAdapter

    private lateinit var startPicker: TimePickerDialog
    private lateinit var endPicker: TimePickerDialog

    // 定义视图组件
    private lateinit var switchBar: UserOrDeviceSwitchBar
    private lateinit var dateSelectionBar: DateSelectionBar
    private lateinit var totalScanTv: TextView
    private lateinit var refreshLayout: RefreshLayout
    private lateinit var scanList: RecyclerView
    private lateinit var backFl: FrameLayout
    private lateinit var searchIv: ImageView
    private lateinit var titleTv: TextView
    private lateinit var searchRl: RelativeLayout
    private lateinit var searchEt: EditText
    private lateinit var noDataRl: RelativeLayout

    /**
     * parseIntent and setupAdapter use switchBar and scanList, so initView must already have run.
     * parseIntent goes first so the adapter is built with the chosen carId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBar(this, null)
        parseIntent()
        setupAdapter()
    }

    override fun init() {
        initData()
        initListener()
    }

    /**
     * 初始化视图组件
     */
    override fun initView() {
        switchBar = findViewById(R.id.user_or_device)
        dateSelectionBar = findViewById(R.id.date_selection_bar)
        totalScanTv = findViewById(R.id.total_scan_tv)
        refreshLayout = findViewById(R.id.refreshLayout)
        scanList = findViewById(R.id.scan_list)
        backFl = findViewById(R.id.backFl)
        searchIv = findViewById(R.id.searchIv)
        titleTv = findViewById(R.id.titleTv)
        searchRl = findViewById(R.id.searchRl)
        searchEt = findViewById<EditText>(R.id.searchEt)
        noDataRl = findViewById<RelativeLayout>(R.id.noDataRl)
        // The empty-state background is set here, not in the layout, and shows whenever the list
        // holds no rows.
        noDataRl.background = ResourceUtils.getDrawable(R.drawable.empty_bg_vector)
    }

    /**
     * 初始化数据
     */
    fun initData() {
        initDatePickers()
        setupRefresh()
    }

    /**
     * 初始化事件监听
     */
    fun initListener() {
        switchBar.mOnClickToSwitchListener = this@BarCodeStatisticsActivity
        dateSelectionBar.mOnDateSelectionListener = this@BarCodeStatisticsActivity
        backFl.setOnClickListener {
            onBackPressed()
        }
        setupSearchListener()
        searchIv.setOnClickListener {
            // Closing an open search box drops the filter and reloads page 1 without it; opening
            // it only swaps the title for the input and the icon for a close icon.
            if (searchRl.visibility == View.VISIBLE) {
                titleTv.visibility = View.VISIBLE
                searchRl.visibility = View.GONE
                searchIv.background = ResourceUtils.getDrawable(R.drawable.ic_search_black)
                searchEt.setText("")
                searchContent = null
                pageIndex = 1
                barCodeAdapter.clearList()
                refreshLayout.autoRefresh()
                requestData()
            } else {
                titleTv.visibility = View.GONE
                searchRl.visibility = View.VISIBLE
                searchIv.background = ResourceUtils.getDrawable(R.drawable.ic_close_black)
            }
        }
    }

    private fun setupSearchListener() {
        searchEt.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            val content = v?.text.toString()
            // Fires on the keyboard's send action, or on a hardware Enter key-down, so a key-up
            // does not start a second search.
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    v?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )

                // Only a non-empty query is logged to the click tracker, and a blank query clears
                // the filter.
                searchContent = if (TextUtils.isEmpty(content)) {
                    null
                } else {
                    ClickTracker.instance.trackClickWithValue(
                        "profile_scancodestatistics_searchbarcode_tap",
                        "search_content",
                        content)
                    content
                }
                pageIndex = 1
                barCodeAdapter.clearList()
                requestData()
                // Returning true consumes the action; other editor actions return false and keep
                // their default handling.
                return@OnEditorActionListener true
            }
            false

        })
    }

    /**
     * Appends one page to the adapter's list, never replaces it, so callers must clear the list
     * first to start a new query. Each joinTime is turned from UTC into local "yyyy-MM-dd
     * HH:mm:ss" text before it is stored. For example, with 20 rows shown and 7 new ones, lastSize
     * is 20, the list grows to 27, hasMore becomes false and the view scrolls to row 20, the first
     * new one.
     */
    private fun showBarCodes(barCodes: List<BarCodeBean>, total: Int) {
        val lastSize =
            barCodeAdapter.barCodes.size                      // 加载之前列表的大小，作为插入的起始位置
        val list = barCodeAdapter.barCodes
        for (barCodeBean in barCodes) {
            barCodeBean.joinTime = DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", barCodeBean.joinTime)
            list.add(barCodeBean)
        }
        // A full page of 20 keeps load-more on, even if no further rows exist; the next empty page
        // then turns it off.
        if (barCodes.size < pageSize) {
            hasMore = false
            refreshLayout.setNoMoreData(true)     // 加载数量不足一页，提示用户没有更多数据了
        } else {
            hasMore = true
            refreshLayout.setNoMoreData(false)
        }
        barCodeAdapter.barCodes = list
        scanList.scrollToPosition(lastSize)
        // Decided on the whole list, so an empty later page still shows the total; only an empty
        // first result shows "-" and the empty-state view.
        if (list.size == 0) {
            totalScanTv.text = "-"
            noDataRl.visibility = View.VISIBLE
            scanList.visibility = View.GONE
        } else {
            totalScanTv.text = total.toString()
            noDataRl.visibility = View.GONE
            scanList.visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing until a device id is known. Otherwise it sends the bar's start time rounded to
     * the start of its minute and the end time rounded to the end of its minute, both turned into
     * UTC, plus the filter and page.
     */
    private fun requestData() {
        if (carId == "") {
            return
        }
        viewModel.loadBarCodes(
            carId,
            DateUtils.localToUtc(DateUtils.formatMinuteStart(dateSelectionBar.startTimeLong)),
            DateUtils.localToUtc(DateUtils.formatMinuteEnd(dateSelectionBar.endTimeLong)),
            searchContent,
            pageIndex
        )
        // Ends the pull-to-refresh animation after an 800 ms delay; the data still arrives later
        // through the barCodes observer.
        refreshLayout.finishRefresh(800)
    }

    private fun setupAdapter() {
        // A tap copies that record's coordinates, local join time and address into the fields,
        // then opens the map screen.
        barCodeAdapter = BarCodeDetailAdapter(this, object : BarCodeDetailAdapter.BarCodeDetailItemListener {
                override fun onItemClick(view: View, position: Int) {
                    lat = barCodeAdapter.barCodes[position].lat
                    lon = barCodeAdapter.barCodes[position].lon
                    latc = barCodeAdapter.barCodes[position].latc
                    lonc = barCodeAdapter.barCodes[position].lonc
                    locationTime = barCodeAdapter.barCodes[position].joinTime.toString()
                    address = barCodeAdapter.barCodes[position].address.toString()
                    openAlarmMap()
                }
            }, carId)
        scanList.layoutManager = LinearLayoutManager(this)
        scanList.adapter = barCodeAdapter
    }

    private fun setupRefresh() {
        refreshLayout.setRefreshHeader(ClassicsHeader(this))
        refreshLayout.setRefreshFooter(ClassicsFooter(this))
        // Pull-to-refresh always starts again from page 1 with the current range and filter.
        refreshLayout.setOnRefreshListener { refreshlayout: RefreshLayout ->
            barCodeAdapter.clearList()
            pageIndex = 1
            requestData()
            refreshLayout.finishRefresh(800)
        }
        // At the last page the index stays put and no request is sent, but the footer is still
        // finished so it does not spin.
        refreshLayout.setOnLoadMoreListener { _: RefreshLayout ->
            if (hasMore) {
                pageIndex++ // 加载下一页
                requestData()
            }
            refreshLayout.finishLoadMore(800)
        }
    }

    private fun parseIntent() {
        // In personal mode the device switch on the bar is disabled.
        val isPersonalMode = AppCommonUtils.isPersonalMode()
        if (isPersonalMode) {
            switchBar.disableSwitching()
        }
        // Device id sources, in priority order: a Device parcel, then a "card_ids" string with its
        // "name", then a value saved in SPUtils under the user's id string.
        if (intent != null) {
            if (AddressResolver.getCurrentUser() != null) {
                userId = AddressResolver.getCurrentUser().userId
                val currentName = AddressResolver.getCurrentUser().currentName
                // A null or empty current name becomes "--".
                userName = if (currentName != null && !TextUtils.isEmpty(currentName)) currentName else "--"
            }
            if (getIntent().getParcelableExtra<Device?>("device") != null) {
                device = getIntent().getParcelableExtra<Device?>("device")
                carId = device?.carId.toString()
                switchBar.setName(device?.machineName ?: "-")
                viewModel.loadCarInfo(carId)
            } else if (intent.getStringExtra("card_ids") != null) {
                carId = intent.getStringExtra("card_ids") ?: ""
                switchBar.setName(intent.getStringExtra("name") ?: "")
                viewModel.loadCarInfo(carId)
            } else {
                if (SPUtils.getInstance().getString(AddressResolver.getUserIdString(), "") != "") {
                    carId = SPUtils.getInstance().getString(AddressResolver.getUserIdString(), "")
                    if (carId == "") {
                        return
                    }
                    viewModel.loadCarInfo(carId)
                } else {
                    // With no device id from any source, the user must pick one; this screen then
                    // stays without data.
                    openDeviceSelect()
                }
            }
        }
    }

    /**
     * The first page request waits for car info: only a successful carResult calls requestData.
     * Failed results in either observer leave the screen as it is.
     */
    override fun initObservers() {
        viewModel.carResult?.observe(this) { result ->
            if (result.isOk) {
                switchBar.setName(result.data.machineName)
                imei = result.data.imei
                requestData()
            }
        }
        viewModel.barCodes?.observe(this) { result ->
            if (result.isOk) {
                // result.total is the server's count for the query and is shown as is, not counted
                // from the list.
                showBarCodes(
                    result.data,
                    result.total
                )
            }
        }
    }

    override fun onSwitchClicked() {
        openDeviceSelect()
        ClickTracker.instance.trackClick("profile_scancodestatistics_switchdevice_tap")
    }

    /**
     * 打开设备选择页面
     */
    private fun openDeviceSelect() {
        // Shared statistics flags are reset and the barcode flag is set on the shared
        // OperationStatics instance before the selector opens, so the selector can tell which
        // statistics screen opened it.
        StatisticsNavigator.resetStatisticsFlags()
        OperationStatics.instance().isBarCode = true
        val intent = Intent(this@BarCodeStatisticsActivity, SelectDeviceActivity::class.java)
        intent.putExtra("user_id", PosApp.instance().currentUserId.toLong())
        startActivity(intent)
    }

    private fun initDatePickers() {
        // Default range runs from the day start given by startOfDayOffset(6) to the current
        // minute.
        dateSelectionBar.startTime = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6))
        dateSelectionBar.endTime = DateUtils.toLocalDisplay(DateUtils.nowMinute())
        // applyEndTime takes the picked time as the range's start (buildHourMinuteRange with
        // isStart true) and applyStartTime as its end, so each picker sets its own field.
        startPicker = TimePickerHelper.instance.createDefaultDialog(
            resources,
            R.string.start_time
        ) { _, millseconds -> applyEndTime(Date(millseconds)) }
        endPicker = TimePickerHelper.instance.createDefaultDialog(
            resources,
            R.string.end_time
        ) { _, millseconds -> applyStartTime(Date(millseconds)) }
    }

    override fun onStartTimeClick() {
        // isAdded blocks a second show while the dialog is already attached, for example after a
        // quick double tap.
        if (!startPicker.isAdded) {
            startPicker.show(supportFragmentManager, "")
        }
    }

    override fun onEndTimeClick() {
        if (!endPicker.isAdded) {
            endPicker.show(supportFragmentManager, "")
        }
    }

    /**
     * Takes the current start time from the bar and lets buildHourMinuteRange build the new start
     * and end pair. A null result leaves the range, list and page untouched. Otherwise it reloads
     * page 1 and logs the new range.
     */
    private fun applyStartTime(newStart: Date) {
        val currentTime = DateUtils.parseMinuteMillis(dateSelectionBar.startTime)
        val updatedRange = TimePickerHelper.instance
            .buildHourMinuteRange(newStart, currentTime, false)
        if (updatedRange != null) {
            dateSelectionBar.startTime = updatedRange.first
            dateSelectionBar.endTime = updatedRange.second
            pageIndex = 1
            barCodeAdapter.clearList()
            refreshLayout.autoRefresh()
            requestData()
            ClickTracker.instance.trackStatTimeRange(
                "profile_scancodestatistics_changestattime_tap",
                dateSelectionBar.startTimeLong, dateSelectionBar.endTimeLong)
        }

    }

    /**
     * Same steps as applyStartTime, but it reads the current end time and passes true to the range
     * builder.
     */
    private fun applyEndTime(newEnd: Date) {
        val currentTime = DateUtils.parseMinuteMillis(dateSelectionBar.endTime)
        val updatedRange = TimePickerHelper.instance
            .buildHourMinuteRange(newEnd, currentTime, true)
        if (updatedRange != null) {
            dateSelectionBar.startTime = updatedRange.first
            dateSelectionBar.endTime = updatedRange.second
            pageIndex = 1
            barCodeAdapter.clearList()
            refreshLayout.autoRefresh()
            requestData()
            ClickTracker.instance.trackStatTimeRange(
                "profile_scancodestatistics_changestattime_tap",
                dateSelectionBar.startTimeLong, dateSelectionBar.endTimeLong)
        }

    }

    /**
     * Title, device id, address and time go in the intent, while the coordinates go through the
     * shared OperationStatics instance, which also gets the isMoveAlarmMap flag. Speed is always
     * "-" here.
     */
    private fun openAlarmMap() {
        val intent = Intent(this, AlarmMapNewActivity::class.java)
        intent.putExtra("title", switchBar.getName())
        intent.putExtra("carId", carId)
        intent.putExtra("address", address)
        intent.putExtra("locationTime", locationTime)
        intent.putExtra("speed", "-")
        OperationStatics.instance().lat = lat
        OperationStatics.instance().lon = lon
        OperationStatics.instance().latc = latc
        OperationStatics.instance().lonc = lonc
        OperationStatics.instance().isMoveAlarmMap = true
        startActivity(intent)
    }
}
