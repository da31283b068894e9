/*
 * Shows a popup window for entering a count from 1 to 24, checks it on submit and passes the raw
 * text to a listener. The constructor sets the layout before any of the lazily looked-up views are
 * read, then sets fixed title texts and wires the two buttons. Callers assign mListener to receive
 * either the accepted text or a cancel, and may prefill the field with setSpeed.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.ToastUtils
import com.valrevan.immediateposition.R

class FatigueDriveSettingPop(cxt: FragmentActivity) : BaseWindow(cxt) {

    private val etOverSpeed by lazy { findViewById(R.id.et_over_speed) as EditText }
    private val tvCancel by lazy { findViewById(R.id.tv_cancel) as TextView }
    private val tvSubmit by lazy { findViewById(R.id.tv_submit) as TextView }
    private val tvTitle by lazy { findViewById(R.id.tv_title) as TextView }
    private val tvContentTitle by lazy { findViewById(R.id.tv_content_title) as TextView }
    var mListener: OnClickSureListener? = null

    /**
     * setLayout must come first, because initView and initListener are the first code to read the
     * lazy view properties, so the views are looked up only after the layout is set.
     */
    init {
        setLayout(R.layout.pop_fatigue_drive_setting)
        mainView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        initView()
        initListener()
    }

    private fun initListener() {
        tvCancel.setOnClickListener {
            mListener?.onCancel()
            dismiss()
        }
        tvSubmit.setOnClickListener {
            val s = etOverSpeed.text.toString()
            val error = context.resources.getString(R.string.str_overspeed_times) + ": " + "0-24"
            // Empty input and text that is not an integer both show the same prompt. A number
            // outside 1..24 shows the range message instead: "25" or "0" is rejected, and "08"
            // passes as 8.
            if (s.isNotEmpty()) {
                val speed = s.toIntOrNull() ?: run {
                    ToastUtils.showShort(R.string.td_please_input_limited_speed)
                    return@setOnClickListener
                }
                if (speed <= 0 || speed > 24) {
                    ToastUtils.showShort(error)
                    return@setOnClickListener
                }
                // The listener gets the raw text, so "08" is passed on unchanged rather than as 8.
                mListener?.onClickSure(s)
                dismiss()
            } else {
                ToastUtils.showShort(R.string.td_please_input_limited_speed)
            }
        }
    }

    private fun initView() {
        tvTitle.text = context.getString(R.string.speeding1hr)
        tvContentTitle.text = context.getString(R.string.times)
    }

    fun setSpeed(speed: String) {
        etOverSpeed.setText(speed)
        // Moves the cursor to the end of the prefilled text.
        etOverSpeed.setSelection(etOverSpeed.text.toString().length)
    }

    interface OnClickSureListener {
        fun onClickSure(value: String)

        fun onCancel()
    }
}
