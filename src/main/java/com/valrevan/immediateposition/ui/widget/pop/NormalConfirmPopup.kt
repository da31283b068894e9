package com.valrevan.immediateposition.ui.widget.pop

import android.content.Context
import android.view.View

import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.core.CenterPopupView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.databinding.PopNormalCancelConfirmBinding

/**
 * Centered confirm dialog. When cancelBtn is false the cancel button is hidden, and when
 * StringUtils.isEmpty(content) is true the content view is hidden.
 */
class NormalConfirmPopup(
    context: Context, val cancelBtn: Boolean = true, val content: String = ""
) : CenterPopupView(context) {
    private var mCallback: (() -> Unit)? = null
    private var mCancelCallback: (() -> Unit)? = null
    private lateinit var mBinding: PopNormalCancelConfirmBinding
    private var mTitle: String = ""
    private var mConfirmText :String =""
    private var mCancelText :String = ""

    override fun getImplLayoutId(): Int {
        return R.layout.pop_normal_cancel_confirm
    }

    /**
     * Texts are read only here, so setTitleText, setConfirmText and setCancelText must be called
     * before onCreate runs. Later calls change no view.
     */
    override fun onCreate() {
        super.onCreate()
        mBinding = PopNormalCancelConfirmBinding.bind(popupImplView)
        // The title is written even if it was never set. Button labels are replaced only when StringUtils.isEmpty
        // returns false, otherwise the layout's own text stays.
        mBinding.tvTitle.text = mTitle
        if(!StringUtils.isEmpty(mConfirmText)){
            mBinding.tvConfirm.text = mConfirmText
        }

        if(!StringUtils.isEmpty(mCancelText)){
            mBinding.tvCancel.text = mCancelText
        }
        if (cancelBtn) mBinding.tvCancel.visibility = View.VISIBLE
        else mBinding.tvCancel.visibility = View.GONE

        if (!StringUtils.isEmpty(content)) {
            mBinding.tvContent.visibility = View.VISIBLE
            mBinding.tvContent.text = content
        } else {
            mBinding.tvContent.visibility = View.GONE
        }

        // dismiss() is called before the callback runs. With no callback set, a tap only closes
        // the popup.
        mBinding.tvConfirm.setOnClickListener {
            dismiss()
            mCallback?.invoke()
        }
        mBinding.tvCancel.setOnClickListener {
            dismiss()
            mCancelCallback?.invoke()
        }
    }

    fun setCallBack(callback: () -> Unit) {
        this.mCallback = callback
    }

    fun setCancelCallBack(callback: () -> Unit) {
        this.mCancelCallback = callback
    }

    fun setCancelText(text :String){
        mCancelText  = text
    }

    fun setConfirmText(text :String){
        mConfirmText = text
    }

    fun setTitleText(title :String){
        mTitle = title
    }

}
