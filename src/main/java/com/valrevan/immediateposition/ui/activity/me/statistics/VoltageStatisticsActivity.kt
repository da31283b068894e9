/*
 * Shows voltage statistics for a chosen customer node over a chosen time range: a paged list of
 * per-device voltage overviews and a line chart of one device's voltage history with an ACC state
 * line. View-model LiveData feeds the overview list (showOverviews), the history points
 * (showHistory), the device name and the customer node. EventBus events for a new time range, a
 * new customer or a preset device reset the paging state and clear the chart before requesting
 * again. pageNum, hasMoreData, firstLoad, selectedChildId and selectedCarId are shared by these
 * paths and decide which requests go out.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.baseframe.utils.StatusBarUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.jzxiang.pickerview.TimePickerDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.EventBusHelper
import com.valrevan.immediateposition.core.util.TimePickerHelper
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.core.util.text.ParamTextUtils
import com.valrevan.immediateposition.core.util.text.TextHelper
import com.valrevan.immediateposition.data.entity.car.Car
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.entity.map.History
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.data.entity.statistics.CarVoltageOverview
import com.valrevan.immediateposition.data.event.DeviceSpecifiedEvent
import com.valrevan.immediateposition.data.event.HistoryListEvent
import com.valrevan.immediateposition.data.event.ReceiveEvent
import com.valrevan.immediateposition.data.event.TimeChangeEvent
import com.valrevan.immediateposition.data.event.UserSelectEvent
import com.valrevan.immediateposition.databinding.ActivityVoltageStatisticsBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity
import com.valrevan.immediateposition.ui.activity.message.AlarmMapNewActivity
import com.valrevan.immediateposition.ui.adapter.me.statistics.VoltageOverviewAdapter
import com.valrevan.immediateposition.ui.widget.VoltageAnalysisMarker
import com.valrevan.immediateposition.ui.widget.statistics.DateSelectionBar
import com.valrevan.immediateposition.ui.widget.statistics.UserOrDeviceSwitchBar
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.Date
import java.util.LinkedList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the listener for both the customer switch bar and the date bar; initListener wires these
 * up.
 */
