/*
 * DialogFragment with two choices that report a Boolean to the listener given through setListener:
 * true for the remote-mode view and false for the sales-mode view. onCreateView removes the
 * dialog's title bar and background, inflates the layout and wires both clicks. Each click reports
 * its choice and then closes the dialog.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.valrevan.immediateposition.R

class RemoteSwitchModePop : DialogFragment() {
    /**
     * Held only on this instance, so a fragment recreated by the system starts with it null. While
     * it is null, taps do nothing and the dialog stays open, because dismissal sits inside the let
     * block.
     */
    private var listener: OnRemoteSwitchResultListener? = null

    private fun initView(view: View) {
        view.findViewById<TextView>(R.id.tv_remote_mode).setOnClickListener {
            listener?.let {
                it.switchStatusResult(true)
                // Closes even if the host has already saved its state, where plain dismiss would
                // throw.
                dismissAllowingStateLoss()
            }
        }
        view.findViewById<TextView>(R.id.tv_sales_mode).setOnClickListener {
            listener?.let {
                it.switchStatusResult(false)
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A colour of 0 is fully transparent, so only the inflated layout's own background is
        // visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        val view = inflater.inflate(R.layout.pop_remote_switch_mode, container, false)
        initView(view)
        return view
    }

    fun setListener(listener: OnRemoteSwitchResultListener) {
        this.listener = listener
    }

    interface OnRemoteSwitchResultListener {
        fun switchStatusResult(sw: Boolean)
    }
}
