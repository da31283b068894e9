/*
 * Shows point card usage records as an expandable list grouped by year and month, with a
 * right-side drawer that filters by card type, by income or spending direction, and by time range.
 * Taps in the drawer change only the pending values and the text of the two time fields. The
 * confirm button copies them into cardType, flowType, startMillis and endMillis, and every request
 * reads those four fields. requestAllRecords asks the view model for the record list;
 * requestRecords, called only when isSelf is true, asks for the income and spending totals.
 * Observed results go back into showRecords, which builds the month groups for
 * PointCardRecordAdapter, and into updateExpandIncome, which fills the summary bar.
 */
package com.valrevan.immediateposition.ui.activity.me.assetmanagement

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.drawerlayout.widget.DrawerLayout
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.data.Type
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.FalsifyFooter
import com.scwang.smartrefresh.layout.header.FalsifyHeader
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.entity.Result
import com.valrevan.immediateposition.data.entity.me.PointCardRecordData
import com.valrevan.immediateposition.data.entity.me.PointCardRecordGroupCompareBean
import com.valrevan.immediateposition.data.entity.me.PointExpandAndIncomeData
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams
import com.valrevan.immediateposition.databinding.ActivityPointCardRecordBinding
import com.valrevan.immediateposition.ui.adapter.me.assetmanager.PointCardRecordAdapter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TreeSet

