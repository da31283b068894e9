/*
 * A popup for entering an over-speed threshold, with a title that includes the current speed unit.
 * Submit treats a comma as a decimal point when parsing and forwards the unedited text to
 * mListener only when it is a positive number. Cancel reports onCancel. A text watcher trims the
 * input to two decimal places and adds a leading zero.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.AppCommonUtils

class OverSpeedSettingPop(cxt: FragmentActivity) : BaseWindow(cxt) {

    private val etOverSpeed by lazy { findViewById(R.id.etOverSpeed) as EditText }
    private val tvCancel by lazy { findViewById(R.id.tvCancel) as TextView }
    private val tvSubmit by lazy { findViewById(R.id.tvSubmit) as TextView }
    private val tvContentTitle by lazy { findViewById(R.id.tvContentTitle) as TextView }

    var mListener: OnClickSureListener? = null

    init {
        setLayout(R.layout.pop_over_speed_setting)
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
            try {
                val speed = etOverSpeed.text.toString()
                // Only the parsed copy is changed, so "12,5" counts as 12.5 here but reaches
                // onClickSure as "12,5".
                val s = speed.replace(',', '.')
                val sd = s.toDoubleOrNull()
                if (speed.isNotEmpty()) {
                    // Non-numeric input, zero and negative values all get the speed error. Empty
                    // text is handled in the else branch instead.
                    if (sd == null || sd <= 0.0) {
                        ToastUtils.showShort(R.string.warnning_speed_error)
                        return@setOnClickListener
                    }
                    mListener?.onClickSure(speed)
                    dismiss()
                } else {
                    ToastUtils.showShort(R.string.name_null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        etOverSpeed.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    val value = it.toString()
                    val hasPoint = value.contains(".")
                    // keep at most two digits after the decimal point
                    if (hasPoint) {
                        val index_p = value.indexOf(".")
                        // This counts the characters after the first point. For "1.234" that is 5
                        // - 1 - 1 = 3, so the last character is deleted, giving "1.23".
                        if ((value.length - 1 - index_p) > 2)
                            s.delete(s.length - 1, s.length)
                    }
                    // This check uses the text captured before any deletion. ".5" becomes "0.5",
                    // and the edit fires this watcher again, which then leaves the text unchanged.
                    if (value.startsWith(".")) {
                        s.insert(0, "0")
                    }
                }
            }

        })
    }

    private fun initView() {
        // Fills the over_speed_tip format with the unit string returned by getSpeedUnit(true).
        tvContentTitle.text = StringUtils.getString(R.string.over_speed_tip, AppCommonUtils.getSpeedUnit(true))
    }

    fun setOverSpeed(speed: String) {
        etOverSpeed.setText(speed)
        etOverSpeed.setSelection(etOverSpeed.text.toString().length)
    }

    interface OnClickSureListener {
        fun onClickSure(speed: String)
        fun onCancel()
    }
}
