/*
 * Bottom popup from XPopup that shows a title and a message and closes when the confirm view is
 * tapped. onCreate binds the inflated layout, fills both texts, then wires the button.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.content.Context
import com.lxj.xpopup.core.BottomPopupView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.databinding.PopTipsBinding

/**
 * 弹窗类型：底部弹窗
 * 弹窗内容：提示，消息
 */
class PopTips(context: Context, var title: String, var content: String) :
    BottomPopupView(context) {
    /**
     * Assigned in initView during onCreate, so reading it before the popup is created throws.
     */
    private lateinit var mBinding: PopTipsBinding

    private fun initListener() {
        mBinding.tvConfirm.setOnClickListener {
            dismiss()
        }
    }

    private fun initView() {
        mBinding = PopTipsBinding.bind(popupImplView)
        mBinding.tvTitle.text = title
        mBinding.tvContent.text = content
    }

    override fun getImplLayoutId(): Int = R.layout.pop_tips

    override fun onCreate() {
        super.onCreate()
        initView()
        initListener()
    }

}
