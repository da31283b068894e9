/*
 * Presents a bottom-anchored action dialog with three buttons. The confirm and secondary actions
 * are reported to a listener, while the plain dismiss button only closes the dialog. The fragment
 * passed in through setFragment decides which action buttons stay visible: each supported fragment
 * type checks two menu entries in FunctionCache and hides the matching button when one is absent.
 * The setters return the dialog itself so they can be chained before showing.
 */
package com.valrevan.immediateposition.ui.widget.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.baseframe.ui.dialog.BaseDialog
import com.blankj.utilcode.util.SizeUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.FunctionCache
import com.valrevan.immediateposition.ui.fragment.notice.AlarmNoticeFragment
import com.valrevan.immediateposition.ui.fragment.notice.PlatformInformFragment
import com.valrevan.immediateposition.ui.fragment.notice.VoiceNoticeFragment

class MessageOperateDialog(context: Context) : BaseDialog(context, R.style.NormalDialogStyle) {

    private var operateListener: OnOperateListener? = null
    private var fragment: Fragment? = null

    /**
     * The views are looked up lazily on first use, so they must not be touched before the dialog's
     * layout has been set.
     */
    private val btn3 by lazy {
        findViewById<Button>(R.id.btn_confirm)
    }

    private val btn2 by lazy {
        findViewById<Button>(R.id.btn_tips)
    }

    private val btn1 by lazy {
        findViewById<Button>(R.id.btn_cancel)
    }

    private val btnDivider by lazy {
        findViewById<View>(R.id.tips_divider)
    }

    override fun getLayoutRes(): Int = R.layout.dialog_message_operate

    override fun initData() {}

    override fun initListener() {
        // btn3 is bound to R.id.btn_confirm and btn2 to R.id.btn_tips; each calls its listener
        // method first and dismisses afterwards.
        btn3.setOnClickListener {
            operateListener?.onConfirm()
            dismiss()
        }

        btn2.setOnClickListener {
            operateListener?.onSecondary()
            dismiss()
        }

        btn1.setOnClickListener {
            dismiss()
        }

        // The fragment is read only here, so it must be set before initListener runs. With no
        // fragment or any other fragment type, every button stays visible. The shared divider is
        // hidden as soon as either action button is, so it shows only when both remain.
        fragment?.let {
            when (it) {
                is AlarmNoticeFragment -> {
                    if (!FunctionCache.hasMenuItem("2092")) {
                        btn3.visibility = View.GONE
                        btnDivider.visibility = View.GONE
                    }
                    if (!FunctionCache.hasMenuItem("2093")) {
                        btn2.visibility = View.GONE
                        btnDivider.visibility = View.GONE
                    }
                }

                is PlatformInformFragment -> {
                    if (!FunctionCache.hasMenuItem("2095")) {
                        btn3.visibility = View.GONE
                        btnDivider.visibility = View.GONE
                    }
                    if (!FunctionCache.hasMenuItem("2096")) {
                        btn2.visibility = View.GONE
                        btnDivider.visibility = View.GONE
                    }
                }

                is VoiceNoticeFragment -> {
                    if (!FunctionCache.hasMenuItem("2099")) {
                        btn3.visibility = View.GONE
                        btnDivider.visibility = View.GONE
                    }
                    if (!FunctionCache.hasMenuItem("2100")) {
                        btn2.visibility = View.GONE
                        btnDivider.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun initView() {
        val mainView = findViewById<LinearLayout>(R.id.layout_content)
        // The cast requires layout_content to be a direct child of a FrameLayout; the 10 dp bottom
        // margin lifts the panel off the bottom of the window.
        val params = mainView.layoutParams as FrameLayout.LayoutParams
        params.bottomMargin = SizeUtils.dp2px(10f)
        mainView.layoutParams = params

        val window: Window? = window
        val layoutParams = window?.attributes
        // Bottom gravity with full width and wrapped height makes the window span the screen width
        // and rise only as tall as its content.
        layoutParams?.gravity = Gravity.BOTTOM
        layoutParams?.height = WRAP_CONTENT
        layoutParams?.width = MATCH_PARENT
        window?.attributes = layoutParams
    }

    fun setOperateListener(listener: OnOperateListener?) = apply {
        operateListener = listener
    }

    fun setFragment(fragment: Fragment) = apply {
        this.fragment = fragment
    }

    interface OnOperateListener {
        fun onConfirm()
        fun onSecondary()
    }

}
