/*
 * Shows a bottom sheet with service contact details from a SaasErrorVo: remark, service name,
 * contact name, phone and address. It has a button that opens ProductServiceActivity and a close
 * button. show and onDismiss keep NetConfig.isVersionControlShowing true for as long as the sheet
 * is up, from just before the base show until the base dismissal finishes.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.me.InterceptData
import com.valrevan.immediateposition.databinding.XpopupVersionControlBinding
import com.valrevan.immediateposition.net.NetConfig
import com.valrevan.immediateposition.ui.activity.ProductServiceActivity

class VersionControlXPopup(context: Context, val data: InterceptData.SaasErrorVo) :
    BottomPopupView(context) {

    /**
     * Stays null until onCreate runs initView, so every access goes through safe calls.
     */
    private var mBinding: XpopupVersionControlBinding? = null

    override fun getImplLayoutId(): Int = R.layout.xpopup_version_control

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Cleared after super.onDismiss returns, so the flag stays true through the base dismiss
        // handling.
        NetConfig.isVersionControlShowing = false
    }

    override fun show(): BasePopupView? {
        // Set before super.show, so the flag is already true while the base popup runs its show
        // logic.
        NetConfig.isVersionControlShowing = true
        return super.show()
    }


    private fun initView() {
        mBinding = XpopupVersionControlBinding.bind(popupImplView)
        mBinding?.tvTips?.text = data.appRemark
        // Each title is a resource string with a colon appended, so a label reads like "Label:"
        // beside its value.
        mBinding?.tvServiceTitle?.text = "${StringUtils.getString(R.string.servicer_)}:"
        mBinding?.tvServiceContent?.text = data.serviceName
        mBinding?.tvLinkTitle?.text = "${StringUtils.getString(R.string.linkman)}:"
        mBinding?.tvLinkContent?.text = data.linkName
        mBinding?.tvTelTitle?.text = "${StringUtils.getString(R.string.phone_num)}:"
        mBinding?.tvTelContent?.text = data.tel

        mBinding?.tvAddressTitle?.text = "${StringUtils.getString(R.string.address)}:"
        mBinding?.tvAddressContent?.text = data.address
        mBinding?.tvProductService?.setOnClickListener {
            // Opening the activity leaves the sheet showing, and the flag stays true until a
            // dismissal reaches onDismiss.
            context.startActivity(
                Intent(
                    context,
                    ProductServiceActivity::class.java
                )
            )
        }
        mBinding?.ivClose?.setOnClickListener {
            dismiss()
        }
    }


}
