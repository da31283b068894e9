/*
 * Shows a device's door-magnet open/close records for a time range, as a paged list with
 * pull-to-refresh and load-more. The device ids come from the launch intent, from ids saved per
 * user, or from the device picker. Time and door-type changes are made either in the top date bar
 * or in the right-hand filter drawer. Any change sets page back to 1, clears the rows and calls
 * loadDoorData with the bar's times, doorType and page. The view model's LiveData then fills the
 * adapter in onDoorDataLoaded, and each row resolves its own address lazily.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jzxiang.pickerview.TimePickerDialog
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.ClickUtils
import com.valrevan.immediateposition.core.util.StatisticsNavigator
import com.valrevan.immediateposition.core.util.TimePickerHelper
import com.valrevan.immediateposition.core.util.setItemSpacing
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.data.entity.statistics.DoorMagnetBean
import com.valrevan.immediateposition.data.event.monitor.DeviceDataEvent
import com.valrevan.immediateposition.databinding.ActivityDoorStatisticsBinding
import com.valrevan.immediateposition.databinding.ItemDoorMagnetBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity
import com.valrevan.immediateposition.ui.activity.message.AlarmMapNewActivity
import com.valrevan.immediateposition.ui.widget.CommonTitleView
import com.valrevan.immediateposition.ui.widget.statistics.DateSelectionBar
import com.valrevan.immediateposition.ui.widget.statistics.UserOrDeviceSwitchBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

/**
 * @desc    : 车门磁统计页面
 */
