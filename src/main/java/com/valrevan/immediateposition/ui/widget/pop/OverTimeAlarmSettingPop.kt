/*
 * A pop window that asks for a whole number within an inclusive range, titled by defaultValue and
 * showing the range as the input hint. Submit checks the text and hands it to mListener before
 * dismissing. Cancel notifies mListener and dismisses. Empty input is refused only when
 * isNeedInput is true; otherwise it is reported as "".
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.valrevan.immediateposition.R

//用于报警设置的自定义pop
//接收一个最小值和一个最大值作为范围,默认title不传输入值时:分钟(超时)
class OverTimeAlarmSettingPop(
    cxt: FragmentActivity, private val rangeMin: Int = 1, private val rangeMax: Int = 99999,
    defaultValue: String = StringUtils.getString(R.string.minute) + "(" + StringUtils.getString(R.string.overtime) + ")",
    private val isNeedInput: Boolean = true
) :
    BaseWindow(cxt) {

    private val etOverSpeed by lazy { findViewById(R.id.etOverSpeed) as EditText }
    private val tvCancel by lazy { findViewById(R.id.tvCancel) as TextView }
    private val tvSubmit by lazy { findViewById(R.id.tvSubmit) as TextView }
    private val tvTitle by lazy { findViewById(R.id.tvTitle) as TextView }


    /**
     * Optional. When it is null, both buttons still dismiss the window; they just notify nobody.
     */
    var mListener: OnClickSureListener? = null

    init {
        // The lazy view fields are first touched only after this call, so each lookup runs against
        // the layout set here.
        setLayout(R.layout.pop_over_speed_setting)
        mainView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        tvTitle.text = defaultValue
        // With the default bounds the hint reads "1-99999".
        etOverSpeed.hint = "$rangeMin-$rangeMax"
        initListener()
    }


    private fun initListener() {
        tvCancel.setOnClickListener {
            mListener?.onCancel()
            dismiss()
        }
        tvSubmit.setOnClickListener {
            if (etOverSpeed.text.toString().isNotEmpty()) {
                // Both bounds are inclusive. The input is parsed as Long, so values beyond the Int
                // range are still compared against rangeMax; text that is no whole number fails.
                if (etOverSpeed.text.toString()
                        .toLongOrNull()?.let { it >= rangeMin && it <= rangeMax } == true
                ) {//输入值合规
                    // The text is passed exactly as typed, not as the parsed number. For example
                    // "007" parses to 7, passes the range check and is delivered as "007".
                    mListener?.onClickSure(etOverSpeed.text.toString())
                    dismiss()
                } else {
                    // The window stays open so the user can correct the value.
                    ToastUtils.showLong(StringUtils.getString(R.string.alarm_range_hint, "$rangeMin-$rangeMax"))
                }
            } else {
                if (isNeedInput) ToastUtils.showLong(StringUtils.getString(R.string.alarm_not_null)) else {
                    mListener?.onClickSure("")
                    dismiss()
                }
            }
        }
    }

    interface OnClickSureListener {
        fun onClickSure(value: String)

        fun onCancel()
    }

    /**
     * Prefills the field and moves the caret to the end, so further typing appends to the given
     * text.
     */
    fun setOverSpeed(speed: String) {
        etOverSpeed.setText(speed)
        etOverSpeed.setSelection(etOverSpeed.text.toString().length)
    }

}
