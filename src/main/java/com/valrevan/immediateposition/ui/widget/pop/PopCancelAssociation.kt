/*
 * Shows a centered confirmation popup that lists the given tags' names, one per line. Confirm
 * closes the popup and then runs the callback set through setCallBack, while cancel only closes
 * it. If no callback was set, confirm just closes the popup.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.sub.SubTags
import com.valrevan.immediateposition.databinding.PopCancelAssociationBinding

class PopCancelAssociation(
    context: Context,
    val list: List<SubTags>
) : CenterPopupView(context) {
    private lateinit var mBinding: PopCancelAssociationBinding

    // 初始化回调
    private var mCallback: (() -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return R.layout.pop_cancel_association
    }

    override fun onCreate() {
        super.onCreate()
        mBinding = PopCancelAssociationBinding.bind(popupImplView)

        val builder = StringBuilder()
        list.forEachIndexed {
                index, tag ->
            builder.append(tag.tagName)
            // Newlines go only between names, so three tags give two line breaks and no trailing
            // one. An empty list leaves the label blank.
            if(index != list.size - 1) builder.append("\n")
        }

        mBinding.tvLabel.text = builder.toString()

        // 点击确认
        mBinding.tvConfirm.setOnClickListener {
            dismiss()
            mCallback?.invoke()
        }

        // 取消
        mBinding.tvCancel.setOnClickListener { dismiss() }
    }

    fun setCallBack(callback: () -> Unit) {
        mCallback = callback
    }
}
