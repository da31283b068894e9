/*
 * Shows a bottom sheet for editing one sensor alarm, either temperature (type 0) or humidity (type
 * 1), on the passed-in LabelAlarmSwitch. Values are stored multiplied by 100. Each field opens a
 * PopSubTagsEdit dialog whose callback writes the parsed value straight into mLabelAlarmSwitch and
 * updates the shown text. Confirm validates the active mode, sets its open flag, marks isConfirm
 * and hands the object to callback. Any dismissal that happens before a successful confirm calls
 * cancelCallBack.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.content.Context
import android.text.InputType
import android.view.View

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.text.DecimalFormatUtil
import com.valrevan.immediateposition.data.entity.sub.SubTagsV2
import com.valrevan.immediateposition.databinding.PopLabelAlarmDetailBinding

/**
 * 标签传感器报警详情界面
 *
 * 温湿度上下限值以系数100保存，如：34.00℃ —》 3400，10.01% -》 1001
 * */
class PopupLabelAlarmDetail(
    context: Context,
    var mLabelAlarmSwitch: SubTagsV2.LabelAlarmSwitch,
    val type: Int,
    val callback: (SubTagsV2.LabelAlarmSwitch) -> Unit,
    val cancelCallBack: () -> Unit
) : BottomPopupView(context) {
    /**
     * Set to true only after validation passes on confirm. dismiss reads it to decide whether the
     * popup closed as a cancel.
     */
    private var isConfirm = false
    /**
     * Bound in initView from the inflated popupImplView, so initView must run before initListener
     * or any access to it.
     */
    private lateinit var mBinding : PopLabelAlarmDetailBinding

    /**
     * XPopup inflates this layout into popupImplView, which initView binds.
     */
    override fun getImplLayoutId() = R.layout.pop_label_alarm_detail

    /**
     * Ranges are in the stored ×100 scale for temperature and humidity, and in plain units for
     * duration.
     */
    private companion object {
        // 温度有效范围: -123℃ ~ 127℃（系数100）
        val TEMP_VALUE_RANGE = -12300..12700

        // 湿度有效范围: 0% ~ 100%（系数100）
        val HUMIDITY_VALUE_RANGE = 0..10000

        // 持续时长有效范围: 30 ~ 180
        val DURATION_RANGE = 30L..180L
    }

    override fun onCreate() {
        super.onCreate()

        // Order matters: initListener reads mBinding, which initView initialises.
        initView()
        initListener()
    }

    private fun initView() {
        mBinding = PopLabelAlarmDetailBinding.bind(popupImplView)

        // Only types 0 and 1 are handled. Any other value leaves both groups at their layout
        // defaults and pre-fills nothing.
        when (type) {
            0 -> {
                mBinding.groupTemp.visibility = View.VISIBLE
                mBinding.groupHumidity.visibility = View.GONE

                // A field is filled only when a stored value exists; otherwise the layout's own
                // text stays in place.
                mLabelAlarmSwitch.temperatureHighValue?.let {
                    mBinding.etTempHigh.text = DecimalFormatUtil.formatCents(it) + "℃"
                }
                mLabelAlarmSwitch.temperatureLowValue?.let {
                    mBinding.etTempLow.text = DecimalFormatUtil.formatCents(it) + "℃"
                }
                mLabelAlarmSwitch.temperatureDuration?.let {
                    // Shows showTempDuration() rather than the raw temperatureDuration, which is
                    // the same value that validation range-checks.
                    mBinding.etTempDuration.text = mLabelAlarmSwitch.showTempDuration().toString()
                }
            }
            1 -> {
                mBinding.groupTemp.visibility = View.GONE
                mBinding.groupHumidity.visibility = View.VISIBLE

                mLabelAlarmSwitch.humidityHighValue?.let {
                    mBinding.etHumidityHigh.text = DecimalFormatUtil.formatCents(it) + "%"
                }
                mLabelAlarmSwitch.humidityLowValue?.let {
                    mBinding.etHumidityLow.text = DecimalFormatUtil.formatCents(it) + "%"
                }
                mLabelAlarmSwitch.humidityDuration?.let {
                    mBinding.etHumidityDuration.text = mLabelAlarmSwitch.showHumidityDuration().toString()
                }
            }
        }
    }

    /**
     * 验证湿度设置
     * @return 当验证不通过时返回错误提示，否则返回null
     */
    private fun validateHumiditySetting(): String? {
        // Returns no error outside humidity mode, so confirm in temperature mode is never blocked
        // here.
        if (type != 1) return null

        // Checks run in order: presence of high, low and duration first, then range, then
        // ordering, then duration range. Only the first failure is reported.
        val humidityHigh = mLabelAlarmSwitch.humidityHighValue
            ?: return StringUtils.getString(R.string.humidity_upper_limit_required)
        val humidityLow = mLabelAlarmSwitch.humidityLowValue
            ?: return StringUtils.getString(R.string.humidity_lower_limit_required)
        if (mLabelAlarmSwitch.humidityDuration == null) {
            return StringUtils.getString(R.string.please_input_alarm_duration)
        }

        // Both bounds must lie in 0..10000 (0%–100%), e.g. 10001 fails.
        if (humidityHigh !in HUMIDITY_VALUE_RANGE || humidityLow !in HUMIDITY_VALUE_RANGE) {
            return StringUtils.getString(R.string.please_input_humidity_num)
        }

        // Equal bounds pass. For example, high 8000 with low 9000 passes the range check but fails
        // here.
        if (humidityLow > humidityHigh) {
            return StringUtils.getString(R.string.the_lower_limit_of_humidity_cannot_be_greater_than_the_upper_limit)
        }

        // A null showHumidityDuration() becomes 0, which is outside 30..180 and so fails.
        if ((mLabelAlarmSwitch.showHumidityDuration() ?: 0L) !in DURATION_RANGE) {
            return StringUtils.getString(R.string.please_input_buffer_time_num)
        }

        return null
    }

    /**
     * 验证温度设置
     * @return 当验证不通过时返回错误提示，否则返回null
     */
    private fun validateTemperatureSetting(): String? {
        // Mirrors validateHumiditySetting but applies only in temperature mode (type 0).
        if (type != 0) return null

        val tempHigh = mLabelAlarmSwitch.temperatureHighValue
            ?: return StringUtils.getString(R.string.Temperature_upper_limit_is_required)
        val tempLow = mLabelAlarmSwitch.temperatureLowValue
            ?: return StringUtils.getString(R.string.temperature_lower_limit_required)
        if (mLabelAlarmSwitch.temperatureDuration == null) {
            return StringUtils.getString(R.string.please_input_alarm_duration)
        }

        // For example, -12400 (-124℃) is outside -12300..12700 and is rejected.
        if (tempHigh !in TEMP_VALUE_RANGE || tempLow !in TEMP_VALUE_RANGE) {
            return StringUtils.getString(R.string.please_input_temperature_num)
        }

        if (tempLow > tempHigh) {
            return StringUtils.getString(R.string.temperature_upper_limit_cannot_be_higher_than_lower_limit)
        }

        // The duration is range-checked through showTempDuration(); a null result falls back to 0
        // and fails.
        if ((mLabelAlarmSwitch.showTempDuration() ?: 0L) !in DURATION_RANGE) {
            return StringUtils.getString(R.string.please_input_buffer_time_num)
        }

        return null
    }

    private fun initListener() {
        mBinding.ivClose.setOnClickListener { dismiss() }
        // A validation failure shows a toast and returns early, leaving the open flag, isConfirm
        // and callback untouched.
        mBinding.tvConfirm.setOnClickListener {
            if (type == 0) {
                validateTemperatureSetting()?.let {
                    ToastUtils.showShort(it)
                    return@setOnClickListener
                }

                // The alarm is switched on only after its settings pass validation.
                mLabelAlarmSwitch.temperatureOpen = 1
            }
            if (type == 1) {
                validateHumiditySetting()?.let {
                    ToastUtils.showShort(it)
                    return@setOnClickListener
                }

                mLabelAlarmSwitch.humidityOpen = 1
            }
            // isConfirm is set before callback runs, so if callback dismisses the popup, dismiss
            // does not also fire cancelCallBack.
            isConfirm = true
            callback(mLabelAlarmSwitch)
        }
        mBinding.etTempHigh.setOnClickListener {
            // Pre-fills the editor with the current value formatted back from the ×100 form, or
            // leaves it empty when unset.
            val content =
                mLabelAlarmSwitch.temperatureHighValue?.let { DecimalFormatUtil.formatCents(it) } ?: ""
            XPopup.Builder(context).autoFocusEditText(true).autoOpenSoftInput(true)
                .asCustom(
                    PopSubTagsEdit.Builder(context)
                        .setTitle(StringUtils.getString(R.string.the_highest_temperature))
                        .setContent(content)
                        .setTip(StringUtils.getString(R.string.please_input_temperature_num))
                        .setHint(StringUtils.getString(R.string.range_123_127))
                        .setIsTemperatureAlarm(true)
                        .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED)
                        .setInputRange(-123.0, 127.0)
                        .build().apply {
                            setCallBack {
                                // Scales input by 100 through BigDecimal. For example, "-12.5"
                                // becomes -1250. Digits past two decimals are dropped: 12.345
                                // gives 1234.5 and then toInt gives 1234.
                                val value = it.toDouble()
                                mLabelAlarmSwitch.temperatureHighValue =
                                    value.toBigDecimal().movePointRight(2).toInt()
                                // Displays the raw input string rather than re-formatting the
                                // stored value.
                                mBinding.etTempHigh.text = "${it}℃"
                                ""
                            }
                        }
                ).show()
        }
        mBinding.etTempLow.setOnClickListener {
            // Same flow as the high-temperature editor, but writes temperatureLowValue.
            val content = mLabelAlarmSwitch.temperatureLowValue?.let { DecimalFormatUtil.formatCents(it) } ?: ""
            XPopup.Builder(context).autoFocusEditText(true).autoOpenSoftInput(true)
                .asCustom(
                    PopSubTagsEdit.Builder(context)
                        .setTitle(StringUtils.getString(R.string.the_lowest_temperature))
                        .setContent(content)
                        .setTip(StringUtils.getString(R.string.please_input_temperature_num))
                        .setHint(StringUtils.getString(R.string.range_123_127))
                        .setIsTemperatureAlarm(true)
                        .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED)
                        .setInputRange(-123.0, 127.0)
                        .build().apply {
                            setCallBack {
                                val value = it.toDouble()
                                mLabelAlarmSwitch.temperatureLowValue =
                                    value.toBigDecimal().movePointRight(2).toInt()
                                mBinding.etTempLow.text = "${it}℃"
                                ""
                            }
                        }
                ).show()
        }
        mBinding.etTempDuration.setOnClickListener {
            // With no stored duration the editor opens at "30", the lower end of DURATION_RANGE.
            val content = if (mLabelAlarmSwitch.temperatureDuration != null) {
                mLabelAlarmSwitch.showTempDuration().toString()
            } else "30"

            XPopup.Builder(context).autoFocusEditText(true).autoOpenSoftInput(true)
                .asCustom(
                    PopSubTagsEdit.Builder(context)
                        .setTitle(StringUtils.getString(R.string.time_and_unit_minutes))
                        .setContent(content)
                        .setTip(StringUtils.getString(R.string.please_input_buffer_time_num))
                        .setIsTemperatureAlarm(true)
                        .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED)
                        .setInputRange(30.0, 180.0)
                        .build().apply {
                            setCallBack {
                                // Goes through setTempDuration, then displays showTempDuration()
                                // plus the minute unit, rather than echoing the input.
                                mLabelAlarmSwitch.setTempDuration(it.toLong())
                                mBinding.etTempDuration.text =
                                    "${mLabelAlarmSwitch.showTempDuration()}${StringUtils.getString(R.string.time_unit_minute)}"
                                ""
                            }
                        }
                ).show()
        }

        mBinding.etHumidityLow.setOnClickListener {
            val content =
                mLabelAlarmSwitch.humidityLowValue?.let { DecimalFormatUtil.formatCents(it) } ?: ""
            XPopup.Builder(context).autoFocusEditText(true).autoOpenSoftInput(true)
                .asCustom(
                    PopSubTagsEdit.Builder(context)
                        .setTitle(StringUtils.getString(R.string.min_humidity))
                        .setContent(content)
                        .setTip(StringUtils.getString(R.string.please_input_humidity_num))
                        .setHint("0~100")
                        .setIsTemperatureAlarm(true)
                        .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED)
                        .setInputRange(0.01, 99.99)
                        .build().apply {
                            setCallBack {
                                val value = it.toDouble()
                                // Scaled the same way as temperature. For example, "10.01" becomes
                                // 1001.
                                mLabelAlarmSwitch.humidityLowValue = value.toBigDecimal().movePointRight(2).toInt()
                                mBinding.etHumidityLow.text = "${it}%"
                                ""
                            }
                        }
                ).show()
        }

        mBinding.etHumidityHigh.setOnClickListener {
            val content =
                mLabelAlarmSwitch.humidityHighValue?.let { DecimalFormatUtil.formatCents(it) } ?: ""
            XPopup.Builder(context).autoFocusEditText(true).autoOpenSoftInput(true)
                .asCustom(
                    PopSubTagsEdit.Builder(context)
                        .setTitle(StringUtils.getString(R.string.max_humidity))
                        .setContent(content)
                        .setTip(StringUtils.getString(R.string.please_input_humidity_num))
                        .setHint("0~100")
                        .setIsTemperatureAlarm(true)
                        .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED)
                        .setInputRange(0.01, 99.99)
                        .build().apply {
                            setCallBack {
                                val value = it.toDouble()
                                // Stores the high humidity bound; it must not end up below
                                // humidityLowValue, or confirm will be rejected.
                                mLabelAlarmSwitch.humidityHighValue = value.toBigDecimal().movePointRight(2).toInt()
                                mBinding.etHumidityHigh.text = "${it}%"
                                ""
                            }
                        }
                ).show()
        }
        mBinding.etHumidityDuration.setOnClickListener {
            // Opens at "30" when no humidity duration is stored yet.
            val content = if (mLabelAlarmSwitch.humidityDuration != null) {
                mLabelAlarmSwitch.showHumidityDuration().toString()
            } else "30"

            XPopup.Builder(context).autoFocusEditText(true).autoOpenSoftInput(true)
                .asCustom(
                    PopSubTagsEdit.Builder(context)
                        .setTitle(StringUtils.getString(R.string.time_and_unit_minutes))
                        .setContent(content)
                        .setTip(StringUtils.getString(R.string.please_input_buffer_time_num))
                        .setIsTemperatureAlarm(true)
                        .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED)
                        .setInputRange(30.0, 180.0)
                        .build().apply {
                            setCallBack {
                                // Assigns humidityDuration directly, unlike the temperature path,
                                // and echoes the input string with the minute unit.
                                mLabelAlarmSwitch.humidityDuration = it.toLong()
                                mBinding.etHumidityDuration.text =
                                    "$it${StringUtils.getString(R.string.time_unit_minute)}"
                                ""
                            }
                        }
                ).show()
        }
    }

    override fun dismiss() {
        // The parent dismissal always runs first. cancelCallBack follows only when no confirm has
        // succeeded, so closing with ivClose, or any other dismissal before a valid confirm,
        // counts as a cancel.
        super.dismiss()

        if (isConfirm.not()) {
            cancelCallBack()
        }
    }
}
