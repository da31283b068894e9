/*
 * Shows a paged list of run-overview detail rows for one user over a start/end time window, seeded
 * from the hosting RunOverviewActivity's userInfo. initData registers for EventBus events, reads
 * that state and requests page 1 through loadPage. The view model's runOverviewDetails result then
 * flows into showDetailList, which replaces or appends adapter rows depending on pageIndex. User
 * picks arrive as UserSelectEvent and time changes as TimeChangeEvent, and both restart from page
 * 1. userId, pageIndex and the two millisecond bounds are the shared state that every request
 * reads.
 */
package com.valrevan.immediateposition.ui.fragment.statistics

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVBFragment
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.EventBusHelper
import com.valrevan.immediateposition.core.util.TimePickerHelper
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.entity.statistics.RunOverviewDetailBean
import com.valrevan.immediateposition.data.event.TimeChangeEvent
import com.valrevan.immediateposition.data.event.OverviewEvent
import com.valrevan.immediateposition.data.event.UserSelectEvent
import com.valrevan.immediateposition.databinding.FragmentRunOverviewDetailBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.RunOverviewActivity
import com.valrevan.immediateposition.ui.adapter.me.statistics.RunOverviewDetailAdapter
import com.valrevan.immediateposition.ui.widget.statistics.DateSelectionBar
import com.valrevan.immediateposition.ui.widget.statistics.UserOrDeviceSwitchBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

/**
 * 运行概览 ---> 详细数据
 */

