/*
 * Shows temperature and humidity statistics for one device or one label as a line chart, with a
 * right-hand drawer for choosing the time range and statistics interval. A target comes from the
 * launch Intent, a stored value or a picker. queryData then asks the view model for readings over
 * the date bar's range, and the temperatureAndHumidity observer passes each successful result to
 * renderHumidity. renderHumidity clears the chart, fills the per-channel value lists and time
 * labels on a later main-thread message, and then has setupChart fix the axes before
 * updateChartData builds the data sets. Drawer choices stay pending until the confirm button
 * copies them to the date bar and queries again, and renderGeneration lets a queued render drop
 * itself once a newer clear has happened.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.baseframe.utils.StatusBarUtils
import com.donkingliang.labels.LabelsView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.StatisticsNavigator
import com.valrevan.immediateposition.core.util.TimePickerHelper
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.core.util.text.DecimalFormatUtil
import com.valrevan.immediateposition.data.entity.car.Car
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.car.TempHumiData
import com.valrevan.immediateposition.data.entity.car.TemperatureAndHumidity
import com.valrevan.immediateposition.data.entity.professionalostattistics.ProfessionalAllStatics
import com.valrevan.immediateposition.data.entity.sub.SubTagsV2
import com.valrevan.immediateposition.data.event.TemperatureEvent
import com.valrevan.immediateposition.databinding.ActivityTempertaureStatisticsBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity
import com.valrevan.immediateposition.ui.widget.CommonTitleView
import com.valrevan.immediateposition.ui.widget.TemperatureMarkerView
import com.valrevan.immediateposition.ui.widget.statistics.DateSelectionBar
import com.valrevan.immediateposition.ui.widget.statistics.UserOrDeviceSwitchBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date
import java.util.LinkedList

/**
 * 温湿度统计页。
 */
class TemperatureStatisticsActivity : BaseVMActivity<ActivityTempertaureStatisticsBinding>(), CommonTitleView.OnTickClickListener, UserOrDeviceSwitchBar.OnClickToSwitchListener, DateSelectionBar.OnDateSelectionListener {

    /**
     * Starts at 2, matching the label initLabelFilter preselects and the start initDefaultDates
     * computes, which equals option 2 in applyFilterSelection. Only btnSure writes it, copying
     * pendingFilter.
     */
    private var committedFilter = 2 // 当前已提交的筛选（用于 drawer 打开时回填）
    /**
     * Set by applyFilterSelection (0 to 2) or by btnReset (0); it reaches committedFilter only
     * when btnSure is pressed.
     */
    private var pendingFilter = 2   // 待提交的筛选
    /**
     * startTime and endTime are display strings edited by the drawer. The date bar, which
     * queryData reads, receives them only on btnSure, so picking a label alone never changes the
     * query range.
     */
    private var startTime: String = ""
    private var endTime: String = ""

    /**
     * Built on the first tap of the date bar. A time picked in this dialog goes to applyStartPick
     * and one picked in the end dialog goes to applyEndPick; each re-queries only when
     * TimePickerHelper.buildWeekRange returns a pair.
     */
    private val startDialog by lazy { TimePickerHelper.createDefaultDialog(resources, com.valrevan.immediateposition.R.string.picktimestart) { _, millis -> applyStartPick(Date(millis)) } }
    private val endDialog by lazy { TimePickerHelper.createDefaultDialog(resources, com.valrevan.immediateposition.R.string.picktimeend) { _, millis -> applyEndPick(Date(millis)) } }
    /**
     * Empty means no target, and then queryData and loadSubTagsForEnt return at once. It is set
     * only in initTargetFromIntent.
     */
    private var targetId = ""
    private var userName = ""
    /**
     * queryData sends targetId in mode 0 and the selected tag's labelId in mode 1, and
     * onSwitchClicked opens the picker that matches the mode.
     */
    private var selectMode = 0 // 0 设备 1 标签
    private var userId: Long = 0
    private var device: Device? = null
    /**
     * Cached by the second carResult observer; the llDevice handler restores the switch bar name
     * from it when leaving label mode.
     */
    private var selectedCar: Car? = null
    /**
     * While it is non-null, populateTempLists gap-fills non-parent tags. llDevice clears it, the
     * subTags observer defaults it to the first tag, and dealWithUserSelectedEvent replaces it.
     */
    private var selectedSubTag: SubTagsV2? = null
    /**
     * Refreshed from the spinner on each queryData, falling back to 5 when the selected entry
     * isn't an integer.
     */
    private var stopDuration = 5
    /**
     * Taken from the first point of a non-empty result and reset to 0 by clearChart. It decides
     * how many of temp0Values to temp3Values get filled, which legends show and how many
     * temperature curves are drawn.
     */
    private var tempCount = 0 // 几个温度
    private lateinit var tempMarker: TemperatureMarkerView
    /**
     * These extremes are set in renderHumidity through AppCommonUtils.scaleByHundred, and
     * setupChart rounds them into axis bounds. clearChart doesn't reset them.
     */
    private var tempMax = 0f
    private var tempMin = 0f
    private var humidityMax = 0f
    private var humidityMin = 0f
    /**
     * Holds the last non-empty result. populateTempLists swaps its list for the processed points,
     * and the full-screen button posts it as a sticky TemperatureEvent.
     */
    private var currentHumidity: TemperatureAndHumidity? = null

