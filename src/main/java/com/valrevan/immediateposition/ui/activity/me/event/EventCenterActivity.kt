/*
 * Shows a paged, filterable list of events for one customer, with a drawer of filters, a customer
 * switcher, a device selector and a popup for handling each event. init asks the view model for
 * filter options and child structures, and onResume loads the first page. Every later change
 * (customer, sub flag, filters, refresh, load-more, handled event) updates the shared fields, sets
 * pageNo and calls queryEvents. The events observer then replaces the list when pageNo is 1 and
 * appends to it otherwise. The adapter resolves addresses in the background and uses the address
 * view's tag so that a recycled row never shows another item's address.
 */
package com.valrevan.immediateposition.ui.activity.me.event

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jzxiang.pickerview.TimePickerDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.StatisticsNavigator
import com.valrevan.immediateposition.core.util.TimePickerHelper
import com.valrevan.immediateposition.core.util.setItemSpacing
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.entity.event.EventCenterBean
import com.valrevan.immediateposition.data.entity.event.EventFilterBean
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.data.event.UserSelectEvent
import com.valrevan.immediateposition.databinding.ActivityEventCenterBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity
import com.valrevan.immediateposition.ui.widget.CommonThirdTitleView
import com.valrevan.immediateposition.ui.widget.monitor.EventPanelView
import com.valrevan.immediateposition.ui.widget.pop.EventCenterProcessXPopup
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 事件中心
 */
