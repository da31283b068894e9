/*
 * Shows one maintenance reminder. It is launched with a detail id, asks the view model to load
 * that record, and fills the card with status, totals and planned next values when the observed
 * result arrives. The loaded bean is kept so the add-record button can pass it on; until a load
 * succeeds, that button passes null. The formatting helpers turn meters and seconds into short
 * decimal text, with a dash or zero as the fallback.
 */
package com.valrevan.immediateposition.ui.activity.message

import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.entity.Result
import com.valrevan.immediateposition.data.entity.device.MileageMaintenanceV2Bean
import com.valrevan.immediateposition.databinding.ActivityMaintenanceRemindBinding
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * Title：MaintenanceRemindActivity
 * <p>
 * 保养提醒
 */
class MaintenanceRemindActivity : BaseVMActivity<ActivityMaintenanceRemindBinding>() {
    /**
     * Set only after a successful load. It stays null if the id extra is missing or the load
     * fails, and the add-record button hands on whatever value it holds.
     */
    private var maintenanceBean: MileageMaintenanceV2Bean? = null

    /**
     * Null, zero or negative meters show "-". The utility's text is parsed back to a number and
     * reformatted with at most two decimals, so trailing zeros drop (12.50 becomes 12.5). Text
     * that does not parse as a double also gives "-".
     */
    private fun formatMileage(meter: Long?): String {
        if (meter == null || meter <= 0L) {
            return "-"
        }
        val mileageText = AppCommonUtils.formatMetersAsDistance(meter.toDouble())
        val mileageValue = mileageText.toDoubleOrNull() ?: return "-"
        val mileageFormat = DecimalFormat(
            "0.##",
            DecimalFormatSymbols(Locale.getDefault())
        )
        return mileageFormat.format(mileageValue)
    }

    /**
     * Same steps as formatMileage, but it converts seconds to hours; used for the planned run
     * time.
     */
    private fun formatHours(second: Long?): String {
        if (second == null || second <= 0L) {
            return "-"
        }
        val hoursText = AppCommonUtils.formatSecondsToHours(second.toDouble())
        val hoursValue = hoursText.toDoubleOrNull() ?: return "-"
        val hourFormat = DecimalFormat(
            "0.##",
            DecimalFormatSymbols(Locale.getDefault())
        )
        return hourFormat.format(hoursValue)
    }

    /**
     * Null, empty or whitespace-only text shows as "-".
     */
    private fun orDash(value: String?): String {
        return if (value.isNullOrBlank()) "-" else value
    }

    /**
     * Unlike formatHours, the fallback here is "0" rather than "-", so the total run time always
     * shows a number.
     */
    private fun formatRunHours(second: Long?): String {
        if (second == null || second <= 0L) return "0"
        val hoursText = AppCommonUtils.formatSecondsToHours(second.toDouble())
        val hoursValue = hoursText.toDoubleOrNull() ?: return "0"
        val hourFormat = DecimalFormat(
            "0.##",
            DecimalFormatSymbols(Locale.getDefault())
        )
        return hourFormat.format(hoursValue)
    }

    /**
     * The "-" placeholder is left without a unit so it never reads as "-h". Any other text gets
     * the unit appended directly, so "250" with "h" gives "250h".
     */
    private fun appendUnit(value: String, unit: String): String {
        return if (value == "-") {
            "-"
        } else {
            "$value$unit"
        }
    }

    /**
     * Without the id extra nothing is requested, and the card keeps its layout defaults.
     */
    override fun init() {
        val detailId = intent.getStringExtra(EXTRA_DETAIL_ID)
        if (detailId != null) {
            loadDetail(detailId)
        }
    }

    override fun initView() {
        binding.titleView.setTitle(R.string.date_mileage_maintenance)
        binding.itemCard.tvAddRecordBtn.setOnClickListener {
            AddMaintenanceRecordActivity.start(this, maintenanceBean)
        }
    }

    /**
     * Each emitted result goes to handleDetailResult, which also hides the loading indicator that
     * loadDetail showed.
     */
    override fun initObservers() {
        viewModel.mileageMaintenanceV2.observe(this) { handleDetailResult(it) }
    }

    private fun loadDetail(detailId: String) {
        showLoading()
        viewModel.loadMileageMaintenanceV2(detailId)
    }

    /**
     * hideLoading runs first so the indicator clears on both success and failure. Any exception
     * while binding, including a failed cast of the data, is printed and swallowed, which leaves
     * the card partly filled.
     */
    private fun handleDetailResult(result: Result<*>) {
        try {
            hideLoading()
            if (result.isOk()) {
                val bean = result.data as MileageMaintenanceV2Bean
                maintenanceBean = bean
                binding.itemCard.tvDeviceName.text = bean.machineName

                val statusText: String
                val statusBgRes: Int
                val warningRes: Int

                // A missing status counts as 0. Status 1 gives the due text in red, 2 gives
                // overdue in the warning colour, and every other value falls to not-yet-due in
                // grey.
                when (bean.maintenanceProcessStatus ?: 0) {
                    1 -> {
                        statusText = StringUtils.getString(R.string.date_due).toString()
                        statusBgRes = R.drawable.message_warning_red_shape
                        warningRes = R.color.app_error
                    }

                    2 -> {
                        statusText = StringUtils.getString(R.string.date_overdue).toString()
                        statusBgRes = R.drawable.message_warning_business_shape
                        warningRes = R.color.app_warning
                    }

                    else -> {
                        statusText = StringUtils.getString(R.string.date_not_yet_due).toString()
                        statusBgRes = R.drawable.message_warning_gray_shape
                        warningRes = R.color.app_content
                    }
                }

                binding.itemCard.tvStatusTag.text = statusText
                binding.itemCard.tvStatusTag.setBackgroundResource(statusBgRes)
                binding.itemCard.tvStatusTag.setTextColor(
                    ColorUtils.getColor(warningRes)
                )

                binding.itemCard.tvTotalMileageVal.text = formatMileage(bean.mileages)
                // The total mileage unit sits in its own view, while the planned mileage below
                // gets its unit appended into the same text.
                binding.itemCard.tvMileageUnit.text = AppCommonUtils.getSpeedUnit(false)

                binding.itemCard.tvTotalRunTimeVal.text = formatRunHours(bean.runtimes)
                binding.itemCard.tvWarningTimeVal.text = orDash(DateUtils.toLocalDate(bean.createTime))

                binding.itemCard.tvMaintenanceTypeVal.text = orDash(bean.maintenanceItem)

                // A null or non-positive next mileage shows "-" alone, with no unit.
                val nextMileageText = formatMileage(bean.nextMileage)
                val mileageUnit = AppCommonUtils.getSpeedUnit(false)
                binding.itemCard.tvPlannedMileageVal.text = appendUnit(nextMileageText, mileageUnit)

                val runTimeText = formatHours(bean.nextRuntime)
                binding.itemCard.tvPlannedRunTimeVal.text = appendUnit(runTimeText, "h")

                binding.itemCard.tvPlannedTimeVal.text = orDash(DateUtils.toLocalDate(bean.nextTime))
            } else {
                result.showMsg()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * start passes the detail id under the "detailId" extra, which init reads back.
     */
    companion object {
        private const val EXTRA_DETAIL_ID = "detailId"

        @JvmStatic
        fun start(ctx: Context, detailId: String) {
            val intent = Intent(ctx, MaintenanceRemindActivity::class.java)
            intent.putExtra(EXTRA_DETAIL_ID, detailId)
            ctx.startActivity(intent)
        }
    }
}
