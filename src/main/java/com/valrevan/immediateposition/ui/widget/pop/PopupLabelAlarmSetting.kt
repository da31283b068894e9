/*
 * Shows a bottom sheet where the user turns temperature and humidity alarms on or off, then sets
 * low and high limits and a duration for each. Every value field opens its own PopSubTagsEdit
 * editor, and that editor's callback writes the parsed number into the shared mLabelAlarmSwitch
 * and echoes the text into the field. On confirm, the temperature check runs first, then the
 * humidity check. The first message either returns is shown as a toast, and the callback receives
 * mLabelAlarmSwitch only when both checks return null.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.InputType
import android.view.View
import android.view.WindowManager
import androidx.annotation.RequiresApi
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.text.DecimalFormatUtil
import com.valrevan.immediateposition.data.entity.sub.SubTagsV2
import com.valrevan.immediateposition.databinding.PopLabelAlarmSettingBinding

/**
 * The lint suppression is needed because the only constructor takes a callback as well as a
 * Context, so the class cannot be built through the standard View constructors.
 */
@SuppressLint("ViewConstructor")
class PopupLabelAlarmSetting(
    context: Context,
    val callback: (SubTagsV2.LabelAlarmSwitch) -> Unit,
) : BottomPopupView(context) {
    /**
     * Bound in initView from onCreate. Reading it earlier, for example from a validator, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: com.valrevan.immediateposition.databinding.PopLabelAlarmSettingBinding
    
    // 使用 SubTagsV2 中的字段
    var mLabelAlarmSwitch: SubTagsV2.LabelAlarmSwitch = SubTagsV2.LabelAlarmSwitch()

    override fun getImplLayoutId(): Int {
        return R.layout.pop_label_alarm_setting
    }

    override fun onCreate() {
        super.onCreate()
        // initView must run before initListener, because every listener reaches the views through
        // mBinding.
        initView()
        initListener()
        // With ADJUST_NOTHING, the sheet's window is not resized or moved when the keyboard from a
        // child editor opens.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    private fun initView() {
        mBinding = com.valrevan.immediateposition.databinding.PopLabelAlarmSettingBinding.bind(popupImplView)
    }

    /**
     * Created on first use and then reused, so both question-mark icons share one tooltip
     * instance.
     */
    private var mPop: TipsQMUIPopup? = null

    private fun showPopup(view: View, text: String) {
        if (mPop == null) {
            mPop = TipsQMUIPopup(context, QMUIPopup.DIRECTION_CENTER_IN_SCREEN)
        }
        // The content and offsets are set again on every call, because the same instance serves
        // both tips with different text and anchors.
        mPop?.setTipContent(text)
        mPop?.preferredDirection(QMUIPopup.DIRECTION_TOP)
        mPop?.offsetYIfTop(SizeUtils.dp2px(10f))
        mPop?.offsetYIfBottom(SizeUtils.dp2px(-10f))
        mPop?.show(view)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun initListener() {
        // The temperature check runs first and returns early, so a humidity error only appears
        // once the temperature settings pass. The popup is not dismissed here; closing it is left
        // to the callback or to ivClose.
        mBinding.tvConfirm.setOnClickListener {
            val tempMsg = validateTemperatureSetting()
            if (tempMsg != null) {
                ToastUtils.showShort(
                    tempMsg,
                )
                return@setOnClickListener
            }
            val humidityMsg = validateHumiditySetting()
            if (humidityMsg != null) {
                ToastUtils.showShort(
                    humidityMsg,
                )
                return@setOnClickListener
            }
            callback.invoke(mLabelAlarmSwitch)
        }

        // 温度开关
        mBinding.switchTemperature.setOnCheckedChangeListener { _, isChecked ->
            mLabelAlarmSwitch.temperatureOpen = if (isChecked) 1 else 0

            // Hiding the group does not clear the stored limits or duration. Turning the switch
            // back on shows the earlier values, and a disabled type is skipped by its validator.
            if (isChecked) {
                mBinding.groupTemp.visibility = View.VISIBLE
            } else {
                mBinding.groupTemp.visibility = View.GONE
            }
        }
        // 湿度开关
        mBinding.switchHumidity.setOnCheckedChangeListener { _, isChecked ->
            mLabelAlarmSwitch.humidityOpen = if (isChecked) 1 else 0
            if (isChecked) {
                mBinding.groupHumidity.visibility = View.VISIBLE
            } else {
                mBinding.groupHumidity.visibility = View.GONE
            }
        }
        // 温度低值
        mBinding.etTempLow.setOnClickListener {
            // Pre-fills the editor from the stored hundredths value. A null value gives an empty
            // field.
            val value = if (mLabelAlarmSwitch.temperatureLowValue != null){
                DecimalFormatUtil.formatCents(mLabelAlarmSwitch.temperatureLowValue!!)
            }else{
                ""
            }
            val build = XPopup.Builder(context)
                .autoFocusEditText(true)
                .autoOpenSoftInput(true)
            val get = PopSubTagsEdit.Builder(context)
                .setTitle(StringUtils.getString(R.string.the_lowest_temperature))
                .setContent(value)
                .setTip(StringUtils.getString(R.string.please_input_temperature_num))
                .setHint(StringUtils.getString(R.string.range_123_127))
                .setIsTemperatureAlarm(true)
                .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setInputRange(-123.0, 127.0)
                .build()
            // Converts the typed text to hundredths. For example, "25.5" becomes 25.50 after
            // movePointRight(2), which is stored as 2550. toInt drops any third decimal, so
            // "12.345" is stored as 1234.
            get.setCallBack { it ->
                val d = it.toDouble()
                val i = d.toBigDecimal().movePointRight(2).toInt()
                mLabelAlarmSwitch.temperatureLowValue = i
                // The field shows the raw typed text with a unit, not the stored number read back.
                mBinding.etTempLow.setText(it + "℃")
                ""
            }
            build.asCustom(get).show()
        }
        // 温度高值
        mBinding.etTempHigh.setOnClickListener {
            val value = if (mLabelAlarmSwitch.temperatureHighValue != null){
                DecimalFormatUtil.formatCents(mLabelAlarmSwitch.temperatureHighValue!!)
            }else{
                ""
            }
            val build = XPopup.Builder(context)
                .autoFocusEditText(true)
                .autoOpenSoftInput(true)
            val get = PopSubTagsEdit.Builder(context)
                .setTitle(StringUtils.getString(R.string.the_highest_temperature))
                .setContent(value)
                .setTip(StringUtils.getString(R.string.please_input_temperature_num))
                .setHint(StringUtils.getString(R.string.range_123_127))
                .setIsTemperatureAlarm(true)
                .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setInputRange(-123.0, 127.0)
                .build()
            get.setCallBack { it ->
                val d = it.toDouble()
                val i = d.toBigDecimal().movePointRight(2).toInt()
                mLabelAlarmSwitch.temperatureHighValue = i
                mBinding.etTempHigh.setText(it + "℃")
                ""
            }
            build.asCustom(get).show()
        }
        // 温度时长
        mBinding.etTempDuration.setOnClickListener {
            // When no duration is stored yet, the editor opens with 30, the bottom of
            // DURATION_RANGE.
            val value = if (mLabelAlarmSwitch.temperatureDuration != null){
                mLabelAlarmSwitch.showTempDuration().toString()
            }else{
                "30"
            }
            val build = XPopup.Builder(context)
                .autoFocusEditText(true)
                .autoOpenSoftInput(true)
            val get = PopSubTagsEdit.Builder(context)
                .setTitle(StringUtils.getString(R.string.time_and_unit_minutes))
                .setContent(value)
                .setTip(StringUtils.getString(R.string.please_input_buffer_time_num))
                .setHint("30-180")
                .setIsTemperatureAlarm(true)
                .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED)
                .setInputRange(30.0, 180.0)
                .build()
            get.setCallBack { it ->
                val l = it.toLong()
                // Stored through setTempDuration, and the field text is then read back through
                // showTempDuration. The stored form and the shown form therefore always go through
                // those two methods.
                mLabelAlarmSwitch.setTempDuration(l)
                mBinding.etTempDuration.setText(
                    mLabelAlarmSwitch.showTempDuration()
                        .toString() + StringUtils.getString(R.string.mins)
                )
                ""
            }
            build.asCustom(get).show()
        }

        // 湿度低值
        mBinding.etHumidityLow.setOnClickListener {
            val value = if (mLabelAlarmSwitch.humidityLowValue != null){
                DecimalFormatUtil.formatCents(mLabelAlarmSwitch.humidityLowValue!!)
            }else{
                ""
            }
            val build = XPopup.Builder(context)
                .autoFocusEditText(true)
                .autoOpenSoftInput(true)
            // The editor's range of 0.01 to 99.99 converts to 1..9999, which sits inside
            // HUMIDITY_VALUE_RANGE (0..10000).
            val get = PopSubTagsEdit.Builder(context)
                .setTitle(StringUtils.getString(R.string.min_humidity))
                .setContent(value)
                .setTip(StringUtils.getString(R.string.please_input_humidity_num))
                .setHint("0~100")
                .setIsTemperatureAlarm(true)
                .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setInputRange(0.01, 99.99)
                .build()
            get.setCallBack { it ->
                val d = it.toDouble()
                // For example, "45.67" is stored as 4567 hundredths.
                val i = d.toBigDecimal().movePointRight(2).toInt()
                mLabelAlarmSwitch.humidityLowValue = i
                mBinding.etHumidityLow.setText(it + "%")
                ""
            }
            build.asCustom(get).show()
        }
        // 湿度高值
        mBinding.etHumidityHigh.setOnClickListener {
            val value = if (mLabelAlarmSwitch.humidityHighValue != null){
                DecimalFormatUtil.formatCents(mLabelAlarmSwitch.humidityHighValue!!)
            }else{
                ""
            }
            val build = XPopup.Builder(context)
                .autoFocusEditText(true)
                .autoOpenSoftInput(true)
            val get = PopSubTagsEdit.Builder(context)
                .setTitle(StringUtils.getString(R.string.max_humidity))
                .setContent(value)
                .setTip(StringUtils.getString(R.string.please_input_humidity_num))
                .setHint("0~100")
                .setIsTemperatureAlarm(true)
                .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setInputRange(0.01, 99.99)
                .build()
            get.setCallBack { it ->
                val d = it.toDouble()
                val i = d.toBigDecimal().movePointRight(2).toInt()
                mLabelAlarmSwitch.humidityHighValue = i
                mBinding.etHumidityHigh.setText(it + "%")
                ""
            }
            build.asCustom(get).show()
        }
        // 湿度时长
        mBinding.etHumidityDuration.setOnClickListener {
            val value = if (mLabelAlarmSwitch.humidityDuration != null){
                mLabelAlarmSwitch.showHumidityDuration().toString()
            }else{
                "30"
            }
            val build = XPopup.Builder(context)
                .autoFocusEditText(true)
                .autoOpenSoftInput(true)
            val get = PopSubTagsEdit.Builder(context)
                .setTitle(StringUtils.getString(R.string.time_and_unit_minutes))
                .setContent(value)
                .setTip(StringUtils.getString(R.string.please_input_buffer_time_num))
                .setIsTemperatureAlarm(true)
                .setHint("30-180")
                .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED)
                .setInputRange(30.0, 180.0)
                .build()
            get.setCallBack { it ->
                val l = it.toLong()
                mLabelAlarmSwitch.setHumidityDuration(l)
                mBinding.etHumidityDuration.setText(
                    mLabelAlarmSwitch.showHumidityDuration()
                        .toString() + StringUtils.getString(R.string.mins)
                )
                ""
            }
            build.asCustom(get).show()
        }

        // 关闭
        mBinding.ivClose.setOnClickListener {
            // Closes the sheet without calling the callback, so any values edited in the object
            // stay on that shared instance.
            dismiss()
        }

        // 问号提示
        mBinding.ivTempTips.setOnClickListener {
            // The tooltip is anchored to the tapped icon and prefers to show above it.
            showPopup(mBinding.ivTempTips, StringUtils.getString(R.string.temp_tips_content))
        }

        // 问号提示
        mBinding.ivHumidityTips.setOnClickListener {
            showPopup(mBinding.ivHumidityTips, StringUtils.getString(R.string.humidity_tips_content))
        }
    }

    /**
     * 验证温度设置
     */
    private fun validateTemperatureSetting(): String? {
        // 仅校验用户实际开启的报警类型
        val tempOpen = mBinding.switchTemperature.isChecked
        // Reads the switch widget itself, not temperatureOpen, so a disabled alarm passes whatever
        // values it holds.
        if (!tempOpen) return null

        val hi = mLabelAlarmSwitch.temperatureHighValue
        val lo = mLabelAlarmSwitch.temperatureLowValue
        val dur = mLabelAlarmSwitch.temperatureDuration

        // The null checks run in a fixed order (high, low, then duration), so the user sees one
        // missing field at a time.
        if (hi == null) {
            return StringUtils.getString(R.string.please_input_high_temperature)
        }
        if (lo == null) {
            return StringUtils.getString(R.string.please_input_low_temperature)
        }
        if (dur == null) {
            return StringUtils.getString(R.string.duration_not_set)
        }
        // Both limits are in hundredths, so -12300..12700 matches the -123 to 127 degree range
        // offered by the editors.
        if (hi !in TEMP_VALUE_RANGE || lo !in TEMP_VALUE_RANGE) {
            return StringUtils.getString(R.string.please_input_temperature_num)
        }

        // 低温不能高于高温
        if (lo > hi) {
            // Equal low and high values pass; only a low value strictly greater than the high one
            // is rejected.
            return StringUtils.getString(R.string.temperature_low_high_warning)
        }
        // A null result from showTempDuration becomes 0. That falls below DURATION_RANGE and
        // returns the duration message.
        val durValue = mLabelAlarmSwitch.showTempDuration() ?: 0L
        if (durValue !in DURATION_RANGE) {
            return StringUtils.getString(R.string.please_input_buffer_time_num)
        }

        return null
    }

    /**
     * 验证湿度设置
     */
    private fun validateHumiditySetting(): String? {
        // 仅校验用户实际开启的报警类型
        val humidityOpen = mBinding.switchHumidity.isChecked
        // Like the temperature check, this looks at the switch widget and returns null at once
        // when humidity alarms are off.
        if (!humidityOpen) return null

        val hi = mLabelAlarmSwitch.humidityHighValue
        val lo = mLabelAlarmSwitch.humidityLowValue
        val dur = mLabelAlarmSwitch.humidityDuration

        if (hi == null) {
            return StringUtils.getString(R.string.please_input_high_humidity)
        }
        if (lo == null) {
            return StringUtils.getString(R.string.please_input_low_humidity)
        }
        if (dur == null) {
            return StringUtils.getString(R.string.duration_not_set)
        }
        // Limits are hundredths of a percent, so 0..10000 covers 0 to 100 percent inclusive.
        if (hi!in HUMIDITY_VALUE_RANGE || lo !in HUMIDITY_VALUE_RANGE) {
            return StringUtils.getString(R.string.please_input_humidity_num)
        }

        // 低湿度不能高于高湿度
        if (lo > hi) {
            // Equal low and high humidity values are accepted.
            return StringUtils.getString(R.string.humidity_low_high_warning)
        }
        // As with temperature, a null duration from showHumidityDuration becomes 0 and fails the
        // range check.
        val durValue = mLabelAlarmSwitch.showHumidityDuration() ?: 0L
        if (durValue !in DURATION_RANGE) {
            return StringUtils.getString(R.string.please_input_buffer_time_num)
        }

        return null
    }

    /**
     * The validators are the only readers of these ranges. The value ranges are in hundredths,
     * matching movePointRight(2) in the editor callbacks.
     */
    private companion object {
        // 温湿度数值以 1/100 为单位保存
        val TEMP_VALUE_RANGE = -12300..12700
        val HUMIDITY_VALUE_RANGE = 0..10000
        /**
         * An inclusive range of 30 to 180, the same bounds the duration editors pass to
         * setInputRange.
         */
        val DURATION_RANGE = 30L..180L
    }
}
