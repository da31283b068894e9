/*
 * Lets the user choose a time range for track playback of one device, then opens ReplayActivity
 * with that range and the device. The quick-option list, the range calendar and the two picker
 * dialogs all write the shared startTime and endTime strings. After each change, refreshTimeText
 * recomputes startMillis and the two labels. The view model supplies per-day mileage, which marks
 * calendar days and gives the month total, and the device's last point, which anchors the first
 * quick option. A device change can arrive as an intent extra, through onNewIntent or as a
 * DeviceDataEvent, and each path reloads the month's data.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import android.annotation.SuppressLint
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.haibin.calendarview.CalendarView
import com.jzxiang.pickerview.TimePickerDialog
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.StatisticsNavigator
import com.valrevan.immediateposition.core.util.TimePickerHelper
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.entity.CalendarData
import com.valrevan.immediateposition.data.entity.car.CarLastPoint
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.data.event.monitor.DeviceDataEvent
import com.valrevan.immediateposition.databinding.ActivityCalendarSelectBinding
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity
import com.valrevan.immediateposition.ui.adapter.me.statistics.ItemSpacingDecoration
import com.valrevan.immediateposition.ui.widget.CommonTitleView
import com.valrevan.immediateposition.ui.widget.pop.TipsQMUIPopup
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**轨迹回放选择时间界面**/
class CalendarSelectActivity : BaseVMActivity<ActivityCalendarSelectBinding>(),
    CalendarView.OnCalendarRangeSelectListener, CalendarView.OnClickDayListener {

    /**
     * True only while the first quick option is active. selectQuickRange sets it and onClickDay
     * clears it. While it is true, range callbacks from the calendar are ignored and each newly
     * loaded last point re-applies the last-hour range.
     */
    private var isRecentSelected = false
    /**
     * init builds both dialogs once; createStartPicker and createEndPicker replace them with new
     * instances each time they open one.
     */
    private lateinit var startPicker: TimePickerDialog
    private lateinit var endPicker: TimePickerDialog
    /**
     * Set in init through updateDevice before loadMonthData and loadCarLastPoint read its carId,
     * so that order in init is required.
     */
    private lateinit var device: Device
    /**
     * Stays null until the first successful last-point result; while it is null,
     * applyLastPointRange uses the current clock instead.
     */
    private var lastPoint: CarLastPoint? = null
    private lateinit var customTimeAdapter: TimeAdapter
    private var tipsPopup: TipsQMUIPopup? = null
    /**
     * Holds the "year-MM" key of the month last requested. The request also covers the previous
     * month, but only days in this month count toward the total.
     */
    private var selectedMonth = ""
    /**
     * Sent unchanged to ReplayActivity. The View tracks button does nothing while either startTime
     * or endTime is empty.
     */
    private var startTime: String? = null
    private var endTime: String? = null
    /**
     * Range start in milliseconds. refreshTimeText derives it from startTime, the start picker
     * overwrites it with the picked time, and applyTimeRange does nothing while it is 0.
     */
    private var startMillis: Long = 0
    /**
     * Keyed by each scheme Calendar's string form. Entries build up across loaded months until a
     * device change clears them, and the whole map is passed to the calendar each time.
     */
    private val schemeDates = HashMap<String, com.haibin.calendarview.Calendar>()
    /**
     * Order matters: selectQuickRange maps indexes 0 to 4 to fixed ranges and sets none for index
     * 5. Index 0 starts selected to match the selectQuickRange(0) call in initView.
     */
    private val timeOptions = listOf(
        TimeData(StringUtils.getString(R.string.lately), true),
        TimeData(StringUtils.getString(R.string.today), false),
        TimeData(StringUtils.getString(R.string.yesterday), false),
        TimeData(StringUtils.getString(R.string.this_week), false),
        TimeData(StringUtils.getString(R.string.last_week), false),
        TimeData(StringUtils.getString(R.string.customize), false)
    )

    @SuppressLint("SetTextI18n")
    override fun initView() {
        binding.calendarTravel.setOnClickDayListener(this)
        binding.titleView.setRightImage(R.drawable.ic_search_replay)
        // Resets the statistics flags, marks isTileReplay, then opens device selection with the
        // current user id converted to Long.
        binding.titleView.setRightImageClickListener(object : CommonTitleView.OnTickClickListener {
            override fun onTickClick() {
                StatisticsNavigator.resetStatisticsFlags()
                OperationStatics.instance().isTileReplay = true
                val intent = Intent(this@CalendarSelectActivity, SelectDeviceActivity::class.java)
                val userId = PosApp.instance().currentUserId
                intent.putExtra("user_id", userId.toLong())
                startActivity(intent)
                ClickTracker.instance.trackClick("devicetrack_searchicon_tap")
            }
        })
        binding.titleView.showTickIcon()
        binding.ivCalendarLeft.setOnClickListener {
            binding.calendarTravel.scrollToPre(true)
            ClickTracker.instance.trackClick("devicetrack_switchmonthleft_tap")
        }
        binding.ivCalendarRight.setOnClickListener {
            binding.calendarTravel.scrollToNext(true)
            ClickTracker.instance.trackClick("devicetrack_switchmonthright_tap")
        }
        // The title shows the month without padding, unlike the zero-padded key that loadMonthData
        // builds for the request.
        binding.calendarTravel.setOnMonthChangeListener { year, month ->
            binding.tvCalendarTitle.text = "$year-$month"
            loadMonthData(year, month)
        }
        binding.tvCalendarTitle.text =
            binding.calendarTravel.curYear.toString() + "-" + binding.calendarTravel.curMonth
        binding.rvCustomTime.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        customTimeAdapter = TimeAdapter()
        customTimeAdapter.addData(timeOptions)
        binding.rvCustomTime.adapter = customTimeAdapter
        binding.rvCustomTime.addItemDecoration(ItemSpacingDecoration(16, 4, 4, 0))
        // The calendar selection is cleared first. Each item is replaced with a copy because
        // TimeData is immutable, and only the clicked position stays selected. Position 5 changes
        // only the highlight and keeps the previous times.
        customTimeAdapter.setOnItemClickListener { _, _, position: Int ->
            binding.calendarTravel.clearSelectRange()
            customTimeAdapter.data.forEachIndexed { index, item ->
                customTimeAdapter.data[index] = item.copy(isSelected = index == position)
            }
            customTimeAdapter.notifyDataSetChanged()
            selectQuickRange(position)
        }
        // Applies the default range before the range listener is attached, so the calendar
        // selection this sets cannot call back into onCalendarRangeSelect.
        selectQuickRange(0)
        binding.calendarTravel.setOnCalendarRangeSelectListener(this)
        binding.tvStartTime.setOnClickListener {
            createStartPicker()
        }
        binding.tvEndTime.setOnClickListener {
            createEndPicker()
        }
        binding.tvViewTracks.setOnClickListener {
            if (StringUtils.isEmpty(startTime) || StringUtils.isEmpty(endTime)) return@setOnClickListener
            startActivity(Intent(this, ReplayActivity::class.java).also {
                it.putExtra("start_time", startTime)
                it.putExtra("end_time", endTime)
                it.putExtra("device", device)
            })
            ClickTracker.instance.trackTrackPlaybackTimeSelect(startTime, endTime)
        }
        if (AppCommonUtils.shouldHideTitleButtons()) {
            binding.titleView.hideRightItems()
        }
        binding.tvUnit.setOnClickListener {
            showMileageTips()
        }
    }

    override fun initObservers() {
        // Only successful results with data are applied; a failed load leaves the existing day
        // marks as they are.
        viewModel.calendarData.observe(this) {
            if (it.isOk()) {
                it.data?.let { list -> dispatchCalendarData(list) }
            }
        }
        viewModel.carLastPoint.observe(this) {
            if (it.isOk()) {
                // The point is stored even when another option is active, so choosing the first
                // option later uses it right away.
                it.data?.let { data ->
                    lastPoint = data
                    if (isRecentSelected) applyLastPointRange()
                }
            }
        }
    }

    /**显示popup**/
    private fun showMileageTips() {
        // The popup is created once and reused; its content and offsets are set again on each
        // show.
        if (tipsPopup == null) {
            tipsPopup = TipsQMUIPopup(this, 2)
        }
        tipsPopup?.apply {
            setTipContent(StringUtils.getString(R.string.running_mileage_note))
            preferredDirection(1)
            offsetYIfTop(SizeUtils.dp2px(10f))
            offsetYIfBottom(SizeUtils.dp2px(-10f))
            show(binding.tvMileage)
        }
    }

    /**
     * Shows the limit toast, then moves only endTime to a fixed millisecond offset after the
     * parsed startTime. The calendar's selection is not changed here.
     */
    override fun onSelectOutOfRange(year: com.haibin.calendarview.Calendar?, isEnd: Boolean) {
        ToastUtils.showShort(R.string.begin_and_end_time_should_not_exceed_30_days)
        val time = DateUtils.parseSecondMillis(startTime) + 2401890000L
        val sdfEnd = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        endTime = sdfEnd.format(Date(time))
        refreshTimeText()
    }

    override fun onClickDay(calendar: com.haibin.calendarview.Calendar?) {
        // Clearing the flag lets later onCalendarRangeSelect callbacks write times again. Only the item whose label
        // equals the "customize" string stays highlighted, so that label must be unique among the
        // options.
        isRecentSelected = false
        // Each item is reset first, then the customize item is copied again from the original with
        // isSelected true.
        customTimeAdapter.data.forEachIndexed { index: Int, time: TimeData ->
            customTimeAdapter.data[index] = time.copy(isSelected = false)
            if (customTimeAdapter.data[index].time == StringUtils.getString(R.string.customize)) {
                customTimeAdapter.data[index] = time.copy(isSelected = true)
            }
        }
        customTimeAdapter.notifyDataSetChanged()
    }

    override fun onCalendarSelectOutOfRange(calendar: com.haibin.calendarview.Calendar?) {}

    /**
     * The date is formatted with literal time parts. When isStart is false, both ends become that
     * day's 00:00:00 and 23:59:59. When isStart is true, only endTime moves to 23:59:59 of that
     * date and the earlier start is kept. A null date throws.
     */
    override fun onCalendarRangeSelect(date: com.haibin.calendarview.Calendar?, isStart: Boolean) {
        if (isRecentSelected) return
        if (!isStart) {
            val startTimeStr = TimeUtils.getString(
                date!!.getTimeInMillis(),
                TimeUtils.getSafeDateFormat("yyyy-MM-dd 00:00:00"), 0, 1
            )
            val endTimeStr = TimeUtils.getString(
                date.getTimeInMillis(),
                TimeUtils.getSafeDateFormat("yyyy-MM-dd 23:59:59"), 0, 1
            )
            startTime = DateUtils.normalizeDateString(startTimeStr)
            endTime = DateUtils.normalizeDateString(endTimeStr)
        } else {
            val endTimeStr = TimeUtils.getString(
                date!!.getTimeInMillis(),
                TimeUtils.getSafeDateFormat("yyyy-MM-dd 23:59:59"), 0, 1
            )
            endTime = DateUtils.normalizeDateString(endTimeStr)
        }
        refreshTimeText()
    }

    override fun init() {
        // Needed so onReceiveDeviceData receives events; onDestroy unregisters.
        EventBus.getDefault().register(this)
        // Without the extra, an empty Device is used and its carId goes into the requests.
        updateDevice(intent.getParcelableExtra("device") ?: Device())
        loadMonthData(binding.calendarTravel.curYear, binding.calendarTravel.curMonth)
        // Chains the dialogs: the start time picked here goes to showEndPicker, and the end
        // picker's result goes to applyTimeRange.
        startPicker = TimePickerHelper.instance.createCustomDialog(
            resources, R.string.cancel,
            R.string.confirm, R.string.begin_date
        ) { dialog, currentTime ->
            showEndPicker(currentTime)
        }
        endPicker = TimePickerHelper.instance.createCustomDialog(
            resources, R.string.cancel,
            R.string.anu, R.string.end_date
        ) { dialog, currentTime ->
            applyTimeRange(currentTime)
        }
        binding.calendarTravel.scrollToSelectCalendar()
        viewModel.loadCarLastPoint(device.carId)
    }

    /**日历每日里程及当月总里程**/
    private fun dispatchCalendarData(list: List<CalendarData>) {
        val timeFormat = "yyyy-MM-dd"
        val dateFormat = TimeUtils.getSafeDateFormat(timeFormat)
        // Raw day values are summed as an Int and divided by 1000 only for display. For example,
        // two days of 1500 and 2500 in the selected month give 4000, shown as
        // formatMileageValue(4.0). Days from the previous month are marked but not added.
        var mileage = 0
        list.forEach { calendar ->
            val year = TimeUtils.getValueByCalendarField(calendar.getDayTime(), dateFormat, Calendar.YEAR)
            // Calendar.MONTH counts from zero, so 1 is added to match the calendar library's
            // months and the padded key in selectedMonth.
            val month = TimeUtils.getValueByCalendarField(calendar.getDayTime(), dateFormat, Calendar.MONTH) + 1
            val day = TimeUtils.getValueByCalendarField(calendar.getDayTime(), dateFormat, Calendar.DAY_OF_MONTH)
            val formattedMonth = String.format("%02d", month)
            val currentMonth = "$year-$formattedMonth"
            if (selectedMonth == currentMonth) {
                mileage += calendar.getDayMileage()
            }
            val kilometre = calendar.getDayMileage().toDouble() / 1000
            val mileageStr = AppCommonUtils.formatMileageValue(kilometre)
            val schemeDay = createSchemeDay(year, month, day, mileageStr)
            // A day loaded again overwrites its earlier entry because both produce the same key.
            schemeDates["$schemeDay"] = createSchemeDay(year, month, day, mileageStr)
        }
        binding.calendarTravel.setSchemeDate(schemeDates)
        val totalMileage = AppCommonUtils.formatMileageValue(mileage.toDouble() / 1000)
        binding.tvMileage.text = totalMileage
        binding.tvUnit.text = "(" + AppCommonUtils.getMileageUnitName() + ")"
    }

    /**
     * A null name is replaced with "-" on the device object itself, so the parcel sent to
     * ReplayActivity carries it too.
     */
    private fun updateDevice(in_device: Device) {
        device = in_device
        val deviceName = device.machineName ?: "-"
        device.machineName = deviceName
        binding.titleView.setTitle(deviceName)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveDeviceData(bean: DeviceDataEvent) {
        // Changes the current device in place instead of replacing it, so init must already have
        // set it. startTime and endTime are kept, so View tracks then uses the previous range for
        // the new device.
        device.carId = bean.carId
        device.machineName = bean.machineName
        binding.titleView.setTitle(bean.machineName)
        // 切换设备后重置日历并重新加载当前月份
        binding.calendarTravel.clearSelectRange()
        binding.calendarTravel.clearSchemeDate()
        binding.calendarTravel.scrollToCurrent(false)
        schemeDates.clear()
        loadMonthData(binding.calendarTravel.curYear, binding.calendarTravel.curMonth)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see the new extras. Unlike the event
        // path, this keeps the visible month and the selected range.
        setIntent(intent)
        updateDevice(intent.getParcelableExtra("device") ?: Device())
        binding.calendarTravel.clearSchemeDate()
        schemeDates.clear()
        loadMonthData(binding.calendarTravel.curYear, binding.calendarTravel.curMonth)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the last point each time the screen returns; if the first option is still
        // active, the observer applies the new range.
        viewModel.loadCarLastPoint(device.carId)
    }

    private fun showEndPicker(currentTime: Long) {
        // Stores the picked start time for applyTimeRange. The isAdded check keeps the end dialog
        // from being shown twice.
        startMillis = currentTime
        if (!endPicker.isAdded) {
            endPicker.show(supportFragmentManager, "end")
        }
    }

    private fun selectQuickRange(position: Int) {
        // Only position 0 leaves the flag set. Position 5 matches no branch, so only the flag
        // changes.
        isRecentSelected = position == 0
        when (position) {
            0 -> {
                applyLastPointRange()
            }

            1 -> {
                startTime = DateUtils.formatDateTime(DateUtils.startOfToday())
                endTime = DateUtils.formatDateTime(DateUtils.endOfToday())
                updateCalendarRange()
                refreshTimeText()
            }

            2 -> {
                startTime = DateUtils.formatDateTime(DateUtils.yesterdayStart())
                endTime = DateUtils.formatDateTime(DateUtils.endOfYesterday())
                updateCalendarRange()
                refreshTimeText()
            }

            3 -> {
                startTime = DateUtils.formatDateTime(DateUtils.thisWeekStart())
                endTime = DateUtils.formatDateTime(DateUtils.endOfThisWeek())
                updateCalendarRange()
                refreshTimeText()
            }

            4 -> {
                startTime = DateUtils.formatDateTime(DateUtils.lastWeekStart())
                endTime = DateUtils.formatDateTime(DateUtils.endOfLastWeek())
                updateCalendarRange()
                refreshTimeText()
            }
        }
    }

    /**
     * The parameter holds the end picker's time, while the field holds the start. Nothing happens
     * if no start is set or the helper's check fails.
     */
    private fun applyTimeRange(startMillis: Long) {
        if (this.startMillis == 0L) return
        val checkTime = TimePickerHelper.instance
            .isValidStartTime(this, Date(startMillis), this.startMillis)
        if (!checkTime) return
        val customStartTime = DateUtils.formatMinuteFromMillis(this.startMillis)
        val customEndTime = DateUtils.formatMinuteFromMillis(startMillis)
        // The minute-level strings get ":00" appended, so seconds are always zero for a picker
        // range.
        startTime = "$customStartTime:00"
        endTime = "$customEndTime:00"
        refreshTimeText()
    }

    private fun createSchemeDay(
        year: Int, month: Int,
        day: Int, mileage: String?
    ): com.haibin.calendarview.Calendar {
        val schemeDay = com.haibin.calendarview.Calendar()
        schemeDay.setYear(year)
        schemeDay.setMonth(month)
        schemeDay.setDay(day)
        // An empty or null mileage leaves the day without scheme text, but the day is still added
        // to the map.
        if (!StringUtils.isEmpty(mileage)) schemeDay.setScheme(mileage)
        return schemeDay
    }

    private fun refreshTimeText() {
        // Runs after every change to startTime. A null start gives 0, which blocks applyTimeRange
        // until a start is picked.
        startMillis = startTime?.let { DateUtils.parseSecondMillis(it) } ?: 0L
        binding.tvStartTime.text =
            StringUtils.getString(R.string.start_time) + DateUtils.toLocalDisplay(startTime)
        binding.tvEndTime.text =
            StringUtils.getString(R.string.end_time) + DateUtils.toLocalDisplay(endTime)
    }

    /**月份数据**/
    private fun loadMonthData(year: Int, month: Int) {
        // Requests the month and the one before it. For month 3 of year Y the keys are "Y-03" and
        // "Y-02"; for month 1 the previous key becomes "(Y-1)-12".
        val formattedMonth = String.format("%02d", month)
        selectedMonth = "$year-$formattedMonth"
        val previousYear = if (month == 1) year - 1 else year
        val previousMonth = if (month == 1) 12 else month - 1
        val formattedPreviousMonth = String.format("%02d", previousMonth)
        val previousSelectedMonth = "$previousYear-$formattedPreviousMonth"
        viewModel.loadCalendarData(device.carId, selectedMonth, previousSelectedMonth)
    }

    /**最近一小时：有最后定位点时以其时间为准，否则以当前时间为准**/
    private fun applyLastPointRange() {
        lastPoint ?: run {
            val currentTime = System.currentTimeMillis()
            val beginTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            // One hour is 3,600,000 ms back from the device clock, formatted directly with no UTC
            // conversion.
            startTime = DateUtils.normalizeDateString(beginTimeFormat.format(currentTime - (1000 * 60 * 60)))
            endTime = DateUtils.normalizeDateString(beginTimeFormat.format(currentTime))
            refreshTimeText()
            updateCalendarRange()
            return
        }
        // The last point's time is parsed, moved back one hour, reformatted and passed through
        // convertUtcToLocal. The end is the point's own time converted the same way.
        startTime = DateUtils.convertUtcToLocal(
            "yyyy-MM-dd HH:mm:ss",
            DateUtils.formatDateTimeFromMillis(DateUtils.parseSecondMillis(lastPoint?.pointDt) - 1000 * 60 * 60)
        )
        endTime = DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", lastPoint?.pointDt)
        refreshTimeText()
        updateCalendarRange()
    }

    private fun updateCalendarRange() {
        // Parses both strings back to milliseconds. Only the quick options call this; picker
        // results and calendar taps do not.
        binding.calendarTravel.setSelectCalendarRange(
            DateUtils.parseSecondMillis(startTime),
            DateUtils.parseSecondMillis(endTime)
        )
    }

    private fun createStartPicker() {
        if (!startPicker.isAdded) {
            // Each open builds a new dialog from the current startTime and the current clock, so
            // it reflects the latest range.
            startPicker = TimePickerHelper.instance.createRangeDialog(
                resources, R.string.begin_date,
                DateUtils.parseSecondMillis(startTime),
                System.currentTimeMillis()
            ) { _, currentTime ->
                showEndPicker(currentTime)
            }
            startPicker.show(supportFragmentManager, "start")
        }
    }

    private fun createEndPicker() {
        if (!endPicker.isAdded) {
            // Built the same way from endTime, and its result goes to applyTimeRange together with
            // the stored startMillis.
            endPicker = TimePickerHelper.instance.createRangeDialog(
                resources, R.string.end_date,
                DateUtils.parseSecondMillis(endTime),
                System.currentTimeMillis()
            ) { _, currentTime ->
                applyTimeRange(currentTime)
            }
            endPicker.show(supportFragmentManager, "start")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in init.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Immutable, so the adapter changes selection by replacing items with copies.
     */
    data class TimeData(
        val time: String,
        val isSelected: Boolean
    )

    /**快捷时间选项**/
    class TimeAdapter : BaseQuickAdapter<TimeData, BaseViewHolder>(R.layout.item_calendar) {

        /**
         * Colors come only from isSelected; the full notifyDataSetChanged calls after each
         * selection change rebind every item.
         */
        override fun convert(holder: BaseViewHolder, item: TimeData) {
            holder.setText(R.id.tv_time, item.time)
            if (item.isSelected) {
                holder.itemView.setBackgroundResource(R.drawable.bg_rectangle_primary_corner8)
                holder.setTextColor(R.id.tv_time, ColorUtils.getColor(R.color.white))
            } else {
                holder.itemView.setBackgroundResource(R.drawable.bg_rectangle_fafafa_corner8)
                holder.setTextColor(R.id.tv_time, ColorUtils.getColor(R.color.c_515151))
            }
        }
    }
}