class RunOverviewDetailFragment :
    BaseVBFragment<FragmentRunOverviewDetailBinding>(),
    UserOrDeviceSwitchBar.OnClickToSwitchListener,
    DateSelectionBar.OnDateSelectionListener
{
    // Built lazily on the first tap, so resources is only read once the fragment is attached.
    private val startTimePicker by lazy {
        TimePickerHelper.instance.createDefaultDialog(
            resources,
            R.string.picker_start_time
        ) { _, millis -> dispatchEndTime(Date(millis)) }
    }

    private val endTimePicker by lazy {
        TimePickerHelper.instance.createDefaultDialog(
            resources,
            R.string.picker_end_time
        ) { _, millis -> dispatchStartTime(Date(millis)) }
    }

    // Assigned by casting context in initData; reading it before then throws
    // UninitializedPropertyAccessException.
    private lateinit var activity: RunOverviewActivity

    private var childStructs: ArrayList<ChildStruc> = arrayListOf()
    // One-based. showDetailList compares it with 1 to choose between replacing and appending rows,
    // so it must be set before a request's result arrives.
    private var pageIndex = 1
    private var startTimeMillis = 0L
    private var endTimeMillis = 0L
    private var startTime = ""
    private var endTime = ""
    // Stays "0" only until initData replaces it with the current user's objectId.
    private var userId = "0"

    private lateinit var detailAdapter: RunOverviewDetailAdapter

    override fun initView() {
        detailAdapter = RunOverviewDetailAdapter(context)
        binding.rvDetail.layoutManager = LinearLayoutManager(context)
        binding.rvDetail.adapter = detailAdapter
        setupRefresh()
        if (AppCommonUtils.isPersonalMode()) {
            binding.userOrDeviceSwitchBar.disableSwitching()
        }
        // Builds the column label, e.g. the distance text followed by "(unit)" when
        // EnvUtils.isShowUnit() is true.
        val sb = StringBuilder()
        sb.append(getString(R.string.distance))
        if (EnvUtils.isShowUnit()) {
            sb.append("(${AppCommonUtils.getSpeedUnit(false)})")
        }
        binding.mileageTv.text = sb.toString()
    }

    override fun initListener2() {
        // Attaches the bar listeners first, then initData registers for events and issues the
        // first page request.
        initListener()
        initData()
    }

    override fun initData2() {
        // Observed with this fragment as lifecycle owner; results that are not ok are dropped,
        // leaving the current list untouched.
        viewModel.runOverviewDetails?.observe(this) { result ->
            if (result.isOk()) {
                showDetailList(result.data as List<RunOverviewDetailBean>)
            }
        }
    }

    override fun onSwitchClicked() {
        UserSelectListActivity.start(
            context,
            childStructs,
            userId,
            "run_overview"
        )
    }

    override fun onStartTimeClick() {
        // The isAdded check stops a fast double tap from showing the same dialog fragment twice,
        // which would throw IllegalStateException.
        if(!startTimePicker.isAdded) startTimePicker.show(requireFragmentManager(), "start")
    }

    override fun onEndTimeClick() {
        if(!endTimePicker.isAdded) endTimePicker.show(requireFragmentManager(), "end")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dealWithUserSelectEvent(event: UserSelectEvent) {
        // Matches the "run_overview" tag passed in onSwitchClicked, so selections made for other
        // screens are ignored.
        if (event.tag != "run_overview") return
        val user = event.childStruc
        userId = user.id
        // Label example: a name with counts 12 and 5 reads "name[12/5]".
        binding.userOrDeviceSwitchBar.setName("${user.name}[${user.allDeviceCount}/${user.deviceCount}]")
        reloadFirstPage()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the EventBusHelper.register call in initData.
        EventBus.getDefault().unregister(this)
    }

    // region 私有辅助接口
    private fun initData() {
        EventBusHelper.register(this)
        activity = context as RunOverviewActivity
        userId = AddressResolver.getCurrentUser().objectId
        val sb = StringBuilder(activity.userInfo.name)
        // Brackets are added only when both counts are non-empty; allCount "12" and underCount "5"
        // give "name[12/5]".
        if (activity.userInfo.allCount.isNotEmpty() && activity.userInfo.underCount.isNotEmpty()) {
            sb.append('[')
                .append(activity.userInfo.allCount)
                .append('/')
                .append(activity.userInfo.underCount)
                .append(']')
        }
        binding.userOrDeviceSwitchBar.setName(sb.toString())
        startTime = activity.userInfo.startTime
        endTime = activity.userInfo.endTime
        binding.dateSelectionBar.startTime = startTime
        binding.dateSelectionBar.endTime = endTime
        // Both bounds are parsed from the minute-precision strings, and loadPage sends these
        // millis rather than the strings.
        startTimeMillis = DateUtils.parseMinuteMillis(startTime)
        endTimeMillis = DateUtils.parseMinuteMillis(endTime)
        loadPage(pageIndex)
    }

    private fun initListener() {
        binding.userOrDeviceSwitchBar.mOnClickToSwitchListener = this
        binding.dateSelectionBar.mOnDateSelectionListener = this
    }

    private fun showDetailList(list: List<RunOverviewDetailBean>) {
        // Pull-to-refresh is turned off after every result; onReceiveTimeChange turns it back on
        // just before calling autoRefresh.
        binding.srLayout.setEnableRefresh(false)
        // An empty page shows the no-data view only on page 1, but on any page it marks the footer
        // as having no more data.
        if (list.isEmpty()) {
            if (pageIndex == 1) {
                binding.includeNoData.rlNoData.visibility = View.VISIBLE
                binding.rvDetail.visibility = View.GONE
            }
            binding.srLayout.setNoMoreData(true)
        } else {
            if (pageIndex == 1) {
                binding.includeNoData.rlNoData.visibility = View.GONE
                binding.rvDetail.visibility = View.VISIBLE
                detailAdapter.setData(list)
            } else {
                detailAdapter.addAll(list)
            }
            // Fewer than 20 rows is treated as the last page: 13 rows stop load-more, while 20
            // rows keep it enabled.
            if (list.size < 20) {
                binding.srLayout.setNoMoreData(true)
            } else {
                binding.srLayout.setNoMoreData(false)
            }
        }
    }

    private fun dispatchStartTime(date: Date) {
        // A null range posts nothing, so the shown times and the query stay unchanged.
        TimePickerHelper.instance.buildHourMinuteRange(
            date,
            startTimeMillis,
            false
        )?.let {
            // Since this fragment is registered, the posted event also reaches its own
            // onReceiveTimeChange.
            EventBus.getDefault().post(TimeChangeEvent(it.first, it.second))
        }
    }

    private fun dispatchEndTime(date: Date) {
        TimePickerHelper.instance.buildHourMinuteRange(
            date,
            endTimeMillis,
            true
        )?.let {
            EventBus.getDefault().post(TimeChangeEvent(it.first, it.second))
        }
    }

    private fun setupRefresh() {
        // 添加刷新，加载
        binding.srLayout.setEnableRefresh(false)
        binding.srLayout.setRefreshHeader(ClassicsHeader(context))
        binding.srLayout.setRefreshFooter(ClassicsFooter(context))
        binding.srLayout.setOnRefreshListener {
            reloadFirstPage()
            // Closes the header after 800 ms whether or not the data has arrived yet.
            it.finishRefresh(800)
        }
        binding.srLayout.setOnLoadMoreListener {
            // The pre-increment means the first load-more asks for page 2. pageIndex changes
            // before the result arrives, so showDetailList appends rather than replaces.
            loadPage(++pageIndex)
            it.finishLoadMore(800)
        }
    }

    private fun reloadFirstPage() {
        // Resetting to 1 makes showDetailList replace the adapter data instead of appending to the
        // old window's rows.
        pageIndex = 1
        loadPage(pageIndex)
    }

    private fun loadPage(page: Int) {
        viewModel.loadRunOverviewDetails(
            userId,
            startTimeMillis,
            endTimeMillis,
            page
        )
    }
    // endregion

    // region 订阅响应
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceive(bean: OverviewEvent) {
        throw NullPointerException()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveTimeChange(bean: TimeChangeEvent) {
        // Both bounds are stored before the refresh starts, so the reload triggered below queries
        // the new window.
        startTimeMillis = DateUtils.parseMinuteMillis(bean.startTime)
        startTime = bean.startTime
        binding.dateSelectionBar.startTime = startTime
        endTimeMillis = DateUtils.parseMinuteMillis(bean.endTime)
        endTime = bean.endTime
        binding.dateSelectionBar.endTime = endTime
        // 自动拉起刷新， 触发 onRefresh 事件
        binding.srLayout.setEnableRefresh(true)
        // autoRefresh fires the onRefresh listener set in setupRefresh, which calls
        // reloadFirstPage. It does nothing useful unless refresh was enabled on the line above.
        binding.srLayout.autoRefresh()
    }
    // endregion
}
