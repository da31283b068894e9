/*
 * A popup window where the user enters a low-voltage alarm threshold, which is passed as raw text
 * to an optional listener if it is a positive integer. The views are lazy, so they are first
 * looked up in initListener and initView, after setLayout has run. The title comes from
 * set_low_voltage_alarm filled with AppCommonUtils.getSpeedUnit(true). Cancel calls onCancel and
 * dismisses the popup. Submit either forwards the text and dismisses, or shows a toast and leaves
 * the popup open.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.StringUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.AppCommonUtils

class LowVoltageSettingPop(cxt: FragmentActivity) : BaseWindow(cxt) {

    interface OnClickSureListener {
        fun onCancel()
        fun onClickSure(s: String)
    }

    var mListener: OnClickSureListener? = null
    private val etLowVoltage: EditText by lazy { findViewById(R.id.et_low_voltage) as EditText }
    private val tvCancel: TextView by lazy { findViewById(R.id.tv_cancel) as TextView }
    private val tvSubmit: TextView by lazy { findViewById(R.id.tv_submit) as TextView }
    private val tvContentTitle: TextView by lazy { findViewById(R.id.tv_content_title) as TextView }

    init {
        setLayout(R.layout.pop_window_low_voltage_set)
        mainView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        initListener()
        initView()
    }

    private fun initListener() {
        tvCancel.setOnClickListener {
            mListener?.onCancel()
            dismiss()
        }
        tvSubmit.setOnClickListener {
            val limitSpeed = etLowVoltage.text.toString()
            if (limitSpeed.isNotEmpty()) {
                // There is no upper bound. "12.5", "abc", "0" and "-3" all end up at or below 0
                // and are rejected, while "12" passes.
                if ((limitSpeed.toIntOrNull() ?: 0) > 0) {
                    mListener?.onClickSure(etLowVoltage.text.toString())
                    dismiss()
                } else {
                    Toast.makeText(context, context.getString(R.string.round_must_ge), Toast.LENGTH_SHORT).show()
                }
            } else {
                // Empty input gets its own prompt, separate from the message for values that are
                // not positive.
                Toast.makeText(context, context.resources.getString(R.string.tips_input_voltage), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun initView() {
        tvContentTitle.text = StringUtils.getString(R.string.set_low_voltage_alarm, AppCommonUtils.getSpeedUnit(true))
    }

    fun setLowVoltage(voltage: String) {
        etLowVoltage.setText(voltage)
        // Puts the cursor after the prefilled value.
        etLowVoltage.setSelection(etLowVoltage.text.toString().length)
    }


}
