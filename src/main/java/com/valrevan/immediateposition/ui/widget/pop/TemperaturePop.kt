/*
 * A bottom popup where the user types a high or low temperature warning threshold, then saves or
 * cancels it. onCreate binds the layout, attaches the listeners, then fills the views. The type
 * and the starting text come from the constructor or from setTemperature. An input filter limits
 * typing to an optional leading minus, digits and at most one decimal point. A text watcher trims
 * the value to two decimals and enables Save only for values from -123 to 127; Save passes the
 * text and the type to mListener, and every dismissal calls onCancel and hides the keyboard.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.core.BottomPopupView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.databinding.PopLowTemperatureBinding

/**
 * @Description 低温预警、高温预警温度输入弹窗
 */
@SuppressLint("ViewConstructor")
class TemperaturePop(cxt: FragmentActivity, var temperatureType: Int = HIGH_TEMPERATURE) : BottomPopupView(cxt) {

    var mBinding: PopLowTemperatureBinding? = null
    /**
     * Starting text for the input field. initView reads it, so setting it through setTemperature
     * before the popup is created prefills the field.
     */
    var value = ""
    /**
     * Receives save and cancel events; when it is null, the buttons still dismiss the popup.
     */
    var mListener: OnClickSureListener? = null

    override fun getImplLayoutId(): Int {
        return R.layout.pop_low_temperature
    }

    override fun onCreate() {
        super.onCreate()
        mBinding = PopLowTemperatureBinding.bind(popupImplView)
        // Listeners are attached before initView, so the watcher also judges the prefilled text
        // and sets Save's state from it.
        initListener()
        initView()
    }

    private fun initListener() {
        mBinding?.tvCancel?.setOnClickListener {
            // Resets any bottom margin on the content layout back to 0 before closing.
            val layoutParams = mBinding?.clLayout?.layoutParams as ViewGroup.MarginLayoutParams
            if (layoutParams.bottomMargin != 0) {
                layoutParams.bottomMargin = 0
                mBinding?.clLayout?.layoutParams = layoutParams
            }
            mListener?.onCancel()
            dismiss()
        }

        mBinding?.tvSave?.setOnClickListener {
            // The raw string is passed on, not the parsed number, together with the current type.
            val sureValue = mBinding?.etTemperature?.text.toString()
            mListener?.onClickSure(sureValue, temperatureType)
            dismiss()
        }

        //添加文字改变监听
        mBinding?.etTemperature?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(value: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(value: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(value: Editable?) {
                // Empty text, a trailing point or a lone minus cannot be parsed yet, so the else
                // branch disables Save without parsing.
                if (value != null && value.isNotEmpty() && !value.endsWith(".") && value?.toString() != "-") {
                    var index: Int
                    //找到小数点的位置
                    index = value.indexOf(".")
                    //截断保留两位小数
                    if (value.indexOf(".") >= 0) {
                        // Digits after the point are length - index - 1. For "12.345" that is 6 -
                        // 2 - 1 = 3, so delete(5, 6) drops the third decimal and leaves "12.34".
                        if (value.length - index - 1 > 2) {
                            //弹出后面的字符
                            value.delete(index + 3, index + 4)
                            // Writes the trimmed text back into the field and moves the cursor to
                            // the end.
                            mBinding?.etTemperature?.setText(value)
                            mBinding?.etTemperature?.let { it -> it.setSelection(mBinding?.etTemperature?.text?.length ?: 0) }
                        }
                    }

                    //装换为double类型
                    val doubleInput = value.toString().replace(',', '.').toDoubleOrNull()
                    //如果无法解析或超出范围
                    if (doubleInput == null || doubleInput < -123 || doubleInput > 127) {
                        mBinding?.tvSave?.setTextColor(ColorUtils.getColor(R.color.gray_CCCCCC))
                        mBinding?.tvSave?.isClickable = false
                    } else {
                        mBinding?.tvSave?.setTextColor(ColorUtils.getColor(R.color.blue_0A97FF))
                        mBinding?.tvSave?.isClickable = true
                    }
                } else {
                    mBinding?.tvSave?.setTextColor(ColorUtils.getColor(R.color.gray_CCCCCC))
                    mBinding?.tvSave?.isClickable = false
                }
            }
        })
    }

    private fun initView() {
        setType()
        mBinding?.etTemperature?.setText(value)
        mBinding?.etTemperature?.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
        val inputFilter = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            val destStr = "${dest.subSequence(0, dstart)}${source}${dest.subSequence(dend, dest.length)}"
            if (destStr.contains("-")) {
                //"-"不在第一位
                if (destStr.indexOf("-") != 0) {
                    // Returning an empty string drops the insertion, and returning null accepts it
                    // unchanged. For example, typing "-" after "12" gives "12-", which is
                    // rejected.
                    return@InputFilter ""
                }
            }
            //"."不能超过1个
            if (destStr.chars().filter { it == 46 }.count() > 1) {
                return@InputFilter ""
            }
            //包含负号或者小数点
            val regex = Regex("-?\\d*(\\.\\d*)?")
            return@InputFilter if (!regex.matches(destStr)) {
                ""
            } else {
                null
            }
        })
        mBinding?.etTemperature?.filters = inputFilter

        // Posted so that the keyboard request runs after onCreate has finished.
        post {
            val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager?.showSoftInput(mBinding?.etTemperature, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    private fun setType() {
        // Any other type leaves both titles as the layout sets them.
        if (temperatureType == HIGH_TEMPERATURE) {
            mBinding?.tvTemperatureAlarmTitle?.text = StringUtils.getString(R.string.high_temperature_early_warning)
            mBinding?.tvTemperatureNumTitle?.text = StringUtils.getString(R.string.default_high_temperature_warning_temperature)
        } else if (temperatureType == LOW_TEMPERATURE) {
            mBinding?.tvTemperatureAlarmTitle?.text = StringUtils.getString(R.string.low_temperature_early_warning)
            mBinding?.tvTemperatureNumTitle?.text = StringUtils.getString(R.string.default_low_temperature_warning_temperature)
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Every key event is passed to super and then reported as handled; Back dismisses the
        // popup on key down.
        super.dispatchKeyEvent(event)
        if (event?.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    dismiss()
                    return true
                }
            }
        }
        return true
    }

    /**
     * 设置最新温度值，以及高低温
     */
    fun setTemperature(value: String, temperatureType: Int) {
        // Before onCreate, mBinding is null, so only the fields are stored and initView applies
        // them later. After onCreate, the titles and the text update at once.
        this.temperatureType = temperatureType
        this.value = value
        setType()
        mBinding?.etTemperature?.setText(value)
    }

    override fun onDismiss() {
        super.onDismiss()
        // Runs on every dismissal, including after Save and after the cancel button, which has
        // already called onCancel itself.
        mListener?.onCancel()
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(mBinding?.etTemperature?.windowToken, 0)
    }

    interface OnClickSureListener {
        /**
         * 确定
         * @param value 输入的温度值
         */
        fun onClickSure(value: String, type: Int)

        /**
         * 关闭弹框
         */
        fun onCancel()
    }

    companion object {
        /**
         * Passed back as type in onClickSure; the constructor defaults to HIGH_TEMPERATURE.
         */
        val HIGH_TEMPERATURE = 0
        val LOW_TEMPERATURE = 1
    }
}
