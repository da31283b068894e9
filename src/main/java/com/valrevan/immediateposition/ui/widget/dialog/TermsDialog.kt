/*
 * Shows a centered recording-terms notice that can be closed two ways. Tapping the logo just
 * closes it, while tapping the text records agreement in shared preferences before closing.
 * initView sizes the root container from the screen width and stretches the window to full screen,
 * and initListener wires the two taps.
 */
package com.valrevan.immediateposition.ui.widget.dialog

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baseframe.ui.dialog.BaseDialog
import com.blankj.utilcode.util.ScreenUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.db.SharedPrefsHelper

//录音协议
class TermsDialog(context: Context): BaseDialog(context, R.style.NormalDialogStyle) {
    /**
     * Each view is found once, on first access through the getters below, which happens after the
     * layout has been set.
     */
    private val logoImageLazy: Lazy<ImageView> = lazy { findViewById(R.id.layout_logo) }
    private val contentTextLazy: Lazy<TextView> = lazy { findViewById(R.id.layout_text) }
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
        // The cast requires layout_root to have a FrameLayout parent in dialog_terms.
        val params = mainView.layoutParams as FrameLayout.LayoutParams

        // 设置左右边距
        params.leftMargin = 50 * ScreenUtils.getScreenWidth() / 375
        // Multiplying first keeps integer division from dropping to 0. If ScreenUtils.getScreenWidth() returns 750, both
        // margins are 100 and the width is 550.
        params.rightMargin = 50 * ScreenUtils.getScreenWidth() / 375
        params.width = ScreenUtils.getScreenWidth() - params.leftMargin - params.rightMargin
        mainView.layoutParams = params
    }

    private val logoView: ImageView
        get() = logoImageLazy.value
    private val contentView: TextView
        get() = contentTextLazy.value

    override fun getLayoutRes(): Int = R.layout.dialog_terms

    override fun initData() { }

    override fun initListener() {
        logoView.setOnClickListener { dismiss() }
        contentView.setOnClickListener {
            // Only this path stores the "recording_terms" flag as true; closing through the logo
            // leaves it as it was.
            SharedPrefsHelper.putBoolean("recording_terms", true)
            dismiss()
        }
    }

    override fun initView() {
        adjustWidthMargins()
        setWindowCenter()
    }
}
