/*
 * Builds a grid of statistics entries that depends on the user's menu permissions, and opens one
 * activity for each entry when it is tapped. In init, the layout is inflated, the RecyclerView
 * gets a four-column grid and an adapter that calls back into this view, the fold toggle is wired,
 * and loadOperations fills normalItems and hiddenItems. Entries that go past a first block of
 * eight are placed in hiddenItems. The fold toggle appends those entries to normalItems or removes
 * them again. The order in init matters: the lazy view lookups need the inflated layout, and
 * loadOperations notifies the adapter created just before it.
 */
package com.valrevan.immediateposition.ui.widget.me

import com.valrevan.immediateposition.core.util.FunctionCache
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.engine.CarMonitorManager
import com.valrevan.immediateposition.data.entity.device.DeviceManagementOverviewBean
import com.valrevan.immediateposition.ui.activity.me.statistics.AccStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.AlarmOverviewActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.BarCodeStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.CaptureStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.MileageStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.OilStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.RunOverviewActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.SpeedingStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.StayingStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.TemperatureStatisticsActivity
import com.valrevan.immediateposition.ui.activity.me.statistics.VoltageStatisticsActivity
import com.valrevan.immediateposition.ui.adapter.me.statistics.StatisticsNormalCustomerAdapter

/**
 * Statistics entries for normal customers
 */
