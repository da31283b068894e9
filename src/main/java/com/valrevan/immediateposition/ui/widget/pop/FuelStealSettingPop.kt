/*
 * Shows a popup window for entering a fuel-loss rate, labelled in L/min, and accepts only whole
 * numbers from 1 to 299 before passing the raw text to a listener. The constructor sets the layout
 * before the lazily looked-up views are first read, then wires cancel and submit and sets the
 * field title. Callers set mListener and may prefill the field with setFuelSteal.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.StringUtils
import com.valrevan.immediateposition.R

class FuelStealSettingPop(cxt: FragmentActivity) : BaseWindow(cxt) {

    private val etFuelSteal by lazy { findViewById(R.id.et_fual_steal) as EditText }
    private val tvCancel by lazy { findViewById(R.id.tv_cancel) as TextView }
    private val tvSubmit by lazy { findViewById(R.id.tv_submit) as TextView }
    private val tvContentTitle by lazy { findViewById(R.id.tv_content_title) as TextView }
    var mListener: OnClickSureListener? = null

    init {
        setLayout(R.layout.pop_fual_steal_setting)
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
            val length = etFuelSteal.text.toString().length
            // Empty input gets its own prompt, and any non-empty text is checked for range below.
            if (length > 0) {
                // Input that is not a valid integer counts as out of range
                val speed = etFuelSteal.text.toString().toIntOrNull()
                // The upper bound is exclusive: "299" is accepted, while "300", "0" or "1.5" all
                // show the input error.
                if (speed == null || speed < 1 || speed >= 300) {
                    Toast.makeText(context, context.resources.getString(R.string.td_input_error), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // The unparsed text is passed on, so "007" reaches the listener as written.
                mListener?.onClickSure(etFuelSteal.text.toString())
                dismiss()
            } else {
                Toast.makeText(context, context.resources.getString(R.string.tips_speed_least), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun initView() {
        tvContentTitle.text = StringUtils.getString(R.string.oil_leakage_speed) + "(L/min)"
    }

    fun setFuelSteal(speed: String) {
        etFuelSteal.setText(speed)
        // Places the cursor after the prefilled value.
        etFuelSteal.setSelection(etFuelSteal.text.toString().length)
    }

    interface OnClickSureListener {
        fun onClickSure(value: String)

        fun onCancel()
    }
}
