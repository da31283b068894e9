/*
 * Shows a popup for entering one numeric speed threshold, with a title and a unit label. The
 * constructor sets the layout first, then fills the texts and wires the listeners, so every lazy
 * view lookup runs after the layout exists. Submit checks the text, converts it when imperial
 * units are selected, and only when it lies strictly between 0 and 10 passes the raw text to
 * mListener and closes. A text watcher trims input to two decimals and puts a zero before a
 * leading dot.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.StringUtils
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.AppCommonUtils

class StaticThresholdSettingPop(cxt: FragmentActivity) : BaseWindow(cxt) {

    /**
     * Each view is looked up on first access, which happens in initView or initListener, after
     * setLayout has run.
     */
    private val etOverSpeed: EditText by lazy { findViewById(R.id.et_over_speed) as EditText }
    private val tvCancel: TextView by lazy { findViewById(R.id.tv_cancel) as TextView }
    private val tvSubmit: TextView by lazy { findViewById(R.id.tv_submit) as TextView }
    private val tvTitle: TextView by lazy { findViewById(R.id.tv_title) as TextView }
    private val tvContentTitle: TextView by lazy { findViewById(R.id.tv_content_title) as TextView }
    var mListener: OnClickSureListener? = null

    init {
        setLayout(R.layout.pop_static_threshold_setting)
        // Lets the popup's content lay out behind the system bars.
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
            try {
                val thresholdStr = etOverSpeed.text.toString()
                if (thresholdStr.isNotEmpty()) {
                    // Accepts a comma as the decimal separator, so "2,5" parses as 2.5.
                    val speed = thresholdStr.replace(',', '.').toDoubleOrNull()
                    if (speed == null) {
                        Toast.makeText(this.context, this.context.resources.getString(R.string.input_threshold), Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }

                    val mileSpeed = if (PosApp.getInstance().useMetricUnits) {
                        speed
                    } else {
                        // The imperial value goes through formatMilesAsKm as a string and is
                        // parsed back, so the range check below uses the converted figure.
                        AppCommonUtils.formatMilesAsKm(speed).toDoubleOrNull() ?: 0.0
                    }
                    // Bounds are exclusive, so 0 and 10 are both rejected. When useMetricUnits is
                    // false, the entered value goes through miToKm before the check, and a result
                    // that doesn't parse becomes 0.0, which is rejected.
                    if (mileSpeed <= 0 || mileSpeed >= 10) {
                        val max = if (PosApp.getInstance().useMetricUnits) {
                            10
                        } else {
                            // The upper bound in the hint is 10 for metric units, otherwise
                            // formatMilesValue(10.0) parsed back, with 10 when that fails.
                            AppCommonUtils.formatMilesValue(10.0).toDoubleOrNull() ?: 10
                        }
                        val hint = "${this.context.resources.getString(R.string.app_hint)}: 0-${max}"
                        Toast.makeText(this.context, hint, Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }

                    // The listener gets the text as typed, not the comma-replaced or converted
                    // number.
                    mListener?.onClickSure(etOverSpeed.text.toString())
                    dismiss()
                } else {
                    Toast.makeText(this.context, this.context.resources.getString(R.string.input_threshold), Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                // Any exception is only logged, and the popup stays open.
                e.printStackTrace()
            }
        }

        etOverSpeed.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val content = s.toString()
                // Uses the first dot. For "1.234", 5 - 1 - 1 = 3 is more than 2, so the last
                // character is dropped and the text becomes "1.23".
                if (content.contains(".") && content.length - 1 - content.indexOf(".") > 2) {
                    s?.delete(s.length - 1, s.length)
                }
                // Checks the text as it was before any deletion above, so ".5" becomes "0.5".
                if (content.startsWith(".")) {
                    s?.insert(0, "0")
                }
            }
        })
    }

    // 初始化试图
    private fun initView() {
        tvTitle.text = context.getString(R.string.st_setting)
        tvContentTitle.text = StringUtils.getString(
            R.string.start_end_bar,
            AppCommonUtils.getSpeedUnit(true)
        )
    }

    fun setSpeed(speed: String) {
        etOverSpeed.setText(speed)
        // Puts the cursor after the last character.
        etOverSpeed.setSelection(etOverSpeed.text.toString().length)
    }

    interface OnClickSureListener {
        /**
         * Gets the unparsed threshold text exactly as it was typed.
         */
        fun onClickSure(oilPrice: String)
        fun onCancel()
    }

}