    /**
     * Built once by showTip and reused on later calls.
     */
    private var tipPopup: QMUIPopup? = null
    private lateinit var tipContent: TextView
    /**
     * Points currently drawn, index-aligned with timeLabels and with the x values of every series.
     * populateTempLists replaces it and clearChart empties it.
     */
    private var dataList = mutableListOf<TempHumiData>()
    /**
     * X-axis labels by point index; the chart's formatter returns an empty string for indexes
     * outside this array.
     */
    private var timeLabels: Array<String?> = arrayOf()
    /**
     * One Int series per temperature channel plus one for humidity. They are appended in
     * populateTempLists and converted to chart entries in updateChartData, and clearChart empties
     * all five.
     */
    private val temp0Values = ArrayList<Int>()
    private val temp1Values = ArrayList<Int>()
    private val temp2Values = ArrayList<Int>()
    private val temp3Values = ArrayList<Int>()
    private val humidityValues = ArrayList<Int>()
    /**
     * Bumped by every clearChart. renderHumidity captures it before posting work to the main
     * looper, and the posted block returns if it has changed. Example: result A posts with
     * generation 3, then a tag event runs clearChart (now 4) before the post runs; A's block sees
     * 3 != 4 and does nothing.
     */
    private var renderGeneration = 0

    /**
     * initData seeds the default range into the date bar. initListener then wires all views,
     * including initLabelFilter's preselected label 2, which matches that range.
     */
    override fun init() {
        initData()
        initListener()
    }

    fun initData() {
        initDefaultDates()
    }

