/*
 * Shows a paged list of overspeed records for one device or set of car ids within a chosen date
 * range, and opens a map for a tapped record. readIntentExtras picks the car ids (device extra,
 * then "card_ids" extra, then a per-user cached value, else the device picker), and
 * loadSpeedingData asks the view model for one page. The observed result goes to showSpeedingList,
 * which appends it to the adapter. Pull-to-refresh and date changes reset to page 1, while
 * load-more advances the page. A tapped record's coordinates are copied into fields and, after
 * optional reverse geocoding, handed to the map screen through the shared OperationStatics
 * instance.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.jzxiang.pickerview.TimePickerDialog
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
import com.valrevan.immediateposition.data.entity.statistics.SpeedingDetial
import com.valrevan.immediateposition.databinding.ActivitySpeedingStatisticsBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity
import com.valrevan.immediateposition.ui.activity.message.AlarmMapNewActivity
import com.valrevan.immediateposition.ui.adapter.me.statistics.SpeedingAdapter
import com.valrevan.immediateposition.ui.widget.statistics.DateSelectionBar
import com.valrevan.immediateposition.ui.widget.statistics.UserOrDeviceSwitchBar
import com.baseframe.utils.StatusBarUtils
import java.util.Date

class SpeedingStatisticsActivity : BaseVMActivity<ActivitySpeedingStatisticsBinding>(),
    UserOrDeviceSwitchBar.OnClickToSwitchListener, DateSelectionBar.OnDateSelectionListener {
    /**
     * Both pickers are built in initDateSelectors with a maximum of the end of yesterday, so they
     * must exist before the date bar can call onStartTimeClick or onEndTimeClick.
     */
    private lateinit var startPicker: TimePickerDialog
    private lateinit var endPicker: TimePickerDialog

    /**
     * An empty string means no device is chosen yet, and loadSpeedingData then does nothing.
     */
    private var carIds: String = ""
    private lateinit var speedingAdapter: SpeedingAdapter
    private var device: Device? = null
    /**
     * Fields lat through speed hold the tapped record between the item click and openAlarmMap,
     * because the reverse geocoding callback arrives later and reads them.
     */
    private var lat = 0.0
    private var lon = 0.0
    private var latc = 0.0
    private var lonc = 0.0
    private var address: String = ""
    private var locationTime: String = ""
    private var speed: String = ""
    /**
     * Starts at 1, is reset to 1 on refresh or a date change, and is incremented only by load-more
     * while hasMore is true.
     */
    private var pageNum = 1
    private var userId = 0L
    private var userName: String = ""
    /**
     * Set by showSpeedingList: a page shorter than pageSize means no further pages.
     */
    private var hasMore: Boolean = true
    /**
     * Used only to judge whether a page was full; it is not passed to loadSpeedingDetails.
     */
    private val pageSize = 20

    override fun initView() {
        binding.lyNoData.rlNoData.setBackground(ResourceUtils.getDrawable(R.drawable.bg_no_bg_data))
    }

    override fun initObservers() {
        // Only the cached-ids path calls loadCarInfo, so this is where that path gets the device
        // name shown in the switch bar.
        viewModel.carResult?.observe(this) {
            if (it.isOk) {
                binding.userOrDeviceSwitchBar.setName(it.data.machineName)
            }
        }
        viewModel.speedingDetails?.observe(this) {
            if (it.isOk) {
                showSpeedingList(it.total, it.data)
            }
        }

    }


    override fun init() {
        initData()
        initListener()
    }

    fun initData() {
        initDateSelectors()
        initAdapter()
        initRefreshLayout()

    }

    fun initListener() {
        binding.userOrDeviceSwitchBar.mOnClickToSwitchListener = this
        binding.dateSelectionBar.mOnDateSelectionListener = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setTranslucent(this, null)
        readIntentExtras()
    }

    override fun onStartTimeClick() {
        // The isAdded check skips show while the dialog is already attached, so a second tap does
        // not add the same fragment twice.
        startPicker.takeIf { !it.isAdded }?.show(supportFragmentManager, "start")
    }

    override fun onEndTimeClick() {
        endPicker.takeIf { !it.isAdded }?.show(supportFragmentManager, "")

    }

    override fun onSwitchClicked() {
        jumpToSelectDevice()
        ClickTracker.instance.trackClick("profile_overspeeddetails_switchdevice_tap")
    }

    private fun reverseGeocode() {
        // Both outcomes open the map; on failure address keeps the empty value set by the item
        // click.
        AddressResolver.reverseGeocode(
            lat,
            lon,
            latc,
            lonc,
            carIds,
            106,
            object : AddressResolver.AddressCallback {
                override fun onSuccess(address: String) {
                    this@SpeedingStatisticsActivity.address = address
                    openAlarmMap()
                }

                override fun onFail() {
                    openAlarmMap()
                }
            },
        )
    }

    /**
     * Needs initDateSelectors to have filled the date bar. The start is floored to its minute and
     * the end extended to the end of its minute before both are converted from local time to UTC.
     */
    private fun loadSpeedingData() {
        if (carIds == "") return
        viewModel.loadSpeedingDetails(
            carIds,
            DateUtils.localToUtc(DateUtils.formatMinuteStart(binding.dateSelectionBar.startTimeLong)),
            DateUtils.localToUtc(DateUtils.formatMinuteEnd(binding.dateSelectionBar.endTimeLong)),
            pageNum
        )
        // Closes the refresh header 800 ms later regardless of when the response arrives.
        binding.refreshLayout.finishRefresh(800)
        ClickTracker.instance.trackOverspeedTimeChange(
            binding.dateSelectionBar.startTimeLong,
            binding.dateSelectionBar.endTimeLong
        )
    }

    /**
     * Appends rather than replaces, so callers clear the adapter first when starting over.
     * Example: 20 items shown and a full page of 20 arrives, giving 40 items, a scroll to position
     * 20 and hasMore true. A following page of 5 gives 45 items and marks no more data.
     */
    private fun showSpeedingList(total: Int, speedingList: List<SpeedingDetial>) {
        binding.tvAccumulatedNumberOfSpeeding.text = total.toString()
        val data = speedingAdapter.getItems()
        val oldSize = data.size
        if (speedingList.size < pageSize) {
            hasMore = false
            binding.refreshLayout.setNoMoreData(true)
        } else {
            hasMore = true
            binding.refreshLayout.setNoMoreData(false)
        }
        data.addAll(speedingList)
        speedingAdapter.setItems(data)
        binding.rvOverSpeeding.scrollToPosition(oldSize)
        // Empty only when nothing was loaded at all; the total label is forced to "0" and the
        // placeholder replaces the list.
        if (data.size == 0) {
            binding.tvAccumulatedNumberOfSpeeding.text = "0"
            binding.lyNoData.rlNoData.visibility = View.VISIBLE
            binding.rvOverSpeeding.visibility = View.GONE
        } else {
            binding.lyNoData.rlNoData.visibility = View.GONE
            binding.rvOverSpeeding.visibility = View.VISIBLE
        }
    }

    /**
     * Order of precedence: a parcelable "device" extra, then a "card_ids" string with an optional
     * "name", then ids cached in SPUtils under the current user's id string. With none of these,
     * the device picker opens.
     */
    private fun readIntentExtras() {
        // In personal mode the switch bar cannot change the device.
        if (AppCommonUtils.isPersonalMode()) binding.userOrDeviceSwitchBar.disableSwitching()
        if (intent != null) {
            AddressResolver.getCurrentUser()?.let {
                userId = it.userId
                userName =  it.currentName?.takeIf { name -> name.isNotEmpty() } ?: "--"
            }
            val intentDevice: Device? = intent.getParcelableExtra("device")
            if (intentDevice != null) {
                device = intentDevice
                carIds = device!!.carId.toString()
                binding.userOrDeviceSwitchBar.setName(device?.machineName ?: "-")
                loadSpeedingData()
            } else if (null != intent.getStringExtra("card_ids")) {
                carIds = intent.getStringExtra("card_ids") ?: ""
                binding.userOrDeviceSwitchBar.setName(intent.getStringExtra("name") ?: "")
                loadSpeedingData()
            } else {
                // Fall back to the car ids cached for the current user
                val carIdCacheData: String =
                    SPUtils.getInstance().getString(AddressResolver.getUserIdString(), "")
                if (carIdCacheData != "") {
                    carIds = carIdCacheData
                    if(carIds =="" ) return
                    // The cached path has no device name, so car info is requested and the
                    // carResult observer fills the name.
                    viewModel.loadCarInfo(carIds)
                    loadSpeedingData()
                } else {
                    jumpToSelectDevice()
                }
            }
        }
    }

    private fun initAdapter() {
        speedingAdapter = SpeedingAdapter(this, object :
            SpeedingAdapter.SpeedingItemListener {
            override fun onItemClick(v: View, position: Int) {
                // pointDt and speed are stored as strings because they travel to the map screen as
                // string extras.
                lat = speedingAdapter.getItems()[position].lat
                lon = speedingAdapter.getItems()[position].lon
                latc = speedingAdapter.getItems()[position].latc
                lonc = speedingAdapter.getItems()[position].lonc
                locationTime = speedingAdapter.getItems()[position].pointDt.toString()
                speed = speedingAdapter.getItems()[position].speed.toString()
                address = speedingAdapter.getItems()[position].address ?: ""
                // Resolve the address first when the record has none
                if (StringUtils.isEmpty(address)) {
                    reverseGeocode()
                } else openAlarmMap()
            }
        })
        binding.rvOverSpeeding.layoutManager = LinearLayoutManager(this)
        binding.rvOverSpeeding.adapter = speedingAdapter
    }

    private fun initRefreshLayout() {
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(this))
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(this))
        // A pull-down clears the list and reloads page 1 of the current range.
        binding.refreshLayout.setOnRefreshListener {
            speedingAdapter.clearItems()
            pageNum = 1
            loadSpeedingData()
            binding.refreshLayout.finishRefresh(800)
        }

        binding.refreshLayout.setOnLoadMoreListener {
            // When hasMore is false the page number stays put and only the footer is closed.
            if (hasMore) {
                pageNum++
                loadSpeedingData()
            }
            binding.refreshLayout.finishLoadMore(800)
        }
    }

    private fun initDateSelectors() {
        // The default range runs from startOfDayOffset(6) to the end of yesterday at minute
        // precision.
        binding.dateSelectionBar.startTime = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6))
        binding.dateSelectionBar.endTime = DateUtils.toLocalDisplay(DateUtils.formatMinute(DateUtils.endOfYesterday()))
        val hel = TimePickerHelper.instance
        startPicker = hel.createMaxTimeDialog(resources, R.string.start_time, DateUtils.endOfYesterday().time) { _, ms -> applyStartDate(Date(ms)) }
        endPicker = hel.createMaxTimeDialog(resources, R.string.end_time, DateUtils.endOfYesterday().time) { _, ms -> applyEndDate(Date(ms)) }
    }

    private fun jumpToSelectDevice() {
        // Resets the shared statistics flags and sets the speeding flag on OperationStatics before
        // launching the picker.
        StatisticsNavigator.resetStatisticsFlags()
        OperationStatics.instance().isSpeeding = true
        val it = Intent(this, SelectDeviceActivity::class.java)
        // currentUserId is passed as "user_id" only when it is set.
        if (null != PosApp.getInstance().currentUserId) {
            it.putExtra("user_id", PosApp.getInstance().currentUserId.toLong())
        }
        startActivity(it)
    }

    /**
     * The new start is combined with the current end by buildHourMinuteRange. A null result leaves
     * the range and list unchanged. Otherwise both bar values are replaced and the list restarts
     * from page 1.
     */
    private fun applyStartDate(date: Date) {
        val endMs = DateUtils.parseMinuteMillis(binding.dateSelectionBar.endTime)
        val range = TimePickerHelper.instance.buildHourMinuteRange(date, endMs, true) ?: return
        binding.dateSelectionBar.startTime = range.first
        binding.dateSelectionBar.endTime = range.second
        pageNum = 1
        speedingAdapter.clearItems()
        // autoRefresh animates the header, and loadSpeedingData is then called directly for the
        // new range.
        binding.refreshLayout.autoRefresh()
        loadSpeedingData()
    }

    /**
     * Mirrors applyStartDate, pairing the new end with the current start and passing false to
     * buildHourMinuteRange.
     */
    private fun applyEndDate(date: Date) {
        val startMs = DateUtils.parseMinuteMillis(binding.dateSelectionBar.startTime)
        val range = TimePickerHelper.instance.buildHourMinuteRange(date, startMs, false) ?: return
        binding.dateSelectionBar.startTime = range.first
        binding.dateSelectionBar.endTime = range.second
        pageNum = 1
        speedingAdapter.clearItems()
        binding.refreshLayout.autoRefresh()
        loadSpeedingData()
    }

    private fun openAlarmMap() {
        val mapIntent = Intent(this, AlarmMapNewActivity::class.java)
        // The title is whatever name the switch bar currently shows, which may still be "-" or
        // empty before car info arrives.
        mapIntent.putExtra("title", binding.userOrDeviceSwitchBar.getName())
        mapIntent.putExtra("carId", carIds)
        mapIntent.putExtra("address", address)
        mapIntent.putExtra("locationTime", locationTime)
        mapIntent.putExtra("speed", speed)
        // The coordinates are not sent as extras; they are written to the shared OperationStatics
        // instance together with isMoveAlarmMap just before the activity starts.
        OperationStatics.instance().lat = lat
        OperationStatics.instance().lon = lon
        OperationStatics.instance().latc = latc
        OperationStatics.instance().lonc = lonc
        OperationStatics.instance().isMoveAlarmMap = true
        startActivity(mapIntent)
        ClickTracker.instance.trackClick("profile_overspeeddetails_viewlocation_tap")
    }
}
