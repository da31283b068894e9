/*
 * Shows a form for adding or editing one maintenance item of a car. The item has a name, up to
 * three cycles (mileage converted to meters, run time converted to seconds, and a day count kept
 * as typed), and optional advance reminders that must each stay below their cycle. init reads the
 * launch extras, fills the form from a passed bean in edit mode or blanks it, and takes a snapshot
 * that the back button compares against. Switches and row taps open numeric popups through
 * showEditPopup, which validates input and writes the nullable fields. saveMaintenance checks the
 * form, sends either an update or a create request, and the observers close the screen on success.
 */
package com.valrevan.immediateposition.ui.activity.monitor.more

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.data.entity.device.MileageMaintenanceV2Bean
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams
import com.valrevan.immediateposition.databinding.ActivityAddMaintenanceItemBinding
import com.valrevan.immediateposition.ui.widget.dialog.CommonDialog
import com.valrevan.immediateposition.ui.widget.pop.PopSubTagsEdit
import com.valrevan.immediateposition.ui.widget.pop.TipsQMUIPopup

/**
 * mBinding and viewModel come from BaseVMActivity. The six nullable Long fields below are the
 * form's real values, and the TextViews only display them.
 */
class AddMaintenanceItemActivity : BaseVMActivity<ActivityAddMaintenanceItemBinding>() {

