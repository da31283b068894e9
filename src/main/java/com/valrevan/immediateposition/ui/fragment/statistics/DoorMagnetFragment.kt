/*
 * Shows a paged list of door-magnet records for one vehicle within a date range, with an end-side
 * drawer for choosing a door magnet and dates. The applied query lives in carId, doorType,
 * pageIndex and the text of the header's start and end time views. loadData reads that state and
 * asks the view model, and results come back through the doorMagnets observer into setDoorData,
 * which replaces or appends rows according to pageIndex. A refresh, a filter confirm, a header
 * time pick or a DeviceDataEvent sets pageIndex back to 1 before reloading, and tapping a row
 * opens the alarm map for that record.
 */
package com.valrevan.immediateposition.ui.fragment.statistics

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.StringUtils
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVBFragment
import com.valrevan.immediateposition.core.util.ClickUtils
import com.valrevan.immediateposition.core.util.EventBusHelper
import com.valrevan.immediateposition.core.util.TimePickerHelper
import com.valrevan.immediateposition.core.util.setItemSpacing
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.data.entity.statistics.DoorMagnetBean
import com.valrevan.immediateposition.data.event.monitor.DeviceDataEvent
import com.valrevan.immediateposition.data.event.monitor.MonitorEventType
import com.valrevan.immediateposition.databinding.FragmentDoorMagnetBinding
import com.valrevan.immediateposition.ui.activity.me.statistics.DoorStatisticsActivity
import com.valrevan.immediateposition.ui.activity.message.AlarmMapNewActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.Date

class DoorMagnetFragment : BaseVBFragment<FragmentDoorMagnetBinding>() {

    /**
     * The two header pickers change the applied range and reload at once; the two filter pickers
     * below change only the drawer's draft dates, which take effect when btnSure is pressed.
     */
    private var startTimePicker: com.jzxiang.pickerview.TimePickerDialog? = null
    private var endTimePicker: com.jzxiang.pickerview.TimePickerDialog? = null
    private var filterStartTimePicker: com.jzxiang.pickerview.TimePickerDialog? = null
    private var filterEndTimePicker: com.jzxiang.pickerview.TimePickerDialog? = null
    /**
     * The drawer's pending choice (0 all, 1 magnet 1, 2 magnet 2); it is copied into doorType only
     * by btnSure.
     */
    private var filterIndex = 0

    private var adapter: DoorStatisticsActivity.DoorMagnetAdapter? = null

    /**
     * These are the doorType values passed to loadDoorMagnets, with -1 requesting every door.
     */
    val allType = -1
    val magnet1Type = 1
    val magnet2Type = 2

    /**
     * The applied filter, read by loadData and used to restore the drawer's selection whenever the
     * drawer changes state.
     */
    private var doorType = allType

    /**
     * Stays empty when the "carId" argument is missing or null; onReceiveDeviceData can replace it
     * later.
     */
    private var carId: String = ""
    /**
     * One-based page number; page 1 replaces the list and any higher page is appended to it.
     */
    private var pageIndex = 1

    companion object {
        /**
         * The id is stored under "carId", the same key initData2 reads back.
         */
        fun newInstance(carId: String?) = DoorMagnetFragment().apply {
            arguments = Bundle().apply {
                putString("carId", carId)
            }
        }
    }

    override fun initView() {
        initTimePickers()
        // The row adapter is reused from DoorStatisticsActivity, so row layout and binding come
        // from there.
        adapter = DoorStatisticsActivity.DoorMagnetAdapter()
        binding.rvDoor.layoutManager = LinearLayoutManager(context)
        binding.rvDoor.setItemSpacing(16f, 16f, 0f, 0f)
        binding.rvDoor.adapter = adapter
        adapter?.setEmptyView(R.layout.empty_view)
        // initData2 runs before this method, so the listeners (the rows' among them) need the adapter made here
        initListener()
    }

    override fun initData2() {
        // Registration lets onReceiveDeviceData receive events posted through the bus.
        EventBusHelper.register(this)
        arguments?.let {
            carId = it.getString("carId") ?: ""
        }
        // The default range runs from DateUtils.dateDaysAgo(6) to the current date.
        binding.include.tvStartTime.text = (DateUtils.toLocalDisplay(DateUtils.dateDaysAgo(6)))
        binding.include.tvEndTime.text = (DateUtils.todayDate())

        // The first request uses pageIndex 1 and doorType allType.
        loadData()
    }

