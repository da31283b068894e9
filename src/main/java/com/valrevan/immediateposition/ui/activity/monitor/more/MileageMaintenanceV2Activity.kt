/*
 * Shows one vehicle's maintenance reminders, with a header card for its total mileage and total
 * run time and a paged list of reminder cards below. The car id, name and IMEI come from the
 * launching intent, and every list, update and delete request uses that car id. Each request goes
 * to the view model, and the replies come back through the LiveData observers registered in
 * initObservers. Every successful add, edit, delete or total update resets pageIndex to 1 and
 * requests the list and totals again. The top bar's background fades in as the app bar collapses,
 * scaled by offsets measured after the first layout.
 */
package com.valrevan.immediateposition.ui.activity.monitor.more

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.base.BaseBindingAdapter
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.base.BindingViewHolder
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.setItemSpacing
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.entity.Result
import com.valrevan.immediateposition.data.entity.device.MileageMaintenanceV2Bean
import com.valrevan.immediateposition.data.entity.monitor.MileageResponseBean
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams
import com.valrevan.immediateposition.databinding.ActivityMaintenanceV2Binding
import com.valrevan.immediateposition.databinding.ItemMaintenanceMetricBinding
import com.valrevan.immediateposition.databinding.ItemMaintenanceReminderBinding
import com.valrevan.immediateposition.ui.widget.pop.PopMoreMaintenance
import com.valrevan.immediateposition.ui.widget.pop.PopSubTagsEdit
import com.valrevan.immediateposition.ui.widget.pop.PopTips
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Holds the car taken from the intent, the current page, the two popups whose visibility later
 * results check, and the top-bar fade state shared by the offset listener and initScrollRange.
 */
class MileageMaintenanceV2Activity : BaseVMActivity<ActivityMaintenanceV2Binding>() {
    private lateinit var adapter: ReminderAdapter

    private var carId: String = ""
    private var carName: String = ""
    private var imei: String = ""
    /**
     * One-based page number; onRefresh and every successful change reset it to 1, onLoadMore
     * raises it, and handleListResult lowers it again when a later page fails or comes back empty.
     */
    private var pageIndex = 1

    /**
     * Kept so handleEditResult can tell whether the more-actions popup is still showing and
     * dismiss it after a successful edit.
     */
    private var moreMaintenancePopup: PopMoreMaintenance? = null
    /**
     * Reassigned by both total editors, so it always refers to the most recently built editor,
     * which handleSubTagsResult dismisses on success.
     */
    private var subTagsEditPopup: PopSubTagsEdit? = null
    /**
     * A mutated copy of the top-bar image, so changing its alpha leaves other users of the same
     * resource unchanged.
     */
    private var topBarBackground: Drawable? = null
    /**
     * Scroll distance, in pixels, that must pass before the top bar starts to fade in; set to 24dp
     * by initScrollRange.
     */
    private var headerOffset = 0
    /**
     * Divisor for the fade fraction; it starts at 1 so updateTopBarAlpha never divides by zero
     * before initScrollRange has run.
     */
    private var scrollRange = 1

    /**
     * Last totals snapshot received; the editors use it to prefill their inputs and fall back to 0
     * while it is still null.
     */
    private var mileageData: MileageResponseBean? = null

    /**
     * Missing extras become empty strings, so carId.toLongOrNull() in requestList yields 0 for an
     * absent or non-numeric id.
     */
    override fun init() {
        carId = intent.getStringExtra("carId") ?: ""
        carName = intent.getStringExtra("car_name") ?: ""
        imei = intent.getStringExtra("imei") ?: ""
        binding.tvDeviceName.text = carName
    }

    override fun initView() {
        binding.clTopBar.setTitle(R.string.maintenance_reminder)

        initTopBar()

        // The adapter must be assigned before initListener, which attaches click listeners to this
        // lateinit field.
        adapter = ReminderAdapter(arrayListOf())
        binding.rvMaintenanceList.layoutManager = LinearLayoutManager(this)
        binding.rvMaintenanceList.adapter = adapter
        binding.tvTotalMileageUnit.text =
            AppCommonUtils.getSpeedUnit(false)
        initListener()
    }