class VoltageStatisticsActivity : BaseVMActivity<ActivityVoltageStatisticsBinding>(),
    UserOrDeviceSwitchBar.OnClickToSwitchListener, DateSelectionBar.OnDateSelectionListener {

    /**
     * Lazily built, so the dialog is created on the first tap. The picked time becomes the start
     * and the bar's current end is the other bound. A non-null range is only broadcast as a
     * TimeChangeEvent, which onReceiveTimeChange applies to the bar and uses to reload.
     */
    private val startTimePicker: TimePickerDialog by lazy {
        TimePickerHelper.createDefaultDialog(
            resources,
            R.string.file38
        ) { _: TimePickerDialog?, millSeconds: Long ->
            val defaultEndTime = DateUtils.parseMinuteMillis(binding.dateSelectionBar.endTime)
            val range = TimePickerHelper.buildHourMinuteRange(Date(millSeconds), defaultEndTime, true)
            if (range != null) {
                EventBus.getDefault().post(TimeChangeEvent(range.first, range.second))
                // Read after the post. If the callback runs on the main thread, EventBus delivers
                // MAIN subscribers at once, so the bar already holds the new start here.
                val startTs = DateUtils.parseMinuteMillis(binding.dateSelectionBar.startTime)
                ClickTracker.trackDetailTimeRange(
                    "profile_voltagestatistics_changestattime_tap",
                    startTs,
                    defaultEndTime
                )
            }
        }
    }

    /**
     * Mirror of startTimePicker: the picked time is the end, the current start is the other bound,
     * and the false flag tells buildHourMinuteRange which side was picked.
     */
    private val endTimePicker: TimePickerDialog by lazy {
        TimePickerHelper.createDefaultDialog(
            resources,
            R.string.file40
        ) { _: TimePickerDialog?, millSeconds: Long ->
            val defaultStartTime = DateUtils.parseMinuteMillis(binding.dateSelectionBar.startTime)
            val range = TimePickerHelper.buildHourMinuteRange(Date(millSeconds), defaultStartTime, false)
            if (range != null) {
                EventBus.getDefault().post(TimeChangeEvent(range.first, range.second))
                val endTs = DateUtils.parseMinuteMillis(binding.dateSelectionBar.endTime)
                ClickTracker.trackDetailTimeRange(
                    "profile_voltagestatistics_changestattime_tap",
                    defaultStartTime,
                    endTs
                )
            }
        }
    }
    /**
     * Set only from the "specified_device" intent extra. When true, initData makes no list or
     * history request and updateSelectedChild keeps the node, leaving the sticky
     * DeviceSpecifiedEvent to choose what is shown.
     */
    private var specifiedDevice = false
    /**
     * A page returning fewer than this many overviews ends paging in showOverviews.
     */
    private val pageSize=20
    private var pageNum=1
    /**
     * Cleared by showOverviews on a short page; onLoadMoreRequested then stops increasing pageNum.
     */
    private var hasMoreData=true
    /**
     * While true, the first non-empty overview page loads the device id stored in SPUtils under
     * the user id string. It is reset by dealWithUserSelectEvent and cleared by
     * onReceiveSpecifiedEvent.
     */
    private var firstLoad=true
    /**
     * Copied from the tapped overview row in onFirstAction, used for reverse geocoding and handed
     * to the map through OperationStatics.
     */
    private var latitude=0.00
    private var longitude=0.00
    private var latitudeC=0.00
    private var longitudeC=0.00
    private var address=""
    /**
     * Node whose device overviews are paged. While null, requestVoltageHistory does nothing.
     */
    private var  selectedChildId:String?=null
    private var childStrucList:ArrayList<ChildStruc> = ArrayList()
    /**
     * Device whose history is charted. Empty means requestDeviceVoltage does nothing.
     */
    private var selectedCarId=""
    /**
     * One label per chart point, indexed by x value, read by the x-axis formatter.
     */
    private var timeLabels: Array<String?> = arrayOfNulls(0)
    /**
     * Last history returned; the marker and the full-screen chart share this list object.
     */
    private var historyList:ArrayList<History> = ArrayList()
    private lateinit var voltageStatisticsAdapter: VoltageOverviewAdapter
    private lateinit var voltageAnalysisMarker: VoltageAnalysisMarker

    @SensorsDataInstrumented
    private fun openFullScreenChart(view: View) {
        // The history list is posted as a sticky event, so the new activity receives it when it
        // registers even though it starts before the post.
        VoltageAnalysisFullScreenActivity.start(this)
        EventBus.getDefault().postSticky(HistoryListEvent(historyList))
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
    override fun initObservers() {
        // Every history response dismisses the loading dialog shown by requestDeviceVoltage, even
        // a failed one. Only successful results are drawn.
        viewModel.histories?.observe(this) {
            dismissLoadingDialog()
            if (it.isOk()) {
                showHistory(it.data!!)
            }
        }
        viewModel.carResult?.observe(this){
            if(it.isOk()){
                showDeviceName(it.data!!)
            }
        }
        viewModel.childStructure?.observe(this){
            if(it.isOk()){
                updateSelectedChild(it.data)
            }
        }
        viewModel.carVoltageOverview?.observe(this){
            if(it.isOk()){
                showOverviews(it.data!!)
            }
        }
    }
    /**
     * Draws the voltage line plus a second ACC line, using the point index as x. An empty list
     * clears the chart and shows the no-data view.
     */
    private fun showHistory(historyList:List<History>){
        this.historyList.clear()
        this.historyList.addAll(historyList)
        if(historyList.isEmpty()){
            binding.lineChart.data=null
            binding.lineChart.invalidate()
            binding.lineChartNoData.rlNoData.setVisibility(View.VISIBLE)
            binding.ivChartZoom.setVisibility(View.GONE)
        }else{
            // Sized to the current list so the formatter's bounds check matches the new x range.
            timeLabels=arrayOfNulls(historyList.size)
            voltageAnalysisMarker.setHistoryList(this.historyList)
            val values=ArrayList<Entry>()
            val valuesAcc=ArrayList<Entry>()
            var maxY=0F
            // Seeds maxY from the first point's "v" value (millivolts), in volts to two decimals. A
            // missing, blank or unparseable value leaves 0.
            val firstValue=ParamTextUtils.getParam(historyList[0].exData,"v")
            if (firstValue != null) {
                if(firstValue!=""){
                    maxY=TextHelper.formatThousandth(firstValue).toFloatOrNull()?:0F
                }
            }
            for (i in historyList.indices) {
                val history = historyList[i]
                // Rewrites pointDt in place on the History objects, which are the same objects
                // held in this.historyList. The marker and the full-screen chart therefore see
                // local times.
                history.pointDt=DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss",history.pointDt)
                timeLabels[i]=history.pointDt
                val voltageText=ParamTextUtils.getParam(history.exData,"v")
                // Blank or missing voltage is plotted as 0, and an unparseable one falls back to
                // 0F.
                val voltageValue=AppCommonUtils.parseFloatOrDefault(if(voltageText!=null&&voltageText!="") TextHelper.formatThousandth(voltageText) else "0",0F)
                if (maxY < voltageValue) {
                    maxY = voltageValue
                }
                val x=i.toFloat()
                values.add(Entry(x, voltageValue))
                // ACC plots as 1 when status is "5" and as 0 otherwise, on the same left axis as
                // voltage, so it stays near the bottom.
                valuesAcc.add(Entry(x, if(history.status=="5") 1f else 0f) )
            }
            val axisLeft = binding.lineChart.getAxisLeft()
            // Without a positive reading the axis still spans 0..5. Otherwise the top is the peak,
            // e.g. a peak of 12.6 gives 0..12.6 with a granularity of 12.6/4 = 3.15.
            if (maxY == 0f) {
                axisLeft.axisMaximum=5f
            } else {
                axisLeft.axisMaximum=maxY
            }
            axisLeft.granularity=maxY/4
            axisLeft.axisMinimum=0f
            val dataSets: MutableList<ILineDataSet> = LinkedList<ILineDataSet>()
            // 创建第一条线的数据集
            val set1 = createLineDataSet(values, "voltage", ColorUtils.getColor(R.color.blue))
            val accSet = createLineDataSet(valuesAcc, "acc", ColorUtils.getColor(R.color.pink))
            dataSets.add(set1)
            dataSets.add(accSet)

            // 将数据设置到 LineChart
            val data: LineData = LineData(dataSets)
            data.setValueTextSize(9f)
            data.setDrawValues(false)
            binding.lineChart.data = data
            binding.lineChartNoData.rlNoData.setVisibility(View.GONE)
            binding.ivChartZoom.setVisibility(View.VISIBLE)
            binding.lineChart.invalidate() // 刷新图表
        }
    }

    /**
     * Despite its name, this requests the overview list page pageNum for the selected node, over
     * the bar's start and end times.
     */
    private fun requestVoltageHistory(){
        if(selectedChildId!=null){
            viewModel.loadCarVoltageOverview(selectedChildId!!,pageNum,DateUtils.formatMinuteStart(binding.dateSelectionBar.startTimeLong),DateUtils.formatMinuteEnd(binding.dateSelectionBar.endTimeLong))
        }
    }
    /**
     * Both lines share this style: linear, no circles, no fill and a grey highlight line with only
     * the vertical part shown.
     */
    private fun createLineDataSet(values: ArrayList<Entry>, label: String, color:Int):LineDataSet{
        val lineDataSet=LineDataSet(values,label)
        lineDataSet.cubicIntensity=0.2f
        //true:可以填充绘图线和Y轴图表space之间的区域
        lineDataSet.setDrawFilled(false) //是否填充颜色
        lineDataSet.setDrawCircles(false) //是否绘制圆点
        lineDataSet.setDrawCircleHole(false)
        lineDataSet.lineWidth = 2f ///设置线的宽度
        lineDataSet.circleRadius = 5f //设置焦点圆心的大小
        lineDataSet.setCircleColor(color)
        lineDataSet.setHighLightColor(Color.parseColor("#999999")) //设置点击交点后显示高亮线的颜色
        lineDataSet.color = color
        lineDataSet.setDrawHorizontalHighlightIndicator(false)
        lineDataSet.fillFormatter = IFillFormatter { dataSet, dataProvider -> getAxisMinimumFill(dataSet, dataProvider) }
        lineDataSet.mode = LineDataSet.Mode.LINEAR
        return lineDataSet
    }
    // 获取Y轴最小值填充值
    private fun getAxisMinimumFill(dataSet: ILineDataSet?, dataProvider: LineDataProvider?): Float {
        return binding.lineChart.axisLeft.axisMinimum
    }
    /**
     * Called from onCreate; it must run before showHistory, which uses voltageAnalysisMarker.
     */
    private fun initChart(){
        binding.lineChart.setNoDataText("")
        binding.ivChartZoom.setVisibility(View.GONE)
        // 设置图标的背景颜色
        binding.lineChart.setBackgroundColor(Color.WHITE)
        binding.lineChart.getDescription().setEnabled(false)
        // 支持缩放
        binding.lineChart.setScaleXEnabled(true)
        binding.lineChart.setScaleYEnabled(false)
        // 支持拖拽
        binding.lineChart.setDragEnabled(true)
        // 是否绘制图例
        binding.lineChart.getLegend().setEnabled(false)
        // 设置Marker
        voltageAnalysisMarker = VoltageAnalysisMarker(this, R.layout.item_chart_voltage_marker)
        voltageAnalysisMarker.setChartView(binding.lineChart)
        // 设置x轴
        val xAxis = binding.lineChart.getXAxis()
        xAxis.disableAxisLineDashedLine()
        // A granularity of 1 keeps labels on whole x values, so each label maps to one timeLabels
        // entry.
        xAxis.granularity = 1f //设置1个单位为1间隔
        // 设置x轴最小值，设置这个就不会越过0起点开始出现在中间
        xAxis.axisMinimum = 0f // this replaces setStartAtZero(true)
        xAxis.labelCount=4
        // 设置x轴显示在底部，默认在顶部
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textSize = 8f
        xAxis.gridColor = Color.TRANSPARENT
        xAxis.valueFormatter=object :ValueFormatter(){
            override fun getFormattedValue(value: Float): String {
                val index=value.toInt()
                // Non-integer or out-of-range x values from zooming or panning return an empty
                // label.
                return if(index<0 || index>=timeLabels.size) "" else timeLabels[index]?:""
            }
        }
        val leftAxis = binding.lineChart.getAxisLeft()
        binding.lineChart.getAxisRight().setEnabled(false)
        leftAxis.disableAxisLineDashedLine()
        leftAxis.zeroLineColor = Color.WHITE
        leftAxis.granularity = 1f //设置1个单位为1间隔
        leftAxis.labelCount=5
        leftAxis.axisLineColor = Color.TRANSPARENT
    }

    private fun  initRefresh(){
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(this))
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(this))
        binding.refreshLayout.setOnRefreshListener{onRefreshRequested(it)}
        binding.refreshLayout.setOnLoadMoreListener{onLoadMoreRequested(it)}
    }
    /**
     * Drops the loaded pages and reloads page 1. The refresh animation ends after 800 ms whatever
     * the response.
     */
    private fun onRefreshRequested(it: RefreshLayout) {
        voltageStatisticsAdapter.clearList()
        pageNum=1
        requestVoltageHistory()
        binding.refreshLayout.finishRefresh(800)
    }
    /**
     * At the end of the list only the animation is finished and no request is made.
     */
    private fun onLoadMoreRequested(it: RefreshLayout) {
        if(hasMoreData){
            pageNum++
            requestVoltageHistory()
        }
        binding?.refreshLayout!!.finishLoadMore(800)
    }
    /**
     * Appends one page to the adapter and numbers rows from the existing count: with 20 rows
     * shown, the next 20 become 21..40. Missing names and voltages show "-", and voltages are
     * formatted to two decimals.
     */
    private fun showOverviews(overviews:ArrayList<CarVoltageOverview>){
        var number=voltageStatisticsAdapter.overviews.size
        val adapterList=voltageStatisticsAdapter.overviews
        for (overview in overviews) {
            overview.number=++number
            overview.machineName=if(overview.machineName==null) "-" else overview.machineName
            overview.vol=if(overview.vol==null) "-" else AppCommonUtils.formatSafeTwoDecimals(overview.vol!!)
            adapterList.add(overview)
        }
        // A full page of exactly 20 keeps paging on, so the next load may return an empty page
        // that then ends it.
        if(overviews.size<pageSize){
            hasMoreData=false
            binding.refreshLayout.setNoMoreData(true)
        }else{
            hasMoreData=true
            binding.refreshLayout.setNoMoreData(false)
        }
        if(CollectionUtils.isEmpty(adapterList)){
            binding.lineChartNoData.rlNoData.setVisibility(View.VISIBLE)
            binding.rvDevice.setVisibility(View.GONE)
            binding.tvDeviceName.text="--"
            selectedCarId=""
        }else{
            binding.lineChartNoData.rlNoData.setVisibility(View.GONE)
            binding.refreshLayout.setVisibility(View.VISIBLE)
            // On the first non-empty page, this picks the stored device for the chart. With no
            // stored id it returns early, skipping the adapter assignment below.
            if(firstLoad){
                firstLoad=false
                selectedCarId=SPUtils.getInstance().getString(AddressResolver.getUserIdString(),"")
                if(StringUtils.isEmpty(selectedCarId))
                    return
                viewModel.loadCarInfo(selectedCarId)
                requestDeviceVoltage()
            }
        }
        voltageStatisticsAdapter.overviews = adapterList
    }

    /**
     * History times are converted from local to UTC for the request. The loading dialog is
     * dismissed by the histories observer.
     */
    private fun requestDeviceVoltage(){
        if(!StringUtils.isEmpty(selectedCarId)){
            showLoadingDialog()
            viewModel.loadHistoryPoints(selectedCarId,DateUtils.localToUtc(DateUtils.formatMinuteStart(binding.dateSelectionBar.startTimeLong)),DateUtils.localToUtc(DateUtils.formatMinuteEnd(binding.dateSelectionBar.endTimeLong)))
        }
    }

    /**
     * The coordinates and the isMoveAlarmMap flag go to the map screen through the
     * OperationStatics singleton, while the title, car id and address go in the intent.
     */
    private fun openAlarmMap(carId:String,machineName:String){
        val intent=Intent()
        intent.setClass(this,AlarmMapNewActivity::class.java)
        intent.putExtra("title",machineName)
        intent.putExtra("carId",carId)
        intent.putExtra("address",address)
        intent.putExtra("locationTime","-")
        intent.putExtra("speed","-")
        OperationStatics.instance().lat=latitude
        OperationStatics.instance().lon=longitude
        OperationStatics.instance().latc=latitudeC
        OperationStatics.instance().lonc=longitudeC
        OperationStatics.instance().isMoveAlarmMap=true
        startActivity(intent)
    }
    /**
     * Both outcomes open the map; only the address differs, with a failed or empty result shown as
     * the no-data string.
     */
    private fun requestVoltageData(carId:String,machineName:String){
        showLoadingDialog()
        AddressResolver.reverseGeocode(latitude, longitude, latitudeC, longitudeC, carId, 113, object :
            AddressResolver.AddressCallback {
            override fun onFail() {
                dismissLoadingDialog()
                address=getString(R.string.no_data)
                openAlarmMap(carId,machineName)
            }

            override fun onSuccess(address: String?) {
                dismissLoadingDialog()
                this@VoltageStatisticsActivity.address = if(address==null||TextUtils.isEmpty(address)) getString(
                    R.string.no_data) else address
                openAlarmMap(carId,machineName)
            }

        })
    }

    private fun showDeviceName(car: Car){
        binding.tvDeviceName.text=car.machineName

    }

    override fun init() {
        initListener()
        initData()
    }

    /**
     * Every path requests the node structure. Without a preset device, the overview list loads in
     * non-personal mode. In personal mode, only the stored device loads, and only if one is
     * stored.
     */
    fun initData() {
        selectedChildId=AddressResolver.getCurrentUser().objectId
        binding.tvDeviceName.text="--"
        requestDeviceList()
        if(!specifiedDevice&&!AppCommonUtils.isPersonalMode()){
            requestVoltageHistory()
        }else if(!specifiedDevice&&AppCommonUtils.isPersonalMode()&&SPUtils.getInstance().getString(AddressResolver.getUserIdString(),"")!=""){
            selectedCarId=SPUtils.getInstance().getString(AddressResolver.getUserIdString(),"")
            if(selectedCarId=="")
                return
            viewModel.loadCarInfo(selectedCarId)
            requestDeviceVoltage()
        }
    }

    private fun requestDeviceList(){
        //获取父或子节点
        viewModel.loadChildStructure(selectedChildId)
    }

    /**
     * The default range runs from DateUtils.startOfDayOffset(6) to the current minute. The row
     * actions read the adapter's current list at tap time.
     */
    override fun initView() {
        binding.dateSelectionBar.startTime = DateUtils.startOfDayOffset(6)
        binding.dateSelectionBar.endTime = DateUtils.nowMinute()
        voltageStatisticsAdapter= VoltageOverviewAdapter(this,object :VoltageOverviewAdapter.VoltageActionListener{
            // Opens the map only when the row has both lat and latC.
            override fun onFirstAction(view: View, position: Int) {
                val overviews=voltageStatisticsAdapter.overviews
                if(overviews[position].lat!=null && overviews[position].latC!=null ){
                    latitude=overviews[position].lat!!
                    longitude=overviews[position].lon!!
                    latitudeC=overviews[position].latC!!
                    longitudeC=overviews[position].lonC!!
                    requestVoltageData(overviews[position].carId,overviews[position].machineName!!)
                }
            }

            // Switches the chart to the tapped row's device.
            override fun onSecondAction(view: View, position: Int) {
                binding.tvDeviceName.text=voltageStatisticsAdapter.overviews[position].machineName
                selectedCarId=voltageStatisticsAdapter.overviews[position].carId
                requestDeviceVoltage()
                ClickTracker.trackClick("profile_voltagestatistics_viewlocation_tap")
            }
        })
        binding.rvDevice.setLayoutManager(LinearLayoutManager(this))
        binding.rvDevice.setAdapter(voltageStatisticsAdapter)
        initRefresh()
    }

    /**
     * Personal mode turns off customer switching and hides the title row.
     */
    fun initListener() {
        binding.userOrDeviceSwitchBar.mOnClickToSwitchListener = this
        binding.dateSelectionBar.mOnDateSelectionListener = this
        if (AppCommonUtils.isPersonalMode()) {
            binding.userOrDeviceSwitchBar.disableSwitching()
            binding.llTitle.setVisibility(View.GONE)
        }
        binding.flChartZoom.setOnClickListener { view -> openFullScreenChart(view) }
    }

    override fun onStartTimeClick() {
        // The isAdded check stops a second show of the same DialogFragment while it is still
        // attached, which would throw.
        if (!startTimePicker.isAdded) startTimePicker.show(supportFragmentManager, "start")
    }

    override fun onEndTimeClick() {
        if (!endTimePicker.isAdded) endTimePicker.show(supportFragmentManager, "end")
    }
    override fun onPause() {
        super.onPause()
    }

    /**
     * Passes the "voltage_statistics" tag, which dealWithUserSelectEvent uses to accept only its
     * own result.
     */
    override fun onSwitchClicked() {
        selectedChildId?.let {
            UserSelectListActivity.start(
                this,
                childStrucList,
                it,
                "voltage_statistics"
            )
        }
        ClickTracker.trackClick("profile_voltagestatistics_switchcustomer_tap")
    }
    /**
     * Shows the node as "name [allDeviceCount/deviceCount]". When a device was preset or the data
     * is null, only the list is cleared.
     */
    fun updateSelectedChild(e: ChildStruc?) {
        childStrucList.clear()
        if (!specifiedDevice && e != null) {
            selectedChildId = e.id
            val name: String = e.name + " [" + e.allDeviceCount + "/" + e.deviceCount + "]"
            binding.userOrDeviceSwitchBar.setName(name)
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dealWithUserSelectEvent(e: UserSelectEvent) {
        // Ignores selections made for other screens. firstLoad is reset so the new node's first
        // page again picks the stored device for the chart.
        if ("voltage_statistics" == e.sourceTag) {
            val struc: ChildStruc = e.childStruc
            binding.userOrDeviceSwitchBar.setName(struc.name + "[" + struc.allDeviceCount + "/" + struc.deviceCount + "]")
            selectedChildId = struc.id
            pageNum=1
            firstLoad = true
            voltageStatisticsAdapter.clearList()
            clearChart()
            requestVoltageHistory()
        }
    }
    /**
     * Also empties historyList, so the full-screen chart gets no stale points.
     */
    private fun clearChart(){
        binding.lineChart.data=null
        binding.lineChart.invalidate()
        binding.lineChartNoData.rlNoData.setVisibility(View.VISIBLE)
        binding.ivChartZoom.setVisibility(View.GONE)
        historyList.clear()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceive(bean: ReceiveEvent) {
        throw NullPointerException()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveTimeChange(bean: TimeChangeEvent){
        binding.dateSelectionBar.startTime = bean.startTime
        binding.dateSelectionBar.endTime = bean.endTime
        pageNum=1
        voltageStatisticsAdapter.clearList()
        clearChart()
        requestDeviceVoltage()
        requestVoltageHistory()
    }
    /**
     * Sticky, so an event posted before this activity registered is still delivered. firstLoad is
     * cleared so the overview load cannot replace the preset device, and the event is removed so a
     * later registration does not reuse it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onReceiveSpecifiedEvent(bean: DeviceSpecifiedEvent){
        selectedChildId = bean.carNumberByName.id
        pageNum = 1
        firstLoad = false
        voltageStatisticsAdapter.clearList()
        clearChart()
        if(!AppCommonUtils.isPersonalMode()){
            requestVoltageHistory()
        }
        selectedCarId=bean.device.carId
        binding.tvDeviceName.text=bean.device.machineName
        requestDeviceVoltage()
        EventBus.getDefault().removeStickyEvent(bean)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setup(this, null)
        // Registering here pairs with the unregister in onDestroy.
        EventBusHelper.register(this)
        initChart()
        readSpecifiedDeviceExtra()
    }

    /**
     * Without the extra, specifiedDevice keeps its false default.
     */
    private fun readSpecifiedDeviceExtra() {
        if (intent != null) {
            if (intent.hasExtra("specified_device")) {
                specifiedDevice = intent.getBooleanExtra("specified_device", false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
    }
}
