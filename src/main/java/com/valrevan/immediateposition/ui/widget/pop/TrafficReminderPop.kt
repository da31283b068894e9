/*
 * Shows a centred reminder dialog with a title, body text and a confirm button, plus a cancel
 * button when type is TYPE_CANCEL_AND_ENTER. The caller registers handlers through onCancel and
 * onSuccess. initView, run from onCreate once the layout is inflated, fills the texts and wires
 * each button to run its handler and then dismiss.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.core.CenterPopupView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.databinding.PopTrafficOverBinding

@SuppressLint("ViewConstructor")
class TrafficReminderPop(
    context: Context,
    val enterText: String = StringUtils.getString(R.string.confirm),
    var type: Int = TYPE_CANCEL_AND_ENTER,
    var title: String = StringUtils.getString(R.string.reminder),
    var content: String = "",
) : CenterPopupView(context) {

    /**
     * Handlers are read at click time, so registering one after the popup is shown still takes
     * effect; with no handler set, a click only dismisses.
     */
    private var onCancel: (() -> Unit)? = null
    private var onSuccess: (() -> Unit)? = null
    private lateinit var mBinding: PopTrafficOverBinding

    companion object {
        const val TYPE_ENTER = 0
        const val TYPE_CANCEL_AND_ENTER = 1
    }

    override fun getImplLayoutId(): Int = R.layout.pop_traffic_over

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    private fun initView() {
        mBinding = PopTrafficOverBinding.bind(popupImplView)
        mBinding.tvTitle.text = title
        mBinding.tvContent.text = content
        mBinding.tvConfirm.text = enterText
        // Any type other than TYPE_CANCEL_AND_ENTER, not only TYPE_ENTER, hides cancel and
        // replaces enterText with the default confirm string, so a custom enterText appears only
        // with both buttons.
        if (type == TYPE_CANCEL_AND_ENTER) {
            mBinding.tvCancel.visibility = View.VISIBLE
        } else {
            mBinding.tvCancel.visibility = View.GONE
            mBinding.tvConfirm.text = StringUtils.getString(R.string.confirm)
        }
        mBinding.tvCancel.setOnClickListener {
            onCancel?.invoke()
            dismiss()
        }
        mBinding.tvConfirm.setOnClickListener {
            onSuccess?.invoke()
            dismiss()
        }
    }

    fun onCancel(callBack: () -> Unit) {
        this.onCancel = callBack
    }

    fun onSuccess(callBack: () -> Unit) {
        this.onSuccess = callBack
    }
}