    private fun initListener() {
        binding.btnAddMaintenanceItem.setOnClickListener { onAddMaintenanceClick(it) }
        binding.tvTabRecords.setOnClickListener { onRecordsClick(it) }
        adapter.setOnItemClickListener { quickAdapter, view, position -> onItemClick(quickAdapter, view, position) }
        adapter.setOnItemChildClickListener { quickAdapter, view, position -> onItemChildClick(quickAdapter, view, position) }
        binding.refreshLayout.setOnRefreshListener { onRefresh(it) }
        binding.refreshLayout.setOnLoadMoreListener {
            onLoadMore(it)
        }
        binding.ivEditMileage.setOnClickListener { onEditMileageClick(it) }
        binding.ivEditRunTime.setOnClickListener { onEditRunTimeClick(it) }
        binding.ivHelpIcon.setOnClickListener { onHelpClick(it) }
    }

    private fun initTopBar() {
        // The drawable is mutated and starts fully transparent, so the bar is clear until the app
        // bar has scrolled.
        topBarBackground =
            AppCompatResources
                .getDrawable(this, R.mipmap.bg_page_top)
                ?.mutate()
        topBarBackground?.alpha = 0
        binding.clTopBar.background = topBarBackground

        // verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
        // collapses, so the listener negates it into a positive scroll distance.
        binding.appBarLayout.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                onAppBarOffsetChanged(verticalOffset)
            },
        )

        // Posted so that the bar height, the header card bottom and the app bar's total scroll
        // range have been measured first.
        binding.appBarLayout.post { initScrollRange() }
    }

    private fun onAppBarOffsetChanged(verticalOffset: Int) {
        updateTopBarAlpha(-verticalOffset)
    }

    private fun initScrollRange() {
        // A zero height is replaced by 1 so an unmeasured bar still gives a finite range.
        val topBarHeight = binding.clTopBar.height.takeIf { it > 0 } ?: 1
        val minScrollRange = SizeUtils.dp2px(48.toFloat())
        val headerBottom = binding.clHeaderCard.bottom
        val endScrollRange = headerBottom - topBarHeight - SizeUtils.dp2px(24.toFloat())
        val maxScrollRange = binding.appBarLayout.totalScrollRange - SizeUtils.dp2px(24.toFloat())
        headerOffset = SizeUtils.dp2px(24.toFloat())
        // The fade finishes either when the header card's bottom, less 24dp, reaches the bar or at
        // the app bar's full range less 24dp, whichever comes first, and never in under 48dp. At
        // density 3: header bottom 900, bar 180, total range 600 gives min(648, 528) = 528 px; a
        // negative result becomes 144 px.
        scrollRange = maxOf(minScrollRange, minOf(endScrollRange, maxScrollRange).coerceAtLeast(minScrollRange))
        updateTopBarAlpha(0)
    }

    private fun updateTopBarAlpha(scrollY: Int) {
        // With headerOffset 72 and scrollRange 300, a scroll of 222 gives (222 − 72) / 300 = 0.5
        // and alpha 127; scrolls at or below 72 stay at 0, and those at or above 372 stay at 255.
        val alphaFraction = ((scrollY - headerOffset).toFloat() / scrollRange).coerceIn(0f, 1f)
        topBarBackground?.alpha = (alphaFraction * 255).toInt()
    }

    private fun formatMeterToMileage(meter: Double): String {
        // The distance string is parsed back into a number so it can be reformatted; text that
        // doesn't parse shows as 0.
        val formatted = AppCommonUtils.formatMetersAsDistance(meter).toDoubleOrNull() ?: 0.0
        return formatDecimal(formatted)
    }

    private fun getMileageHint(): String = StringUtils.getString(R.string.input_tips_0_9999999, "9999999.0")

    private fun getRunTimeHint(): String = StringUtils.getString(R.string.input_tips_0_9999999, "9999999.0")

    private fun formatDecimal(value: Double): String {
        // "0.##" keeps at most two decimals and drops trailing zeros (5.0 becomes "5", 12.3
        // becomes "12.3"), with the device locale's decimal separator.
        val formatter = DecimalFormat("0.##", DecimalFormatSymbols(Locale.getDefault()))
        return formatter.format(value)
    }

    // 总里程
    private fun showMileageEditor() {
        // The input is prefilled with the current total converted from meters into the display
        // unit, and is bounded to 0 to 9999999.
        val hint = getMileageHint()
        subTagsEditPopup =
            PopSubTagsEdit
                .Builder(this)
                .setTitle(StringUtils.getString(R.string.label_total_mileage))
                .setContent(AppCommonUtils.formatMetersAsDistance((mileageData?.totalMileages ?: 0f).toDouble()))
                .setIsAllowEmpty(false)
                .setIsName(false)
                .setIsTemperatureAlarm(true)
                .setInputRange(0.0, 9999999.0)
                .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setUnit(AppCommonUtils.getSpeedUnit(false))
                .build()

        // Returns the hint text when the input isn't a number between 0 and 9999999. Otherwise it
        // sends the value converted back to meters from the raw text and returns an empty string;
        // handleSubTagsResult dismisses the popup once the update succeeds.
        subTagsEditPopup?.setCallBack { content ->
            val value = content.toDoubleOrNull()
            if (value == null || value < 0 || value > 9999999) {
                hint
            } else {
                ClickTracker.instance.trackClick("mileagemaintenance_settotalmileage_tap")
                // The raw text is converted rather than the parsed value, so the unit conversion
                // is applied to the same digits the user typed.
                val meters = AppCommonUtils.distanceToMeters(content)
                viewModel.updateMileage(carId, meters.toString())
                ""
            }
        }

        XPopup
            .Builder(this)
            .autoFocusEditText(true)
            .autoOpenSoftInput(true)
            .asCustom(subTagsEditPopup)
            .show()
    }

    // 累计运行时间
    private fun showRunTimeEditor() {
        // The total run time is stored in seconds and edited in hours; 5400 seconds prefills as
        // "1.5".
        val hint = getRunTimeHint()
        subTagsEditPopup =
            PopSubTagsEdit
                .Builder(this)
                .setTitle(StringUtils.getString(R.string.label_total_run_time))
                .setContent(formatDecimal((mileageData?.totalRuntimes ?: 0f) / 3600.0))
                .setIsAllowEmpty(false)
                .setIsName(false)
                .setIsTemperatureAlarm(true)
                .setInputRange(0.0, 9999999.0)
                .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setUnit("h")
                .build()

        // Accepts the same 0 to 9999999 range as the mileage editor and returns the hint text for
        // input outside it or that isn't a number.
        subTagsEditPopup?.setCallBack { content ->
            val value = content.toDoubleOrNull()
            if (value == null || value < 0 || value > 9999999) {
                hint
            } else {
                ClickTracker.instance.trackClick("mileagemaintenance_settotalruntime_tap")
                // Zero is sent as 0 seconds without going through hoursToSeconds; for example, an
                // input of 1.5 is converted from hours to seconds before it is sent.
                val seconds = if (value == 0.0) 0L else AppCommonUtils.hoursToSeconds(content)
                viewModel.updateRuntimes(carId, seconds.toString())
                ""
            }
        }

        XPopup
            .Builder(this)
            .autoFocusEditText(true)
            .autoOpenSoftInput(true)
            .asCustom(subTagsEditPopup)
            .show()
    }

    private fun onEditMileageClick(view: View) {
        this.showMileageEditor()
    }

    private fun onEditRunTimeClick(view: View) {
        this.showRunTimeEditor()
    }

    private fun onHelpClick(view: View) {
        XPopup
            .Builder(this)
            .asCustom(
                PopTips(
                    this,
                    StringUtils.getString(R.string.maintenance_tips_title),
                    StringUtils.getString(R.string.maintenance_tips),
                ),
            ).show()
    }

    // --list--------------------------------------------------------
    private fun requestList() {
        // Page size and target enterprise are filled in by CommonParams itself; subFlag is set to
        // 1 for this list.
        val params = CommonParams()
        params.setPageSize()
        params.setPageIndex(pageIndex)
        params.setCarId(carId)
        params.subFlag = 1
        params.setTargetEntId()
        viewModel.loadMileageMaintenanceList(params)
        // The totals are reloaded with every page request, including load-more, so the header
        // stays in step with the list.
        viewModel.loadMileage(carId.toLongOrNull() ?: 0L)
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        requestList()
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        // Raised before the request; handleListResult lowers it again if that page fails or is
        // empty, so the next load-more asks for the same page.
        pageIndex++
        requestList()
    }

    private fun onAddMaintenanceClick(view: View) {
        AddMaintenanceItemActivity.start(this, carId)
    }

    private fun onRecordsClick(view: View) {
        MaintenanceRecordActivity.start(this, carId)
    }

    // 跟新
    private fun onItemClick(
        quickAdapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int,
    ) {
        // Opens the add screen in mode 1 with the tapped reminder, which is how an existing item
        // is edited.
        val item = adapter.data[position]
        AddMaintenanceItemActivity.start(this, carId, item, 1)
    }

    // 编辑提醒
    private fun onItemChildClick(
        quickAdapter: BaseQuickAdapter<*, *>?,
        view: View,
        position: Int,
    ) {
        val data = adapter.data[position]
        // A new popup is built for each child click, bound to this row's data; its edit callback
        // and its delete callback both go through the view model.
        moreMaintenancePopup = PopMoreMaintenance(this, data, carId, imei)
        moreMaintenancePopup?.let {
            it.setCallBack { dto ->
                viewModel.updateMaintenanceNotice(dto)
            }

            // Empty ids are ignored. The loading indicator shown here is hidden by
            // handleDeleteResult or handleEditResult when a reply arrives.
            it.setDelete { id ->
                if (StringUtils.isEmpty(id)) return@setDelete
                showLoading()
                viewModel.deleteMaintenance(id)
            }
        }
        // Only ivMore is registered as a child-click view in ReminderAdapter, so in practice this
        // branch shows the popup.
        when (view.id) {
            R.id.ivMore -> {
                XPopup.Builder(this).asCustom(moreMaintenancePopup).show()
            }

            else -> {}
        }
    }

    /**
     * Binds one reminder card: a status colour and background picked from the status code, a
     * tinted progress bar, and a nested two-column grid of the metrics that item has.
     */
    class ReminderAdapter(
        data: MutableList<MileageMaintenanceV2Bean>?,
    ) : BaseBindingAdapter<ItemMaintenanceReminderBinding, MileageMaintenanceV2Bean>(data) {
        /**
         * One grid cell; spanSize is 2 only when the cell must fill a whole row.
         */
        private data class MaintenanceMetricItem(
            val label: String,
            val value: CharSequence,
            val spanSize: Int = 1,
        )

        init {
            addChildClickViewIds(R.id.ivMore)
        }

        override fun createBinding(
            inflater: LayoutInflater,
            parent: ViewGroup,
        ) = ItemMaintenanceReminderBinding.inflate(inflater, parent, false)

        override fun convert(
            holder: BindingViewHolder<ItemMaintenanceReminderBinding>,
            item: MileageMaintenanceV2Bean,
        ) {
            val binding = holder.binding
            val context = binding.root.context

            binding.tvTitle.text = item.maintenanceItem.orEmpty()
            // A null status is treated as 0: status 1 gets the orange warning style, status 2 the
            // red style, and any other value the green style.
            val realStatus = item.maintenanceProcessRealStatus ?: 0
            val overdueText = "(" + StringUtils.getString(R.string.expired_text) + ")"
            val progressColor: Int
            val backgroundRes: Int
            val statusText =
                when (realStatus) {
                    1 -> {
                        progressColor = ContextCompat.getColor(context, R.color.color_f4a65d)
                        backgroundRes = R.mipmap.ic_maintenance_card_warning
                        "(" + StringUtils.getString(R.string.expired_soon) + ")"
                    }
                    2 -> {
                        progressColor = ContextCompat.getColor(context, R.color.color_d33232)
                        backgroundRes = R.mipmap.ic_maintenance_card_danger
                        "(" + StringUtils.getString(R.string.maintenance_expired) + ")"
                    }
                    else -> {
                        progressColor = ContextCompat.getColor(context, R.color.color_5cc25a)
                        backgroundRes = R.mipmap.ic_maintenance_card_normal
                        overdueText
                    }
                }
            // A null percentage shows as 0% with an empty bar.
            val progressValue = item.maintenanceProcessPercentage ?: 0

            binding.tvProgressValue.setTextColor(progressColor)
            binding.tvProgressStatus.setTextColor(progressColor)
            binding.tvProgressStatus.text = statusText
            binding.tvProgressValue.text = "${progressValue}%"
            binding.ivMileageBackground.setImageResource(backgroundRes)
            // The layer drawable is mutated for each row so the tint set below doesn't carry over
            // to rows with a different status.
            val progressBackground =
                ContextCompat.getDrawable(context, R.drawable.maintenance_progress_fill)
                    ?.mutate()
            (progressBackground as? LayerDrawable)?.let { layerDrawable ->
                val progressLayer = layerDrawable.findDrawableByLayerId(android.R.id.progress)
                // Only the layer with the progress id is tinted; the track layer keeps its own
                // colour.
                progressLayer?.mutate()?.let { DrawableCompat.setTint(it, progressColor) }
            }
            binding.pbProgress.progressDrawable = progressBackground
            binding.pbProgress.progress = progressValue

            bindMetrics(binding, buildMetrics(item))
        }

        private fun bindMetrics(
            binding: ItemMaintenanceReminderBinding,
            metricItems: List<MaintenanceMetricItem>,
        ) {
            // A reminder with no cycle and no due date hides the grid entirely and skips creating
            // its adapter.
            binding.rvMetricList.visibility =
                if (metricItems.isEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            if (metricItems.isEmpty()) return

            // Row views are recycled, so the metric adapter and its grid layout are created once
            // per row view and reused after that; the span lookup reads from whichever list that
            // adapter holds now.
            val adapter =
                (binding.rvMetricList.adapter as? MetricAdapter) ?: MetricAdapter().also {
                    binding.rvMetricList.layoutManager =
                        GridLayoutManager(binding.root.context, 2).apply {
                            spanSizeLookup =
                                object : GridLayoutManager.SpanSizeLookup() {
                                    override fun getSpanSize(position: Int) = it.getSpanSizeAt(position)
                                }
                        }
                    binding.rvMetricList.adapter = it
                    // Animations are turned off so rebinding a recycled row doesn't animate its
                    // metric cells, and nested scrolling is off so the grid doesn't scroll on its
                    // own inside the outer list.
                    binding.rvMetricList.itemAnimator = null
                    binding.rvMetricList.isNestedScrollingEnabled = false
                    binding.rvMetricList.setItemSpacing(2f, 2f, 0f, 0f)
                }

            adapter.updateItems(metricItems)
        }

        /**
         * Adds up to three metrics in a fixed order: mileage if mileageCycle > 0, run time if
         * runtimeCycle > 0, and the next due date if nextTime is not empty.
         */
        private fun buildMetrics(item: MileageMaintenanceV2Bean): List<MaintenanceMetricItem> {
            val metrics = mutableListOf<MaintenanceMetricItem>()

            if ((item.mileageCycle ?: 0L) > 0) {
                // The current value has no unit and the target carries one, so the cell reads like
                // "1200 / 5000" followed by the distance unit.
                val currentMileage = formatMileageText(item.mileages?.toDouble() ?: 0.0, false)
                val nextMileage = formatMileageText(item.nextMileage?.toDouble() ?: 0.0, true)
                val mileageValue = buildSpannedValue(currentMileage, " / $nextMileage")
                metrics +=
                    MaintenanceMetricItem(
                        label = StringUtils.getString(R.string.label_mileage_item),
                        value = mileageValue,
                    )
            }

            if ((item.runtimeCycle ?: 0L) > 0) {
                val currentRunTime = formatRunTimeText(item.runtimes?.toDouble() ?: 0.0, false)
                val nextRunTime = formatRunTimeText(item.nextRuntime?.toDouble() ?: 0.0, true)
                val runTimeValue = buildSpannedValue(currentRunTime, " / $nextRunTime")
                metrics +=
                    MaintenanceMetricItem(
                        label = StringUtils.getString(R.string.label_run_time_item),
                        value = runTimeValue,
                    )
            }

            if (!StringUtils.isEmpty(item.nextTime)) {
                val label = StringUtils.getString(R.string.label_maintain_date_item)
                // nextTime is parsed into a date, and its default string form is shown.
                val nextDate = DateUtils.toLocalDate(item.nextTime).toString()
                metrics +=
                    MaintenanceMetricItem(
                        label = label,
                        value = nextDate,
                    )
            }

            // an odd last item spans both grid columns
            return metrics.mapIndexed { index, item ->
                val currentSpan = if (metrics.size % 2 != 0 && index == metrics.lastIndex) 2 else 1
                // With three metrics the spans are 1, 1, 2; with two, both are 1; with one, it is
                // 2.
                item.copy(spanSize = currentSpan)
            }
        }

        private class MetricAdapter(
            data: MutableList<MaintenanceMetricItem> = mutableListOf(),
        ) : BaseBindingAdapter<ItemMaintenanceMetricBinding, MaintenanceMetricItem>(data) {
            override fun createBinding(
                inflater: LayoutInflater,
                parent: ViewGroup,
            ) = ItemMaintenanceMetricBinding.inflate(inflater, parent, false)

            /**
             * Out-of-range positions fall back to a span of 1 instead of throwing.
             */
            fun getSpanSizeAt(position: Int): Int = data.getOrNull(position)?.spanSize ?: 1

            override fun convert(
                holder: BindingViewHolder<ItemMaintenanceMetricBinding>,
                item: MaintenanceMetricItem,
            ) {
                holder.binding.tvMetricLabel.text = item.label
                holder.binding.tvMetricValue.text = item.value
            }

            fun updateItems(newItems: List<MaintenanceMetricItem>) {
                setList(newItems)
            }
        }

        /**
         * Everything from the end of currentValue to the end of the text is grey, so in "1200 /
         * 5000" the part from " / " on is grey and the current value keeps the cell's text colour.
         */
        private fun buildSpannedValue(
            currentValue: String,
            targetValue: String,
        ): CharSequence {
            val targetColor = ColorUtils.getColor(R.color.color_707070)
            val builder = SpannableStringBuilder()
            builder.append(currentValue)
            val start = builder.length
            builder.append(targetValue)
            // Exclusive at both ends, so text added later at either edge does not take on the grey
            // colour.
            builder.setSpan(ForegroundColorSpan(targetColor), start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return builder
        }

        /**
         * Parses the distance string back into a number; text that doesn't parse shows as 0 rather
         * than failing.
         */
        private fun formatMileageText(
            meter: Double,
            needUnit: Boolean,
        ): String {
            val value = AppCommonUtils.formatMetersAsDistance(meter).toDoubleOrNull() ?: 0.0
            return if (needUnit) {
                formatDecimalValue(value) + AppCommonUtils.getSpeedUnit(false)
            } else {
                formatDecimalValue(value)
            }
        }

        /**
         * Seconds are turned into hours by formatSecondsToHours and then trimmed like mileage;
         * only the target value gets the "h" unit.
         */
        private fun formatRunTimeText(
            second: Double,
            needUnit: Boolean,
        ): String {
            val value = AppCommonUtils.formatSecondsToHours(second).toDoubleOrNull() ?: 0.0
            return if (needUnit) {
                formatDecimalValue(value) + "h"
            } else {
                formatDecimalValue(value)
            }
        }

        private fun formatDecimalValue(value: Double): String {
            val formatter = DecimalFormat("0.##", DecimalFormatSymbols(Locale.getDefault()))
            return formatter.format(value)
        }
    }

    /**
     * Both the refresh and load-more indicators are stopped on every reply, because either one may
     * have started the request.
     */
    private fun handleListResult(result: Result<MutableList<MileageMaintenanceV2Bean>>) {
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
        val data = result.data
        if (result.isOk) {
            // Page 1 replaces the whole list, so deleted items disappear after any reload.
            if (pageIndex == 1) {
                adapter.setNewInstance(data)
            } else {
                // An empty later page moves pageIndex back, so the next load-more asks for the
                // same page again.
                if (data.isNullOrEmpty()) pageIndex--
                adapter.addData(data)
            }
        } else {
            // A failed later page is rolled back so it can be retried; a failed first page keeps
            // pageIndex at 1.
            if (pageIndex > 1) pageIndex--
            result.showMsg()
        }
    }

    /**
     * Any successful add or change reported to the view model reloads from page 1.
     */
    private fun handleAddResult(result: Result<String>) {
        if (result.isOk) {
            pageIndex = 1
            requestList()
        }
    }

    /**
     * Hides the loading indicator shown for the delete, then reloads from page 1 on success.
     */
    private fun handleDeleteResult(result: Result<String>) {
        hideLoading()
        if (result.isOk) {
            ToastUtils.showShort(R.string.submit_succeed)
            pageIndex = 1
            requestList()
        }
    }

    /**
     * Only when the more-actions popup is still showing does this show the toast and dismiss it;
     * the list reloads from page 1 on any success.
     */
    private fun handleEditResult(result: Result<String>) {
        hideLoading()
        if (result.isOk) {
            if (moreMaintenancePopup?.isShow == true) {
                ToastUtils.showShort(R.string.delete_warning_success)
                moreMaintenancePopup?.dismiss()
            }

            pageIndex = 1
            requestList()
        }
    }

    /**
     * totalMileages is read directly, but a null totalRuntimes leaves the run-time text as it was;
     * the run time is shown in hours, so 7200 seconds shows as "2".
     */
    private fun handleTotalsResult(result: Result<MileageResponseBean>) {
        if (result.isOk) {
            mileageData = result.data
            binding.tvTotalMileageValue.text =
                formatMeterToMileage(result.data.totalMileages.toDouble())
            binding.tvTotalMileageUnit.text =
                AppCommonUtils.getSpeedUnit(false)
            result.data.totalRuntimes?.let {
                binding.tvTotalRunTimeValue.text = formatDecimal(it.toDouble() / 3600.0)
            }
        }
    }

    private fun handleSubTagsResult(result: Result<String>) {
        hideLoading()
        if (result.isOk) {
            ToastUtils.showShort(R.string.set_success)
            // Dismisses whichever total editor was opened last, and only if it is still showing.
            if (subTagsEditPopup?.isShow == true) {
                subTagsEditPopup?.dismiss()
            }
            pageIndex = 1
            requestList()
        }
    }

    /**
     * Each LiveData result is handled on the main thread while this activity is at least started,
     * so handlers can update views directly.
     */
    override fun initObservers() {
        viewModel.mileageMaintenanceList.observe(this) { handleListResult(it) }
        viewModel.maintenanceChangedResult.observe(this) { handleAddResult(it) }
        viewModel.commonResult.observe(this) { handleDeleteResult(it) }
        viewModel.maintenanceOperationResult.observe(this) { handleEditResult(it) }
        viewModel.mileageResponse.observe(this) { handleTotalsResult(it) }
        viewModel.updateResult.observe(this) { handleSubTagsResult(it) }
    }

    override fun onResume() {
        super.onResume()
        // The list and snapshot are requested again each time the screen resumes, including on
        // return from the add and record screens, starting again from page 1.
        pageIndex = 1
        requestList()
    }
}