class EventCenterActivity : BaseVMActivity<ActivityEventCenterBinding>(),
    OnItemChildClickListener, EventPanelView.OnPanelClickListener {

    /**
     * Filled only by the childStructures observer and handed to UserSelectListActivity, so it
     * stays empty until that load succeeds with data.
     */
    private val childStrucs = arrayListOf<ChildStruc>()
    private var adapter: EventCenterAdapter? = null
    /**
     * Set only in onNewIntent, so it is null for a freshly created screen and is sent as null to
     * loadEvents.
     */
    private var cardIds: String? = null
    /**
     * Starts as the entity id from AddressResolver and is replaced by the id of the child
     * structure picked in UserSelectListActivity, or by "" when the event carries none.
     */
    private var customerId: String = AddressResolver.getEntId().toString() + ""
    /**
     * Kept so that a successful handle result can dismiss the popup that started it.
     */
    private var processPopup: BasePopupView? = null

    // 更新搜索条件
    private var pageNo = 1
    /**
     * Both pickers are created on first use and reused afterwards.
     */
    private var startDatePicker: TimePickerDialog? = null
    private var endDatePicker: TimePickerDialog? = null
    /**
     * The default window runs from DateUtils.startOfDayOffset(29) to the current time, and
     * onFilterConfirmed replaces both ends.
     */
    private var startDate: String? = DateUtils.startOfDayOffset(29)
    private var endDate: String? = DateUtils.nowDateTime()
    /**
     * These three lists stay empty until onFilterConfirmed clears and refills them.
     */
    private var alarmTypeIds = arrayListOf<String>()
    private var levelIds = arrayListOf<String>()
    private var statusIds = arrayListOf<String>()

    // 确认筛选后，下拉刷新不再重置结束日期
    private var havePickEndDate = false

    /**
     * Sends the whole current search state, and pageNo decides whether the events observer
     * replaces or appends. The sub-flag checkbox is read at call time, not cached.
     */
    private fun queryEvents() {
        viewModel.loadEvents(
            cardIds,
            customerId,
            alarmTypeIds,
            levelIds,
            statusIds,
            startDate,
            endDate,
            pageNo,
            mBinding.tvSubFlag.isChecked
        )
    }

    /**
     * Resets StatisticsNavigator's flags, then marks OperationStatics as coming from the event
     * center, then passes the current user id and the sub flag to SelectDeviceActivity.
     */
    private fun openDeviceSelectorPage() {
        StatisticsNavigator.resetStatisticsFlags()
        OperationStatics.instance().isEventCenter = true
        val intent = Intent(this@EventCenterActivity, SelectDeviceActivity::class.java)
        intent.putExtra("user_id", PosApp.instance().currentUserId.toLong())
        intent.putExtra("sub_flag", mBinding.tvSubFlag.isChecked)
        startActivity(intent)
    }

    /**
     * Delivered on the main thread while registered (from initView to onDestroy). With a null
     * event the title reads "null[null/null]" and customerId becomes "".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dealWithUserSelectedEvent(event: UserSelectEvent?) {
        val susr = event?.childStruc
        val title = "${susr?.name}[${susr?.allDeviceCount}/${susr?.deviceCount}]"
        mBinding.titleView.setTitle(title)
        customerId = susr?.id ?: ""
        // Going back to page 1 makes the observer replace the list instead of appending to the old
        // customer's events.
        pageNo = 1
        queryEvents()
    }

    /**
     * Events are not requested here, because onResume loads the first page on every resume, the
     * first one included.
     */
    override fun init() {
        viewModel.loadEventFilters()
        viewModel.loadChildStructures()
    }

    override fun initView() {
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to a
        // destroyed activity.
        EventBus.getDefault().register(this)
        mBinding.titleView.setTitle(StringUtils.getString(R.string.event_center_title))
        mBinding.titleView.setCenterImage(R.drawable.payg_arrow_bottom)
        mBinding.titleView.setRightImage(R.drawable.btn_alerts_screening_bg)
        mBinding.titleView.setLeftImage(R.drawable.car_owner_list)
        // The title and the left icon both open the same customer picker with the cached
        // structures and the current customerId.
        mBinding.titleView.setTitleClickListener(object : CommonThirdTitleView.TitleClickListener {
            override fun onClick() {
                UserSelectListActivity.start(this@EventCenterActivity, childStrucs, customerId, "")
                ClickTracker.instance.trackClick("profile_eventcenter_switchcustomer_tap")
            }
        })
        mBinding.titleView.setLeftClickListener(object : CommonThirdTitleView.LeftClickListener {
            override fun onClick() {
                UserSelectListActivity.start(this@EventCenterActivity, childStrucs, customerId, "")
                ClickTracker.instance.trackClick("profile_eventcenter_switchcustomer_tap")
            }
        })
        mBinding.titleView.setCenterClickListener(object : CommonThirdTitleView.CenterClickListener {
            override fun onClick() {
                openDeviceSelectorPage()
                ClickTracker.instance.trackClick("profile_eventcenter_finddevice_tap")
            }
        })
        mBinding.titleView.setRightClickListener(object : CommonThirdTitleView.RightClickListener {
            override fun onClick() {
                // The drawer is locked closed, so this button is the only way to open it. Opening
                // it also calls restoreSelections on the panel.
                if (mBinding.drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    mBinding.drawerLayout.closeDrawers()
                } else {
                    mBinding.drawerLayout.openDrawer(GravityCompat.END)
                    mBinding.eventPanelView.epvEvent.restoreSelections()
                }
            }

        })
        adapter = EventCenterAdapter()
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.recyclerView.adapter = adapter
        mBinding.recyclerView.setItemSpacing(0f, 0f, 12f, 0f)
        // Shown whenever the adapter data is empty, including after a page-1 result with no rows.
        adapter?.setEmptyView(R.layout.item_empty)
        // Passes alarmId, carId and userName of the tapped row to EventDetailActivity.
        adapter?.setOnItemClickListener { adapter, _, position ->
            val intent = Intent(this@EventCenterActivity, EventDetailActivity::class.java)
            val bean = adapter.getItem(position)
            if (bean is EventCenterBean) {
                intent.run {
                    putExtra("alarmId", bean.alarmId)
                    putExtra("carId", bean.carId)
                    putExtra("userName", bean.userName)
                }
            } else {
                ToastUtils.showShort(R.string.common_err)
            }
            startActivity(intent)
            ClickTracker.instance.trackClick("profile_eventcenter_eventdetail_tap")
        }
        adapter?.setOnItemChildClickListener(this)
        mBinding.refreshLayout.setRefreshHeader(ClassicsHeader(this).apply {
            setEnableLastTime(false)
        })
        mBinding.refreshLayout.setRefreshFooter(ClassicsFooter(this))
        // A pull-to-refresh reloads page 1 and moves endDate to now, unless a filter was
        // confirmed, in which case the chosen end date is kept.
        mBinding.refreshLayout.setOnRefreshListener {
            pageNo = 1
            if (!havePickEndDate) {
                endDate = DateUtils.nowDateTime()
            }
            queryEvents()
        }
        mBinding.refreshLayout.setOnLoadMoreListener {
            // If the list holds fewer rows than one PAGE_SIZE, there cannot be a further page, so
            // no request is made and no-more-data is set.
            val realSize = adapter?.data?.size ?: 0
            if (realSize < CommonParams.PAGE_SIZE) {
                mBinding.refreshLayout.finishLoadMore()
                mBinding.refreshLayout.setNoMoreData(true)
                return@setOnLoadMoreListener
            }
            // Incremented before the query so the observer appends the result. A failed load steps
            // it back again.
            pageNo++
            queryEvents()
        }
        mBinding.eventPanelView.epvEvent.onPanelClickListener = this
        // Locked closed stops the user from opening it by swiping, while openDrawer still works
        // from the right title button.
        mBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // Toggling the sub flag restarts from page 1 with the new value read inside queryEvents.
        mBinding.tvSubFlag.setOnCheckedChangeListener { it, isChecked ->
            pageNo = 1
            queryEvents()
            ClickTracker.instance.trackClick(
                if (isChecked) "profile_eventcenter_checkincludesub_tap"
                else "profile_eventcenter_uncheckincludesub_tap"
            )
        }
    }

    override fun initObservers() {
        // Both refresh and load-more are finished on every result, because the same LiveData
        // serves both. A page shorter than PAGE_SIZE marks the end of the data.
        viewModel.events.observe(this) {
            mBinding.refreshLayout.finishRefresh()
            mBinding.refreshLayout.finishLoadMore()
            if (it.isOk) {
                mBinding.tvTotal.text = StringUtils.getString(R.string.total) + ":" + it.total
                if (pageNo == 1) {
                    adapter?.setNewInstance(it.data)
                } else {
                    adapter?.addData(it.data)
                }
                mBinding.refreshLayout.setNoMoreData(it.data.size < CommonParams.PAGE_SIZE)
            } else if (pageNo > 1) {
                // A failed load-more steps the page back, so the next one asks for it again.
                pageNo--
            }
        }
        // hideLoading pairs with the showLoading called in the popup callback. On failure the
        // popup stays open and the message is shown, and on success the list reloads from page 1.
        viewModel.eventHandleResult.observe(this) {
            hideLoading()
            if (it.isOk) {
                processPopup?.dismiss()
                ToastUtils.showShort(StringUtils.getString(R.string.event_handle_success))
                pageNo = 1
                queryEvents()
            } else {
                it.showMsg()
            }
        }
        viewModel.eventFilters.observe(this) {
            if (it.isOk) {
                // setAlarms is run on every filter group before the panel receives the data.
                it.data?.forEach { item ->
                    item.setAlarms()
                }
                mBinding.eventPanelView.epvEvent.setData(it.data)
            }
        }
        viewModel.childStructures.observe(this) {
            // A failed or empty result leaves the previous structures and title untouched.
            if (it.isOk && !it.data.isNullOrEmpty()) {
                childStrucs.clear()
                childStrucs.addAll(it.data!!)

                // The title uses the first structure in the same
                // "name[allDeviceCount/deviceCount]" format as dealWithUserSelectedEvent, but
                // customerId is not changed here.
                val susr = it.data!![0]
                mBinding.titleView.setTitle(
                    susr.name + "[" + susr.allDeviceCount + "/" + susr.deviceCount + "]"
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only btnProcess is registered as a child click view (see the adapter's init), and the row is
     * read from the activity's own adapter instead of the parameter.
     */
    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val bean = this.adapter?.data?.get(position)
        if (view.id == R.id.btnProcess && bean != null) {
            processPopup = XPopup.Builder(this@EventCenterActivity)
                .asCustom(
                    EventCenterProcessXPopup(
                        this@EventCenterActivity,
                        bean
                    ) {
                        // Runs when the popup submits: it shows loading and sends the handle
                        // request, and the eventHandleResult observer takes over from there.
                        showLoading()
                        viewModel.handleEvent(it)
                        ClickTracker.instance.trackAlertHandle(
                            "profile_eventcenter_handleevent_tap",
                            it.handleResult,
                            it.handleType
                        )
                    }
                ).show()
        }
    }

    /**
     * Android calls onResume after onNewIntent, so the new card ids are used by the reload there.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        cardIds = intent?.getStringExtra("card_ids")
    }

    /**
     * Reloads page 1 on every resume, for example after returning from the detail or device pages.
     */
    override fun onResume() {
        super.onResume()
        pageNo = 1
        queryEvents()
    }

    /**
     * EventPanel的选择日期监听
     * @param field 选择的是开始结束日期：1开始日期
     */
    override fun onDateFieldClick(field: Int) {
        // Only 2 selects the end-date picker, and any other value falls through to the start-date
        // picker.
        if (field == 2) {
            if (endDatePicker == null) {
                endDatePicker = TimePickerHelper.instance.createAllTypeDialog(
                    R.string.common_alert_end_time
                ) { timePickerView, millseconds ->
                    mBinding.eventPanelView.epvEvent.onDatePicked(
                        Date(millseconds), 2
                    )
                }
            }
            endDatePicker?.run {
                // isAdded stops the same dialog fragment from being shown twice on repeated taps.
                if (!isAdded)
                    endDatePicker?.show(supportFragmentManager, "end")
            }
            return
        }

        if (startDatePicker == null) {
            startDatePicker = TimePickerHelper.instance.createAllTypeDialog(
                R.string.common_alert_start_time
            ) { timePickerView, millseconds ->
                mBinding.eventPanelView.epvEvent.onDatePicked(
                    Date(millseconds), 1
                )
            }
        }
        startDatePicker?.run {
            if (!isAdded)
                startDatePicker?.show(supportFragmentManager, "start")
        }
    }

    override fun onFilterConfirmed(
        selectStatusList: List<String>,
        selectLevelList: List<String>,
        list: List<EventFilterBean>?,
        mChooseStartDate: String,
        mChooseEndDate: String
    ) {
        // Once set, this stays true for the life of the screen, so pull-to-refresh no longer moves
        // endDate to now.
        havePickEndDate = true
        mBinding.drawerLayout.closeDrawers()
        statusIds.clear()
        levelIds.clear()
        alarmTypeIds.clear()
        statusIds.addAll(selectStatusList)
        levelIds.addAll(selectLevelList)
        // Collects the alarmType of every selected alarm across all filter groups, and a null list
        // leaves alarmTypeIds empty.
        list?.forEach { fit ->
            fit.alarms.forEach { alarmItem ->
                if (alarmItem.isSelect) {
                    alarmTypeIds.add(alarmItem.alarmType.toString())
                }
            }
        }
        // Replaces the default date window with the panel's chosen strings.
        startDate = mChooseStartDate
        endDate = mChooseEndDate

        pageNo = 1
        queryEvents()
    }

    /**
     * Binds EventCenterBean rows and registers btnProcess so its clicks reach the activity's
     * onItemChildClick.
     */
    class EventCenterAdapter : BaseQuickAdapter<EventCenterBean, BaseViewHolder>(
        R.layout.item_event_center
    ) {

        init {
            addChildClickViewIds(R.id.btnProcess)
        }

        /**
         * Resolves the address in the background. Each callback first checks that the host
         * activity is not finishing, and writes to the row only if the address view's tag still
         * points to this item.
         */
        private fun loadAddress(holder: BaseViewHolder, item: EventCenterBean) {
            AddressResolver.reverseGeocode(
                item.lat,
                item.lon,
                item.latc,
                item.lonc,
                item.carId,
                106,
                object : AddressResolver.AddressCallback {
                    override fun onFail() {
                        if (context is AppCompatActivity && (context as? AppCompatActivity)?.isFinishing == true) {
                            return
                        }

                        if (holder.getView<View>(R.id.tvAddress).tag === item) {
                            holder.setText(R.id.tvAddress, StringUtils.getString(R.string.no_data))
                        }
                        // The result is cached on the item even when the row has been recycled, so
                        // a later bind shows it without a new lookup. A failure caches the no_data
                        // text, so that item is never looked up again.
                        item.address = StringUtils.getString(R.string.no_data)
                    }

                    override fun onSuccess(address: String) {
                        if (context is AppCompatActivity && (context as? AppCompatActivity)?.isFinishing == true) {
                            return
                        }

                        if (holder.getView<View>(R.id.tvAddress).tag === item) {
                            holder.setText(R.id.tvAddress, address)
                        }
                        item.address = address
                    }
                }
            )
        }

        override fun convert(holder: BaseViewHolder, item: EventCenterBean) {
            // An alarm type missing from AppCommonUtils.getAllAlarmTypes() shows common_err instead of
            // a name.
            val alarmBean =
                AppCommonUtils.getAllAlarmTypes().firstOrNull { it.id == item.alarmType }
            alarmBean?.let {
                holder.setText(R.id.tvEventType, it.name)
            } ?: kotlin.run {
                holder.setText(R.id.tvEventType, StringUtils.getString(R.string.common_err))
            }
            // riskLevel 2 shows the middle icon and 3 the high icon, and any other value, such as
            // 1 or 0, shows the low icon.
            holder.setImageResource(
                R.id.ivEventImage,
                when (item.riskLevel) {
                    2 -> R.drawable.ic_risk_level_middle
                    3 -> R.drawable.ic_risk_level_high
                    else -> R.drawable.ic_risk_level_low
                }
            )
            holder.setText(R.id.tvEventStatus, AppCommonUtils.getSecondaryAlarmTypeName(item.handleStatus))
            holder.setText(R.id.tvDeviceName, item.machineName)
            holder.setText(R.id.tvDeviceNo, StringUtils.getString(R.string.common_imei_is, item.imei ?: ""))
            holder.setText(
                R.id.tvSpeed,
                AppCommonUtils.formatMileageWithUnit(item.speed, true)
            )
            holder.setText(R.id.tvEventTime, DateUtils.formatUtcToLocal(item.alarmTime))
            // handleStatus 3 hides the process button and switches the status label to the
            // alternate background and colour below.
            holder.setGone(R.id.btnProcess, item.handleStatus == 3)

            holder.setText(
                R.id.tvUserName,
                AppCommonUtils.appendColon(StringUtils.getString(R.string.common_user)) + item.userName
            )
            if (item.handleStatus == 3) {
                holder.setBackgroundResource(R.id.tvEventStatus, R.drawable.shape_event_center_2_bg)
                holder.setTextColorRes(R.id.tvEventStatus, R.color.color_477EC1)
            } else {
                holder.setBackgroundResource(R.id.tvEventStatus, R.drawable.shape_event_center_bg)
                holder.setTextColorRes(R.id.tvEventStatus, R.color.white)
            }

            // Falls back to ic_placeholder when the image fails to load.
            Glide.with(context).load(item.imageUrl).error(R.mipmap.ic_placeholder).into(
                holder.getView<ImageView>(R.id.ivDeviceImage)
            )
            // The tag is set before any lookup starts, so the callbacks in loadAddress can tell
            // whether this row still shows this item.
            holder.getView<View>(R.id.tvAddress).tag = item
            // An empty address shows the analysis placeholder and starts a lookup, and once a
            // callback stores an address, rebinding shows it directly.
            if (StringUtils.isEmpty(item.address)) {
                holder.setText(R.id.tvAddress, StringUtils.getString(R.string.common_address_analysis))
                loadAddress(holder, item)
            } else {
                holder.setText(R.id.tvAddress, item.address)
            }
        }
    }
}