    /**
     * Holds the intent extra keys shared by start and init, so both sides use the same names.
     */
    companion object ItemLauncher {
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_CAR_ID = "carId"
        private const val EXTRA_DATA = "data"
        /**
         * Resolved once, when the companion is first initialized, instead of on every save.
         */
        private val noCycleSelectedMessage = StringUtils.getString(R.string.select_at_least_one_cycle)

        /**
         * type 1 opens edit mode and prefills from bean. The default 0, like any other value,
         * opens an empty add form. init reads bean back with getSerializableExtra, so an instance
         * that cannot be read as MileageMaintenanceV2Bean arrives as null.
         */
        fun start(context: Context, carId: String, bean: MileageMaintenanceV2Bean? = null, type: Int = 0) {
            val intent = Intent(context, AddMaintenanceItemActivity::class.java)
            intent.putExtra(EXTRA_TYPE, type)
            intent.putExtra(EXTRA_CAR_ID, carId)
            if (bean != null) {
                intent.putExtra(EXTRA_DATA, bean)
            }
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as an application context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * null means "not set". fillFromBean and the popups only store values above 0. Mileage values
     * are in meters and run time values are in seconds.
     */
    private var mileageCycle: Long? = null
    private var runTimeCycle: Long? = null
    private var timeCycle: Long? = null
    private var advanceMileageReminder: Long? = null
    private var advanceRuntimeReminder: Long? = null
    /**
     * Each advance reminder must stay strictly below its matching cycle. The pickers, the popups'
     * maxValue and saveMaintenance all enforce this.
     */
    private var advanceTimeReminder: Long? = null

    /**
     * 1 selects edit mode. Any other value is treated as add.
     */
    private var entryType = 0
    private var carId = ""
    private var unsavedDialog: CommonDialog? = null
    /**
     * Snapshot taken at the end of init. Until then it holds an all-default state.
     */
    private var initialFormState = MaintenanceFormState()
    private var editingBean: MileageMaintenanceV2Bean? = null

    /**
     * Both observers only react to success, which shows a toast and closes the screen. A failed
     * result leaves the form open with its values intact.
     */
    override fun initObservers() {
        viewModel.commonResult.observe(this) {
            if (it.isOk) {
                ToastUtils.showShort(R.string.add_success)
                finish()
            }
        }
        viewModel.updateResult.observe(this) {
            if (it.isOk) {
                ToastUtils.showShort(R.string.modify_succeeded)
                finish()
            }
        }
    }

    override fun init() {
        carId = intent.getStringExtra(EXTRA_CAR_ID) ?: ""
        entryType = intent.getIntExtra(EXTRA_TYPE, 0)
        // The safe cast yields null when the extra is missing. fillFromBean then falls back to
        // resetForm.
        editingBean = intent.getSerializableExtra(EXTRA_DATA) as? MileageMaintenanceV2Bean

        if (entryType == 1) {
            mBinding.clTopBar.setTitle(getString(R.string.action_edit_maintenance_record))
            // Edit mode locks the name field, so the gray background marks it as read-only.
            mBinding.llMaintenanceName.setBackgroundResource(R.drawable.bg_gray_radius9)
            fillFromBean()
        } else {
            resetForm()
        }

        // Runs after the switches have their starting states, so the reminder rows match them.
        updateReminderVisibility()
        // Taken last, after all prefilling. This way an untouched form compares equal and back
        // does not prompt.
        initialFormState = currentFormState()
    }

    /**
     * Leaves at once when the current state equals the snapshot. Otherwise the save-or-discard
     * dialog is shown.
     */
    override fun onBackPressed() {
        if (hasUnsavedChanges()) {
            showUnsavedDialog()
        } else {
            super.onBackPressed()
        }
    }

    private fun fillFromBean() {
        // With no bean, edit mode shows a blank form, while the edit title and gray name row stay.
        val bean = editingBean ?: run {
            resetForm()
            return
        }

        // The name cannot be changed in edit mode. updateClearIcon hides the clear button because
        // the field is now disabled.
        mBinding.ivEditName.visibility = View.GONE
        mBinding.etMaintenanceName.setText(bean.maintenanceItem ?: "")
        mBinding.etMaintenanceName.isEnabled = false
        updateClearIcon()

        // Zero or negative stored values become null, so the matching switch below starts off and
        // the label reads "not set". For example, a bean with timeCycle 0 opens with the time
        // switch unchecked.
        mileageCycle = bean.mileageCycle?.takeIf { it > 0 }
        runTimeCycle = bean.runtimeCycle?.takeIf { it > 0 }
        timeCycle = bean.timeCycle?.takeIf { it > 0 }
        advanceMileageReminder = bean.advanceMileageReminder?.takeIf { it > 0 }
        advanceRuntimeReminder = bean.advanceRuntimeReminder?.takeIf { it > 0 }
        advanceTimeReminder = bean.advanceTimeReminder?.takeIf { it > 0 }

        mBinding.switchMileageCycle.isChecked = mileageCycle != null
        mBinding.switchRunTimeCycle.isChecked = runTimeCycle != null
        mBinding.switchTimeCycle.isChecked = timeCycle != null
        // status 1 means reminders are on, the same encoding saveMaintenance writes back.
        mBinding.switchMaintenanceReminder.isChecked = bean.status == 1

        setMileageText(mBinding.tvMileageVal, mileageCycle)
        setSecondsText(mBinding.tvRunTimeVal, runTimeCycle)
        setDaysText(mBinding.tvTimeCycleVal, timeCycle, getString(R.string.days))
        setReminderMileageText(advanceMileageReminder)
        setSecondsText(mBinding.tvReminderTimeVal, advanceRuntimeReminder)
        setDaysText(mBinding.tvReminderDaysVal, advanceTimeReminder, getString(R.string.days))
    }

    override fun initView() {
        mBinding.clTopBar.setTitle(getString(R.string.title_add_maintenance_item))
        mBinding.clTopBar.setBack { onBackPressed() }
        // Caps the typed name at 50 characters.
        mBinding.etMaintenanceName.filters = arrayOf(InputFilter.LengthFilter(50))
        setupNameWatcher()
        initListener()
    }

    /**
     * Keeps the clear button in step with the text. The direct call sets it for any text that is
     * already there.
     */
    private fun setupNameWatcher() {
        mBinding.etMaintenanceName.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateClearIcon()
            }
        })
        updateClearIcon()
    }

    /**
     * The clear button shows only while the field is editable and not empty.
     */
    private fun updateClearIcon() {
        val show = mBinding.etMaintenanceName.isEnabled &&
            !mBinding.etMaintenanceName.text.isNullOrEmpty()
        mBinding.ivClearMaintenanceName.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun initListener() {
        // Guarded again so a disabled name (edit mode) can never be wiped.
        mBinding.ivClearMaintenanceName.setOnClickListener {
            if (mBinding.etMaintenanceName.isEnabled) {
                mBinding.etMaintenanceName.setText("")
            }
        }

        mBinding.ivRuntimeTips.setOnClickListener {
            showTipPopup(mBinding.ivRuntimeTips, StringUtils.getString(R.string.acc_runtime_cycle_tips))
        }
        mBinding.ivReminderTips.setOnClickListener {
            showTipPopup(mBinding.ivReminderTips, StringUtils.getString(R.string.reminder_tips))
        }

        // The picker only opens when the user toggles the switch, not when it is set from code.
        mBinding.switchMileageCycle.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                // Turning a cycle off also drops its reminder. This keeps a stale reminder from
                // being saved or checked against a missing cycle.
                mileageCycle = null
                advanceMileageReminder = null
                setMileageText(mBinding.tvMileageVal, null)
                setReminderMileageText(null)
            } else if (mBinding.switchMileageCycle.isPressed) {
                // cancelToOff makes a cancelled picker uncheck the switch again. That re-enters
                // this listener through the off branch and clears the values.
                showMileageCyclePicker(cancelToOff = true)
            }
            updateReminderVisibility()
        }

        mBinding.switchRunTimeCycle.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                runTimeCycle = null
                advanceRuntimeReminder = null
                setSecondsText(mBinding.tvRunTimeVal, null)
                setSecondsText(mBinding.tvReminderTimeVal, null)
            } else if (mBinding.switchRunTimeCycle.isPressed) {
                showRunTimeCyclePicker(cancelToOff = true)
            }
            updateReminderVisibility()
        }

        mBinding.switchTimeCycle.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                timeCycle = null
                advanceTimeReminder = null
                setDaysText(mBinding.tvTimeCycleVal, null, getString(R.string.days))
                setDaysText(mBinding.tvReminderDaysVal, null, getString(R.string.days))
            } else if (mBinding.switchTimeCycle.isPressed) {
                showTimeCyclePicker(cancelToOff = true)
            }
            updateReminderVisibility()
        }

        // This switch only shows or hides the reminder rows. Reminder values are kept, and
        // saveMaintenance just leaves them out while it is off.
        mBinding.switchMaintenanceReminder.setOnCheckedChangeListener { _, _ ->
            updateReminderVisibility()
        }

        // Row taps edit the current value and leave the switch alone on cancel. If the switch was
        // off, a confirmed value turns it on. That does not reopen the picker, because the change
        // comes from code and not a press.
        mBinding.llMileageSetting.setOnClickListener { showMileageCyclePicker(cancelToOff = false) }
        mBinding.llRunTimeSetting.setOnClickListener { showRunTimeCyclePicker(cancelToOff = false) }
        mBinding.llTimeCycleSetting.setOnClickListener { showTimeCyclePicker(cancelToOff = false) }

        // The mileage cycle is passed as the upper bound, so the reminder must be strictly
        // smaller. When no cycle is set, the bound is null and only the 1..1000000 range applies.
        mBinding.llReminderMileage.setOnClickListener {
            val title = getString(R.string.label_advance_reminder_mileage)
            showMileageInputPopup(
                title = title,
                currentMeter = advanceMileageReminder,
                maxValue = mileageCycle,
                onCancel = null,
                onConfirm = { value ->
                    advanceMileageReminder = value
                    setReminderMileageText(value)
                }
            )
        }


        // Same as the mileage reminder, but in seconds and bounded by the run time cycle.
        mBinding.llReminderTime.setOnClickListener {
            val title = getString(R.string.label_advance_reminder_time)
            showHoursInputPopup(
                title = title,
                currentSecond = advanceRuntimeReminder,
                maxValue = runTimeCycle,
                onCancel = null,
                onConfirm = { value ->
                    advanceRuntimeReminder = value
                    setSecondsText(mBinding.tvReminderTimeVal, value)
                }
            )
        }

        // Day counts need no conversion, so the typed number is compared directly with timeCycle.
        mBinding.llReminderDays.setOnClickListener {
            val title = getString(R.string.label_advance_reminder_days)
            val dayUnit = getString(R.string.days)
            showNumberInputPopup(
                title = title,
                currentValue = advanceTimeReminder,
                unit = dayUnit,
                maxValue = timeCycle,
                onCancel = null,
                onConfirm = { value ->
                    advanceTimeReminder = value
                    setDaysText(mBinding.tvReminderDaysVal, value, getString(R.string.days))
                }
            )
        }

        mBinding.btnSave.setOnClickListener { saveMaintenance() }
    }

    /**
     * The Y offsets of 10dp and -10dp apply depending on whether the tip is placed above or below
     * the anchor.
     */
    private fun showTipPopup(anchor: View, message: String) {
        val popup = TipsQMUIPopup(this, 2)
        popup.setTipContent(message)
        popup.preferredDirection(0)
        popup.offsetYIfTop(SizeUtils.dp2px(10f))
        popup.offsetYIfBottom(SizeUtils.dp2px(-10f))
        popup.show(anchor)
    }

    /**
     * Uses the same formatting as setMileageText. A null, zero or negative value shows the "not
     * set" label.
     */
    private fun setReminderMileageText(meterValue: Long?) {
        setValueText(
            mBinding.tvReminderMileageVal,
            meterValue?.takeIf { it > 0 }?.let {
                AppCommonUtils.formatIntegerDistanceWithUnit(it.toDouble(), false)
            }
        )
    }

    /**
     * A reminder row shows only when both the reminder switch and its cycle switch are on. For
     * example, with reminders on and only the time cycle on, just the days row is visible.
     */
    private fun updateReminderVisibility() {
        val enabled = mBinding.switchMaintenanceReminder.isChecked
        mBinding.llReminderMileage.visibility =
            if (enabled && mBinding.switchMileageCycle.isChecked) View.VISIBLE else View.GONE
        mBinding.llReminderTime.visibility =
            if (enabled && mBinding.switchRunTimeCycle.isChecked) View.VISIBLE else View.GONE
        mBinding.llReminderDays.visibility =
            if (enabled && mBinding.switchTimeCycle.isChecked) View.VISIBLE else View.GONE
    }

    /**
     * The cycle itself has no upper bound beyond the popup's range check, so maxValue is null.
     */
    private fun showMileageCyclePicker(cancelToOff: Boolean) {
        showMileageInputPopup(
            title = getString(R.string.label_mileage_cycle),
            currentMeter = mileageCycle,
            maxValue = null,
            onCancel = { if (cancelToOff) mBinding.switchMileageCycle.isChecked = false },
            onConfirm = { value ->
                mileageCycle = value
                setMileageText(mBinding.tvMileageVal, value)
                mBinding.switchMileageCycle.isChecked = true
                if (advanceMileageReminder != null && value <= advanceMileageReminder!!) {
                    // A new cycle that is not larger than the existing reminder drops that
                    // reminder. For example, a reminder of 5000 m with a new cycle of 5000 m
                    // clears the reminder.
                    advanceMileageReminder = null
                    setReminderMileageText(null)
                }
                updateReminderVisibility()
            }
        )
    }

    private fun showRunTimeCyclePicker(cancelToOff: Boolean) {
        showHoursInputPopup(
            title = getString(R.string.label_run_time_cycle),
            currentSecond = runTimeCycle,
            onCancel = {
                if (cancelToOff) mBinding.switchRunTimeCycle.isChecked = false
            },
            onConfirm = { value ->
                runTimeCycle = value
                setSecondsText(mBinding.tvRunTimeVal, value)
                mBinding.switchRunTimeCycle.isChecked = true
                if (advanceRuntimeReminder != null && value <= advanceRuntimeReminder!!) {
                    // Same rule for run time. A reminder equal to or above the new cycle in
                    // seconds is cleared.
                    advanceRuntimeReminder = null
                    setSecondsText(mBinding.tvReminderTimeVal, null)
                }
                updateReminderVisibility()
            }
        )
    }

    private fun showTimeCyclePicker(cancelToOff: Boolean) {
        val title = getString(R.string.label_time_cycle)
        val dayUnit = getString(R.string.days)
        showNumberInputPopup(
            title = title,
            currentValue = timeCycle,
            unit = dayUnit,
            maxValue = null,
            onCancel = {
                if (cancelToOff) mBinding.switchTimeCycle.isChecked = false
            },
            onConfirm = { value ->
                timeCycle = value
                setDaysText(mBinding.tvTimeCycleVal, value, getString(R.string.days))
                mBinding.switchTimeCycle.isChecked = true
                if (advanceTimeReminder != null && value <= advanceTimeReminder!!) {
                    // Same rule for days. With a reminder of 30, a new cycle of 30 clears it,
                    // while 31 keeps it.
                    advanceTimeReminder = null
                    setDaysText(mBinding.tvReminderDaysVal, null, getString(R.string.days))
                }
                updateReminderVisibility()
            }
        )
    }

    /**
     * Prefills with the current meter value formatted as a distance. The user types a whole number
     * in display units, and onConfirm receives it converted to meters.
     */
    private fun showMileageInputPopup(
        title: String,
        currentMeter: Long?,
        maxValue: Long? = null,
        onCancel: (() -> Unit)? = null,
        onConfirm: (valueMeters: Long) -> Unit
    ) {
        val rangeError = getString(R.string.maintenance_threshold_range_prompt)
        val popup = PopSubTagsEdit.Builder(this)
            .setTitle(title)
            .setContent(currentMeter?.let { AppCommonUtils.formatMetersAsDistance(it.toDouble()) } ?: "")
            .setIsAllowEmpty(false)
            .setIsName(false)
            .setIsTemperatureAlarm(false)
            .setInputType(InputType.TYPE_CLASS_NUMBER)
            .setUnit(AppCommonUtils.getSpeedUnit(false))
            .build()

        // Checks run in order and the first failure is returned as the error: blank input, then
        // non-digit input, then the typed range, then the converted value against maxValue.
        // Returning null accepts the value.
        showEditPopup(popup, onCancel) { content ->
            when {
                content.isBlank() -> buildEnterValueMessage(title)
                else -> {
                    val cleanValue = parseNonNegativeLong(content)
                        ?: return@showEditPopup getString(R.string.plz_enter_numbers)

                    // The range applies to the typed number before conversion, so 0 and 1000001
                    // are both rejected here.
                    if (cleanValue !in 1..1000000) return@showEditPopup rangeError

                    val valueMeters = AppCommonUtils.distanceToMeters(cleanValue.toString())
                    when {
                        // Still rejects the value if conversion yields zero or less.
                        valueMeters <= 0L -> rangeError
                        // The comparison is inclusive, so a reminder equal to its cycle is
                        // refused, matching the check in saveMaintenance.
                        maxValue != null && valueMeters >= maxValue ->
                            getString(R.string.advance_reminder_must_less_than_cycle)
                        else -> {
                            // State is updated through onConfirm before null tells showEditPopup
                            // that the submit succeeded.
                            onConfirm(valueMeters)
                            null
                        }
                    }
                }
            }
        }
    }

    /**
     * Works like showMileageInputPopup, but the user types whole hours and onConfirm receives
     * hoursToSeconds of that number.
     */
    private fun showHoursInputPopup(
        title: String,
        currentSecond: Long?,
        maxValue: Long? = null,
        onCancel: (() -> Unit)? = null,
        onConfirm: (valueSeconds: Long) -> Unit
    ) {
        val rangeError = getString(R.string.maintenance_threshold_range_prompt)
        val popup = PopSubTagsEdit.Builder(this)
            .setTitle(title)
            .setContent(currentSecond?.let { AppCommonUtils.formatSecondsToHours(it.toDouble()) } ?: "")
            .setIsAllowEmpty(false)
            .setIsName(false)
            .setIsTemperatureAlarm(false)
            .setInputType(InputType.TYPE_CLASS_NUMBER)
            .setUnit("h")
            .build()

        showEditPopup(popup, onCancel) { content ->
            when {
                content.isBlank() -> buildEnterValueMessage(title)
                else -> {
                    val cleanValue = parseNonNegativeLong(content)
                        ?: return@showEditPopup getString(R.string.plz_enter_numbers)

                    if (cleanValue !in 1..1000000) return@showEditPopup rangeError

                    val valueSeconds = AppCommonUtils.hoursToSeconds(cleanValue.toString())
                    when {
                        valueSeconds <= 0L -> rangeError
                        maxValue != null && valueSeconds >= maxValue ->
                            getString(R.string.advance_reminder_must_less_than_cycle)
                        else -> {
                            onConfirm(valueSeconds)
                            null
                        }
                    }
                }
            }
        }
    }

    /**
     * The typed number is stored unchanged, so it is bounded directly. With maxValue 30, an entry
     * of 30 is refused and 29 is accepted.
     */
    private fun showNumberInputPopup(
        title: String,
        currentValue: Long?,
        unit: String,
        maxValue: Long? = null,
        onCancel: (() -> Unit)? = null,
        onConfirm: (value: Long) -> Unit
    ) {
        val rangeError = getString(R.string.maintenance_threshold_range_prompt)
        val popup = PopSubTagsEdit.Builder(this)
            .setTitle(title)
            .setContent(currentValue?.toString() ?: "")
            .setIsAllowEmpty(false)
            .setIsName(false)
            .setIsTemperatureAlarm(false)
            .setInputType(InputType.TYPE_CLASS_NUMBER)
            .setUnit(unit)
            .build()

        showEditPopup(popup, onCancel) { content ->
            when {
                content.isBlank() -> buildEnterValueMessage(title)
                else -> {
                    val value = parseNonNegativeLong(content)
                        ?: return@showEditPopup getString(R.string.plz_enter_numbers)

                    if (value !in 1..1000000) return@showEditPopup rangeError

                    when {
                        maxValue != null && value >= maxValue ->
                            getString(R.string.advance_reminder_must_less_than_cycle)
                        else -> {
                            onConfirm(value)
                            null
                        }
                    }
                }
            }
        }
    }

    /**
     * Links one popup's dismissal to onCancel and its save button to validate. validate returns an
     * error message, or null to accept.
     */
    private fun showEditPopup(
        popup: PopSubTagsEdit,
        onCancel: (() -> Unit)?,
        validate: (String) -> String?
    ) {
        // onCancel only runs when the popup is dismissed without a valid submit.
        var isSubmitted = false
        XPopup.Builder(this)
            .autoFocusEditText(true)
            .autoOpenSoftInput(true)
            .setPopupCallback(object : SimpleCallback() {
                override fun onDismiss(popupView: BasePopupView?) {
                    super.onDismiss(popupView)
                    // Runs on every dismissal, but onCancel fires only if no accepted submit
                    // happened first.
                    if (!isSubmitted) onCancel?.invoke()
                }
            })
            .asCustom(popup)
            .show()

        // The popup's own save button hands the typed text here. A validation error shows a toast
        // and leaves the popup open.
        popup.setCallBack { content ->
            val error = validate(content)
            // Set before the popup dismisses itself, because the dismiss callback reads this flag
            // to tell a valid submit from a cancel.
            if (error.isNullOrEmpty()) isSubmitted = true
            // The popup takes an empty string to mean success, and any other text as the error to
            // show.
            error ?: ""
        }
    }

    /**
     * Accepts digit-only text, so "-3", "1.5" and " 7" return null, and "007" gives 7. A digit
     * string too long for Long also returns null through toLongOrNull.
     */
    private fun parseNonNegativeLong(text: String): Long? {
        if (!text.matches(Regex("^\\d+$"))) return null
        return text.toLongOrNull()?.takeIf { it >= 0 }
    }

    /**
     * Fills the field name into the "please enter a value" string, for example with the mileage
     * cycle label.
     */
    private fun buildEnterValueMessage(name: String): String {
        return getString(R.string.please_enter_field_value, name)
    }

    /**
     * null, zero and negative values all show "not set". Otherwise the meter value is formatted as
     * a whole distance with its unit.
     */
    private fun setMileageText(view: TextView, meterValue: Long?) {
        setValueText(
            view,
            meterValue?.takeIf { it > 0 }?.let {
                AppCommonUtils.formatIntegerDistanceWithUnit(it.toDouble(), false)
            }
        )
    }

    /**
     * Formats a seconds value as hours for display. Values of zero or less show "not set".
     */
    private fun setSecondsText(view: TextView, secondValue: Long?) {
        setValueText(
            view,
            secondValue?.takeIf { it > 0 }?.let {
                AppCommonUtils.formatSecondsAsHours(it.toDouble())
            }
        )
    }

    private fun setDaysText(view: TextView, value: Long?, unit: String) {
        // Appends the unit right after the number with no space, for example 30 followed by the
        // days string.
        setValueText(view, value?.takeIf { it > 0 }?.let { "$it$unit" })
    }

    /**
     * Empty or null text shows the "not set" string in one color, and real values use another, so
     * unset rows stand out.
     */
    private fun setValueText(view: TextView, text: String?) {
        if (text.isNullOrEmpty()) {
            view.text = getString(R.string.no_set)
            view.setTextColor(ColorUtils.getColor(R.color.text_g_color))
        } else {
            view.text = text
            view.setTextColor(ColorUtils.getColor(R.color.text_h_color))
        }
    }

    /**
     * Only resets the labels. The backing fields already start as null in add mode.
     */
    private fun resetForm() {
        setMileageText(mBinding.tvMileageVal, null)
        setSecondsText(mBinding.tvRunTimeVal, null)
        setDaysText(mBinding.tvTimeCycleVal, null, getString(R.string.days))
        setReminderMileageText(null)
        setSecondsText(mBinding.tvReminderTimeVal, null)
        setDaysText(mBinding.tvReminderDaysVal, null, getString(R.string.days))
    }

    /**
     * At least one cycle switch must be on before saving.
     */
    private fun hasAnyCycleEnabled(): Boolean {
        return mBinding.switchMileageCycle.isChecked ||
            mBinding.switchRunTimeCycle.isChecked ||
            mBinding.switchTimeCycle.isChecked
    }

    /**
     * The name is trimmed, so adding or removing only surrounding spaces does not count as a
     * change.
     */
    private fun currentFormState(): MaintenanceFormState {
        val name = mBinding.etMaintenanceName.text?.toString()?.trim().orEmpty()
        return MaintenanceFormState(
            maintenanceName = name,
            isMileageCycleEnabled = mBinding.switchMileageCycle.isChecked,
            mileageCycleMeter = mileageCycle,
            isRunTimeCycleEnabled = mBinding.switchRunTimeCycle.isChecked,
            runtimeCycleSecond = runTimeCycle,
            isTimeCycleEnabled = mBinding.switchTimeCycle.isChecked,
            timeCycleValue = timeCycle,
            isReminderEnabled = mBinding.switchMaintenanceReminder.isChecked,
            reminderMileageMeter = advanceMileageReminder,
            reminderRuntimeSecond = advanceRuntimeReminder,
            reminderTimeValue = advanceTimeReminder
        )
    }

    /**
     * Data class equality compares every switch and value against the snapshot from init.
     */
    private fun hasUnsavedChanges(): Boolean {
        return currentFormState() != initialFormState
    }

    /**
     * The dialog is created once and reused. Its listeners are set again on each call. Discard
     * finishes without saving, and confirm runs saveMaintenance, which may stop on a validation
     * toast.
     */
    private fun showUnsavedDialog() {
        if (unsavedDialog == null) {
            unsavedDialog = CommonDialog(this)
        }
        unsavedDialog?.setMessage(getString(R.string.device_plz_save_tip))
        unsavedDialog?.setTitle(getString(R.string.notice))
        unsavedDialog?.setNegativeText(getString(R.string.cancel))
        unsavedDialog?.setCancelable(false)
        unsavedDialog?.setCanceledOnTouchOutside(false)
        unsavedDialog?.setNegativeListener { finish() }
        unsavedDialog?.setPositiveListener { saveMaintenance() }
        // Skips show() when the dialog is already visible, so a repeated back press does not stack
        // it.
        if (unsavedDialog?.isShowing != true) {
            unsavedDialog?.show()
        }
    }

    /**
     * Validates in a fixed order and stops at the first problem with a toast: name, at least one
     * cycle, a value for each enabled cycle, then reminders below their cycles.
     */
    private fun saveMaintenance() {
        val name = mBinding.etMaintenanceName.text.toString().trim()
        if (name.isEmpty()) {
            ToastUtils.showShort(getString(R.string.error_plz_enter_the_name_of_maintenance))
            return
        }
        if (!hasAnyCycleEnabled()) {
            ToastUtils.showShort(noCycleSelectedMessage)
            return
        }

        // A switch can be on without a value, so each enabled cycle must have been confirmed.
        if (mBinding.switchMileageCycle.isChecked && mileageCycle == null) {
            ToastUtils.showShort(buildEnterValueMessage(getString(R.string.label_mileage_cycle)))
            return
        }
        if (mBinding.switchRunTimeCycle.isChecked && runTimeCycle == null) {
            ToastUtils.showShort(buildEnterValueMessage(getString(R.string.label_run_time_cycle)))
            return
        }
        if (mBinding.switchTimeCycle.isChecked && timeCycle == null) {
            ToastUtils.showShort(buildEnterValueMessage(getString(R.string.label_time_cycle)))
            return
        }

        // Reminders are checked only while the reminder switch is on. The checks above already
        // ensure each enabled cycle has a value here.
        if (mBinding.switchMaintenanceReminder.isChecked) {
            if (mBinding.switchMileageCycle.isChecked &&
                advanceMileageReminder != null &&
                advanceMileageReminder!! >= (mileageCycle ?: 0)
            ) {
                ToastUtils.showShort(getString(R.string.advance_reminder_must_less_than_cycle))
                return
            }
            if (mBinding.switchRunTimeCycle.isChecked &&
                advanceRuntimeReminder != null &&
                advanceRuntimeReminder!! >= (runTimeCycle ?: 0)
            ) {
                ToastUtils.showShort(getString(R.string.advance_reminder_must_less_than_cycle))
                return
            }
            if (mBinding.switchTimeCycle.isChecked &&
                advanceTimeReminder != null &&
                advanceTimeReminder!! >= (timeCycle ?: 0)
            ) {
                ToastUtils.showShort(getString(R.string.advance_reminder_must_less_than_cycle))
                return
            }
        }

        // Only enabled cycles are copied, so a disabled cycle keeps whatever CommonParams holds by
        // default, even if a value was typed before.
        val params = CommonParams().apply {
            setCarId(this@AddMaintenanceItemActivity.carId)
            maintenanceItem = name
            if (mBinding.switchMileageCycle.isChecked) mileageCycle = this@AddMaintenanceItemActivity.mileageCycle
            if (mBinding.switchRunTimeCycle.isChecked) runtimeCycle = this@AddMaintenanceItemActivity.runTimeCycle
            if (mBinding.switchTimeCycle.isChecked) timeCycle = this@AddMaintenanceItemActivity.timeCycle

            // Reminder values are sent only with status 1, and only for cycles that are on. status
            // 0 sends no reminder values.
            if (mBinding.switchMaintenanceReminder.isChecked) {
                status = 1
                if (mBinding.switchMileageCycle.isChecked) {
                    advanceMileageReminder = this@AddMaintenanceItemActivity.advanceMileageReminder
                }
                if (mBinding.switchRunTimeCycle.isChecked) {
                    advanceRuntimeReminder = this@AddMaintenanceItemActivity.advanceRuntimeReminder
                }
                if (mBinding.switchTimeCycle.isChecked) {
                    advanceTimeReminder = this@AddMaintenanceItemActivity.advanceTimeReminder
                }
            } else {
                status = 0
            }
        }

        // Edit mode sends the bean's maintenanceId with the update. Without a bean, that id is
        // null.
        if (entryType == 1) {
            params.maintenanceId = editingBean?.maintenanceId
            viewModel.updateMaintenance(params)
        } else {
            viewModel.saveParams(params)
        }
        // Recorded right after the request is sent, before its result is known.
        ClickTracker.instance.trackMaintenanceProject(
            mBinding.switchMileageCycle.isChecked,
            mBinding.switchRunTimeCycle.isChecked,
            mBinding.switchTimeCycle.isChecked,
            mBinding.switchMaintenanceReminder.isChecked
        )
    }

    /**
     * Immutable snapshot of every form input. Comparing two snapshots with == is how unsaved
     * changes are detected.
     */
    private data class MaintenanceFormState(
        val maintenanceName: String = "",
        val isMileageCycleEnabled: Boolean = false,
        val mileageCycleMeter: Long? = null,
        val isRunTimeCycleEnabled: Boolean = false,
        val runtimeCycleSecond: Long? = null,
        val isTimeCycleEnabled: Boolean = false,
        val timeCycleValue: Long? = null,
        val isReminderEnabled: Boolean = false,
        val reminderMileageMeter: Long? = null,
        val reminderRuntimeSecond: Long? = null,
        val reminderTimeValue: Long? = null
    )
}