/** 点卡使用记录页面 */
class PointCardRecordActivity :
    BaseVMActivity<ActivityPointCardRecordBinding>() {
    /** 是否本人  */
    private var isSelf: Boolean = true
    /**
     * Read from the launching intent's "userId" extra, 0 if absent, and handed to the adapter; the
     * request parameters built here never include it.
     */
    private var userId: Long = 0

    /** 开始时间选择器  */
    private lateinit var startTimePicker: TimePickerDialog

    /** 结束时间选择器  */
    private lateinit var endTimePicker: TimePickerDialog

    /** 开始时间戳  */
    private var startMillis: Long = 0

    /** 结束时间戳  */
    private var endMillis: Long = 0

    /** 今日  */
    private var todaySelected: Boolean = false

    /** 近7天  */
    private var last7DaysSelected: Boolean = false

    /** 近30天  */
    private var last30DaysSelected: Boolean = false

    /** 点卡类型：1 点卡、2 终身领航点 3 年卡 4 终身卡  */
    private var cardType = 1

    /** 筛选中的点卡类型：1 点卡、2 终身领航点 3 年卡 4 终身卡  */
    private var pendingCardType = 1

    /** 选择日期--开始结束 */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)

    /** 起始时间  */
    private var startTimeText = ""

    /** 结束时间  */
    private var endTimeText = ""

    /** 流向类型：1 收入、0 支出  */
    private var pendingFlowType = -1

    /** 流向类型：1 收入、0 支出  */
    private var flowType = -1

    /**
     * Set back to 1 on every pull-to-refresh.
     */
    private var pageNum: Int = 1

    /** 快捷选择时间：1 今天，2 近7天，3 近30天, -1 非快捷选择时间  */
    private var dateRangeType = -1

    /** 已生效的快捷时间类型  */
    private var appliedDateRange = -1

    /**
     * Created in initData. showRecords, the group listeners and bindGroupHeader all go through it,
     * so it must exist before any of them runs, or the lateinit access throws.
     */
    private lateinit var expandAdapter: PointCardRecordAdapter

    /**
     * Wires the list first and then the listeners. initData also fires the first requests, using
     * the default today range set by resetTimeRange.
     */
    override fun init() {
        initData()
        initListener()
    }

    fun initData() {
        // 默认时间为当天的起始结束
        resetTimeRange()
        // A missing extra gives userId 0 and isSelf false, and that false replaces the field's
        // initial true.
        userId = intent.getLongExtra("userId", 0)
        isSelf = intent.getBooleanExtra("isSelf",false)
        expandAdapter = PointCardRecordAdapter(this, binding.evRecord,userId)
        binding.evRecord.setAdapter(expandAdapter)
        // Passing null hides the built-in group indicator.
        binding.evRecord.setGroupIndicator(null)
        binding.evRecord.setOnGroupExpandListener { groupPosition: Int -> onGroupExpanded(groupPosition) }
        binding.evRecord.setOnGroupCollapseListener { groupPosition: Int -> onGroupCollapsed(groupPosition) }
        // Inflated with attachToRoot false so it is not added as a child. The list keeps it as the
        // docking header and calls bindGroupHeader with a group position whenever it rebinds it.
        val groupHeaderView = layoutInflater.inflate(R.layout.point_card_use_record_header_item, binding.evRecord,false)
        binding.evRecord.setDockingHeader(
            groupHeaderView
        ) { view: View?, groupPosition: Int, isExpanded: Boolean -> this.bindGroupHeader(view, groupPosition, isExpanded) }
        // The record list is always requested. The totals are requested only for the user's own
        // records; for anyone else the summary bar stays hidden.
        requestAllRecords()
        if(isSelf){
            requestRecords()
        }else{
            binding.llExpandAndIncome.setVisibility(View.GONE)
        }
    }

    fun initListener() {
        binding.title.ivBack.setOnClickListener { v: View? -> finish() }
        // initView locks the drawer closed, so in this class only this tap opens it. openDrawer
        // still works under LOCK_MODE_LOCKED_CLOSED, because that mode blocks only user gestures.
        binding.title.flRight.setOnClickListener { v: View? ->
            if (binding.dlLayout.isDrawerOpen(Gravity.END)) {
                binding.dlLayout.closeDrawers()
            } else {
                binding.dlLayout.openDrawer(Gravity.END)
            }
        }
        // Reset sets both the pending and the applied type to point card (1) and the direction to
        // all (-1). It restores today's range through resetFilters and reloads at once, with no
        // confirm needed. autoRefresh starts the refresh indicator, whose listener also calls
        // requestData.
        binding.filter.btnReset.setOnClickListener { v: View? ->
            pendingCardType = 1
            cardType = 1
            binding.tvCardType.setText(String.format(getString(R.string.point_card_record_tip1), getString(R.string.point_card)))
            selectCardType(pendingCardType)
            pendingFlowType = -1
            flowType = pendingFlowType
            selectFlowFilter(pendingFlowType)
            resetFilters()
            binding.srLayout.autoRefresh()
            requestData()
        }
        // An end earlier than the start is rejected, while equal times pass. The check parses the
        // texts because startMillis and endMillis change only inside applyFilter. On success, the
        // pending type and direction become the applied ones before applyFilter reads them.
        binding.filter.btnSure.setOnClickListener { v: View? ->
            // 提交选中的类型并请求数据
            if (DateUtils.parseMinuteMillis(endTimeText) - DateUtils.parseMinuteMillis(startTimeText) < 0) {
                ToastUtils.showShort(R.string.end_time_greater_than_start)
                return@setOnClickListener
            }
            binding.dlLayout.closeDrawers()
            cardType = pendingCardType
            flowType = pendingFlowType
            applyFilter()
        }
        // The four type buttons give 1 point card, 2 lifetime lead-in point, 3 annual card and 4
        // lifetime card, the codes documented on cardType. They change only the pending value
        // until confirm.
        binding.filter.tvTypeOrdinaryEntryPoint.setOnClickListener { v: View? ->
            pendingCardType = 1
            selectCardType(pendingCardType)
        }
        binding.filter.tvTypeLifetimeLeadInPoint.setOnClickListener { v: View? ->
            pendingCardType = 2
            selectCardType(pendingCardType)
        }
        binding.filter.tvTypeAnnualCard.setOnClickListener { v: View? ->
            pendingCardType = 3
            selectCardType(pendingCardType)
        }
        binding.filter.tvTypeLifetimeCard.setOnClickListener { v: View? ->
            pendingCardType = 4
            selectCardType(pendingCardType)
        }
        binding.filter.tvTimeChoseStart.setOnClickListener { v: View? ->
            if (!startTimePicker.isAdded) {
                startTimePicker.show(supportFragmentManager, "start")
            }
        }
        binding.filter.tvTimeChoseEnd.setOnClickListener { v: View? ->
            if (!endTimePicker.isAdded) {
                endTimePicker.show(supportFragmentManager, "end")
            }
        }
        // Each quick-range button toggles its own flag. When the flag turns on, the button fills
        // both time fields, copies them into the texts, highlights itself, clears the other two
        // flags and sets dateRangeType (1 today, 2 seven days, 3 thirty days). When the flag turns
        // off, nothing else changes, so the fields keep the range already shown.
        binding.filter.tvTimeToday.setOnClickListener { v: View? ->
            todaySelected = !todaySelected
            if (todaySelected) {
                binding.filter.tvTimeChoseStart.setText(DateUtils.toLocalDisplay(DateUtils.todayStartMinute()))
                binding.filter.tvTimeChoseEnd.setText(DateUtils.toLocalDisplay(DateUtils.formatMinute(Date())))
                startTimeText = binding.filter.tvTimeChoseStart.getText().toString()
                // The texts are read back from the views so they hold exactly the displayed
                // strings that parseMinuteMillis later parses on confirm.
                endTimeText = binding.filter.tvTimeChoseEnd.getText().toString()

                highlightToday(true)
                highlightLast7Days(false)
                highlightLast30Days(false)

                last7DaysSelected = false
                last30DaysSelected = false
                dateRangeType = 1
            }
        }
        binding.filter.tvTimeLast7Days.setOnClickListener { v: View? ->
            last7DaysSelected = !last7DaysSelected
            if (last7DaysSelected) {
                // The offset passed is one less than the day count of the span: 6 here, 29 for the
                // thirty-day button.
                binding.filter.tvTimeChoseStart.setText(DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6)))
                binding.filter.tvTimeChoseEnd.setText(DateUtils.toLocalDisplay(DateUtils.formatMinute(Date())))
                startTimeText = binding.filter.tvTimeChoseStart.getText().toString()
                endTimeText = binding.filter.tvTimeChoseEnd.getText().toString()

                highlightToday(false)
                highlightLast7Days(true)
                highlightLast30Days(false)

                todaySelected = false
                last30DaysSelected = false
                dateRangeType = 2
            }
        }
        binding.filter.tvTimeLast30Days.setOnClickListener { v: View? ->
            last30DaysSelected = !last30DaysSelected
            if (last30DaysSelected) {
                binding.filter.tvTimeChoseStart.setText(DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(29)))
                binding.filter.tvTimeChoseEnd.setText(DateUtils.toLocalDisplay(DateUtils.formatMinute(Date())))
                startTimeText = binding.filter.tvTimeChoseStart.getText().toString()
                endTimeText = binding.filter.tvTimeChoseEnd.getText().toString()

                highlightToday(false)
                highlightLast7Days(false)
                highlightLast30Days(true)

                todaySelected = false
                last7DaysSelected = false
                dateRangeType = 3
            }
        }
        binding.filter.tvAll.setOnClickListener { v: View? ->
            pendingFlowType = -1
            selectFlowFilter(pendingFlowType)
        }
        binding.filter.tvExpendFilter.setOnClickListener { v: View? ->
            pendingFlowType = 0
            selectFlowFilter(pendingFlowType)
        }
        binding.filter.tvIncomeFilter.setOnClickListener { v: View? ->
            pendingFlowType = 1
            selectFlowFilter(pendingFlowType)
        }
    }
    /**
     * Both pickers share every setting except title and callback. setMaxMillseconds captures the
     * clock at build time, so times after the moment the dialogs were built are not offered while
     * these objects live.
     */
    private fun initTimePickers() {
        startTimePicker = TimePickerDialog.Builder()
            .setCallBack { picker: TimePickerDialog?, millseconds: Long -> this.onStartTimeSet(picker, millseconds) }
            .setCancelStringId(getString(R.string.cancel))
            .setSureStringId(getString(R.string.ensure))
            .setTitleStringId(getString(R.string.start_time))
            .setYearText(getString(R.string.year))
            .setMonthText(getString(R.string.time_month))
            .setDayText(getString(R.string.time_day))
            .setHourText(getString(R.string.time_hour))
            .setMinuteText(getString(R.string.time_minute))
            .setCyclic(false)
            .setMaxMillseconds(System.currentTimeMillis())
            .setCurrentMillseconds(System.currentTimeMillis())
            .setThemeColor(R.color.timepicker_dialog_bg)
            .setType(Type.ALL)
            .setWheelItemTextNormalColor(R.color.timetimepicker_default_text_color)
            .setWheelItemTextSelectorColor(R.color.colorPrimaryDark)
            .setWheelItemTextSize(12)
            .build()

        endTimePicker = TimePickerDialog.Builder()
            .setCallBack { picker: TimePickerDialog?, millseconds: Long -> this.onEndTimeSet(picker, millseconds) }
            .setCancelStringId(getString(R.string.cancel))
            .setSureStringId(getString(R.string.ensure))
            .setTitleStringId(getString(R.string.end_time))
            .setYearText(getString(R.string.year))
            .setMonthText(getString(R.string.time_month))
            .setDayText(getString(R.string.time_day))
            .setHourText(getString(R.string.time_hour))
            .setMinuteText(getString(R.string.time_minute))
            .setCyclic(false)
            .setMaxMillseconds(System.currentTimeMillis())
            .setCurrentMillseconds(System.currentTimeMillis())
            .setThemeColor(R.color.timepicker_dialog_bg)
            .setType(Type.ALL)
            .setWheelItemTextNormalColor(R.color.timetimepicker_default_text_color)
            .setWheelItemTextSelectorColor(R.color.colorPrimaryDark)
            .setWheelItemTextSize(12)
            .build()
    }

    /**
     * Wraps the picked epoch milliseconds in a Date for applyStartDate.
     */
    private fun onStartTimeSet(picker: TimePickerDialog?, millseconds: Long) {
        val date = Date(millseconds)
        applyStartDate(date)
    }

    private fun onEndTimeSet(picker: TimePickerDialog?, millseconds: Long) {
        val date = Date(millseconds)
        applyEndDate(date)
    }

    /**
     * 结束时间设置
     * @param date Date
     */
    private fun applyEndDate(date: Date) {
        // 如果结束时间比当前时间差180天，不能搜索
        if (System.currentTimeMillis() - date.time > 180 * 24 * 60 * 60 * 1000L) {
            // Worked number: 180 * 24 * 60 * 60 = 15,552,000 still fits in an Int, and multiplying
            // by 1000L widens the result to Long, giving 15,552,000,000 ms. A pick older than that
            // shows a toast and leaves the field unchanged.
            Toast.makeText(this, getString(R.string.time_more_than_now), Toast.LENGTH_LONG)
                .show()
            return
        }
        // Formatted with dateFormat in the device's default time zone. A hand-picked time clears
        // all quick-range highlights and flags, while dateRangeType keeps the last quick value.
        binding.filter.tvTimeChoseEnd.setText(dateFormat.format(date))
        highlightToday(false)
        highlightLast7Days(false)
        highlightLast30Days(false)
        todaySelected = false
        last7DaysSelected = false
        last30DaysSelected = false
        // Both texts are re-read so startTimeText and endTimeText always mirror the two fields.
        // The millis are derived from them only on confirm or reset.
        startTimeText = binding.filter.tvTimeChoseStart.getText().toString()
        endTimeText = binding.filter.tvTimeChoseEnd.getText().toString()
    }

    /**
     * 开始时间设置
     * @param date Date
     */
    private fun applyStartDate(date: Date) {
        // 如果开始时间比当前时间差180天，不能搜索
        if (System.currentTimeMillis() - date.time > 180 * 24 * 60 * 60 * 1000L) {
            Toast.makeText(this, getString(R.string.time_more_than_now), Toast.LENGTH_LONG)
                .show()
            return
        }
        // Same 180-day rule and flag clearing as applyEndDate, applied to the start field.
        binding.filter.tvTimeChoseStart.setText(dateFormat.format(date))
        highlightToday(false)
        highlightLast7Days(false)
        highlightLast30Days(false)
        todaySelected = false
        last7DaysSelected = false
        last30DaysSelected = false
        startTimeText = binding.filter.tvTimeChoseStart.getText().toString()
        endTimeText = binding.filter.tvTimeChoseEnd.getText().toString()
    }

    /**
     * Returns the time part of the filter to its default: today's range, dateRangeType -1, and the
     * Today button painted selected while todaySelected stays false.
     */
    private fun resetFilters() {
        dateRangeType = -1
        resetTimeRange()

        todaySelected = false
        last7DaysSelected = false
        last30DaysSelected = false
        highlightToday(true)
        highlightLast7Days(false)
        highlightLast30Days(false)
    }

    /**
     * Unlike the picker path, this sets startMillis and endMillis immediately and updates the
     * range tip. It therefore resets the applied time range as well as the drawer fields.
     */
    private fun resetTimeRange() {
        startTimeText = DateUtils.toLocalDisplay(DateUtils.todayStartMinute())
        endTimeText = DateUtils.toLocalDisplay(DateUtils.formatMinute(Date()))
        startMillis = DateUtils.parseMinuteMillis(startTimeText)
        endMillis = DateUtils.parseMinuteMillis(endTimeText)
        binding.filter.tvTimeChoseStart.setText(startTimeText)
        binding.filter.tvTimeChoseEnd.setText(endTimeText)
        binding.tvTimeTip.setText("$startTimeText ~ $endTimeText")
    }

    /**
     * Paints all four buttons as unselected first, then paints the chosen one with white text on
     * fill_fb6c26. A code outside 1..4 leaves all four unselected. The code is also stored as
     * pendingCardType.
     */
    private fun selectCardType(type: Int) {
        pendingCardType = type
        binding.filter.tvTypeOrdinaryEntryPoint.setTextColor(ColorUtils.getColor(R.color.normal_text_color))
        binding.filter.tvTypeLifetimeLeadInPoint.setTextColor(ColorUtils.getColor(R.color.normal_text_color))
        binding.filter.tvTypeAnnualCard.setTextColor(ColorUtils.getColor(R.color.normal_text_color))
        binding.filter.tvTypeLifetimeCard.setTextColor(ColorUtils.getColor(R.color.normal_text_color))

        binding.filter.tvTypeOrdinaryEntryPoint.setBackground(ResourceUtils.getDrawable(R.drawable.hollow_cell_bg))
        binding.filter.tvTypeLifetimeLeadInPoint.setBackground(ResourceUtils.getDrawable(R.drawable.hollow_cell_bg))
        binding.filter.tvTypeAnnualCard.setBackground(ResourceUtils.getDrawable(R.drawable.hollow_cell_bg))
        binding.filter.tvTypeLifetimeCard.setBackground(ResourceUtils.getDrawable(R.drawable.hollow_cell_bg))
        when (pendingCardType) {
            1 -> {
                binding.filter.tvTypeOrdinaryEntryPoint.setTextColor(ColorUtils.getColor(R.color.white))
                binding.filter.tvTypeOrdinaryEntryPoint.setBackground(ResourceUtils.getDrawable(R.drawable.fill_fb6c26))
            }

            2 -> {
                binding.filter.tvTypeLifetimeLeadInPoint.setTextColor(ColorUtils.getColor(R.color.white))
                binding.filter.tvTypeLifetimeLeadInPoint.setBackground(ResourceUtils.getDrawable(R.drawable.fill_fb6c26))
            }

            3 -> {
                binding.filter.tvTypeAnnualCard.setTextColor(ColorUtils.getColor(R.color.white))
                binding.filter.tvTypeAnnualCard.setBackground(ResourceUtils.getDrawable(R.drawable.fill_fb6c26))
            }

            4 -> {
                binding.filter.tvTypeLifetimeCard.setTextColor(ColorUtils.getColor(R.color.white))
                binding.filter.tvTypeLifetimeCard.setBackground(ResourceUtils.getDrawable(R.drawable.fill_fb6c26))
            }
        }
    }

    /**
     * The three highlight helpers only paint the views; callers keep the matching selection flags
     * themselves.
     */
    private fun highlightToday(selected: Boolean) {
        if (selected) {
            binding.filter.tvTimeToday.setTextColor(ColorUtils.getColor(R.color.white))
            binding.filter.tvTimeToday.setBackground(ResourceUtils.getDrawable(R.drawable.fill_fb6c26))
        } else {
            binding.filter.tvTimeToday.setTextColor(ColorUtils.getColor(R.color.normal_text_color))
            binding.filter.tvTimeToday.setBackground(ResourceUtils.getDrawable(R.drawable.hollow_cell_bg))
        }
    }

    private fun highlightLast7Days(selected: Boolean) {
        if (selected) {
            binding.filter.tvTimeLast7Days.setTextColor(ColorUtils.getColor(R.color.white))
            binding.filter.tvTimeLast7Days.setBackground(ResourceUtils.getDrawable(R.drawable.fill_fb6c26))
        } else {
            binding.filter.tvTimeLast7Days.setTextColor(ColorUtils.getColor(R.color.normal_text_color))
            binding.filter.tvTimeLast7Days.setBackground(ResourceUtils.getDrawable(R.drawable.hollow_cell_bg))
        }
    }

    private fun highlightLast30Days(selected: Boolean) {
        if (selected) {
            binding.filter.tvTimeLast30Days.setTextColor(ColorUtils.getColor(R.color.white))
            binding.filter.tvTimeLast30Days.setBackground(ResourceUtils.getDrawable(R.drawable.fill_fb6c26))
        } else {
            binding.filter.tvTimeLast30Days.setTextColor(ColorUtils.getColor(R.color.normal_text_color))
            binding.filter.tvTimeLast30Days.setBackground(ResourceUtils.getDrawable(R.drawable.hollow_cell_bg))
        }
    }

    private fun applyFilter() {
        // Builds the label from the applied cardType; any code outside 1..4 falls back to the
        // point card label.
        val typeTitle = when (cardType) {
            1 -> String.format(getString(R.string.point_card_record_tip1), getString(R.string.point_card))
            2 -> String.format(
                getString(R.string.point_card_record_tip1),
                getString(R.string.lifetime_lead_in_point)
            )

            3 -> String.format(
                getString(R.string.point_card_record_tip1),
                getString(R.string.synthesis_point)
            )

            4 -> String.format(
                getString(R.string.point_card_record_tip1),
                getString(R.string.lifetime_card)
            )

            else -> String.format(getString(R.string.point_card_record_tip1), getString(R.string.point_card))
        }
        binding.tvCardType.setText(typeTitle)
        // Here the time texts become the applied millis. Requests read only these fields, so a
        // time chosen in the drawer takes effect only after confirm.
        startMillis = DateUtils.parseMinuteMillis(startTimeText)
        endMillis = DateUtils.parseMinuteMillis(endTimeText)
        binding.tvTimeTip.setText("$startTimeText ~ $endTimeText")
        // Records which quick range was in effect at confirm, or -1 for none.
        appliedDateRange = dateRangeType
        requestAllRecords()
        binding.srLayout.autoRefresh()
        if(isSelf){
            requestRecords()
        }

        // The tracker receives the applied filter values after the requests have been issued.
        ClickTracker.trackPointCardFilter(cardType,flowType,startMillis,endMillis)

    }

    /**
     * Draws the default filter state (type 1, direction -1, Today) to match the fields' initial
     * values, then builds the pickers and the refresh handlers.
     */
    override fun initView() {
        binding.title.tvTitle.setText(getString(R.string.point_use_record))
        binding.title.ivTick.setVisibility(View.VISIBLE)
        binding.title.ivTick.setBackgroundResource(R.drawable.time_task)
        binding.tvCardType.setText(String.format(getString(R.string.point_card_record_tip1), getString(R.string.point_card)))
        binding.dlLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        selectCardType(pendingCardType)
        highlightToday(true)
        selectFlowFilter(pendingFlowType)
        initTimePickers()
        initRefresh()
    }

    private fun initRefresh() {
        binding.srLayout.setRefreshHeader(FalsifyHeader(this))
        binding.srLayout.setRefreshFooter(FalsifyFooter(this))
        // A pull refetches with the applied filters. finishRefresh(500) ends the indicator after
        // 500 ms, whether or not the responses have arrived.
        binding.srLayout.setOnRefreshListener { refreshlayout: RefreshLayout ->
            pageNum = 1
            this.requestData()
            refreshlayout.finishRefresh(500)
        }
    }

    /**
     * Shared by reset and pull-to-refresh: the list is always requested, the totals only when
     * isSelf is true.
     */
    private fun requestData() {
        requestAllRecords()
        if(isSelf){
            requestRecords()
        }
    }

    /**
     * Codes are -1 all, 0 spending and 1 income; any other value leaves all three buttons
     * unselected. The value is also stored as pendingFlowType.
     */
    private fun selectFlowFilter(flowFilter: Int) {
        pendingFlowType = flowFilter
        binding.filter.tvAll.setTextColor(ColorUtils.getColor(R.color.normal_text_color))
        binding.filter.tvExpendFilter.setTextColor(ColorUtils.getColor(R.color.normal_text_color))
        binding.filter.tvIncomeFilter.setTextColor(ColorUtils.getColor(R.color.normal_text_color))

        binding.filter.tvAll.setBackground(ResourceUtils.getDrawable(R.drawable.hollow_cell_bg))
        binding.filter.tvExpendFilter.setBackground(ResourceUtils.getDrawable(R.drawable.hollow_cell_bg))
        binding.filter.tvIncomeFilter.setBackground(ResourceUtils.getDrawable(R.drawable.hollow_cell_bg))
        when (flowFilter) {
            0 -> {
                binding.filter.tvExpendFilter.setTextColor(ColorUtils.getColor(R.color.white))
                binding.filter.tvExpendFilter.setBackground(ResourceUtils.getDrawable(R.drawable.fill_fb6c26))
            }

            1 -> {
                binding.filter.tvIncomeFilter.setTextColor(ColorUtils.getColor(R.color.white))
                binding.filter.tvIncomeFilter.setBackground(ResourceUtils.getDrawable(R.drawable.fill_fb6c26))
            }
            -1 -> {
                binding.filter.tvAll.setTextColor(ColorUtils.getColor(R.color.white))
                binding.filter.tvAll.setBackground(ResourceUtils.getDrawable(R.drawable.fill_fb6c26))
            }
        }
    }

    private fun requestAllRecords() {
        val commonParams = CommonParams()
        // pageSize -1 is set only on the list request. A flowType of -1 (all) leaves type unset in
        // the parameters instead of sending -1.
        commonParams.pageSize = -1
        commonParams.pointCardType = cardType
        if (-1 != flowType) {
            commonParams.type = flowType
        }
        // The applied millis go through formatMinuteStart and formatMinuteEnd, then through
        // localToUtc, before they are sent.
        commonParams.startTime = DateUtils.localToUtc(DateUtils.formatMinuteStart(startMillis))
        commonParams.endTime = DateUtils.localToUtc(DateUtils.formatMinuteEnd(endMillis))
        viewModel.loadPointCardRecords(commonParams)
    }

    /**
     * Same parameters as requestAllRecords apart from pageSize; the result comes back through
     * pointExpandAndIncome.
     */
    private fun requestRecords() {
        val commonParams = CommonParams()
        commonParams.pointCardType = cardType
        if (-1 != flowType) {
            commonParams.type = flowType
        }
        commonParams.startTime = DateUtils.localToUtc(DateUtils.formatMinuteStart(startMillis))
        commonParams.endTime = DateUtils.localToUtc(DateUtils.formatMinuteEnd(endMillis))

        viewModel.loadPointExpandAndIncome(commonParams)
    }

    /**
     * Flat list holding one bean for each record that passed the length check in showRecords.
     */
    private val groupList = ArrayList<PointCardRecordGroupCompareBean>()
    /**
     * The beans in TreeSet order, one group header each.
     */
    private val sortedGroups = ArrayList<PointCardRecordGroupCompareBean>()
    /**
     * Runs in parallel with sortedGroups: entry i holds the beans shown under group i.
     */
    private val groupedRecords = ArrayList<ArrayList<PointCardRecordGroupCompareBean>>()

    private fun showRecords(items: List<PointCardRecordData>) {
        // An empty result hides the list and shows the no-data view. The group lists from the
        // previous result are left untouched.
        if (items.isEmpty()) {
            binding.evRecord.setVisibility(View.GONE)
            binding.rlNoData.rlNoData.setVisibility(View.VISIBLE)

        } else {
            binding.evRecord.setVisibility(View.VISIBLE)
            binding.rlNoData.rlNoData.setVisibility(View.GONE)
            groupList.clear()
            sortedGroups.clear()
            groupedRecords.clear()
            for (data in items) {
                // Only a createTime of exactly 19 characters is converted and grouped; every other
                // record is dropped. The converted text is written back onto the record object
                // itself, so later readers of that object see the local form.
                if (data.createTime.length == 19) {
                    data.createTime = DateUtils.formatUtcToLocal(data.createTime)
                    groupList.add(buildGroup(data))
                }
            }

            // TreeSet orders elements by the bean's compareTo and keeps a single element for each
            // set of beans that compare equal. sortedGroups therefore holds at most one bean per
            // distinct key, in that order.
            val sortedSet: TreeSet<PointCardRecordGroupCompareBean> = TreeSet<PointCardRecordGroupCompareBean>()
            for (record in groupList) sortedSet.add(record)
            sortedGroups.addAll(sortedSet)

            // For each representative bean, every record whose localYearMonth equals its own is
            // collected. groupedRecords then lines up index by index with sortedGroups. groupList
            // is scanned once per group.
            for (compareBean in sortedSet) {
                val items = ArrayList<PointCardRecordGroupCompareBean>()
                for (record in groupList) {
                    if (record.localYearMonth == compareBean.localYearMonth) {
                        items.add(record)
                    }
                }
                groupedRecords.add(items)
            }

            expandAdapter.setGroupList(sortedGroups)
            expandAdapter.setItemList(groupedRecords)

            // Every group starts expanded. Each expandGroup call fires onGroupExpanded, which
            // marks the bean and refreshes the adapter.
            if (sortedGroups.size != 0) {
                for (i in 0..<sortedGroups.size) {
                    binding.evRecord.expandGroup(i) //设置默认展开显示
                }
            }
        }
    }


    private fun buildGroup(record: PointCardRecordData): PointCardRecordGroupCompareBean {
        // Joins characters 0–3 and 5–6 of the local createTime, skipping the separator at index 4.
        // For text laid out as yyyy-MM-…, month text "07" makes ym end in "07", so characters 4–5
        // give 7 and the label R.string.july, and ym.toInt() becomes the six-digit localYearMonth
        // key. A month outside 1..12 gives an empty label, and non-digit text makes toInt throw
        // NumberFormatException.
        val ym = record.createTime.substring(0, 4) + (record.createTime.substring(5, 7))
        val localMonthDisplay: String?
        when (ym.substring(4, 6).toInt()) {
            1 -> localMonthDisplay = getString(R.string.jan)
            2 -> localMonthDisplay = getString(R.string.feb)
            3 -> localMonthDisplay = getString(R.string.mar)
            4 -> localMonthDisplay = getString(R.string.apr)
            5 -> localMonthDisplay = getString(R.string.may)
            6 -> localMonthDisplay = getString(R.string.jun)
            7 -> localMonthDisplay = getString(R.string.july)
            8 -> localMonthDisplay = getString(R.string.aug)
            9 -> localMonthDisplay = getString(R.string.sept)
            10 -> localMonthDisplay = getString(R.string.oct)
            11 -> localMonthDisplay = getString(R.string.nov)
            12 -> localMonthDisplay = getString(R.string.dec)
            else -> localMonthDisplay = ""
        }
        // Arguments are the month label, the year-month key and the record itself.
        return PointCardRecordGroupCompareBean(
            localMonthDisplay,
            ym.toInt(),
            record
        )
    }

    /**
     * Reads the label from the adapter's current group list, so groupPosition must lie within the
     * list last passed to setGroupList. When the view is null, the ?. calls update nothing.
     */
    private fun bindGroupHeader(view: View?, groupPosition: Int, isExpanded: Boolean) {
        val localMonth = expandAdapter.getGroupList().get(groupPosition).localMonthString
        val tv = view?.findViewById<TextView?>(R.id.tv_group_title)
        val arrow = view?.findViewById<ImageView?>(R.id.iv_group_arrow)

        tv?.setText(localMonth)
        arrow?.setBackgroundResource(R.drawable.arrow_down)
    }

    /**
     * Keeps the bean's isExpand in step with the list so the adapter can draw the group's state.
     * The !! throws if the adapter holds a null at that position.
     */
    private fun onGroupExpanded(groupPosition: Int) {
        expandAdapter.getGroupList().get(groupPosition)!!.isExpand = true
        expandAdapter.notifyDataSetChanged()
    }

    private fun onGroupCollapsed(groupPosition: Int) {
        expandAdapter.getGroupList().get(groupPosition)!!.isExpand = false
        expandAdapter.notifyDataSetChanged()
    }

    /**
     * A result that is not ok is ignored and the screen keeps what it showed. Because of the ?.
     * calls, a null LiveData field gets no observer.
     */
    override fun initObservers() {
        viewModel.point_record?.observe(this@PointCardRecordActivity) { result: Result<List<PointCardRecordData>> ->
            if (result.isOk()) {
                showRecords(result.data)
            }
        }
        viewModel.pointExpandAndIncome?.observe(this@PointCardRecordActivity) { result: Result<PointExpandAndIncomeData> ->
            if (result.isOk()) {
                updateExpandIncome(result.data)
            }
        }

    }
    /**
     * Uses the flowType applied at the moment the result arrives: -1 shows both counts and the
     * divider, 0 only spending, 1 only income. Any other value leaves the bar unchanged.
     */
    private fun updateExpandIncome(expandAndIncomeData: PointExpandAndIncomeData) {
        when (flowType) {
            -1 ->{
                binding.tvPointOut.setVisibility(View.VISIBLE)
                binding.view.setVisibility(View.VISIBLE)
                binding.tvIncome.setVisibility(View.VISIBLE)
                binding.tvPointOut.setText(getString(R.string.point_out_num,expandAndIncomeData.spendingCount))
                binding.tvIncome.setText(getString(R.string.order_more_income,expandAndIncomeData.incomeCount))
            }

            0 ->{
                binding.tvPointOut.setVisibility(View.VISIBLE)
                binding.view.setVisibility(View.GONE)
                binding.tvIncome.setVisibility(View.GONE)
                binding.tvPointOut.setText(getString(R.string.point_out_num,expandAndIncomeData.spendingCount))
            }
            1 ->{
                binding.tvPointOut.setVisibility(View.GONE)
                binding.view.setVisibility(View.GONE)
                binding.tvIncome.setVisibility(View.VISIBLE)
                binding.tvIncome.setText(getString(R.string.order_more_income,expandAndIncomeData.incomeCount))
            }
            else -> {}
        }

    }
    /**
     * start writes the same extra keys ("userId", "isSelf") that initData reads back.
     */
    companion object Launcher{
        fun start(cxt:Context,userId: Long, isSelf:Boolean) {

            val intent = Intent(cxt, PointCardRecordActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("isSelf", isSelf)
            cxt.startActivity(intent)
        }
    }
}
