/*
 * A custom LinearLayout that inflates its own layout and shows two things: a summary of one
 * selected device (name, mileage, alarm count, overspeed count) and a 4-column grid of statistics
 * entries. refreshData rebuilds the grid entries from menu checks in FunctionCache and shows the
 * first 8; the unfold button appends the rest. The adapter calls back through
 * DealerActionListener, and the summary cells call the same callbacks. Each callback starts one
 * statistics activity and mostly logs a click event. setDeviceData fills the summary, and
 * setChildStruc decides which user id the device picker receives.
 */
package com.valrevan.immediateposition.ui.widget.me

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.StringUtils
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.StatisticsNavigator
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.core.util.FunctionCache
import com.valrevan.immediateposition.data.engine.CarMonitorManager
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.entity.device.DeviceManagementOverviewBean
import com.valrevan.immediateposition.data.entity.me.SingleCarData
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.AccStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.AlarmOverviewActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.BarCodeStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.CaptureStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.DoorStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.LoadStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.MileageStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.OilStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.RunOverviewActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.SpeedingStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.StayingStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.TemperatureStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.VoltageStatisticsActivity
import com.valrevan.immediateposition.ui.adapter.me.statistics.StatisticsDealerAdapter
import com.valrevan.immediateposition.ui.widget.view.rvIndicate.IndicatorSnapHelper


