/*
 * A popup window where the user enters an idling speed, which is checked and then passed as raw
 * text to an optional listener. The views are lazy, so they are first looked up in initListener,
 * after setLayout in the init block has installed the layout. Cancel calls onCancel and dismisses
 * the popup. Submit either forwards the text and dismisses, or shows a toast and leaves the popup
 * open.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.ToastUtils
import com.valrevan.immediateposition.R

class IdlingSpeedSettingPop(cxt: FragmentActivity) : BaseWindow(cxt) {

    interface OnClickSureListener {
        fun onCancel()
        fun onClickSure(s: String)
    }

    /**
     * When this is null, clicks still dismiss the popup or show toasts, but no one is notified.
     */
    var mListener: OnClickSureListener? = null
    private val etOverSpeed: EditText by lazy { findViewById(R.id.et_over_speed) as EditText }
    private val tvCancel: TextView by lazy { findViewById(R.id.tv_cancel) as TextView }
    private val tvSubmit: TextView by lazy { findViewById(R.id.tv_submit) as TextView }
    private val tvContentTitle: TextView by lazy { findViewById(R.id.tv_content_title) as TextView }

    init {
        setLayout(R.layout.pop_window_idling_speed_set)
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
            val limitSpeed = etOverSpeed.text.toString()
            if (limitSpeed.isNotEmpty()) {
                // accepted range is 1 to 60
                if ((limitSpeed.toIntOrNull() ?: 0) in 1..60) {
                    // The listener gets the unparsed text, so "007" arrives as "007" and not as 7.
                    mListener?.onClickSure(etOverSpeed.text.toString())
                    dismiss()
                } else {
                    ToastUtils.showShort(R.string.historic_warm_time)
                }
            } else {
                ToastUtils.showShort(R.string.tips_input_overspeed)
            }
        }
    }

    private fun initView() {
    }

    fun setOverSpeed(speed: String) {
        etOverSpeed.setText(speed)
        // Moves the cursor to the end of the prefilled text.
        etOverSpeed.setSelection(etOverSpeed.text.toString().length)
    }


}
