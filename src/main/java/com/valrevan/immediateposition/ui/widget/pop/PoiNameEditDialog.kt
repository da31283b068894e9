/*
 * Dialog fragment that asks for a new point name and hands a non-empty entry to the listener.
 * onCreateView removes the title bar and background, inflates the layout and wires the views
 * through initView. Cancel just dismisses, while submit passes the text to onSure and dismisses,
 * or shows a toast when the field is empty.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.valrevan.immediateposition.R

class PoiNameEditDialog : DialogFragment() {

    private lateinit var titleTv: TextView
    private lateinit var contentEt: EditText
    var listener: OnResultListener? = null

    interface OnResultListener {
        fun onSure(text: String)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
        // shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        return inflater.inflate(R.layout.dialog_edit, container, false)?.also {
            initView(it)
        }
    }

    private fun initView(view: View) {
        titleTv = view.findViewById(R.id.tv_title)
        contentEt = view.findViewById(R.id.add_groupEt)
        titleTv.text = getString(R.string.poi_position_rename)
        contentEt.setHint(R.string.poi_name_empty)
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismissAllowingStateLoss()
        }
        view.findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            // With no listener set, submit does nothing and the dialog stays open.
            if (listener != null) {
                val str = contentEt.text.toString()
                if (!TextUtils.isEmpty(str)) {
                    listener!!.onSure(str)
                    dismissAllowingStateLoss()
                } else {
                    Toast.makeText(context, getString(R.string.poi_name_empty), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }

    /**
     * contentEt is lateinit, so calling this before onCreateView has inflated the view throws
     * UninitializedPropertyAccessException.
     */
    fun setDefaultValue(defaultName: String) {
        contentEt.setText(defaultName)
    }
}
