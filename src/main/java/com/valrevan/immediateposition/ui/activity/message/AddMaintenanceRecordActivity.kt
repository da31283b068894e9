/*
 * Lets the user record one maintenance event for the maintenance item passed in the launching
 * intent. init reads that bean and keeps only non-negative starting mileage and runtime, then
 * initData sets today's date and fills every row. Tapping a row opens a numeric popup or a date
 * picker, and its callback writes one field and redraws only that row. Saving copies the
 * identifiers from the bean and the edited values into CommonParams and sends them to the view
 * model. The commonResult observer hides the loading view and closes the screen on success.
 * Mileage and runtime rows are shown and sent only when the bean has a positive cycle for them.
 */
package com.valrevan.immediateposition.ui.activity.message

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.InputType
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.data.Type
import com.lxj.xpopup.XPopup
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.entity.device.MileageMaintenanceV2Bean
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams
import com.valrevan.immediateposition.databinding.ActivityAddMaintenanceRecordBinding
import com.valrevan.immediateposition.ui.widget.pop.PopSubTagsEdit
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AddMaintenanceRecordActivity : BaseVMActivity<ActivityAddMaintenanceRecordBinding>() {

    /**
     * Null when the extra is missing or has another type; saveRecord then returns without sending
     * anything.
     */
    private var maintenanceBean: MileageMaintenanceV2Bean? = null
    /**
     * Starting values copied from the bean, with negatives turned into null so the row shows the
     * not-set placeholder.
     */
    private var initialMileage: Long? = null
    private var initialRunTime: Long? = null
    /**
     * Holds the number returned by AppCommonUtils.distanceToMeters for the popup text, or null
     * when the value is cleared.
     */
    private var mileageValue: Long? = null
    /**
     * Holds the number returned by AppCommonUtils.hoursToSeconds for the popup text, or null when
     * cleared.
     */
    private var runTimeValue: Long? = null
    /**
     * Local calendar day as yyyy-MM-dd; the picker parses it back and saving converts it to UTC.
     */
    private var dateValue: String? = null
    private var datePickerDialog: TimePickerDialog? = null

    companion object {

        /**
         * The bean is stored under the "maintenance" key, which init reads with
         * getSerializableExtra. A null bean starts a screen that cannot save.
         */
        fun start(context: Context, bean: MileageMaintenanceV2Bean?) {
            val intent = Intent(context, AddMaintenanceRecordActivity::class.java).apply {
                putExtra("maintenance", bean)
            }
            context.startActivity(intent)
        }
    }

    override fun init() {
        // The safe cast gives null instead of throwing when the extra has another type.
        maintenanceBean =
            intent.getSerializableExtra("maintenance") as? MileageMaintenanceV2Bean
        // A stored mileage of -1 becomes null here and is never prefilled.
        initialMileage = maintenanceBean?.mileages?.takeIf { it >= 0 }
        initialRunTime = maintenanceBean?.runtimes?.takeIf { it >= 0 }
        initData()
    }

    override fun initView() {
        mBinding.title.setTitle(R.string.add_maintenance_record)
        initListener()
    }

    private fun initListener() {
        // Label, value and arrow share one handler, so a tap anywhere on the row opens that
        // editor.
        setClickListeners(arrayOf(mBinding.tvLabelMileage, mBinding.tvValueMileage, mBinding.ivArrowMileage)) {
            showMileageEditor()
        }
        setClickListeners(arrayOf(mBinding.tvLabelRunTime, mBinding.tvValueRunTime, mBinding.ivArrowRunTime)) {
            showRunTimeEditor()
        }
        setClickListeners(arrayOf(mBinding.tvLabelDate, mBinding.tvValueDate, mBinding.ivArrowDate)) {
            showDatePicker()
        }
        mBinding.btnSave.setOnClickListener {
            saveRecord()
        }
    }

    override fun initObservers() {
        // setResult reaches only a caller that used startActivityForResult. On failure the screen
        // stays open so the user can retry.
        viewModel.commonResult.observe(this) {
            hideLoading()
            if (it.isOk()) {
                ToastUtils.showShort(getString(R.string.record_saved))
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                it.showMsg()
            }
        }
    }

    private fun setClickListeners(views: Array<View>, block: () -> Unit) {
        val listener = View.OnClickListener { block() }
        views.forEach { it.setOnClickListener(listener) }
    }

    private fun getMaintenanceTimeUtc(): String {
        // Falls back to today when no date is set. Midnight is appended, so the local start of
        // that day is what DateUtils.localToUtc converts.
        val localDate = dateValue ?: formatDate(Calendar.getInstance())
        return DateUtils.localToUtc("$localDate 00:00:00")
    }

    /**
     * Calendar.MONTH is zero-based, so January (0) becomes "01". Locale.US keeps the digits ASCII
     * whatever the device locale.
     */
    private fun formatDate(calendar: Calendar): String {
        return String.format(
            Locale.US,
            "%04d-%02d-%02d",
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )
    }

    private fun parseDate(dateText: String?): Date? {
        // Blank text gives null. Strict parsing rejects values such as month 13, and runCatching
        // turns any parse error into null, so the picker falls back to now.
        if (dateText.isNullOrBlank()) return null
        return runCatching {
            SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
                isLenient = false
            }.parse(dateText)
        }.getOrNull()
    }

    private fun setViewsVisible(visible: Boolean, vararg views: View) {
        views.forEach { it.visibility = if (visible) View.VISIBLE else View.GONE }
    }

    /**
     * False for a missing bean and for a null, zero or negative cycle.
     */
    private fun hasMileageCycle(): Boolean = (maintenanceBean?.mileageCycle ?: 0L) > 0L

    private fun hasRuntimeCycle(): Boolean = (maintenanceBean?.runtimeCycle ?: 0L) > 0L

    private fun showDatePicker() {
        // Opens on the chosen day, or now when none parses. The maximum set below stops future
        // days from being picked.
        val currentMillis = parseDate(dateValue)?.time ?: System.currentTimeMillis()
        val dialog = TimePickerDialog.Builder()
            .setCallBack { _, millis ->
                dateValue = DateUtils.formatDateWith("yyyy-MM-dd", Date(millis))
                updateDateView()
            }
            .setTimeFormat(true)
            .setCancelStringId(getString(R.string.common_cancel))
            .setSureStringId(getString(R.string.common_confirm))
            .setTitleStringId(getString(R.string.select_date))
            .setYearText(getString(R.string.year))
            .setMonthText(getString(R.string.month))
            .setDayText(getString(R.string.day))
            .setHourText(getString(R.string.hour))
            .setMinuteText(getString(R.string.minute))
            .setCyclic(false)
            .setMaxMillseconds(System.currentTimeMillis())
            .setCurrentMillseconds(currentMillis)
            .setThemeColor(R.color.timepicker_dialog_bg)
            .setType(Type.YEAR_MONTH_DAY)
            .setWheelItemTextNormalColor(R.color.timetimepicker_default_text_color)
            .setWheelItemTextSelectorColor(R.color.colorRedAlert)
            .setWheelItemTextSize(12)
            .build()
        datePickerDialog = dialog
        // The dialog is shown only when it is not already attached to a fragment manager.
        if (dialog != null && !dialog.isAdded) {
            dialog.show(supportFragmentManager, "maintenance_date_picker")
        }
    }

    private fun showMileageEditor() {
        val popup = PopSubTagsEdit.Builder(this)
            .setTitle(getString(R.string.maintenance_mileage))
            .setContent(mileageValue?.let { AppCommonUtils.formatDecimalMileage(it.toDouble()) } ?: "")
            .setTip("")
            .setIsAllowEmpty(false)
            .setIsName(false)
            .setIsTemperatureAlarm(false)
            .setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER)
            .setUnit(AppCommonUtils.getSpeedUnit(false))
            .build()
        popup.setCallBack { content ->
            mileageValue = if (content.isBlank()) null else AppCommonUtils.distanceToMeters(content)
            updateMileageView()
            ""
        }
        showEditPopup(popup)
    }

    private fun showRunTimeEditor() {
        val popup = PopSubTagsEdit.Builder(this)
            .setTitle(getString(R.string.maintenance_run_time))
            .setContent(runTimeValue?.let { AppCommonUtils.formatHoursDecimal(it.toDouble()) } ?: "")
            .setTip("")
            .setIsAllowEmpty(false)
            .setIsName(false)
            .setIsTemperatureAlarm(false)
            .setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER)
            .setUnit(getString(R.string.hour))
            .build()
        popup.setCallBack { content ->
            runTimeValue = if (content.isBlank()) null else AppCommonUtils.hoursToSeconds(content)
            updateRunTimeView()
            ""
        }
        showEditPopup(popup)
    }

    /**
     * XPopup focuses the input and opens the soft keyboard.
     */
    private fun showEditPopup(popup: PopSubTagsEdit) {
        XPopup.Builder(this)
            .autoFocusEditText(true)
            .autoOpenSoftInput(true)
            .asCustom(popup)
            .show()
        // The tip view is hidden after show. The lookup is nullable, so a layout without tv_tip is
        // skipped.
        popup.findViewById<TextView?>(R.id.tv_tip)?.visibility = View.GONE
    }

    private fun saveRecord() {
        // Without a bean there are no identifiers to send, so nothing happens.
        val bean = maintenanceBean ?: return
        val params = CommonParams().apply {
            carId = bean.carId
            imei = bean.imei
            maintenanceId = bean.maintenanceId
            maintenanceItem = bean.maintenanceItem
            machineName = bean.machineName
        }
        // When the item has a mileage cycle, an unset value is sent as 0. Otherwise the field
        // stays null.
        params.maintenanceMileage = if (hasMileageCycle()) mileageValue ?: 0L else null
        // Runtime goes out as a Double, 0.0 when unset, and stays null when the item has no
        // runtime cycle.
        params.maintenanceRuntime = if (hasRuntimeCycle()) (runTimeValue ?: 0L).toDouble() else null
        params.maintenanceTime = getMaintenanceTimeUtc()

        // The loading view stays up until commonResult delivers a result.
        showLoading()
        viewModel.addMaintenanceRecord(params)
    }

    // Places the save button below the last visible section, or at the top when none is shown.
    private fun adjustRecordContainer(hasMileage: Boolean, hasRuntime: Boolean) {
        val topMargin = resources.getDimensionPixelSize(R.dimen.dp_10)
        ConstraintSet().apply {
            // Cloning copies the layout's current constraints, so only the save button's top link
            // changes below.
            clone(mBinding.clRecordContainer)
            clear(R.id.btnSave, ConstraintSet.TOP)
            val anchorId = when {
                // Runtime is checked first, so when both rows are visible the button sits under
                // the runtime row.
                hasRuntime -> R.id.ivArrowRunTime
                hasMileage -> R.id.ivArrowMileage
                else -> ConstraintSet.PARENT_ID
            }
            // The parent is joined top to top; a row arrow is joined by its bottom.
            val anchorSide = if (anchorId == ConstraintSet.PARENT_ID) ConstraintSet.TOP else ConstraintSet.BOTTOM
            connect(R.id.btnSave, ConstraintSet.TOP, anchorId, anchorSide, topMargin)
            applyTo(mBinding.clRecordContainer)
        }
    }

    private fun updateDateView() {
        setValueOrPlaceholder(mBinding.tvValueDate, dateValue)
    }

    private fun updateItemNameView() {
        val itemName = maintenanceBean?.maintenanceItem.orEmpty()
        // A missing or blank item name shows "-".
        mBinding.tvMaintenanceItemName.text = itemName.ifBlank { "-" }
        mBinding.tvMaintenanceItemName.setTextColor(ColorUtils.getColor(R.color.color_333333))
    }

    private fun updateFieldVisibility() {
        val showMileage = hasMileageCycle()
        val showRuntime = hasRuntimeCycle()
        setViewsVisible(
            showMileage,
            mBinding.tvLabelMileage,
            mBinding.tvValueMileage,
            mBinding.ivArrowMileage,
            mBinding.vDivider1
        )
        setViewsVisible(
            showRuntime,
            mBinding.tvLabelRunTime,
            mBinding.tvValueRunTime,
            mBinding.ivArrowRunTime,
            mBinding.vDivider2
        )
        adjustRecordContainer(showMileage, showRuntime)
    }

    private fun updateMileageView() {
        // Negative values fall through to the placeholder, like null.
        val text = mileageValue?.takeIf { it >= 0L }?.let {
            AppCommonUtils.formatDecimalDistanceWithUnit(it.toDouble(), false)
        }
        setValueOrPlaceholder(mBinding.tvValueMileage, text)
    }

    private fun updateRunTimeView() {
        val text = runTimeValue?.takeIf { it >= 0L }?.let { AppCommonUtils.formatHoursLabel(it.toDouble()) }
        setValueOrPlaceholder(mBinding.tvValueRunTime, text)
    }

    private fun setValueOrPlaceholder(view: TextView, text: String?) {
        // Null or blank text shows the localized not-set string in gray; any other text uses the
        // normal dark color.
        if (text.isNullOrBlank()) {
            view.text = getString(R.string.not_set)
            view.setTextColor(ColorUtils.getColor(R.color.gray7))
        } else {
            view.text = text
            view.setTextColor(ColorUtils.getColor(R.color.color_333333))
        }
    }

    private fun initData() {
        // Today is the default, so saving without opening the picker records today.
        dateValue = formatDate(Calendar.getInstance())
        // takeIf runs on a value that may already be null. Without a cycle the result is null
        // whatever the bean held.
        mileageValue = initialMileage.takeIf { hasMileageCycle() }
        runTimeValue = initialRunTime.takeIf { hasRuntimeCycle() }
        updateItemNameView()
        // Besides hiding rows, this moves the save button under the last visible row.
        updateFieldVisibility()
        updateMileageView()
        updateRunTimeView()
        updateDateView()
    }
}