    override fun initListener2() {
        // Only ok results reach the list; any other result is dropped here.
        viewModel.doorMagnets.observe(this) { result ->
            if (result.isOk()) {
                setDoorData(result.data)
            }
        }
    }

    fun initListener() {
        // The isAdded check keeps a tap from showing a dialog fragment that is already shown,
        // which would throw.
        binding.include.tvStartTime.setOnClickListener {
            startTimePicker?.let {
                if (!it.isAdded) {
                    startTimePicker?.show(childFragmentManager, "")
                }
            }
        }
        binding.include.tvEndTime.setOnClickListener {
            endTimePicker?.let {
                if (!it.isAdded) {
                    endTimePicker?.show(childFragmentManager, "")
                }
            }
        }
        binding.ivFilter.setOnClickListener {
            if (binding.drawerLayout.isDrawerOpen(GravityCompat.END)) {
                binding.drawerLayout.closeDrawer(GravityCompat.END)
            } else {
                binding.drawerLayout.openDrawer(GravityCompat.END)
            }
        }

        initRefreshLayout()

        // The three door buttons only restyle themselves and set filterIndex; nothing is reloaded
        // until btnSure.
        binding.includeFilter.tvDoorAll.setOnClickListener {
            setDoorAllSelected(true)
            setDoorMagnet1Selected(false)
            setDoorMagnet2Selected(false)
            filterIndex = 0
        }
        binding.includeFilter.tvDoorMagnet1.setOnClickListener {
            setDoorAllSelected(false)
            setDoorMagnet1Selected(true)
            setDoorMagnet2Selected(false)
            filterIndex = 1
        }
        binding.includeFilter.tvDoorMagnet2.setOnClickListener {
            setDoorAllSelected(false)
            setDoorMagnet1Selected(false)
            setDoorMagnet2Selected(true)
            filterIndex = 2
        }
        binding.drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerOpened(drawerView: View) {
            }

            override fun onDrawerClosed(drawerView: View) {
            }

            // Restore the filter panel to the currently applied filter
            override fun onDrawerStateChanged(newState: Int) {
                when (doorType) {
                    allType -> binding.includeFilter.tvDoorAll.performClick()
                    magnet1Type -> binding.includeFilter.tvDoorMagnet1.performClick()
                    magnet2Type -> binding.includeFilter.tvDoorMagnet2.performClick()
                }
                binding.includeFilter.tvTimeChoseStart.text = binding.include.tvStartTime.text.toString()
                binding.includeFilter.tvTimeChoseEnd.text = binding.include.tvEndTime.text.toString()
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }
        })
        // Reset changes only the drawer's drafts, back to all doors and the default range; the
        // applied filter stays until btnSure.
        binding.includeFilter.btnReset.setOnClickListener {
            binding.includeFilter.tvDoorAll.performClick()
            binding.includeFilter.tvTimeChoseStart.text = DateUtils.toLocalDisplay(DateUtils.dateDaysAgo(6))
            binding.includeFilter.tvTimeChoseEnd.text = DateUtils.toLocalDisplay(DateUtils.todayDate())
        }
        binding.includeFilter.btnSure.setOnClickListener {
            // For example, filterIndex 2 becomes doorType 2 (magnet2Type) for the next loadData.
            when (filterIndex) {
                0 -> doorType = allType
                1 -> doorType = magnet1Type
                2 -> doorType = magnet2Type
            }
            // loadData reads the header views, so the draft dates must be copied there before
            // refreshing.
            binding.include.tvStartTime.text = binding.includeFilter.tvTimeChoseStart.text
            binding.include.tvEndTime.text = binding.includeFilter.tvTimeChoseEnd.text
            binding.drawerLayout.closeDrawer(GravityCompat.END)
            pageIndex = 1
            adapter?.data?.clear()
            adapter?.data?.clear()

            // autoRefresh runs the refresh listener, which clears the list and loads page 1 with
            // the new filter.
            binding.refreshLayout.autoRefresh()
        }
        binding.includeFilter.tvTimeChoseStart.setOnClickListener {
            filterStartTimePicker?.let {
                if (!it.isAdded) {
                    filterStartTimePicker?.show(childFragmentManager, "")
                }
            }
        }
        binding.includeFilter.tvTimeChoseEnd.setOnClickListener {
            filterEndTimePicker?.let {
                if (!it.isAdded) {
                    filterEndTimePicker?.show(childFragmentManager, "")
                }
            }
        }
        adapter?.setOnItemClickListener { adapter, _, position ->
            if (ClickUtils.isFastClick()) {
                return@setOnItemClickListener
            }

            // this.adapter is used because the lambda's own adapter parameter shadows the field.
            val doorMagnetBean = this.adapter?.data?.get(position) ?: return@setOnItemClickListener
            openAlarmMap(doorMagnetBean)
        }
    }

    private fun initRefreshLayout() {
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(context))
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(context))

        // The refresh ends at once, without waiting for the response; setDoorData calls
        // finishRefresh again when page 1 arrives.
        binding.refreshLayout.setOnRefreshListener {
            adapter?.setNewInstance(arrayListOf())
            pageIndex = 1
            loadData()
            binding.refreshLayout.finishRefresh()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // A list shorter than one full page means the last request already returned
            // everything, so no further page is requested and the footer shows no more data.
            if ((adapter?.data?.size ?: 0) < CommonParams.PAGE_SIZE) {
                binding.refreshLayout.finishLoadMore()
                binding.refreshLayout.setNoMoreData(true)
                return@setOnLoadMoreListener
            }
            // pageIndex is raised before loading so that setDoorData appends the result instead of
            // replacing the list.
            pageIndex++
            loadData()
        }
    }

    private fun initTimePickers() {
        val timePickerHelper = TimePickerHelper

        // The picked time is combined with the end date now shown, using true where the end picker
        // uses false to mark which side was picked. A null pair leaves both fields unchanged and
        // skips the reload.
        startTimePicker = timePickerHelper.createDefaultDialog(
            resources,
            R.string.start_time,
            { _, millis ->
                val currentText = binding.include.tvEndTime.text.toString()
                val currentDate = DateUtils.parseToMillis(currentText)
                val pair = timePickerHelper.buildHourMinuteRange(Date(millis), currentDate, true)
                if (pair != null) {
                    binding.include.tvStartTime.text = pair.first
                    binding.include.tvEndTime.text = pair.second
                    // A new range starts again from page 1 with an emptied list.
                    pageIndex = 1
                    adapter?.data?.clear()
                    binding.refreshLayout.autoRefresh()
                }
            },
        )

        endTimePicker = timePickerHelper.createDefaultDialog(
            resources,
            R.string.end_time,
            { _, millis ->
                val currentText = binding.include.tvStartTime.text.toString()
                val currentDate = DateUtils.parseToMillis(currentText)
                val pair = timePickerHelper.buildHourMinuteRange(Date(millis), currentDate, false)
                if (pair != null) {
                    binding.include.tvStartTime.text = pair.first
                    binding.include.tvEndTime.text = pair.second
                    pageIndex = 1
                    adapter?.data?.clear()
                    binding.refreshLayout.autoRefresh()
                }
            },
        )

        // The filter pickers follow the same pairing rule but write only the drawer's drafts and
        // never reload.
        filterStartTimePicker = timePickerHelper.createDefaultDialog(
            resources,
            R.string.start_time,
            { _, millis ->
                val currentText = binding.includeFilter.tvTimeChoseEnd.text.toString()
                val currentDate = DateUtils.parseToMillis(currentText)
                val pair = timePickerHelper.buildHourMinuteRange(Date(millis), currentDate, true)
                if (pair != null) {
                    binding.includeFilter.tvTimeChoseStart.text = pair.first
                    binding.includeFilter.tvTimeChoseEnd.text = pair.second
                }
            },
        )

        filterEndTimePicker = timePickerHelper.createDefaultDialog(
            resources,
            R.string.end_time,
            { _, millis ->
                val currentText = binding.includeFilter.tvTimeChoseStart.text.toString()
                val currentDate = DateUtils.parseToMillis(currentText)
                val pair = timePickerHelper.buildHourMinuteRange(Date(millis), currentDate, false)
                if (pair != null) {
                    binding.includeFilter.tvTimeChoseStart.text = pair.first
                    binding.includeFilter.tvTimeChoseEnd.text = pair.second
                }
            },
        )
    }

    /**
     * Passes the record to the alarm map screen, sending "-" as the speed. The door text uses
     * door_open_1 when doorContactNumber is 1 and door_open_2 for any other value, followed by the
     * door name in parentheses, e.g. a door named Rear gives the door_open_1 text plus "(Rear)".
     */
    private fun openAlarmMap(bean: DoorMagnetBean) {
        val intent = Intent(context, AlarmMapNewActivity::class.java)
        intent.putExtra("title", bean.machineName)
        intent.putExtra("carId", carId)
        intent.putExtra("address", bean.address)
        intent.putExtra("locationTime", bean.doorOpenTime)
        intent.putExtra("speed", "-")
        var doorStatus: String
        doorStatus = if (bean.doorContactNumber == 1) {
            StringUtils.getString(R.string.door_open_1) + "(" + bean.doorName + ")"
        } else {
            StringUtils.getString(R.string.door_open_2) + "(" + bean.doorName + ")"
        }
        intent.putExtra("door", doorStatus)
        //地图偏移值
        OperationStatics.instance().lat = bean.lat.toDouble()
        OperationStatics.instance().lon = bean.lon.toDouble()
        OperationStatics.instance().latc = bean.latc.toDouble()
        OperationStatics.instance().lonc = bean.lonc.toDouble()
        OperationStatics.instance().isMoveAlarmMap = (true)
        startActivity(intent)
    }

    /**
     * The three set*Selected methods share one style rule: selected is white text on
     * bg_btn_master, unselected is text_color on bg_btn_btn2. Each filter listener selects exactly
     * one of the three.
     */
    private fun setDoorMagnet1Selected(isSelected: Boolean) {
        if (isSelected) {
            binding.includeFilter.tvDoorMagnet1.setTextColor(ColorUtils.getColor(R.color.white))
            binding.includeFilter.tvDoorMagnet1.background = (ResourceUtils.getDrawable(R.drawable.bg_btn_master))
        } else {
            binding.includeFilter.tvDoorMagnet1.setTextColor(ColorUtils.getColor(R.color.text_color))
            binding.includeFilter.tvDoorMagnet1.background = (ResourceUtils.getDrawable(R.drawable.bg_btn_btn2))
        }
    }

    private fun setDoorMagnet2Selected(isSelected: Boolean) {
        if (isSelected) {
            binding.includeFilter.tvDoorMagnet2.setTextColor(ColorUtils.getColor(R.color.white))
            binding.includeFilter.tvDoorMagnet2.background = (ResourceUtils.getDrawable(R.drawable.bg_btn_master))
        } else {
            binding.includeFilter.tvDoorMagnet2.setTextColor(ColorUtils.getColor(R.color.text_color))
            binding.includeFilter.tvDoorMagnet2.background = (ResourceUtils.getDrawable(R.drawable.bg_btn_btn2))
        }
    }

    private fun setDoorAllSelected(isSelected: Boolean) {
        if (isSelected) {
            binding.includeFilter.tvDoorAll.setTextColor(ColorUtils.getColor(R.color.white))
            binding.includeFilter.tvDoorAll.background = (ResourceUtils.getDrawable(R.drawable.bg_btn_master))
        } else {
            binding.includeFilter.tvDoorAll.setTextColor(ColorUtils.getColor(R.color.text_color))
            binding.includeFilter.tvDoorAll.background = (ResourceUtils.getDrawable(R.drawable.bg_btn_btn2))
        }
    }

    /**
     * Both header texts are parsed to millis, the start is widened to the start of its day and the
     * end to the end of its day, and both are formatted as UTC. So a range whose start and end
     * fall on the same day still covers that whole day.
     */
    private fun loadData() {
        val startTime = DateUtils.formatUtc(DateUtils.startOfDay(DateUtils.parseToMillis(binding.include.tvStartTime.text.toString())))
        val endTime = DateUtils.formatUtc(DateUtils.endOfDay(DateUtils.parseToMillis(binding.include.tvEndTime.text.toString())))

        viewModel.loadDoorMagnets(carId, startTime, endTime, doorType, pageIndex)
    }

    /**
     * Page 1 replaces the rows and ends the refresh; later pages are appended. A later page with
     * fewer than 20 rows, e.g. 7 rows on page 3, marks the end of the data.
     */
    fun setDoorData(doorMagnetBeans: ArrayList<DoorMagnetBean>) {
        if (pageIndex == 1) {
            adapter?.setNewInstance(doorMagnetBeans)
            binding.refreshLayout.finishRefresh()
        } else {
            adapter?.addData(doorMagnetBeans)
            if (doorMagnetBeans.size < 20) {
                binding.refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                binding.refreshLayout.finishLoadMore()
            }
        }
    }

    /**
     * Delivered on the main thread; only STATISTIC_PAGER events switch the vehicle. The list then
     * reloads from page 1, keeping the current dates and doorType.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveDeviceData(bean: DeviceDataEvent) {
        if (bean.type == MonitorEventType.STATISTIC_PAGER) {
            carId = bean.carId
            pageIndex = 1
            adapter?.setNewInstance(arrayListOf())
            loadData()
        }
    }

}
