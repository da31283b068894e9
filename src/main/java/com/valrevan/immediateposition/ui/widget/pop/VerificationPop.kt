/*
 * Shows a centred popup window that asks for text input under a caller-supplied title and hands a
 * non-empty entry to the registered listener. The init block inflates the layout and wires the
 * buttons once. showPop sets the title, dims the host activity window and shows the popup at the
 * centre of its decor view. The dismiss listener undoes the dimming however the popup closes.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.baseframe.utils.ColorBackgroundDrawable
import com.valrevan.immediateposition.R

/**
 * 校验窗口
 **/
@SuppressLint("InflateParams")
class VerificationPop(val mContext: Context) : PopupWindow(mContext) {

    /**
     * Checked only when confirm is tapped; with no listener set, confirm does nothing at all,
     * neither the empty-input toast nor the dismiss.
     */
    private var mConfirmListener: OnConfirmListener? = null
    /**
     * Kept as a field so each showPop call can retitle the same inflated view.
     */
    private var tvTitle: TextView
    interface OnConfirmListener {
        fun onResult(result: String)
    }

    /**
     * Sets the alpha of the whole activity window, so 0.5f from showPop makes the activity half
     * transparent and 1f restores it. FLAG_DIM_BEHIND is added on both calls and never cleared
     * here.
     */
    private fun setBackgroundAlpha(bgAlpha: Float) {
        // mContext must be an Activity. Because showPop calls this method, any other Context fails
        // with a ClassCastException while the popup is being shown.
        val lp = (mContext as Activity).window.attributes
        lp.alpha = bgAlpha
        (mContext as Activity).window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        mContext.window.attributes = lp
    }

    fun setConfirmListener(confirmListener: OnConfirmListener) {
        mConfirmListener = confirmListener
    }

    fun showPop(title: String) {
        tvTitle.text = title
        setBackgroundAlpha(0.5f)
        showAtLocation((mContext as Activity).window.decorView, Gravity.CENTER, 0, 0)
    }


    init {
        val mView: View = LayoutInflater.from(mContext).inflate(R.layout.layout_verification, null)
        val etInput: EditText = mView.findViewById(R.id.et_input_content)
        tvTitle = mView.findViewById(R.id.tv_title)
        val tvCancel: TextView = mView.findViewById(R.id.tv_cancel)
        val tvConfirm: TextView = mView.findViewById(R.id.tv_confirm)
        tvConfirm.setOnClickListener {
            mConfirmListener?.let {
                val pwd = etInput.text.toString()
                // isEmpty rejects only a zero-length entry, so whitespace such as a single space
                // is passed on unchanged.
                if (!TextUtils.isEmpty(pwd)) {
                    it.onResult(pwd)
                    // The listener runs before dismiss, so window alpha is restored only after
                    // onResult returns.
                    dismiss()
                } else Toast.makeText(
                    mContext,
                    mContext.getString(R.string.str_input_verification),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        tvCancel.setOnClickListener {
            dismiss()
        }

        contentView = mView
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorBackgroundDrawable(0))
        // Dimming starts when showPop runs, not when the popup is constructed. The dismiss
        // listener restores full opacity.
        isFocusable = true
        isTouchable = true
        // Together with isFocusable, lets a touch outside the window dismiss it, which also goes
        // through the dismiss listener below.
        isOutsideTouchable = true

        contentView.apply {
            // Lets the content view take focus so the EditText inside the focusable window can
            // receive input.
            isFocusableInTouchMode = true
            isFocusable = true
        }
        setOnDismissListener { // 关闭时背景恢复不透明
            setBackgroundAlpha(1f)
        }
    }

}
