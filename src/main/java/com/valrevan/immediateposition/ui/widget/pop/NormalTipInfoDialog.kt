/*
 * A title-less confirm/cancel dialog on a transparent window, whose caller sets the texts and the
 * confirm action. onCreateView inflates the layout and binds the two text views. Confirm runs the
 * optional callback and then dismisses, while cancel only dismisses. setTitleAndContent touches
 * the lateinit views, so it must be called after onCreateView.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.valrevan.immediateposition.R

class NormalTipInfoDialog : DialogFragment() {
    private lateinit var titleTv: TextView
    private lateinit var contentTv: TextView
    private var callback: (() -> Unit)? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title feature is requested here, before the view is returned, because DialogFragment
        // attaches that view to the dialog only after onCreateView and the feature must be
        // requested before content is set.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.dialog_normal_tip_info, container, false)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        titleTv = view.findViewById(R.id.queryTitleTv)
        contentTv = view.findViewById(R.id.queryContentTv)

        view.findViewById<TextView>(R.id.bntSure).setOnClickListener { v ->
            callback?.invoke()
            dismiss()
        }

        view.findViewById<TextView>(R.id.cancel).setOnClickListener { v ->
            dismiss()
        }
    }

    fun setCallBack(callBack: () -> Unit) {
        callback = callBack
    }

    fun setTitleAndContent(title: String, content: String) {
        titleTv.post { titleTv.text = title }
        contentTv.post { contentTv.text = content }
    }
}