class DoorStatisticsActivity :
    BaseVMActivity<ActivityDoorStatisticsBinding>() {
    private var userId: Long = 0
    /**
     * Created in initView before initListener runs, so the item-click listener set there has an
     * adapter to attach to.
     */
    private var adapter: DoorMagnetAdapter? = null
    /**
     * The two bar pickers edit the top date bar and reload at once; the two filter pickers only
     * edit the drawer's text fields until Sure is pressed.
     */
    private var barStartPicker: TimePickerDialog? = null
    private var barEndPicker: TimePickerDialog? = null
    private var filterStartPicker: TimePickerDialog? = null
    private var filterEndPicker: TimePickerDialog? = null
    /**
     * Pending drawer choice (0 all, 1 magnet 1, 2 magnet 2); it becomes doorType only when btnSure
     * is clicked.
     */
    private var filterIndex = 0
    private var device: Device? = null
    /**
     * 1-based page number sent with each request; onDoorDataLoaded uses page == 1 to decide
     * between replacing and appending rows.
     */
    private var page = 1
    /**
     * Values sent to loadDoorMagnets as the door filter: -1 for all doors, 1 or 2 for one contact.
     */
    val typeAll = -1
    val typeMagnet1 = 1
    val typeMagnet2 = 2
    /**
     * Committed door filter used by loadDoorData; the drawer re-selects this value whenever its
     * state changes.
     */
    private var doorType = typeAll
    /**
     * Device id string for every request and for the detail page; empty until a device source sets
     * it.
     */
    private var carIds = ""
    private var userName = ""
    override fun initView() {
        // Registers for DeviceDataEvent so a device chosen elsewhere reaches onReceiveDeviceData
        // on the main thread.
        EventBus.getDefault().register(this)
        binding.commonTitleView.showTickIcon()
        adapter = DoorMagnetAdapter()
        binding.rvDoor.layoutManager = LinearLayoutManager(this)
        binding.rvDoor.setItemSpacing(16f, 16f, 0f, 0f)
        binding.rvDoor.adapter = adapter
        adapter?.setEmptyView(R.layout.layout_empty)
        initPickers()
    }

    override fun init() {
        // Default range runs from DateUtils.startOfDayOffset(6) to the current minute. It is set
        // before initFromIntent so the first loadDoorData already has both times.
        binding.dateSelectionBar.startTime = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6))
        binding.dateSelectionBar.endTime = DateUtils.toLocalDisplay(DateUtils.nowMinute())
        initFromIntent()
        initListener()
    }

    private fun initFromIntent() {
        // In personal mode the switch bar cannot open the device picker, so the device source
        // stays whatever the intent or saved ids supply.
        if (AppCommonUtils.isPersonalMode()) {
            //禁用切换设备
            binding.userOrDeviceSwitchBar.disableSwitching()
        }
        if (intent != null) {
            if (AddressResolver.getCurrentUser() != null) {
                userId = AddressResolver.getCurrentUser().userId
                // Falls back to "--" when the current user has no non-empty currentName.
                userName = if (AddressResolver.getCurrentUser().currentName != null && !TextUtils.isEmpty(AddressResolver.getCurrentUser().currentName)
                ) {
                    AddressResolver.getCurrentUser().currentName
                } else {
                    "--"
                }
            }
            // Source of carIds, in priority order: a Device extra, then a "card_ids" extra with
            // its "name", then the ids saved for this user in SPUtils, and otherwise the device
            // picker. Only the saved-ids path lacks a display name, so only it calls loadCarInfo.
            if (intent.getParcelableExtra<Parcelable>("device") != null) {
                // A Device extra gives both the id and machineName, so the name is set directly
                // and no car-info lookup is needed.
                device = intent.getParcelableExtra("device")
                carIds = device?.carId.toString() + ""
                binding.userOrDeviceSwitchBar.setName(device?.machineName ?: "-")
                loadDoorData()
            } else {
                // The "card_ids" string is used as given; a missing "name" extra shows an empty
                // name.
                if (intent.getStringExtra("card_ids") != null) {
                    carIds = intent.getStringExtra("card_ids") ?: ""
                    binding.userOrDeviceSwitchBar.setName(intent.getStringExtra("name") ?: "")
                    loadDoorData()
                } else {
                    // Ids saved by onReceiveDeviceData under the user-id key are reused. The name
                    // is filled in later by the carResult observer after loadCarInfo.
                    if (SPUtils.getInstance().getString(AddressResolver.getUserIdString(), "") != "") {
                        carIds = SPUtils.getInstance().getString(AddressResolver.getUserIdString(), "")
                        if (carIds == "") return
                        // loadCarInfo and loadDoorData are both started here; the list request
                        // does not wait for the name.
                        viewModel.loadCarInfo(carIds)
                        loadDoorData()
                    } else {
                        openSelectDevicePage()
                    }
                }
            }
        }
    }

    /**
     * Starts device selection with the current user id. This page changes device only when a
     * DeviceDataEvent arrives.
     */
    private fun openSelectDevicePage() {
        StatisticsNavigator.resetStatisticsFlags()
        // Marks on the shared OperationStatics instance that the picker is opened from a
        // statistics page.
        OperationStatics.instance().isPageStatistic = true
        val intent = Intent(this, SelectDeviceActivity::class.java)
        intent.putExtra("user_id", PosApp.getInstance().currentUserId.toLong())
        startActivity(intent)
    }

    fun initListener() {
        // The same picker flow is reachable from the switch bar at any time, not only when no ids
        // were found.
        binding.userOrDeviceSwitchBar.mOnClickToSwitchListener = object : UserOrDeviceSwitchBar.OnClickToSwitchListener {
            override fun onSwitchClicked() {
                openSelectDevicePage()
            }
        }
        binding.dateSelectionBar.mOnDateSelectionListener = object : DateSelectionBar.OnDateSelectionListener {
            override fun onStartTimeClick() {
                // The isAdded check keeps a second tap from showing a dialog fragment that is
                // already attached.
                if (barStartPicker?.isAdded == true) return
                barStartPicker?.show(supportFragmentManager, "")
            }

            override fun onEndTimeClick() {
                if (barEndPicker?.isAdded == true) return
                barEndPicker?.show(supportFragmentManager, "")
            }
        }
        // The tick icon toggles the filter drawer on the END side; opening it alone changes
        // nothing until Sure.
        binding.commonTitleView.setRightImageClickListener(object : CommonTitleView.OnTickClickListener {
            override fun onTickClick() {
                if (binding.drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    binding.drawerLayout.closeDrawer(GravityCompat.END)
                } else {
                    binding.drawerLayout.openDrawer(GravityCompat.END)
                }
            }
        })
        initRefresh()
        // The three door chips behave as a radio group: each tap styles all three and records only
        // filterIndex, not doorType.
        binding.dlFilter.tvDoorAll.setOnClickListener {
            applyAllStyle(true)
            applyMagnet1Style(false)
            applyMagnet2Style(false)
            filterIndex = 0
        }
        binding.dlFilter.tvDoorMagnet1.setOnClickListener {
            applyAllStyle(false)
            applyMagnet1Style(true)
            applyMagnet2Style(false)
            filterIndex = 1
        }
        binding.dlFilter.tvDoorMagnet2.setOnClickListener {
            applyAllStyle(false)
            applyMagnet1Style(false)
            applyMagnet2Style(true)
            filterIndex = 2
        }
        binding.drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerOpened(drawerView: View) {
            }

            override fun onDrawerClosed(drawerView: View) {
            }

            // On every drawer state change, unconfirmed edits are thrown away. The chip matching
            // the committed doorType is clicked again, which also resets filterIndex, and the
            // bar's times are copied back into the drawer fields.
            override fun onDrawerStateChanged(newState: Int) {
                when (doorType) {
                    typeAll -> {
                        binding.dlFilter.tvDoorAll.performClick()
                    }
                    typeMagnet1 -> {
                        binding.dlFilter.tvDoorMagnet1.performClick()
                    }
                    typeMagnet2 -> {
                        binding.dlFilter.tvDoorMagnet2.performClick()
                    }
                }
                // The bar's stored time strings are passed through DateUtils.toLocalDisplay before
                // being shown in the drawer.
                binding.dlFilter.tvTimeChoseStart.text = DateUtils.toLocalDisplay(binding.dateSelectionBar.startTime)
                binding.dlFilter.tvTimeChoseEnd.text = DateUtils.toLocalDisplay(binding.dateSelectionBar.endTime)
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }
        })
        // Reset only refills the drawer: all doors and the default six-days-back range. The bar
        // and list keep their values until Sure is pressed.
        binding.dlFilter.btnReset.setOnClickListener {
            binding.dlFilter.tvDoorAll.performClick()
            binding.dlFilter.tvTimeChoseStart.text = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6))
            binding.dlFilter.tvTimeChoseEnd.text = DateUtils.toLocalDisplay(DateUtils.nowMinute())
        }
        // Commits the drawer: filterIndex 0/1/2 becomes typeAll/typeMagnet1/typeMagnet2, and both
        // drawer times move into the date bar.
        binding.dlFilter.btnSure.setOnClickListener {
            when (filterIndex) {
                0 -> doorType = typeAll
                1 -> doorType = typeMagnet1
                2 -> doorType = typeMagnet2
            }
            binding.dateSelectionBar.startTime = binding.dlFilter.tvTimeChoseStart.text.toString()
            binding.dateSelectionBar.endTime = binding.dlFilter.tvTimeChoseEnd.text.toString()
            binding.drawerLayout.closeDrawer(GravityCompat.END)
            // autoRefresh fires the refresh listener set in initRefresh, which reloads page 1 with
            // the new filter.
            page = 1
            adapter?.data?.clear()
            adapter?.data?.clear()
            binding.refreshLayout.autoRefresh()
        }
        binding.dlFilter.tvTimeChoseStart.setOnClickListener {
            if (filterStartPicker?.isAdded == true) return@setOnClickListener
            filterStartPicker?.show(supportFragmentManager, "")
        }
        binding.dlFilter.tvTimeChoseEnd.setOnClickListener {
            if (filterEndPicker?.isAdded == true) return@setOnClickListener
            filterEndPicker?.show(supportFragmentManager, "")
        }
        // Fast repeated taps are ignored, and getOrNull skips a position that no longer exists in
        // the data.
        adapter?.setOnItemClickListener { _, _, position ->
            if (!ClickUtils.isFastClick()) {
                adapter?.data?.getOrNull(position)?.let { openAlarmDetail(it) }
            }
        }
    }

    override fun initObservers() {
        // Failed results keep the previous rows; the spinners stop, the page counter steps back
        // and the failure's message is shown.
        viewModel.doorMagnets.observe(this) { result ->
            if (result.isOk()) onDoorDataLoaded(result.data as ArrayList<DoorMagnetBean>)
            else {
                // Stepping page back means the next load-more asks for the same page again instead
                // of skipping it.
                if (page > 1) page -= 1
                result.showMsg()
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
            }
        }
        // Only success is handled; on failure the bar keeps whatever name it had.
        viewModel.carResult?.observe(this) { result ->
            if (result.isOk()) {
                binding.userOrDeviceSwitchBar.setName(result.data.machineName)
            }
        }
    }

    /**
     * Applies a newly selected device and saves its ids under the user-id key, so the next launch
     * without extras takes the saved-ids path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveDeviceData(bean: DeviceDataEvent) {
        carIds = bean.carId
        binding.userOrDeviceSwitchBar.setName(bean.machineName)
        SPUtils.getInstance().put(AddressResolver.getUserIdString(), carIds)
        page = 1
        // Replaces the list with an empty one right away, so rows of the old device are not shown
        // while the new request runs.
        adapter?.setNewInstance(ArrayList())
        loadDoorData()
    }

    private fun initRefresh() {
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(this))
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(this))
        // A pull clears rows and reloads from page 1; onDoorDataLoaded replaces the data when it
        // arrives.
        binding.refreshLayout.setOnRefreshListener {
            adapter?.data?.clear()
            page = 1
            loadDoorData()
            binding.refreshLayout.finishRefresh()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // With fewer loaded rows than CommonParams.PAGE_SIZE the first page was already short,
            // so no request is made and the footer shows no more data.
            if ((adapter?.data?.size ?: 0) < CommonParams.PAGE_SIZE) {
                //没有更多数据了
                binding.refreshLayout.finishLoadMore()
                binding.refreshLayout.setNoMoreData(true)
            } else {
                // page is advanced before the request; the failure branch of the doorMagnets
                // observer undoes this.
                page += 1
                loadDoorData()
            }
        }
    }

    /**
     * Builds the four dialogs once. Each callback turns the chosen millis into a Date and passes
     * it to one of the apply methods, which rewrite the start/end pair as a unit.
     */
    private fun initPickers() {
        barStartPicker = TimePickerHelper.createDefaultDialog(resources, R.string.TimePicker_Start) { _, millis ->
            applyBarEndDate(Date(millis))
        }
        barEndPicker = TimePickerHelper.createDefaultDialog(resources, R.string.TimePicker_End) { _, millis ->
            applyBarStartDate(Date(millis))
        }
        filterStartPicker = TimePickerHelper.createDefaultDialog(resources, R.string.TimePicker_Start) { _, millis ->
            applyFilterEndDate(Date(millis))
        }
        filterEndPicker = TimePickerHelper.createDefaultDialog(resources, R.string.TimePicker_End) { _, millis ->
            applyFilterStartDate(Date(millis))
        }
    }

    /**
     * Parses the bar's current start text to millis and passes it with the chosen date to
     * buildHourMinuteRange. A null result leaves the bar untouched; otherwise both ends are set
     * from the returned pair and page 1 is reloaded.
     */
    private fun applyBarStartDate(dateTime: Date) {
        val end = DateUtils.parseMinuteMillis(binding.dateSelectionBar.startTime)
        val range = TimePickerHelper.buildHourMinuteRange(dateTime, end, false) ?: return
        binding.dateSelectionBar.startTime = range.first
        binding.dateSelectionBar.endTime = range.second
        page = 1
        adapter?.data?.clear()
        binding.refreshLayout.autoRefresh()
    }

    /**
     * Like applyBarStartDate, but it parses the bar's end text and passes true. Both bar fields
     * are still overwritten from the returned pair.
     */
    private fun applyBarEndDate(dateTime: Date) {
        val start = DateUtils.parseMinuteMillis(binding.dateSelectionBar.endTime)
        val range = TimePickerHelper.buildHourMinuteRange(dateTime, start, true) ?: return
        binding.dateSelectionBar.startTime = range.first
        binding.dateSelectionBar.endTime = range.second
        page = 1
        adapter?.data?.clear()
        binding.refreshLayout.autoRefresh()
    }

    /**
     * Drawer-only counterpart: updates the two drawer fields from the range and starts no request.
     * btnSure applies them later.
     */
    private fun applyFilterStartDate(dateTime: Date) {
        val end = DateUtils.parseMinuteMillis(binding.dlFilter.tvTimeChoseStart.text.toString())
        val range = TimePickerHelper.buildHourMinuteRange(dateTime, end, false) ?: return
        binding.dlFilter.tvTimeChoseStart.text = range.first
        binding.dlFilter.tvTimeChoseEnd.text = range.second
    }

    private fun applyFilterEndDate(dateTime: Date) {
        val start = DateUtils.parseMinuteMillis(binding.dlFilter.tvTimeChoseEnd.text.toString())
        val range = TimePickerHelper.buildHourMinuteRange(dateTime, start, true) ?: return
        binding.dlFilter.tvTimeChoseStart.text = range.first
        binding.dlFilter.tvTimeChoseEnd.text = range.second
    }

    /**
     * Start and end are widened to whole-minute start and end, converted from local time to UTC,
     * and sent with the current doorType and page.
     */
    private fun loadDoorData() {
        viewModel.loadDoorMagnets(
            carIds,
            DateUtils.localToUtc(DateUtils.formatMinuteStart(binding.dateSelectionBar.startTimeLong)),
            DateUtils.localToUtc(DateUtils.formatMinuteEnd(binding.dateSelectionBar.endTimeLong)),
            doorType,
            page
        )
    }

    /**
     * Called for successful results only. Page 1 replaces the adapter data; later pages append,
     * and a short page marks the end of paging.
     */
    fun onDoorDataLoaded(data: ArrayList<DoorMagnetBean>) {
        if (page == 1) {
            adapter?.setNewInstance(data)
            binding.refreshLayout.finishRefresh()
        } else {
            adapter?.addData(data)
            // For example, a page of 12 rows ends paging, while a page of 20 leaves load-more
            // enabled.
            if (data.size < 20) {
                binding.refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                binding.refreshLayout.finishLoadMore()
            }
        }
    }

    /**
     * Opens the map detail for one record. Coordinates go through the shared OperationStatics
     * instance, not intent extras.
     */
    private fun openAlarmDetail(data: DoorMagnetBean) {
        val intent = Intent(this, AlarmMapNewActivity::class.java)
        intent.putExtra("title", binding.userOrDeviceSwitchBar.getName())
        intent.putExtra("carId", carIds)
        // data.address holds whatever the row's reverse-geocode callback stored; it may still be
        // unset if that lookup has not finished.
        intent.putExtra("address", data.address)
        intent.putExtra("locationTime", data.doorOpenTime)
        intent.putExtra("speed", "-")
        // The label follows the adapter's rule: doorContactNumber 1 uses the FC_DoorMagnet2Open
        // text, and any other value, null included, uses FC_DoorMagnet1Open.
        intent.putExtra(
            "door",
            if (data.doorContactNumber == null || data.doorContactNumber != 1) "${StringUtils.getString(R.string.FC_DoorMagnet1Open)}(${data.doorName})" else "${StringUtils.getString(
                R.string.FC_DoorMagnet2Open
            )}(${data.doorName})"
        )
        OperationStatics.instance().lat = data.lat.toDouble()
        OperationStatics.instance().lon = data.lon.toDouble()
        OperationStatics.instance().latc = data.latc.toDouble()
        OperationStatics.instance().lonc = data.lonc.toDouble()
        // Sets the flag on the shared instance together with the coordinates, before the activity
        // is started.
        OperationStatics.instance().isMoveAlarmMap = true
        startActivity(intent)
    }

    /**
     * Selected chips get white text on fc_selected_bg; unselected ones get statistic_default_text
     * on m5_gray_2dp_bg.
     */
    private fun applyAllStyle(select: Boolean) {
        if (select) {
            binding.dlFilter.tvDoorAll.setTextColor(ColorUtils.getColor(R.color.white))
            binding.dlFilter.tvDoorAll.background = getDrawable(R.drawable.fc_selected_bg)
        } else {
            binding.dlFilter.tvDoorAll.setTextColor(ColorUtils.getColor(R.color.statistic_default_text))
            binding.dlFilter.tvDoorAll.background = getDrawable(R.drawable.m5_gray_2dp_bg)
        }
    }

    private fun applyMagnet1Style(select: Boolean) {
        if (select) {
            binding.dlFilter.tvDoorMagnet1.setTextColor(ColorUtils.getColor(R.color.white))
            binding.dlFilter.tvDoorMagnet1.background = ResourceUtils.getDrawable(R.drawable.fc_selected_bg)
        } else {
            binding.dlFilter.tvDoorMagnet1.setTextColor(ColorUtils.getColor(R.color.statistic_default_text))
            binding.dlFilter.tvDoorMagnet1.background = ResourceUtils.getDrawable(R.drawable.m5_gray_2dp_bg)
        }
    }

    private fun applyMagnet2Style(select: Boolean) {
        if (select) {
            binding.dlFilter.tvDoorMagnet2.setTextColor(ColorUtils.getColor(R.color.white))
            binding.dlFilter.tvDoorMagnet2.background = getDrawable(R.drawable.fc_selected_bg)
        } else {
            binding.dlFilter.tvDoorMagnet2.setTextColor(ColorUtils.getColor(R.color.statistic_default_text))
            binding.dlFilter.tvDoorMagnet2.background = getDrawable(R.drawable.m5_gray_2dp_bg)
        }
    }

    /**
     * Binds one door record per row and starts an asynchronous address lookup for each bound row.
     */
    class DoorMagnetAdapter :
        BaseQuickAdapter<DoorMagnetBean, BaseViewHolder>(R.layout.item_door_magnet) {
        override fun convert(holder: BaseViewHolder, item: DoorMagnetBean) {
            val binding = ItemDoorMagnetBinding.bind(holder.itemView)
            // doorOpenDuration is multiplied by 1000 before formatting, so a value of 90 is
            // formatted as 90000 ms. Null or non-positive values show "-".
            if (item.doorOpenDuration != null && item.doorOpenDuration!! > 0) {
                binding.tvTitle.text = StringUtils.getString(R.string.alarm_door_open) + DateUtils.formatElapsed(item.doorOpenDuration!! * 1000)
            } else {
                binding.tvTitle.text = StringUtils.getString(R.string.alarm_door_open) + "-"
            }
            if (item.doorContactNumber == null || item.doorContactNumber != 1) {
                binding.tvDoorName.text = "${StringUtils.getString(R.string.FC_DoorMagnet1Open)}(${item.doorName})"
            } else {
                binding.tvDoorName.text = "${StringUtils.getString(R.string.FC_DoorMagnet2Open)}(${item.doorName})"
            }
            // Open and close times are parsed as UTC in "yyyy-MM-dd HH:mm:ss" form. An empty value
            // or any exception during conversion shows "-".
            if (!TextUtils.isEmpty(item.doorOpenTime)) {
                try {
                    binding.tvDoorOpen.text = DateUtils.toLocalDisplay(DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", item.doorOpenTime))
                } catch (e: Exception) {
                    binding.tvDoorOpen.text = "-"
                }
            } else {
                binding.tvDoorOpen.text = "-"
            }
            if (!TextUtils.isEmpty(item.doorCloseTime)) {
                try {
                    binding.tvDoorClose.text = DateUtils.toLocalDisplay(DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", item.doorCloseTime))
                } catch (e: Exception) {
                    binding.tvDoorClose.text = "-"
                }
            } else {
                binding.tvDoorClose.text = "-"
            }
            // The tag marks which record this recycled view currently shows; the callbacks below
            // compare it by identity.
            binding.tvLocation.tag = item
            // The lookup runs only if at least one of the four coordinates is non-zero; all zeros
            // show no_data with no request.
            if (item.lat != 0.0 || item.lon != 0.0 || item.latc != 0.0 || item.lonc != 0.0) {
                AddressResolver.reverseGeocode(
                    item.lat.toDouble(), item.lon.toDouble(),
                    item.latc.toDouble(), item.lonc.toDouble(),
                    "",
                    104,
                    object : AddressResolver.AddressCallback {
                        override fun onFail() {
                            // The text is written only if the view still shows this item, but the
                            // result is always stored on the item for openAlarmDetail.
                            if (binding.tvLocation.tag === item) binding.tvLocation.text = StringUtils.getString(R.string.no_data)
                            item.address = StringUtils.getString(R.string.no_data)
                        }

                        override fun onSuccess(address: String) {
                            if (binding.tvLocation.tag === item) binding.tvLocation.text = address
                            item.address = address
                        }
                    })
            } else {
                binding.tvLocation.text = StringUtils.getString(R.string.no_data)
                item.address = StringUtils.getString(R.string.no_data)
            }
        }
    }
}
