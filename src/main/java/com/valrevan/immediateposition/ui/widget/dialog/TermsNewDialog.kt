/*
 * Shows a centered terms notice. Tapping its text tells an optional listener that the user agreed
 * and then closes the dialog. Unlike TermsDialog, it stores nothing itself and has no logo
 * dismiss. initView sizes it the same way, with 42/375 side margins and a full-screen window.
 */
package com.valrevan.immediateposition.ui.widget.dialog

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.baseframe.ui.dialog.BaseDialog
import com.blankj.utilcode.util.ScreenUtils
import com.valrevan.immediateposition.R

//录音协议
class TermsNewDialog(context: Context): BaseDialog(context, R.style.NormalDialogStyle) {
    private val contentTextLazy: Lazy<TextView> = lazy { findViewById(R.id.layout_text) }
    private var listener: OnAgreeListener? = null
    //全屏+居中
    private fun setWindowCenter() {
        val window = window
        val wlp: WindowManager.LayoutParams? = window?.attributes
        wlp?.gravity = Gravity.CENTER
        wlp?.height = WindowManager.LayoutParams.MATCH_PARENT
        wlp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = wlp
    }

    // 设置主容器左右宽
    private fun adjustWidthMargins() {
        val mainView = findViewById<LinearLayout>(R.id.layout_root)
        // The cast requires layout_root to have a FrameLayout parent in dialog_terms_new.
        val params = mainView.layoutParams as FrameLayout.LayoutParams

        // 设置左右边距
        params.leftMargin = 42 * ScreenUtils.getScreenWidth() / 375
        // Multiplying first keeps integer division from dropping to 0. If ScreenUtils.getScreenWidth() returns 750, both
        // margins are 84 and the width is 582.
        params.rightMargin = 42 * ScreenUtils.getScreenWidth() / 375
        params.width = ScreenUtils.getScreenWidth() - params.leftMargin - params.rightMargin
        mainView.layoutParams = params
    }

    private val contentView: TextView
        get() = contentTextLazy.value

    override fun getLayoutRes(): Int = R.layout.dialog_terms_new

    override fun initData() { }

    override fun initListener() {
        contentView.setOnClickListener {
            // With no listener set, tapping the text just dismisses. The listener runs before
            // dismiss, so it sees the dialog still open.
            listener?.onAgree()
            dismiss()
        }
    }

    override fun initView() {
        adjustWidthMargins()
        setWindowCenter()
    }

    /**
     * Returns the dialog so the call can be chained before show().
     */
    fun setOnAgreeListener(listener: OnAgreeListener?) = apply {
        this.listener = listener
    }

    interface OnAgreeListener {
        fun onAgree()
    }

}
