/*
 * A bottom popup that collects terminal broadcast text and hands it to the caller as a
 * CommonParams with its content set. onCreate runs initView before initListener, because the
 * listeners use the lateinit binding that initView assigns.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.content.Context
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.core.BottomPopupView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams
import com.valrevan.immediateposition.databinding.XpopupTerminalBroadcastBinding

/**
 * @Description 终端广播输入框弹窗
 */
class TerminalBroadcastPop(context: Context, private val callBack: (CommonParams) -> Unit) : BottomPopupView(context) {

    private lateinit var mBinding: XpopupTerminalBroadcastBinding
    override fun getImplLayoutId() = R.layout.xpopup_terminal_broadcast


    override fun onCreate() {
        super.onCreate()
        initView()
        initListener()
    }

    private fun initListener() {
        mBinding.tvEnter.setOnClickListener {
            val content = mBinding.etRemark.text.toString()
            // StringUtils.isEmpty rejects only null or zero-length text, so text made only of
            // spaces still passes. No dismiss follows the callback here.
            if (!StringUtils.isEmpty(content)) {
                val params = CommonParams()
                params.content = content
                callBack.invoke(params)
            } else {
                ToastUtils.showShort(StringUtils.getString(R.string.please_fill_content))
            }
        }

        mBinding.ivClose.setOnClickListener { dismiss() }
    }

    private fun initView() {
        mBinding = XpopupTerminalBroadcastBinding.bind(popupImplView)
    }
}
