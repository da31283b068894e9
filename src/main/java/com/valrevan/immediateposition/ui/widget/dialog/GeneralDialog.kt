/*
 * Shows a centered alert with either a caller-supplied tip or an expired-device message plus a
 * tappable phone number, and reports confirm or cancel to a listener. The chainable setters only
 * store strings. onCreate inflates the layout, looks up the views, fills them, wires clicks and
 * then sizes the window. show() fills the views again, so values set after the first creation
 * appear on each later show. All three clickable views share one throttle timestamp.
 */
package com.valrevan.immediateposition.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import com.valrevan.immediateposition.R

/**
 * The context is forced non-null with !!, so passing null throws at construction; the same value
 * is kept in mContext for starting the dialer.
 */
class GeneralDialog(context: Context?) : Dialog(context!!, R.style.NormalDialogStyle) {
    private var deviceExpireMessage: String = ""
    private var tips: String = ""
    private var phoneLabel: String = ""
    private var phoneNumber: String = ""
    private var clickListener: GeneralDialogListener? = null
    private val mContext: Context? = context

    private var cancelButton: TextView? = null
    private var confirmButton: TextView? = null
    private var contentText: TextView? = null
    private var titleText: TextView? = null
    private var phoneText: TextView? = null

    // 用于记录上次点击时间
    private var lastClickTime = 0L

    /**
     * 全屏 + 居中
     */
    private fun setFullScreenCenter() {
        val window = window
        val params: WindowManager.LayoutParams? =  window?.attributes
        params?.gravity = Gravity.CENTER
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params
    }

    /**
     * 设置主容器左右宽
     */
    private fun adjustWidthMargins() {
        val mainView = findViewById<LinearLayout>(R.id.layout_root)
        // The cast requires layout_root to sit directly in a FrameLayout in dialog_general; any
        // other parent throws ClassCastException.
        val params = mainView.layoutParams as FrameLayout.LayoutParams
        // 设置左右边距
        params.leftMargin = 50 * ScreenUtils.getScreenWidth() / 375
        // Multiplying before dividing matters because in integer math 50 / 375 is 0. If ScreenUtils.getScreenWidth()
        // returns 750, each margin is 100 and the width is 550.
        params.rightMargin = 50 * ScreenUtils.getScreenWidth() / 375
        params.width = ScreenUtils.getScreenWidth() - params.leftMargin - params.rightMargin
        mainView.layoutParams = params
    }

    /**
     * 点击监听统一绑定
     */
    private fun bindClickListeners() {
        confirmButton?.apply {
            // Confirm and cancel both notify the listener before dismissing, so the callback runs
            // while the dialog is still showing.
            setThrottledClickListener {
                clickListener?.onConfirm()
                this@GeneralDialog.dismiss()
            }
        }
        cancelButton?.apply {
            setThrottledClickListener {
                clickListener?.onCancel()
                this@GeneralDialog.dismiss()
            }
        }
        phoneText?.apply {
            setThrottledClickListener {
                // ACTION_DIAL only opens the dialer with the number filled in; it places no call
                // and needs no call permission.
                dialPhone(phoneNumber)
            }
        }
    }

    /**
     * 初始化视图引用
     */
    private fun bindViews() {
        cancelButton = findViewById(R.id.dialog_tips_cancel)
        confirmButton = findViewById(R.id.dialog_tips_confirm)
        contentText = findViewById(R.id.dialog_tips_text)
        titleText = findViewById(R.id.layout_title_text)
        phoneText = findViewById(R.id.layout_phone_number_text)
    }

    /**
     * 刷新文本内容（有提示时显示提示，否则显示过期信息和电话）
     */
    private fun refreshContent() {
        // A non-empty tip wins: it replaces the body text and hides the title, leaving the phone
        // row untouched. Only with an empty tip are the expiry message, the phone label and the
        // number shown.
        when {
            tips.isNotEmpty() -> {
                contentText?.text = tips
                titleText?.visibility = View.GONE
            }

            else -> {
                // String.format gets no arguments here, so the label is the resource text followed
                // by a colon.
                phoneLabel = String.format(context.getString(R.string.dealer_string_phone)) + ":"
                contentText?.text = deviceExpireMessage
                titleText?.text = phoneLabel
                refreshPhone()
            }
        }
    }

    /**
     * 刷新电话显示
     */
    private fun refreshPhone() {
        if (phoneNumber.isEmpty()) {
            // An empty number shows an orange "-" placeholder built by SpanUtils instead of a
            // blank field.
            SpanUtils.with(phoneText)
                .append("-")
                .setForegroundColor(ColorUtils.getColor(R.color.mvp_main_orange)).create()
        } else {
            phoneText?.text = phoneNumber
        }
    }

    /**
     * 拨号跳转
     */
    fun dialPhone(phone: String) {
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:$phone")
        }
        mContext?.startActivity(intent)
    }

    /**
     * 防抖绑定扩展
     */
    fun View.setThrottledClickListener(
        interval: Long = 400L,
        onClick: (View) -> Unit,
    ) {
        setOnClickListener {
            val now = System.currentTimeMillis()
            // The timestamp is shared by every view bound here. A tap on cancel 300 ms after a tap
            // on confirm is dropped, while one 400 ms or more later goes through. The zero check
            // lets the very first tap through.
            if (lastClickTime != 0L && now - lastClickTime < interval) return@setOnClickListener
            lastClickTime = now
            onClick(it)
        }
    }

    /**
     * 链式：设置设备过期提示
     */
    fun setDeviceExpireMessage(userName: String): GeneralDialog {
        deviceExpireMessage = when {
            // An empty name picks the generic expiry text; otherwise the name fills the format
            // slot of user_device_has_expire.
            userName.isEmpty() -> context.getString(R.string.device_has_expire)
            else -> String.format(context.getString(R.string.user_device_has_expire), userName)
        }
        return this
    }

    /**
     * 链式：设置点击回调
     */
    fun setClickListener(listener: GeneralDialogListener?): GeneralDialog {
        clickListener = listener
        return this
    }

    /**
     * 链式：设置电话号码
     */
    fun setPhone(phone: String?): GeneralDialog {
        // A null phone leaves any earlier number in place rather than clearing it.
        if (phone != null) {
            phoneNumber = phone
        }
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_general)

        setCanceledOnTouchOutside(true)
        setCancelable(false)

        bindViews()
        refreshContent()
        bindClickListeners()

        adjustWidthMargins()
        setFullScreenCenter()
    }

    override fun show() {
        super.show()
        refreshContent()
    }

    /**
     * 设置提示内容
     */
    fun setTips(tips: String): GeneralDialog {
        this.tips = tips
        return this
    }

    /**
     * 点击回调接口
     */
    interface GeneralDialogListener {
        fun onConfirm()
        fun onCancel()
    }
}