class StatisticsNormalCustomer : LinearLayout,
    StatisticsNormalCustomerAdapter.OnOperationListener {

    /**
     * This is created in setupRecyclerView. Until then, the safe calls skip every
     * notifyDataSetChanged.
     */
    private var adapter: StatisticsNormalCustomerAdapter? = null

    /**
     * These views are looked up on first access, so none of them may be read before init inflates
     * the layout.
     */
    private val rvStatistics: RecyclerView by lazy {
        findViewById(R.id.rvStatistics)
    }
    private val flUnfoldContainer: FrameLayout by lazy {
        findViewById(R.id.flUnfoldContainer)
    }
    private val ivUnFold: ImageView by lazy {
        findViewById(R.id.ivUnfold)
    }
    // true while the hidden items are not shown
    private var folded = true
    /**
     * Holds the entries currently shown. While the grid is unfolded, it also holds the hiddenItems
     * entries appended at its end.
     */
    private val normalItems = ArrayList<DeviceManagementOverviewBean>()
    /**
     * Holds the entries shown only after unfolding. When this list is empty, loadOperations hides
     * the fold toggle.
     */
    private val hiddenItems = ArrayList<DeviceManagementOverviewBean>()

    /**
     * This is the only constructor and it needs an AttributeSet, so the view is meant to be
     * created by XML inflation.
     */
    constructor(ctx: Context, attr: AttributeSet) : super(ctx, attr)

    /**
     * @param stringId 显示文本
     * @param operationType 操作类型
     * @param iconId 图标id
     * @param dataList 列表集合
     */
    private fun addOperation(
        stringId: Int,
        operationType: Int,
        iconId: Int,
        dataList: ArrayList<DeviceManagementOverviewBean>
    ) {
        // DeviceManagementOverviewBean takes the type first, then the icon, then the label, which
        // is a different order from this method's parameters.
        dataList.add(DeviceManagementOverviewBean(operationType, iconId, stringId))
    }

    /**
     * Clears both lists and rebuilds them. An entry is added only if FunctionCache has its
     * menu-item code, and its operationType must match the adapter's click mapping.
     */
    private fun loadOperations() {
        normalItems.clear()
        hiddenItems.clear()
        // Without a special car, up to eleven entries are possible. With one, only the alarm,
        // mileage and staying entries are added, and alarm and mileage use the alarm_num and
        // mileage_num labels.
        if (!CarMonitorManager.getInstance().hasSpecialCar()) {
            // 行车概览
            if (FunctionCache.hasMenuItem("2122")) {
                normalItems.add(
                    DeviceManagementOverviewBean(
                        0,
                        R.mipmap.ic_icon_run_overview,
                        R.string.run_overview
                    )
                )
            }
            // 报警概览
            if (FunctionCache.hasMenuItem("2123")) {
                normalItems.add(
                    DeviceManagementOverviewBean(
                        1,
                        R.mipmap.ic_icon_alarm_overview,
                        R.string.alarm_overview
                    )
                )
            }
            // 行驶里程
            if (FunctionCache.hasMenuItem("2124")) {
                addOperation(
                    R.string.mileage_statistics,
                    2,
                    R.mipmap.ic_icon_mileage_statistics,
                    normalItems
                )
            }
            // 超速统计
            if (FunctionCache.hasMenuItem("2125")) {
                addOperation(
                    R.string.speeding_statistics,
                    3,
                    R.mipmap.ic_icon_speeding_statistics,
                    normalItems
                )
            }
            // 停车统计
            if (FunctionCache.hasMenuItem("2126")) {
                addOperation(
                    R.string.staying_statistics,
                    4,
                    R.mipmap.ic_icon_staying_statistics,
                    normalItems
                )
            }
            // acc统计
            if (FunctionCache.hasMenuItem("2127")) {
                addOperation(
                    R.string.acc_statistics,
                    5,
                    R.mipmap.ic_icon_acc_statistics,
                    normalItems
                )
            }
            // 耗油统计
            if (FunctionCache.hasMenuItem("2128")) {
                addOperation(
                    R.string.oil_statistics,
                    6,
                    R.mipmap.ic_icon_oil_statistics,
                    normalItems
                )
            }
            // 温度统计
            if (FunctionCache.hasMenuItem("2129")) {
                addOperation(
                    R.string.temperature_statistics,
                    7,
                    R.mipmap.ic_icon_temperature_statistics,
                    normalItems
                )
            }
            // Types 0 to 7 give at most eight entries, which fill two rows of four. When all eight
            // are present, the voltage, bar-code and capture entries all go to hiddenItems.
            if (normalItems.size == 8) {
                if (FunctionCache.hasMenuItem("2130")) {
                    hiddenItems.add(
                        DeviceManagementOverviewBean(
                            8,
                            R.mipmap.ic_icon_battery_statistics,
                            R.string.voltage_statistics
                        )
                    )
                }
                // 二维码上报统计
                if (FunctionCache.hasMenuItem("2131")) {
                    addOperation(
                        R.string.bar_code_statistics,
                        9,
                        R.mipmap.ic_icon_bar_code_statistics,
                        hiddenItems
                    )
                }
                if (FunctionCache.hasMenuItem("2132")) {
                    hiddenItems.add(
                        DeviceManagementOverviewBean(
                            10,
                            R.mipmap.ic_icon_capture_statistics,
                            R.string.capture_statistics
                        )
                    )
                }
            } else if (normalItems.size < 8) {
                // There is room left, so voltage joins the visible entries. For example, five
                // earlier entries plus voltage make six.
                if (FunctionCache.hasMenuItem("2130")) {
                    normalItems.add(
                        DeviceManagementOverviewBean(
                            8,
                            R.mipmap.ic_icon_battery_statistics,
                            R.string.voltage_statistics
                        )
                    )
                }
                // Voltage has just made the count eight, so the bar-code and capture entries are
                // hidden.
                if (normalItems.size == 8) {
                    // 二维码上报统计
                    if (FunctionCache.hasMenuItem("2131")) {
                        addOperation(
                            R.string.bar_code_statistics,
                            9,
                            R.mipmap.ic_icon_bar_code_statistics,
                            hiddenItems
                        )
                    }

                    if (FunctionCache.hasMenuItem("2132")) {
                        hiddenItems.add(
                            DeviceManagementOverviewBean(
                                10,
                                R.mipmap.ic_icon_capture_statistics,
                                R.string.capture_statistics
                            )
                        )
                    }
                } else {
                    // 二维码上报统计
                    if (FunctionCache.hasMenuItem("2131")) {
                        // The count is still below eight, so bar-code joins the visible entries.
                        // Capture always goes to hiddenItems in this branch. For example, five
                        // earlier entries plus voltage and bar-code show seven, with capture
                        // behind the toggle.
                        addOperation(
                            R.string.bar_code_statistics,
                            9,
                            R.mipmap.ic_icon_bar_code_statistics,
                            normalItems
                        )
                    }

                    if (FunctionCache.hasMenuItem("2132")) {
                        hiddenItems.add(
                            DeviceManagementOverviewBean(
                                10,
                                R.mipmap.ic_icon_capture_statistics,
                                R.string.capture_statistics
                            )
                        )
                    }
                }
            }
        } else {
            // 报警概览
            if (FunctionCache.hasMenuItem("2123")) {
                // Special-car entries are never hidden, so hiddenItems stays empty and the toggle
                // below is set to GONE.
                addOperation(
                    R.string.alarm_num,
                    1,
                    R.mipmap.ic_icon_alarm_overview,
                    normalItems
                )
            }
            // 行驶里程
            if (FunctionCache.hasMenuItem("2124")) {
                addOperation(
                    R.string.mileage_num,
                    2,
                    R.mipmap.ic_icon_mileage_statistics,
                    normalItems
                )
            }
            // 停车统计
            if (FunctionCache.hasMenuItem("2126")) {
                addOperation(
                    R.string.staying_statistics,
                    4,
                    R.mipmap.ic_icon_staying_statistics,
                    normalItems
                )
            }
        }
        // The toggle appears only when there is something to unfold.
        if (hiddenItems.size == 0) {
            flUnfoldContainer.visibility = GONE
        } else {
            flUnfoldContainer.visibility = VISIBLE
        }
        // This refresh reaches the grid only if setupRecyclerView has already run; otherwise it is
        // skipped.
        adapter?.notifyDataSetChanged()
    }

    private fun setupUnfoldToggle() {
        // Unfolding appends hiddenItems to the end of normalItems, and folding removes them again.
        // The folded flag is not reset by loadOperations, so it only tracks clicks on this toggle.
        flUnfoldContainer.setOnClickListener {
            if (folded) {
                folded = false
                normalItems.addAll(hiddenItems)
                adapter?.notifyDataSetChanged()
                // The icon follows the state: ic_unfold while expanded, ic_fold while collapsed.
                ivUnFold.setImageResource(R.mipmap.ic_unfold)
            } else {
                folded = true
                // Removes the appended entries, leaving only the ones loadOperations chose to
                // show.
                normalItems.removeAll(hiddenItems)
                adapter?.notifyDataSetChanged()
                ivUnFold.setImageResource(R.mipmap.ic_fold)
            }
        }
    }

    private fun setupRecyclerView() {
        // The adapter receives normalItems through setData, and gets this view as its listener, so
        // taps land in the open methods below.
        adapter = StatisticsNormalCustomerAdapter(context)
        adapter?.setData(normalItems)
        adapter?.setOnOperationListener(this)
        // Four columns, so the limit of eight visible entries in loadOperations fills exactly two
        // rows before anything is hidden.
        val gridLayoutManager = GridLayoutManager(context, 4)
        rvStatistics.layoutManager = gridLayoutManager
        rvStatistics.adapter = adapter
        rvStatistics.overScrollMode = View.OVER_SCROLL_NEVER
    }

    init {
        // Inflating with this view as the root attaches the layout's children to this
        // LinearLayout. The lazy lookups then find rvStatistics, flUnfoldContainer and ivUnfold
        // among those children.
        LayoutInflater.from(context).inflate(R.layout.fragment_statistics_normal_customer, this)
        // 初始化RecyclerView
        setupRecyclerView()
        // 初始化折叠功能
        setupUnfoldToggle()
        // 加载操作数据
        loadOperations()
    }

    /**
     * Each open method starts its activity from this view's context. The adapter calls this one
     * for operation type 10.
     */
    override fun openCaptureStatistics() {
        context.startActivity(Intent(context, CaptureStatisticsActivity::class.java))
    }

    /**
     * Called for type 6, which loadOperations adds only without a special car.
     */
    override fun openOilStatistics() {
        context.startActivity(Intent(context, OilStatisticsActivity::class.java))
    }

    /**
     * Called for type 1, which is added in both branches of loadOperations.
     */
    override fun openAlarmOverview() {
        context.startActivity(Intent(context, AlarmOverviewActivity::class.java))
    }

    /**
     * Called for type 4, which is also added in both branches.
     */
    override fun openStayingStatistics() {
        context.startActivity(Intent(context, StayingStatisticsActivity::class.java))
    }

    /**
     * Called for type 0, the first entry offered without a special car.
     */
    override fun openRunOverview() {
        context.startActivity(Intent(context, RunOverviewActivity::class.java))
    }

    /**
     * Called for type 2, which appears under the mileage_num label when a special car is present.
     */
    override fun openMileageStatistics() {
        context.startActivity(Intent(context, MileageStatisticsActivity::class.java))
    }

    /**
     * Called for type 5, which loadOperations adds only without a special car.
     */
    override fun openAccStatistics() {
        context.startActivity(Intent(context, AccStatisticsActivity::class.java))
    }

    /**
     * Called for type 8, the entry that loadOperations adds with the battery icon and the voltage
     * label.
     */
    override fun openVoltageStatistics() {
        context.startActivity(Intent(context, VoltageStatisticsActivity::class.java))
    }

    /**
     * Called for type 9, which is either visible or hidden depending on how many entries come
     * before it.
     */
    override fun openBarCodeStatistics() {
        context.startActivity(Intent(context, BarCodeStatisticsActivity::class.java))
    }

    /**
     * Called for type 3, which loadOperations adds only without a special car.
     */
    override fun openSpeedingStatistics() {
        context.startActivity(Intent(context, SpeedingStatisticsActivity::class.java))
    }

    /**
     * Called for type 7, the last entry that can count toward the first eight.
     */
    override fun openTemperatureStatistics() {
        context.startActivity(Intent(context, TemperatureStatisticsActivity::class.java))
    }
}
