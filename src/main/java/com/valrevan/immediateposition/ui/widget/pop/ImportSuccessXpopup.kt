/*
 * A centered XPopup dialog that tells the user how many items were imported, with the count shown
 * in red inside the message. onCreate binds the view, fills in the text and then wires up the
 * buttons. The two buttons pass 1 (confirm) or 2 (product service) to callBack. The handlers do
 * not dismiss the popup themselves.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.content.Context

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.core.CenterPopupView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.databinding.XpopupImportSuccessBinding

class ImportSuccessXpopup(
    context: Context,
    private val count: Int,
    private val type: Int,
    private val callBack: ((Int) -> Unit)
) : CenterPopupView(context) {

    private lateinit var mBinding: XpopupImportSuccessBinding

    override fun getImplLayoutId(): Int = R.layout.xpopup_import_success

    override fun onCreate() {
        super.onCreate()
        initView()
        initListener()
    }

    private fun initListener() {
        mBinding.tvConfirm.setOnClickListener {
            callBack.invoke(1)
        }
        mBinding.tvProductService.setOnClickListener {
            callBack.invoke(2)
        }
    }

    private fun initView() {
        // The binding must exist before setText and initListener, since both read mBinding.
        mBinding = XpopupImportSuccessBinding.bind(popupImplView)
        setText()
    }

    private fun setText() {
        // pick the message by import type
        val s = when (type) {
            1 -> {
                StringUtils.getString(R.string.xpopup_fence_import_success)
            }

            2 -> {
                StringUtils.getString(R.string.xpopup_import_normal_success)
            }

            else -> {
                // Any type other than 1 or 2 falls back to the route message.
                StringUtils.getString(R.string.xpopup_import_route_success)
            }
        }
        // Each of the three strings must contain a format placeholder that takes count.
        val fullString = String.format(s, count)
        val countString = count.toString()
        // highlight the count inside the message
        val countStartIndex = fullString.indexOf(countString)
        val content = SpanUtils()
            .append(fullString.substring(0, countStartIndex))
            .append(countString)
            .setForegroundColor(ColorUtils.getColor(R.color.red))
            .append(fullString.substring(countStartIndex + countString.length))
            .create()
        mBinding.tvContent.text = content
    }
}
