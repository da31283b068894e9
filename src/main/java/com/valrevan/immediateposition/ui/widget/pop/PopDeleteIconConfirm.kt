/*
 * Shows a bottom confirmation popup for deleting an icon, with a message that depends on whether
 * the icon is currently in use. Confirm closes the popup and then runs the callback set through
 * setCallBack, while cancel only closes it. The root's bottom padding follows the navigation bar
 * height plus a fixed margin.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.content.Context
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.lxj.xpopup.core.BottomPopupView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.databinding.PopDeleteIconConfirmBinding

class PopDeleteIconConfirm(
    context: Context,
    private val isCurrentInUse: Boolean
) : BottomPopupView(context) {
    private lateinit var mBinding: PopDeleteIconConfirmBinding

    // 回调
    private var mCallback: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.pop_delete_icon_confirm

    override fun onCreate() {
        super.onCreate()

        mBinding = PopDeleteIconConfirmBinding.bind(popupImplView)

        initView()
    }

    private fun initView() {
        val basePx = 12
        val scale = context.resources.displayMetrics.density
        // Turns 12 dp into pixels, truncating the result: at density 2.75 this gives 33 px.
        val additionalPaddingPx = (basePx * scale).toInt()
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.root) { view, insets ->
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // The padding is rebuilt from the current inset each time, so repeated inset
            // dispatches replace the bottom padding rather than add to it.
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottomInset + additionalPaddingPx)
            insets
        }

        mBinding.tvContent.text =
            context.getString(if (isCurrentInUse) R.string.common_delete_current_in_use else R.string.common_delete_none_use_hint)

        mBinding.tvCancel.setOnClickListener { dismiss() }

        mBinding.tvConfirm.setOnClickListener {
            dismiss()
            mCallback?.invoke()
        }
    }

    fun setCallBack(callback: () -> Unit) {
        mCallback = callback
    }
}