    fun initListener() {
        binding.commonTitleView.mOnTickClickListener = this
        binding.userOrDeviceSwitchBar.mOnClickToSwitchListener = this
        binding.dateSelectionBar.mOnDateSelectionListener = this
        // Switches to device mode. The tag is dropped so populateTempLists stops gap-filling, the
        // name comes back from the cached car, and the chart is re-queried with targetId. Personal
        // mode disables switching again, since the label handler enables it.
        binding.llDevice.setOnClickListener {
            binding.ivDevice.setImageResource(R.drawable.img_devices_selected)
            binding.tvDevice.setTextColor(ColorUtils.getColor(R.color.color_theme))
            binding.ivLabel.setImageResource(R.drawable.img_labels_unselected)
            binding.tvLabel.setTextColor(ColorUtils.getColor(R.color.color_14152B))
            if (AppCommonUtils.isPersonalMode()) {
                binding.userOrDeviceSwitchBar.disableSwitching()
            }
            selectMode = 0
            selectedSubTag = null
            binding.userOrDeviceSwitchBar.setName(selectedCar?.machineName ?: "")
            queryData()
        }
        // Label mode waits for tags: loadSubTagsForEnt requests them, and the subTags observer
        // picks a tag and runs queryData, so no query starts here.
        binding.llLabel.setOnClickListener {
            binding.ivDevice.setImageResource(R.drawable.img_devices_unselected)
            binding.tvDevice.setTextColor(ColorUtils.getColor(R.color.color_14152B))
            binding.ivLabel.setImageResource(R.drawable.img_labels_selected)
            binding.tvLabel.setTextColor(ColorUtils.getColor(R.color.color_theme))
            binding.userOrDeviceSwitchBar.enableSwitching()
            selectMode = 1
            loadSubTagsForEnt()
        }
        binding.flFullChart.setOnClickListener {
            // 跳全屏页，并传温湿度数据
            TemperatureChartFullScreenActivity.start(this@TemperatureStatisticsActivity)
            // The checkbox states are copied into the result just before the sticky post. EventBus
            // keeps sticky events, so the full-screen activity started above can still receive
            // this one after it registers. Nothing is posted until a non-empty result has set
            // currentHumidity.
            currentHumidity?.let {
                it.isTemperature = binding.cbTemperature.isChecked
                it.isHumidity = binding.cbHumidity.isChecked
                EventBus.getDefault().postSticky(TemperatureEvent(it))
            }
        }

        // filter logic
        binding.layoutFilter.llDuration.setOnClickListener { showTip(binding.layoutFilter.ivCondition) }
        // Only onDrawerOpened acts. It reselects the committed label, so a pick made without
        // pressing btnSure is no longer shown, while pendingFilter and startTime keep that pick.
        binding.drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            override fun onDrawerOpened(drawerView: View) {
                // 按已提交的筛选回填
                when (committedFilter) {
                    0 -> binding.layoutFilter.lbAlarmTime.setSelects(*intArrayOf(0))
                    1 -> binding.layoutFilter.lbAlarmTime.setSelects(*intArrayOf(1))
                    2 -> binding.layoutFilter.lbAlarmTime.setSelects(*intArrayOf(2))
                }
            }
            override fun onDrawerClosed(drawerView: View) {}
            override fun onDrawerStateChanged(newState: Int) {}
        })

        // Reset returns the interval spinner to its first entry and the range to option 0,
        // starting today. endTime is not touched, and nothing is queried until btnSure.
        binding.layoutFilter.btnReset.setOnClickListener {
            binding.layoutFilter.spStopDurationFilter.setSelection(0)
            pendingFilter = 0
            binding.layoutFilter.lbAlarmTime.setSelects(*intArrayOf(0))
            startTime = DateUtils.toLocalDisplay(DateUtils.todayStartMinute())
        }

        // The date bar is updated before queryData because queryData reads its startTimeLong and
        // endTimeLong. The tracking call runs after queryData, so it reports the stopDuration that
        // queryData just read from the spinner.
        binding.layoutFilter.btnSure.setOnClickListener {
            binding.dateSelectionBar.startTime = startTime
            binding.dateSelectionBar.endTime = endTime
            committedFilter = pendingFilter
            hideKeyboard()
            binding.drawerLayout.closeDrawer(Gravity.END)
            queryData()
            ClickTracker.instance.trackIntervalStat("profile_temphumiditystatistics_filterstatrange_tap", stopDuration, DateUtils.parseMinuteMillis(startTime), DateUtils.parseMinuteMillis(endTime))
        }

        // label quick select
        initLabelFilter()
        // At least one of the two checkboxes stays checked: unchecking temperature while humidity
        // is unchecked re-checks it. Example: with both checked, tapping temperature hides its
        // summary rows and draws only humidity; tapping humidity next re-checks humidity.
        // refreshChart redraws from the lists already held, without a new query.
        binding.cbTemperature.setOnClickListener {
            if (binding.cbTemperature.isChecked) {
                binding.llTemperatureHigh.visibility = View.VISIBLE
                binding.llTopTemperatureLow.visibility = View.VISIBLE
            } else {
                if (binding.cbHumidity.isChecked) {
                    binding.llTopTemperatureLow.visibility = View.GONE
                    binding.llTemperatureHigh.visibility = View.GONE
                } else {
                    binding.cbTemperature.isChecked = true
                }
            }
            refreshChart()
        }

        // Mirrors the temperature handler, guarding humidity the same way so both kinds are never
        // off together.
        binding.cbHumidity.setOnClickListener {
            if (binding.cbHumidity.isChecked) {
                binding.llTopHumidityLow.visibility = View.VISIBLE
                binding.llHumidityHigh.visibility = View.VISIBLE
            } else {
                if (binding.cbTemperature.isChecked) {
                    binding.llTopHumidityLow.visibility = View.GONE
                    binding.llHumidityHigh.visibility = View.GONE
                } else {
                    binding.cbHumidity.isChecked = true
                }
            }
            refreshChart()
        }
    }

    /**
     * tempMarker is lateinit and first assigned here, so clearChart, renderHumidity and
     * refreshChart rely on initView having run. The chart starts with the no-data view shown and
     * the zoom icon hidden until updateChartData has data sets.
     */
    override fun initView() {
        setupDurationSpinner()
        binding.commonTitleView.showTickIcon()
        binding.rlNoData.rlNoData.background = ResourceUtils.getDrawable(R.drawable.inspection_no_data)
        // 温度图例文本需要移除":"
        val temperatureZeroText = getString(R.string.temperature_show_zero).replace(":", "")
        val temperatureOneText = getString(R.string.temperature_show_one).replace(":", "")
        val temperatureTwoText = getString(R.string.temperature_show_two).replace(":", "")
        val temperatureThreeText = getString(R.string.temperature_show_three).replace(":", "")

        binding.tvTemperatureZero.text = temperatureZeroText
        binding.tvTemperatureOne.text = temperatureOneText
        binding.tvTemperatureTwo.text = temperatureTwoText
        binding.tvTemperatureThree.text = temperatureThreeText

        // Only one kind of colon is removed: an ASCII ':' is stripped if present, otherwise a
        // full-width '：'.
        var durationText = getString(R.string.statistics_interval)
        if (durationText.contains(":")) {
            durationText = durationText.replace(":", "")
        } else if (durationText.contains("：")) {
            durationText = durationText.replace("：", "")
        }
        binding.layoutFilter.tvStatisticsInterval.text = durationText

        binding.lcTemperatureStatistics.setNoDataText(getString(R.string.statistics_temperature_no_data))
        binding.rlNoData.rlNoData.visibility = View.VISIBLE
        binding.ivChartZoom.visibility = View.GONE
        tempMarker = TemperatureMarkerView(this, R.layout.marker_view_temperature)
    }

    override fun initObservers() {
        // carResult has two observers: this one sets only the name, and the one below also caches
        // selectedCar.
        viewModel.carResult.observe(this) { result ->
            if (result.isOk()) {
                binding.userOrDeviceSwitchBar.setName(result.data.machineName)
            }
        }
        // hideLoading pairs with queryData's showLoading and runs for failed results too; only a
        // successful result reaches renderHumidity.
        viewModel.temperatureAndHumidity.observe(this) { result ->
            hideLoading()
            if (result.isOk()) {
                renderHumidity(result.data)
            }
        }

        viewModel.carResult.observe(this) { result ->
            if (result.isOk()) {
                selectedCar = result.data // 缓存车辆
                binding.userOrDeviceSwitchBar.setName(result.data.machineName) // 设置显示名
            }
        }

        // On success a query runs only when the list is accepted by CollectionUtils.isNotEmpty. On failure the name shows
        // "-" and the chart is cleared.
        viewModel.subTags.observe(this) { result ->
            if(result.isOk()){
                if(CollectionUtils.isNotEmpty(result.data)){
                    // A tag chosen earlier, for example through dealWithUserSelectedEvent, is
                    // kept; a default is picked only when none is set.
                    if(selectedSubTag == null){
                        selectedSubTag = result.data.first() // 默认选中第一个
                    }
                    binding.userOrDeviceSwitchBar.setName(selectedSubTag?.tagName ?: "") // 设置显示名
                    queryData()
                }
            }else{
                binding.userOrDeviceSwitchBar.setName("-") // 设置显示名
                clearChart()
            }
        }
    }

    /**
     * Resets the chart to a blank state. It removes any highlight, undoes zoom and bumps
     * renderGeneration so a render already posted by renderHumidity is dropped. The series lists,
     * dataList, tempCount and the marker's data are emptied and every legend row is hidden. The
     * axis extremes and currentHumidity are left as they were.
     */
    private fun clearChart() {
        binding.lcTemperatureStatistics.highlightValues(null)
        binding.lcTemperatureStatistics.fitScreen()
        renderGeneration++
        // 清空数据
        dataList.clear()
        tempCount = 0
        temp0Values.clear()
        temp1Values.clear()
        temp2Values.clear()
        temp3Values.clear()
        humidityValues.clear()
        tempMarker.clearData()

        binding.llTempZero.visibility = View.GONE
        binding.llTempOne.visibility = View.GONE
        binding.llTempTwo.visibility = View.GONE
        binding.llTempThree.visibility = View.GONE
        binding.llHumidityLegend.visibility = View.GONE

        // 清空图表数据
        binding.lcTemperatureStatistics.data = null
        binding.lcTemperatureStatistics.invalidate()
    }

    /**
     * The bus is registered here and released in onDestroy, so dealWithUserSelectedEvent receives
     * SubTagsV2 events for the whole life of the activity. initTargetFromIntent runs after
     * super.onCreate and may already start a query.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBar(this, null)
        EventBus.getDefault().register(this)
        initTargetFromIntent()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The isAdded check keeps a second tap from showing the same DialogFragment instance while it
     * is still attached, which the fragment manager would reject.
     */
    override fun onStartTimeClick() {
        if (!startDialog.isAdded) {
            startDialog.show(supportFragmentManager, "start")
        }
    }

    override fun onEndTimeClick() {
        if (!endDialog.isAdded) {
            endDialog.show(supportFragmentManager, "end")
        }
    }

    /**
     * In device mode the shared device picker opens. In label mode LabelSelectActivity gets the
     * enterprise id (null if it isn't numeric) and the current labelId. The tap is tracked in both
     * modes.
     */
    override fun onSwitchClicked() {
        if (selectMode == 0) {
            openDeviceSelect()
        } else {
            // 标签模式跳标签选择
            val intent = Intent(this, LabelSelectActivity::class.java)
            intent.putExtra("user_id", AddressResolver.getEntId().toLongOrNull())
            intent.putExtra("labelId", selectedSubTag?.labelId)
            startActivity(intent)
        }
        ClickTracker.instance.trackClick("profile_temphumiditystatistics_switchdevice_tap")
    }

    /**
     * The title's tick toggles the filter drawer on the end edge.
     */
    override fun onTickClick() {
        if (binding.drawerLayout.isDrawerOpen(Gravity.END)) {
            binding.drawerLayout.closeDrawer(Gravity.END)
        } else {
            binding.drawerLayout.openDrawer(Gravity.END)
        }
    }

    /**
     * The shared statistics flags are reset before this page's flag is set on the
     * ProfessionalAllStatics singleton, so the reset can't clear it. The picker then gets the
     * current user id.
     */
    private fun openDeviceSelect() {
        StatisticsNavigator.resetStatisticsFlags()
        ProfessionalAllStatics.instance().isProfessionalTempertureStatistics = true
        val intent = Intent(this, SelectDeviceActivity::class.java)
        intent.putExtra("user_id", PosApp.instance().currentUserId.toLong())
        startActivity(intent)
    }

    /**
     * Target precedence: a Device extra, then "card_ids", then a non-empty stored value keyed by
     * AddressResolver.getUserIdString(). With none of these, the device picker opens.
     */
    private fun initTargetFromIntent() {
        if (AppCommonUtils.isPersonalMode()) {
            binding.userOrDeviceSwitchBar.disableSwitching()
        }
        intent?.let {
            // User id and display name come from the current user when there is one; an empty name
            // becomes "--".
            AddressResolver.getCurrentUser()?.let {
                userId = it.userId
                userName = it.currentName?.takeIf { n -> !TextUtils.isEmpty(n) } ?: "--"
            }
            // Each accepted source sets targetId, requests car info and queries at once; the
            // carResult observers later update the name and selectedCar. selectMode is still 0
            // here, so the query uses targetId.
            if (intent.getParcelableExtra<Device>("device") != null) {
                device = intent.getParcelableExtra("device")
                targetId = device?.carId.toString()
                binding.userOrDeviceSwitchBar.setName(device?.machineName ?: "-")
                viewModel.loadCarInfo(targetId)
                queryData()
            } else if (intent.getStringExtra("card_ids") != null) {
                targetId = intent.getStringExtra("card_ids") ?: ""
                binding.userOrDeviceSwitchBar.setName(intent.getStringExtra("name") ?: "")
                viewModel.loadCarInfo(targetId)
                queryData()
            } else if (SPUtils.getInstance().getString(AddressResolver.getUserIdString(), "") != "") {
                targetId = SPUtils.getInstance().getString(AddressResolver.getUserIdString(), "")
                if (targetId == "") return
                viewModel.loadCarInfo(targetId)
                queryData()
            } else {
                openDeviceSelect()
            }
        }
    }

    /**
     * Sends the query for the current target and range, and the result arrives through the
     * temperatureAndHumidity observer. The date bar's millisecond bounds are widened to the start
     * and end of their minutes, formatted and converted from local time to UTC. Example: with
     * targetId "17" in device mode and spinner entry "10", the call gets "17", both UTC strings,
     * 10 and mode 0.
     */
    private fun queryData() {
        if (targetId == "") return
        val deviceName = if (selectMode == 0) {
            targetId
        } else {
            // In label mode the tag's labelId replaces targetId, but targetId must still be
            // non-empty to get this far.
            selectedSubTag?.labelId.toString()
        }
        // The spinner's item is the raw string from R.array.filter_time, not the formatted text
        // shown, so it parses directly; no selection or a non-number gives 5.
        stopDuration = binding.layoutFilter.spStopDurationFilter.selectedItem?.toString()?.toIntOrNull() ?: 5
        showLoading()
        viewModel.loadTemperatureAndHumidity(
            deviceName,
            DateUtils.localToUtc(DateUtils.formatMinuteStart(binding.dateSelectionBar.startTimeLong)),
            DateUtils.localToUtc(DateUtils.formatMinuteEnd(binding.dateSelectionBar.endTimeLong)),
            stopDuration,
            selectMode
        )
    }

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }

    /**
     * The popup and its TextView are built on first use and kept. While the popup's decorView is
     * non-null the method returns without showing it again, and otherwise the text is set before
     * each show.
     */
    private fun showTip(anchor: View) {
        if (tipPopup == null) {
            tipPopup = QMUIPopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            tipContent = TextView(this).apply {
                layoutParams = ViewGroup.LayoutParams(QMUIDisplayHelper.dp2px(this@TemperatureStatisticsActivity, 250), ViewGroup.LayoutParams.WRAP_CONTENT)
                setLineSpacing(QMUIDisplayHelper.dp2px(this@TemperatureStatisticsActivity, 4).toFloat(), 1f)
                val p = QMUIDisplayHelper.dp2px(this@TemperatureStatisticsActivity, 20)
                setPadding(p, p, p, p)
                setTextColor(ContextCompat.getColor(this@TemperatureStatisticsActivity, R.color.color_chart_one))
                setBackgroundColor(ContextCompat.getColor(this@TemperatureStatisticsActivity, R.color.color_A8A8A8))
            }
            tipPopup!!.view(tipContent)
        }
        if (tipPopup!!.decorView != null) return
        tipContent.text = getString(R.string.tips_filter_range_distance)
        tipPopup!!.apply {
            animStyle(3)
            preferredDirection(2)
            offsetX(200)
            show(anchor)
        }
    }

    /**
     * The closed view and the dropdown rows both wrap each raw entry in
     * device_stop_duration_value. The dropdown also colors and backs the row at the spinner's
     * current position, and setSelection(0, false) picks the first entry without animation.
     */
    private fun setupDurationSpinner() {
        val entries = resources.getStringArray(R.array.filter_time).toList()
        val spinnerAdapter = object : ArrayAdapter<String>(this, R.layout.item_stop_duration_spinner, entries) {
            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                val view = (convertView ?: layoutInflater.inflate(R.layout.item_stop_duration_dropdown, parent, false)) as TextView
                val value = getItem(position).orEmpty()
                val selected = position == binding.layoutFilter.spStopDurationFilter.selectedItemPosition
                view.text = getString(R.string.device_stop_duration_value, value)
                view.setTextColor(
                    ContextCompat.getColor(
                        this@TemperatureStatisticsActivity,
                        if (selected) R.color.color_theme else R.color.color_0E0D4D
                    )
                )
                view.background = if (selected) ContextCompat.getDrawable(this@TemperatureStatisticsActivity, R.drawable.bg_btn_select) else null
                return view
            }
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = convertView ?: layoutInflater.inflate(R.layout.item_stop_duration_spinner, parent, false)
                val value = getItem(position).orEmpty()
                view.findViewById<TextView>(R.id.tv_duration_value).text = getString(R.string.device_stop_duration_value, value)
                return view
            }
        }
        binding.layoutFilter.spStopDurationFilter.adapter = spinnerAdapter
        binding.layoutFilter.spStopDurationFilter.setSelection(0, false)
    }

    /**
     * The default range starts at startOfDayOffset(6), the same start as quick-range option 2, and
     * ends at the current minute, matching committedFilter's initial 2. Both values go straight to
     * the date bar, so the first query uses them.
     */
    private fun initDefaultDates() {
        startTime = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6))
        binding.dateSelectionBar.startTime = startTime
        endTime = DateUtils.toLocalDisplay(DateUtils.formatMinute(Date()))
        binding.dateSelectionBar.endTime = endTime
    }

    /**
     * Labels start in SINGLE mode with option 2 selected. A tap switches the view to
     * SINGLE_IRREVOCABLY, selects the tapped position explicitly and applies it as the pending
     * range.
     */
    private fun initLabelFilter() {
        binding.layoutFilter.lbAlarmTime.setSelectType(LabelsView.SelectType.SINGLE)
        binding.layoutFilter.lbAlarmTime.setOnLabelClickListener { _, _, position ->
            binding.layoutFilter.lbAlarmTime.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY)
            binding.layoutFilter.lbAlarmTime.setSelects(*intArrayOf(position))
            applyFilterSelection(position)
        }
        binding.layoutFilter.lbAlarmTime.setLabels(AppCommonUtils.getDisplayOptionsShort())
        binding.layoutFilter.lbAlarmTime.setSelects(*intArrayOf(2))
    }

    /**
     * Only the pending range changes here; the query waits for btnSure. Positions 0, 1 and 2 each
     * set a start and pendingFilter, any other position leaves both alone, and endTime moves to
     * the current minute in every case.
     */
    private fun applyFilterSelection(i: Int) {
        when (i) { 0 -> { startTime = DateUtils.toLocalDisplay(DateUtils.todayStartMinute()); pendingFilter = 0  }
            1 -> { startTime = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(2)); pendingFilter = 1 }
            2 -> { startTime = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6)); pendingFilter = 2 }
        }
        // 结束时间统一当前时间
        endTime = DateUtils.toLocalDisplay(DateUtils.formatMinute(Date()))
    }

    /**
     * Fills the page from one result. clearChart runs first, then both checkboxes are forced on
     * and hidden, all four summary rows are shown and the raw extremes are formatted with
     * DecimalFormatUtil.formatCents. An empty point list draws from the lists just emptied and
     * hides the full-chart entry. Otherwise the extremes are stored scaled for setupChart, legends
     * are shown for tempCount channels, and filling and drawing are posted to the main looper
     * behind a renderGeneration check.
     */
    private fun renderHumidity(data: TemperatureAndHumidity) {
        // 先清空现有数据，避免切换历史时残留
        clearChart()
        binding.cbHumidity.isChecked = true
        binding.cbTemperature.isChecked = true
        binding.llTopHumidityLow.visibility = View.VISIBLE
        binding.llHumidityHigh.visibility = View.VISIBLE
        binding.llTopTemperatureLow.visibility = View.VISIBLE
        binding.llTemperatureHigh.visibility = View.VISIBLE
        binding.cbTemperature.visibility = View.GONE
        binding.cbHumidity.visibility = View.GONE
        binding.tvHighestTemperature.text = DecimalFormatUtil.formatCents(data.tempMax)
        binding.tvLowestTemperature.text = DecimalFormatUtil.formatCents(data.tempMin)
        binding.tvLowestHumidity.text = DecimalFormatUtil.formatCents(data.humidMin)
        binding.tvHighestHumidity.text = DecimalFormatUtil.formatCents(data.humidMax)
        if (data.tempHumidList.isEmpty()) {
            tempMarker.setDisplayFlags(true, true)
            tempMarker.setData(tempCount, dataList)
            setupChart()
            updateChartData()
            binding.flFullChart.visibility = View.GONE
            return
        }
        binding.flFullChart.visibility = View.VISIBLE
        tempMax = AppCommonUtils.scaleByHundred(data.tempMax).toFloat()
        tempMin = AppCommonUtils.scaleByHundred(data.tempMin).toFloat()
        humidityMax = AppCommonUtils.scaleByHundred(data.humidMax).toFloat()
        humidityMin = AppCommonUtils.scaleByHundred(data.humidMin).toFloat()

        // Both checkboxes were set just above, so this method always picks the combined title.
        if (binding.cbHumidity.isChecked && binding.cbTemperature.isChecked) {
            binding.temperatureHumidityGraph.text = StringUtils.getString(R.string.temperature_and_humidity_chart)
        } else if (binding.cbTemperature.isChecked) {
            binding.temperatureHumidityGraph.text = StringUtils.getString(R.string.temperature_chart)
        } else {
            binding.temperatureHumidityGraph.text = StringUtils.getString(R.string.humidity_chart)
        }

        if (CollectionUtils.isNotEmpty(data.tempHumidList)) {
            // The channel count comes from the first point only and applies to every point.
            // Example: tempCount 3 shows legends zero, one and two, and any value other than 1 to
            // 4 shows none.
            tempCount = data.tempHumidList[0].tempCount
            currentHumidity = data
            if (binding.cbHumidity.isChecked) binding.llHumidityLegend.visibility =
                View.VISIBLE
            if (binding.cbTemperature.isChecked) {
                when (tempCount) {
                    0 -> {}
                    1 -> binding.llTempZero.visibility = View.VISIBLE
                    2 -> {
                        binding.llTempZero.visibility = View.VISIBLE
                        binding.llTempOne.visibility = View.VISIBLE
                    }

                    3 -> {
                        binding.llTempZero.visibility = View.VISIBLE
                        binding.llTempOne.visibility = View.VISIBLE
                        binding.llTempTwo.visibility = View.VISIBLE
                    }

                    4 -> {
                        binding.llTempZero.visibility = View.VISIBLE
                        binding.llTempOne.visibility = View.VISIBLE
                        binding.llTempTwo.visibility = View.VISIBLE
                        binding.llTempThree.visibility = View.VISIBLE
                    }
                }
            }
            // 排队到主线程处理数据并更新 UI
            val generation = renderGeneration
            // The post runs after the current message, so the legend changes above are applied
            // first. If clearChart has run by then, for example for another result or a tag event,
            // the generation no longer matches and this stale data is skipped.
            Handler(Looper.getMainLooper()).post {
                if (generation != renderGeneration) return@post
                populateTempLists(data)
                tempMarker.setDisplayFlags(binding.cbTemperature.isChecked, binding.cbHumidity.isChecked)
                tempMarker.setData(tempCount, dataList)
                setupChart()
                updateChartData()
            }
        } else {
            tempMarker.setDisplayFlags(binding.cbTemperature.isChecked, binding.cbHumidity.isChecked)
            tempMarker.setData(tempCount, dataList)
            setupChart()
            updateChartData()
        }
    }

    /**
     * Builds dataList and the series lists from a result. A selected tag that isn't a parent gets
     * its gaps filled by AppCommonUtils.fillTempGaps; a parent tag, or no tag, uses the list as
     * received.
     */
    private fun populateTempLists(data: TemperatureAndHumidity) {
        dataList = if (selectedSubTag != null) {
            if (selectedSubTag!!.isParent) {
                data.tempHumidList
            } else {
                AppCommonUtils.fillTempGaps(data.tempHumidList)
            }
        } else {
            data.tempHumidList
        }
        // ArrayList copies the list but not its elements, so the pointDt values rewritten in the
        // loop below are also what currentHumidity carries to the full-screen page.
        currentHumidity?.tempHumidList = ArrayList(dataList)
        timeLabels = arrayOfNulls(dataList.size)
        for (i in dataList.indices) {
            // pointDt is rewritten in place from UTC to local time, then parsed again to build an
            // "MM-dd HH:mm" label at the same index.
            dataList[i].pointDt = DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", dataList[i].pointDt)
            timeLabels[i] = DateUtils.toLocalDisplay(DateUtils.formatMillis("MM-dd HH:mm", DateUtils.parseMinuteMillis(dataList[i].pointDt)))
            // Humidity values are collected only while its checkbox is checked; renderHumidity
            // checks it before posting this work.
            if (binding.cbHumidity.isChecked) {
                humidityValues.add(dataList[i].humidity)
            }
            // Channels are filled by tempCount. With 2, temperature and temperature1 go to
            // temp0Values and temp1Values, and the other two lists stay empty.
            when (tempCount) {
                0 -> {}
                1 -> temp0Values.add(dataList[i].temperature)
                2 -> {
                    temp0Values.add(dataList[i].temperature)
                    temp1Values.add(dataList[i].temperature1)
                }

                3 -> {
                    temp0Values.add(dataList[i].temperature)
                    temp1Values.add(dataList[i].temperature1)
                    temp2Values.add(dataList[i].temperature2)
                }

                4 -> {
                    temp0Values.add(dataList[i].temperature)
                    temp1Values.add(dataList[i].temperature1)
                    temp2Values.add(dataList[i].temperature2)
                    temp3Values.add(dataList[i].temperature3)
                }
            }
        }
    }

    /**
     * Configures the chart and its axes from the current checkboxes and stored extremes. Every
     * caller runs it before updateChartData, which reads the axis minimums set here. Dragging and
     * horizontal scaling are on, and vertical scaling is off.
     */
    private fun setupChart() {
        binding.lcTemperatureStatistics.run {
            setPinchZoom(true)
            setDragEnabled(true)
            setScaleEnabled(true)
            description.isEnabled = false
            setScaleXEnabled(true)
            setScaleYEnabled(false)
            setDragEnabled(true)
            legend.isEnabled = false
            zoom(1f, 1f, 0f, 0f)
        }

        // 构建并绑定 marker
        tempMarker.setChartView(binding.lcTemperatureStatistics)
        binding.lcTemperatureStatistics.marker = tempMarker
        binding.lcTemperatureStatistics.setExtraLeftOffset(15f)
        binding.lcTemperatureStatistics.setExtraRightOffset(15f)

        val xAxis = binding.lcTemperatureStatistics.xAxis
        xAxis.disableGridDashedLine()
        xAxis.granularity = 0.5f
        xAxis.axisMinimum = 0f
        xAxis.labelCount = 3
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textSize = 8f
        xAxis.gridColor = Color.TRANSPARENT
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // X values are point indexes, so each maps straight to timeLabels; fractional
                // values from the 0.5 granularity are truncated toward zero.
                val i = value.toInt()
                return if (i in timeLabels.indices) timeLabels[i].orEmpty() else ""
            }
        }

        val leftAxis = binding.lcTemperatureStatistics.axisLeft
        leftAxis.isEnabled = true
        leftAxis.valueFormatter = TemperatureValueFormatter()
        // The bounds round the scaled extremes outward to multiples of 50. Example: tempMin -123
        // gives floor(-2.46) = -3, so -150; tempMax 287 gives ceil(5.74) = 6, so 300.
        leftAxis.axisMinimum = (kotlin.math.floor((tempMin / 50.0)) * 50).toFloat()
        leftAxis.axisMaximum = (kotlin.math.ceil((tempMax / 50.0)) * 50).toFloat()
        // Humidity alone is drawn against the left axis, so it takes the humidity range instead.
        if (binding.cbHumidity.isChecked && !binding.cbTemperature.isChecked) {
            leftAxis.axisMinimum = 0f
            // Example: a humidityMax of 63 sets the top to 100, and 42 sets it to 50.
            leftAxis.axisMaximum = if (humidityMax > 50) 100f else 50f
        }
        leftAxis.granularity = 10f // 刻度间隔小一些
        leftAxis.setZeroLineColor(Color.WHITE)

        val rightAxis = binding.lcTemperatureStatistics.axisRight
        rightAxis.isEnabled = false

        // The right axis is switched off and then enabled only when humidity is checked. When on,
        // it carries the humidity scale of 0 to 50 or 0 to 100 with no grid or axis line, and the
        // left axis's granularity is turned off.
        rightAxis.setEnabled(binding.cbHumidity.isChecked)
        if (rightAxis.isEnabled) {
            rightAxis.valueFormatter = HumidityValueFormatter()
            rightAxis.axisMinimum = 0f
            if (humidityMax > 50) {
                rightAxis.axisMaximum = 100f
            } else {
                rightAxis.axisMaximum = 50f
            }
            rightAxis.setDrawGridLines(false)
            rightAxis.setDrawAxisLine(false)
            rightAxis.setDrawGridLinesBehindData(false)
            rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            leftAxis.granularity = 10f
            leftAxis.isGranularityEnabled = false
        }
    }

    /**
     * The picked start is paired with the date bar's current end. When buildWeekRange returns
     * null, the bar, the query and tracking are all left untouched. Otherwise both bar values are
     * replaced by the returned pair before querying, since queryData reads the bar.
     */
    private fun applyStartPick(date: Date) {
        val endMillis = DateUtils.parseMinuteMillis(binding.dateSelectionBar.endTime)
        TimePickerHelper.buildWeekRange(date, endMillis, true)?.let { pair ->
            binding.dateSelectionBar.startTime = pair.first
            binding.dateSelectionBar.endTime = pair.second
            queryData()
            ClickTracker.instance.trackTimeRangeConfirm("profile_temphumiditystatistics_changestattime_tap", binding.dateSelectionBar.startTimeLong, binding.dateSelectionBar.endTimeLong)
        }
    }

    /**
     * Works like applyStartPick, but pairs the picked end with the bar's current start and passes
     * false.
     */
    private fun applyEndPick(date: Date) {
        val startMillis = DateUtils.parseMinuteMillis(binding.dateSelectionBar.startTime)
        TimePickerHelper.buildWeekRange(date, startMillis, false)?.let { pair ->
            binding.dateSelectionBar.startTime = pair.first
            binding.dateSelectionBar.endTime = pair.second
            queryData()
            ClickTracker.instance.trackTimeRangeConfirm("profile_temphumiditystatistics_changestattime_tap", binding.dateSelectionBar.startTimeLong, binding.dateSelectionBar.endTimeLong)
        }
    }

    /**
     * Label mode needs a device target first, so nothing is requested while targetId is empty. A
     * non-numeric enterprise id becomes 0. The tags come back through the subTags observer, which
     * starts the query.
     */
    private fun loadSubTagsForEnt() {
        if (StringUtils.isEmpty(targetId)) return
        // 获取企业 id
        val entId = AddressResolver.getEntId()
        viewModel.loadSubTagsById(entId.toLongOrNull() ?: 0L)
    }

    /**
     * Redraws from the data already held after a checkbox change, without a new query. The
     * highlight and marker data are cleared, the marker is told which kinds to show, and then the
     * axes and data sets are rebuilt.
     */
    private fun refreshChart() {
        binding.lcTemperatureStatistics.highlightValue(null)
        tempMarker.clearData()
        tempMarker.setDisplayFlags(binding.cbTemperature.isChecked, binding.cbHumidity.isChecked)
        tempMarker.setData(tempCount, dataList)
        setupChart()
        updateChartData()
    }

    /**
     * Turns the held Int lists into chart data sets. Temperature curves are added only when
     * temperature is checked, one per channel up to tempCount, each named statistics_temperature
     * with no suffix or 1 to 3, with its own color, on the left axis. Humidity goes on the right
     * axis when both kinds are checked and on the left when shown alone. Each set gets the minimum
     * of the axis it is drawn against.
     */
    private fun updateChartData() {
        val dataSets = LinkedList<ILineDataSet>()
        val mpTemp0 = AppCommonUtils.toMPListData(temp0Values)
        val mpTemp1 = AppCommonUtils.toMPListData(temp1Values)
        val mpTemp2 = AppCommonUtils.toMPListData(temp2Values)
        val mpTemp3 = AppCommonUtils.toMPListData(temp3Values)
        val mpHumidity = AppCommonUtils.toMPListData(humidityValues)

        // 勾选温度时，按温度路数显示各路温度曲线
        if (binding.cbTemperature.isChecked){
            when (tempCount) {
                0 ->{}
                1 -> dataSets.addAll(
                    AppCommonUtils.buildLineDataSets(
                        mpTemp0,
                        StringUtils.getString(R.string.statistics_temperature),
                        R.color.color_chart_one,
                        binding.lcTemperatureStatistics.axisLeft.axisMinimum,
                        YAxis.AxisDependency.LEFT
                    )
                )

                2 -> {
                    dataSets.addAll(
                        AppCommonUtils.buildLineDataSets(
                            mpTemp0,
                            StringUtils.getString(R.string.statistics_temperature),
                            R.color.color_chart_one,
                            binding.lcTemperatureStatistics.axisLeft.axisMinimum,
                            YAxis.AxisDependency.LEFT
                        )
                    )
                    dataSets.addAll(
                        AppCommonUtils.buildLineDataSets(
                            mpTemp1,
                            StringUtils.getString(R.string.statistics_temperature) + "1",
                            R.color.color_chart_two,
                            binding.lcTemperatureStatistics.axisLeft.axisMinimum,
                            YAxis.AxisDependency.LEFT
                        )
                    )
                }

                3 -> {
                    dataSets.addAll(
                        AppCommonUtils.buildLineDataSets(
                            mpTemp0,
                            StringUtils.getString(R.string.statistics_temperature),
                            R.color.color_chart_one,
                            binding.lcTemperatureStatistics.axisLeft.axisMinimum,
                            YAxis.AxisDependency.LEFT
                        )
                    )
                    dataSets.addAll(
                        AppCommonUtils.buildLineDataSets(
                            mpTemp1,
                            StringUtils.getString(R.string.statistics_temperature) + "1",
                            R.color.color_chart_two,
                            binding.lcTemperatureStatistics.axisLeft.axisMinimum,
                            YAxis.AxisDependency.LEFT
                        )
                    )
                    dataSets.addAll(
                        AppCommonUtils.buildLineDataSets(
                            mpTemp2,
                            StringUtils.getString(R.string.statistics_temperature) + "2",
                            R.color.color_chart_three,
                            binding.lcTemperatureStatistics.axisLeft.axisMinimum,
                            YAxis.AxisDependency.LEFT
                        )
                    )
                }

                4 -> {
                    dataSets.addAll(
                        AppCommonUtils.buildLineDataSets(
                            mpTemp0,
                            StringUtils.getString(R.string.statistics_temperature),
                            R.color.color_chart_one,
                            binding.lcTemperatureStatistics.axisLeft.axisMinimum,
                            YAxis.AxisDependency.LEFT
                        )
                    )
                    dataSets.addAll(
                        AppCommonUtils.buildLineDataSets(
                            mpTemp1,
                            StringUtils.getString(R.string.statistics_temperature) + "1",
                            R.color.color_chart_two,
                            binding.lcTemperatureStatistics.axisLeft.axisMinimum,
                            YAxis.AxisDependency.LEFT
                        )
                    )
                    dataSets.addAll(
                        AppCommonUtils.buildLineDataSets(
                            mpTemp2,
                            StringUtils.getString(R.string.statistics_temperature) + "2",
                            R.color.color_chart_three,
                            binding.lcTemperatureStatistics.axisLeft.axisMinimum,
                            YAxis.AxisDependency.LEFT
                        )
                    )
                    dataSets.addAll(
                        AppCommonUtils.buildLineDataSets(
                            mpTemp3,
                            StringUtils.getString(R.string.statistics_temperature) + "3",
                            R.color.color_chart_four,
                            binding.lcTemperatureStatistics.axisLeft.axisMinimum,
                            YAxis.AxisDependency.LEFT
                        )
                    )
                }
            }
        }

        if (binding.cbHumidity.isChecked && binding.cbTemperature.isChecked) {
            dataSets.addAll(
                AppCommonUtils.buildLineDataSets(
                    mpHumidity,
                    StringUtils.getString(R.string.statistics_humidity),
                    R.color.color_chart_five,
                    binding.lcTemperatureStatistics.axisRight.axisMinimum,
                    YAxis.AxisDependency.RIGHT            
                )
            )
        } else if(binding.cbHumidity.isChecked){
            dataSets.addAll(
                AppCommonUtils.buildLineDataSets(
                    mpHumidity,
                    StringUtils.getString(R.string.statistics_humidity),
                    R.color.color_chart_five,
                    binding.lcTemperatureStatistics.axisLeft.axisMinimum,
                    YAxis.AxisDependency.LEFT          
                )
            )
        }

        // With any data sets, the chart shows them with point values hidden along with the zoom
        // icon; otherwise the no-data view returns.
        if (dataSets.isNotEmpty()) {
            val data = LineData(dataSets)
            data.setValueTextSize(9f)
            data.setDrawValues(false)
            binding.lcTemperatureStatistics.data = data
            binding.rlNoData.rlNoData.visibility = View.GONE
            binding.ivChartZoom.visibility = View.VISIBLE
        } else {
            // 无数据时清空图表并显示无数据视图
            binding.lcTemperatureStatistics.data = null
            binding.ivChartZoom.visibility = View.GONE
            binding.rlNoData.rlNoData.visibility = View.VISIBLE
        }
    }

    /**
     * Axis labels drop the fraction with toInt, which truncates toward zero: 23.7 shows "23℃" and
     * -0.5 shows "0℃".
     */
    private class TemperatureValueFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String = "${value.toInt()}℃"
    }

    /**
     * The humidity axis uses the same truncation, so 49.9 shows "49%".
     */
    private class HumidityValueFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String = "${value.toInt()}%"
    }

    /**
     * Receives on the main thread any SubTagsV2 posted on the bus and ignores null. The chart is
     * cleared first, which also drops any render still queued, and then re-queried. The tag is
     * used in the query only when selectMode is 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dealWithUserSelectedEvent(event: SubTagsV2?) {
        event?.let {
            selectedSubTag = it
            binding.userOrDeviceSwitchBar.setName(it.tagName ?: "")
            clearChart()
            queryData()
        }
    }
}
