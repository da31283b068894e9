/*
 * Centered confirmation popup set up through chainable setters that only store values; onCreate
 * then copies them into the bound layout and wires the buttons. Setters therefore have to be
 * called before the popup is created, as later calls never reach the views. Each button runs its
 * optional listener and then dismisses the popup.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.databinding.PopupCommonConfirmBinding

/**
 * 通用确认弹窗
 */
class CommonConfirmPopup(context: Context) : CenterPopupView(context) {

    private var mBinding: PopupCommonConfirmBinding? = null
    private var title = ""
    private var content = ""
    private var confirmText = ""
    private var cancelText = ""
    private var confirmListener: (() -> Unit)? = null
    private var cancelListener: (() -> Unit)? = null
    private var isCancelVisible = true

    override fun getImplLayoutId(): Int {
        return R.layout.popup_common_confirm
    }

    override fun onCreate() {
        super.onCreate()
        mBinding = PopupCommonConfirmBinding.bind(popupImplView)
        mBinding?.run {
            queryTitleTv.text = title
            queryContentTv.text = content
            // Empty confirm or cancel text keeps whatever label the layout already has, while
            // title and content are written even when empty.
            if (confirmText.isNotEmpty()) {
                bottomButtons.okBtn.text = confirmText
            }
            if (cancelText.isNotEmpty()) {
                bottomButtons.cancelBtn.text = cancelText
            }
            bottomButtons.cancelBtn.visibility = if (isCancelVisible) VISIBLE else GONE
            bottomButtons.okBtn.setOnClickListener {
                confirmListener?.invoke()
                dismiss()
            }
            bottomButtons.cancelBtn.setOnClickListener {
                cancelListener?.invoke()
                dismiss()
            }
        }
    }

    fun setTitle(title: String) = apply {
        this.title = title
    }

    fun setContent(content: String) = apply {
        this.content = content
    }

    fun setConfirmText(text: String) = apply {
        this.confirmText = text
    }

    /**
     * The Runnable is wrapped in a Kotlin lambda; calling this again replaces the earlier listener
     * rather than adding one.
     */
    fun setOnConfirmListener(listener: Runnable) = apply {
        this.confirmListener = { listener.run() }
    }

    fun setOnCancelListener(listener: Runnable) = apply {
        this.cancelListener = { listener.run() }
    }
    fun hideCancelBtn() = apply {
        this.isCancelVisible = false
    }


}
