/*
 * A popup with an edit field and cancel/submit actions for entering an offline alarm value. Submit
 * accepts only a whole number from 3 to 60, passes the raw text to mListener and then dismisses.
 * Cancel notifies onCancel and dismisses.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.valrevan.immediateposition.R

class OffLineAlarmSettingPop(cxt: FragmentActivity) : BaseWindow(cxt) {

    private val etOverSpeed by lazy { findViewById(R.id.etOverSpeed) as EditText }
    private val tvCancel by lazy { findViewById(R.id.tvCancel) as TextView }
    private val tvSubmit by lazy { findViewById(R.id.tvSubmit) as TextView }

    var mListener: OnClickSureListener? = null

    /**
     * The lazy views are first looked up inside initListener, which runs after setLayout.
     */
    init {
        setLayout(R.layout.pop_off_line_setting)
        mainView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        initListener()
    }

    private fun initListener() {
        tvCancel.setOnClickListener {
            mListener?.onCancel()
            dismiss()
        }
        tvSubmit.setOnClickListener {
            val value = etOverSpeed.text.toString()
            if (value.isNotEmpty()) {
                // Text that is not an integer becomes 0 and fails the range check like any value
                // outside 3..60. For example, "abc" or "2" is rejected, while "3" and "60" pass.
                if ((value.toIntOrNull() ?: 0) !in 3..60) {
                    Toast.makeText(context, context.resources.getString(R.string.off_line_warning_3_hour), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                mListener?.onClickSure(etOverSpeed.text.toString())
                dismiss()
            } else {
                Toast.makeText(context, context.resources.getString(R.string.name_null), Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun setOverSpeed(speed: String) {
        etOverSpeed.setText(speed)
        // Moves the cursor to the end of the prefilled text.
        etOverSpeed.setSelection(etOverSpeed.text.toString().length)
    }

    interface OnClickSureListener {
        fun onClickSure(content: String)
        fun onCancel()
    }
}