class DealerStatisticsView(context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet),
    StatisticsDealerAdapter.DealerActionListener {

    /**
     * Each view field runs findViewById on first access, so none may be read before the inflate
     * call in init has attached the layout.
     */
    private val flSwitchDeviceContainer: FrameLayout by lazy { findViewById(R.id.flSwitchDeviceContainer) }

    private val tvDeviceName: TextView by lazy { findViewById(R.id.tvDeviceName) }
    private val tvMileageValue: TextView by lazy { findViewById(R.id.tvMileageValue) }
    private val tvAlarmValue: TextView by lazy { findViewById(R.id.tvAlarmValue) }
    private val tvOverSpeed: TextView by lazy { findViewById(R.id.tvOverSpeed) }
    private val rvStatistics: RecyclerView by lazy { findViewById(R.id.rvStatistics) }
    private val llStatistics: LinearLayout by lazy { findViewById(R.id.llStatistics) }


    private val tvMileageTip: TextView by lazy { findViewById(R.id.tvMileageTip) }

    private val llItem1: LinearLayout by lazy { findViewById(R.id.llItem1) }
    private val llItem2: LinearLayout by lazy { findViewById(R.id.llItem2) }
    private val llItem3: LinearLayout by lazy { findViewById(R.id.llItem3) }

    private val flUnfoldContainer: FrameLayout by lazy { findViewById(R.id.flUnfoldContainer) }
    private val ivUnFold: ImageView by lazy { findViewById(R.id.ivUnFold) }


    /**
     * Assigned once in setAdapter during construction, so refreshData and the unfold click can use
     * it without a null check.
     */
    private lateinit var mAdapter: StatisticsDealerAdapter

    // 默认是折叠状态，只显示前 8 项
    private var collapsed = true

    /**
     * data is the list shown in the grid. foldedData holds the items past the first 8 while the grid is
     * collapsed.
     */
    private val data = ArrayList<DeviceManagementOverviewBean>()
    private val foldedData = ArrayList<DeviceManagementOverviewBean>()

    /**
     * Inflation must come first because initDeviceViews reads the lazy view fields. The grid stays
     * empty until refreshData is called.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_dealer_statistic_view, this)

        initDeviceViews()
        initClick()
        setAdapter()
    }

    /**
     * 基础初始化
     */
    @SuppressLint("SetTextI18n")
    private fun initDeviceViews() {

        // In unit-suffix mode the unit is appended to each placeholder value. Otherwise the unit
        // goes into the mileage tip label and the values stay bare, matching how setDeviceData
        // formats real data.
        if (EnvUtils.isUnitSuffixMode()) {
            tvMileageValue.text = "0" + AppCommonUtils.getMileageUnitName()
            tvAlarmValue.text = "0" + StringUtils.getString(R.string.statics_time)

        } else {
            //提示 计算里程
            tvMileageTip.text = StringUtils.getString(R.string.today_mileage, AppCommonUtils.getSpeedUnit(false))
            tvMileageValue.text = "0"
            tvAlarmValue.text = "0"
        }
        tvDeviceName.text = "-"
        // Hides the device switcher unless that menu code is present for the current user.
        flSwitchDeviceContainer.visibility = if (FunctionCache.hasMenuItem("2120")) VISIBLE else GONE
    }

    // 前 8 项直接显示，其余放入折叠部分
    private fun addItem(name: Int, operation: Int, icon: Int) {
        // The constructor takes (operation, icon, name), which is a different order from this
        // method's (name, operation, icon).
        val bean = DeviceManagementOverviewBean(operation, icon, name)
        // The first 8 items stay in data and the rest go to foldedData, which is shown only when
        // expanded. With 13 items allowed, data holds 8 (two rows of the 4-column grid) and foldedData
        // holds 5.
        if (data.size >= 8) {
            foldedData.add(bean)
        } else {
            data.add(bean)
        }
    }

    private fun setAdapter() {
        mAdapter = StatisticsDealerAdapter(context)
        mAdapter.setListener(this)

        val layoutManager = GridLayoutManager(context, 4)
        rvStatistics.layoutManager = layoutManager
        IndicatorSnapHelper().attachToRecyclerView(rvStatistics)
        rvStatistics.adapter = mAdapter
    }

    private fun  buildItem() {
        // Clearing both lists makes repeated refreshData calls rebuild the entries instead of
        // appending to them.
        data.clear()
        foldedData.clear()
        //处理特种车模式下面的数据不一样的问题
        if (CarMonitorManager.getInstance().hasSpecialCar()) {
            if (FunctionCache.hasMenuItem("2123")) {
                addItem(R.string.device_travel_mileage, 1, R.drawable.arg_res_0x7f0806b6)
            }
            if (FunctionCache.hasMenuItem("2124")) {
                addItem(R.string.mileage_statistics, 2, R.drawable.arg_res_0x7f080748)
            }
            if (FunctionCache.hasMenuItem("2126")) {
                addItem(R.string.accumulative_speed_track, 4, R.drawable.arg_res_0x7f080769)
            }

        } else {
            // 运行概况
            if (FunctionCache.hasMenuItem("2122")) {
                // Grid order follows the order of these checks, and denied entries leave no gap.
                // For example, without "2122" the alarm overview becomes the first cell. In this
                // branch each operation code from 0 to 12 appears once.
                addItem(R.string.operation_overview, 0, R.drawable.arg_res_0x7f08078d)
            }
            if (FunctionCache.hasMenuItem("2123")) {
                addItem(R.string.alarm_overview, 1, R.drawable.arg_res_0x7f0806b6)
            }
            if (FunctionCache.hasMenuItem("2124")) {
                addItem(R.string.driving_time, 2, R.drawable.arg_res_0x7f080748)
            }
            if (FunctionCache.hasMenuItem("2125")) {
                addItem(R.string.VoiceBroadcasting, 3, R.drawable.arg_res_0x7f080766)
            }
            if (FunctionCache.hasMenuItem("2126")) {
                addItem(R.string.accumulative_speed_track, 4, R.drawable.arg_res_0x7f080769)
            }

            if (FunctionCache.hasMenuItem("2127")) {
                addItem(R.string.ACC_state, 5, R.drawable.arg_res_0x7f0806a4)
            }
            if (FunctionCache.hasMenuItem("2128")) {
                addItem(R.string.oil_statistics, 6, R.drawable.arg_res_0x7f080764)
            }
            //温湿度统计
            if (FunctionCache.hasMenuItem("2129")) {
                addItem(R.string.temp_hum_statics, 7, R.drawable.arg_res_0x7f0807b5)
            }
            //电压统计
            if (FunctionCache.hasMenuItem("2130")) {
                addItem(R.string.voltage_statistics, 8, R.drawable.arg_res_0x7f0807c8)
            }
            //扫码统计
            if (FunctionCache.hasMenuItem("2131")) {
                addItem(R.string.scan_code_statics, 9, R.drawable.arg_res_0x7f0806cc)
            }
            //抓拍统计
            if (FunctionCache.hasMenuItem("2132")) {
                addItem(R.string.snapshot, 10, R.drawable.arg_res_0x7f0802d0)
            }
            if (FunctionCache.hasMenuItem("2212")) {
                addItem(R.string.carriage_statics, 11, R.drawable.arg_res_0x7f08032d)
            }
            if (FunctionCache.hasMenuItem("2214")) {
                addItem(R.string.door_sensor_statics, 12, R.drawable.arg_res_0x7f0802fa)
            }

        }

    }


    private fun initClick() {
        //切换设备
        flSwitchDeviceContainer.setOnClickListener {
            // Statistics flags are reset and single-car mode is set before the picker opens, so
            // the picker starts from that state.
            StatisticsNavigator.resetStatisticsFlags()
            OperationStatics.instance().isSingleCar = true
            context.startActivity(Intent(context, SelectDeviceActivity::class.java).apply {
                //有选中的下级用户时传其 id，否则传当前用户 id
                childStruc?.let {
                    putExtra("user_id", it.id?.toLong())
                } ?: kotlin.run {
                    putExtra("user_id", PosApp.instance().currentUserId.toLong())
                }
            })
            ClickTracker.instance.trackClick("profile_switchvehicle_tap")
        }
        //展开折叠
        flUnfoldContainer.setOnClickListener {
            // Expanding appends the folded entries to data in place, then notifies the adapter and
            // swaps the arrow icon.
            if (collapsed) {
                collapsed = false
                data.addAll(foldedData)
                mAdapter.notifyDataSetChanged()
                ivUnFold.setImageResource(R.drawable.arg_res_0x7f0806c3)
            } else {
                collapsed = true
                // Expanding only ever appends foldedData to the end of data, so removing foldedData's items
                // here brings data back to its first 8 entries.
                data.removeAll(foldedData.toSet())
                mAdapter.notifyDataSetChanged()
                ivUnFold.setImageResource(R.drawable.arg_res_0x7f0806bd)
            }
        }

        // The summary cells reuse the listener callbacks. A tap here logs two click events: one
        // from the callback and one from this handler.
        llItem1.setOnClickListener {
            onMileageStatistics()
            //里程统计
            ClickTracker.instance.trackClick("profile_travelmileagecount_tap")
        }
        llItem2.setOnClickListener {
            onAlarmOverview()
            //报警统计
            ClickTracker.instance.trackClick("profile_triggeredalertcount_tap")
        }
        llItem3.setOnClickListener {
            onSpeedingStatistics()
            //超速次数
            ClickTracker.instance.trackClick("profile_overspeedcount_tap")
        }
    }

    /**
     * Call this after construction and whenever menu rights or car mode may have changed. Because
     * buildItem refills data with at most 8 entries, the collapsed flag and arrow icon are reset
     * to match.
     */
    fun refreshData() {
        buildItem()
        collapsed = true
        ivUnFold.setImageResource(R.drawable.arg_res_0x7f0806bd)
        if (data.size > 0) {
            llStatistics.visibility = View.VISIBLE
            // setData is reached only when at least one entry is allowed. With none, the whole
            // statistics block is hidden instead.
            mAdapter.setData(data)
        } else {
            llStatistics.visibility = View.GONE
            //没有数据时隐藏折叠按钮
            flUnfoldContainer.visibility = View.GONE
        }
        // This runs after the if/else, so it overrides the GONE set in the else branch. The unfold
        // button's visibility depends only on foldedData.
        flUnfoldContainer.visibility = if (CollectionUtils.isNotEmpty(foldedData)) View.VISIBLE else View.GONE
    }

    /**
     * This callback and the ones below each start their activity with no extras and then log a
     * click event.
     */
    override fun onRunOverview() {
        context.startActivity(Intent(context, RunOverviewActivity::class.java))
        ClickTracker.instance.trackClick("profile_operationoverview_tap")
    }

    override fun onAlarmOverview() {
        context.startActivity(Intent(context, AlarmOverviewActivity::class.java))
        ClickTracker.instance.trackClick("profile_alertoverview_tap")
    }

    override fun onMileageStatistics() {
        context.startActivity(Intent(context, MileageStatisticsActivity::class.java))
        ClickTracker.instance.trackClick("profile_mileagestatistics_tap")
    }

    override fun onSpeedingStatistics() {
        context.startActivity(Intent(context, SpeedingStatisticsActivity::class.java))
        ClickTracker.instance.trackClick("profile_overspeeddetails_tap")

    }

    override fun onStayingStatistics() {
        context.startActivity(Intent(context, StayingStatisticsActivity::class.java))
        ClickTracker.instance.trackClick("profile_staydetails_tap")

    }

    override fun onAccStatistics() {
        context.startActivity(Intent(context, AccStatisticsActivity::class.java))
        ClickTracker.instance.trackClick("profile_accstatistics_tap")
    }

    override fun onOilStatistics() {
        context.startActivity(Intent(context, OilStatisticsActivity::class.java))
        ClickTracker.instance.trackClick("profile_fuelstatistics_tap")

    }

    override fun onTemperatureStatistics() {
        context.startActivity(Intent(context, TemperatureStatisticsActivity::class.java))
        ClickTracker.instance.trackClick("profile_temphumiditystatistics_tap")

    }

    override fun onVoltageStatistics() {
        context.startActivity(Intent(context, VoltageStatisticsActivity::class.java))
        ClickTracker.instance.trackClick("profile_voltagestatistics_tap")
    }

    override fun onBarCodeStatistics() {
        context.startActivity(Intent(context, BarCodeStatisticsActivity::class.java))
        ClickTracker.instance.trackClick("profile_scancodestatistics_tap")

    }

    override fun onCaptureStatistics() {
        context.startActivity(Intent(context, CaptureStatisticsActivity::class.java))
        ClickTracker.instance.trackClick("profile_snapshotstatistics_tap")

    }

    /**
     * Unlike the other entries, the load and door callbacks log no click event.
     */
    override fun onLoadStatistics() {
        context.startActivity(Intent(context, LoadStatisticsActivity::class.java))
    }

    override fun onDoorStatistics() {
        context.startActivity(Intent(context, DoorStatisticsActivity::class.java))
    }


    /**
     * Stores the child user whose id the device picker receives. Until this is called, the picker
     * gets the current user's id.
     */
    fun setChildStruc(childStruc: ChildStruc) {
        this.childStruc = childStruc
    }

    private var childStruc: ChildStruc? = null


    fun setDeviceData(bean: SingleCarData) {
        tvDeviceName.text = bean.machineName

        // Mileage goes through formatMileageValue after conversion to Double. The alarm and
        // overspeed counts are shown as plain integer strings.
        val mileage = AppCommonUtils.formatMileageValue(bean.mileage.toDouble())
        val alarm = bean.alarmCount.toString()
        val overSpeed = bean.overSpeedCount.toString()

        // Follows the same unit-suffix rule as initDeviceViews: the mileage unit or the times
        // string is appended only in suffix mode.
        if (EnvUtils.isUnitSuffixMode()) {
            tvMileageValue.text = mileage + AppCommonUtils.getMileageUnitName()
            tvAlarmValue.text = alarm + context.getString(R.string.statics_time)
            tvOverSpeed.text = overSpeed + context.getString(R.string.statics_time)
        } else {
            tvMileageValue.text = mileage
            tvAlarmValue.text = alarm
            tvOverSpeed.text = overSpeed

        }
    }


}
