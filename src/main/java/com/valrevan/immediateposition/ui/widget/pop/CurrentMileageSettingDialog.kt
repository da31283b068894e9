/*
 * Dialog that reads a whole-number mileage from an input field, multiplies it by 1000 and hands
 * the result as a string to onMileageSureListener, passing it through formatMilesAsKm unless the
 * app uses metric units. The listener has to be assigned before confirm is tapped: with none set,
 * confirm does nothing and the dialog stays open. Blank input and non-integer input each show a
 * toast and leave the dialog open.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.ToastUtils
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.AppCommonUtils

class CurrentMileageSettingDialog : DialogFragment() {

    private lateinit var editMileage: EditText
    private lateinit var btnConfirm: TextView
    private lateinit var btnCancel: TextView
    private lateinit var tvModify: TextView

    private fun initView(view: View) {
        editMileage = view.findViewById(R.id.tv_current_mileage)
        tvModify=view.findViewById(R.id.tv_modify)
        btnConfirm = view.findViewById(R.id.okBtn)
        btnCancel = view.findViewById(R.id.cancelBtn)
        btnConfirm.setOnClickListener {
            if (onMileageSureListener != null) {
                try {
                    //判断是否为空
                    if (TextUtils.isEmpty(editMileage.text.toString().trim { it <= ' ' })) {
                        ToastUtils.showShort(R.string.my_device_current_mileage_null)
                        return@setOnClickListener
                    }
                    // toLong rejects decimals, so "12.5" throws NumberFormatException, while "12"
                    // becomes 12000.0.
                    val currentMileage: Double =
                        editMileage.text.toString().trim { it <= ' ' }.toLong() * 1000.0
                    // With useMetricUnits set, the value goes out as plain text, for example
                    // "12000.0". Otherwise it goes through miToKm.
                    if (PosApp.getInstance().useMetricUnits) {
                        onMileageSureListener!!.onClick(currentMileage.toString())
                    } else {
                        onMileageSureListener!!.onClick(
                            AppCommonUtils.formatMilesAsKm(
                                currentMileage
                            )
                        )

                    }

                    // Reached only if the listener returned without throwing; if it throws, the
                    // dialog stays open and only a NumberFormatException shows a toast.
                    dismissAllowingStateLoss()
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (e is NumberFormatException) {
                        ToastUtils.showShort(R.string.format_error)
                    }
                }
            }
        }
        btnCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // The unit label is set once, when the view is built, and is not refreshed afterwards.
        tvModify.text =AppCommonUtils.getSpeedUnit(false)

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Drops the title bar and makes the window background transparent so only the inflated
        // layout is visible.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.dialog_current_mileage_setting, container, false)
        initView(view)
        return view
    }

    var onMileageSureListener: OnMileageSureListener? = null

    interface OnMileageSureListener {
        fun onClick(mileage: String)
    }
}
