/*
 * Builds a reusable title bar by inflating a shared layout, finding its back area, title,
 * right-hand text and tick icon, and styling them from XML attributes. Construction runs in a
 * fixed order: inflate and attach, look up views, wire click handlers, then apply attributes.
 * Handlers on the right text, tick icon and title forward to listener fields that callers may set
 * at any time. The back area finishes the host Activity unless setBack replaces it. Public methods
 * switch which right-hand item shows and change texts, colours and images.
 */
package com.valrevan.immediateposition.ui.widget

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.env.DimenUtils
import com.valrevan.immediateposition.core.util.env.EnvUtils

class CommonTitleView constructor(
    context: Context,
    attributeSet: AttributeSet
) : RelativeLayout(context, attributeSet) {

    fun interface OnRightClickListener {
        fun onRightClick()
    }

    fun interface OnTickClickListener {
        fun onTickClick()
    }

    fun interface OnTitleClickListener {
        fun onTitleClick()
    }

    // The bar's own id is often R.id.title too: look the views up below the inflated layout, not from this.
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.layout_common_title, this, false).also { addView(it) }

    /**
     * Values of the text-style attribute read at index 2; any other value matches no branch in
     * applyAttributes and leaves the layout's typeface as it is.
     */
    private val defaultTextStyle = 0

    private val boldTextStyle = 1

    private val italicTextStyle = 2

    private lateinit var container: FrameLayout

    private lateinit var startContainer: FrameLayout

    private lateinit var titleView: TextView

    private lateinit var rightText: TextView

    private lateinit var backIcon: ImageView

    private lateinit var tickIcon: ImageView

    /**
     * Read at click time, so a listener set after construction still applies; while null, a click
     * does nothing.
     */
    var mOnRightClickListener: OnRightClickListener? = null

    var mOnTickClickListener: OnTickClickListener? = null

    var mOnTitleClickListener: OnTitleClickListener? = null

    /**
     * Order matters: bindViews fills the lateinit fields the other two calls read, and rootView is
     * already inflated because its initializer is declared above this block.
     */
    init {
        bindViews()
        bindClickListeners()
        applyAttributes(attributeSet)
    }

    private fun applyAttributes(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleView)

        titleView.text = typedArray.getString(5)
        // The colour at index 6 is applied to both the title and the right text, each defaulting
        // to color_333333.
        titleView.setTextColor(
            typedArray.getColor(
                6,
                ColorUtils.getColor(R.color.color_333333)
            )
        )
        rightText.setTextColor(
            typedArray.getColor(
                6,
                ColorUtils.getColor(R.color.color_333333)
            )
        )

        // The dimension comes back in pixels, with the 16sp default converted to pixels first; it
        // is then turned back into sp because setTextSize is given COMPLEX_UNIT_SP.
        val textSizeDimen =
            typedArray.getDimension(1, DimenUtils.spToPx(context, 16f).toFloat())
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DimenUtils.pxToSp(context, textSizeDimen))

        when (typedArray.getInt(2, defaultTextStyle)) {
            defaultTextStyle -> titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            boldTextStyle -> titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            italicTextStyle -> titleView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC))
        }

        // Only a non-null drawable replaces a background, so an unset attribute keeps what the
        // inflated layout gave the container, back icon or tick icon.
        if (typedArray.getDrawable(0) != null) {
            container.background = typedArray.getDrawable(0)
        }
        if (typedArray.getDrawable(3) != null) {
            backIcon.background = typedArray.getDrawable(3)
        }

        if (typedArray.getDrawable(4) != null) {
            tickIcon.background = typedArray.getDrawable(4)
        }
        typedArray.recycle()
    }

    /**
     * The default back handler casts the context to Activity, so the bar needs an Activity context
     * unless setBack replaces this handler before the first tap.
     */
    private fun bindClickListeners() {
        startContainer.setOnClickListener {
            (context as Activity).finish()
        }

        rightText.setOnClickListener {
            mOnRightClickListener?.onRightClick()
        }

        tickIcon.setOnClickListener {
            mOnTickClickListener?.onTickClick()
        }

        titleView.setOnClickListener {
            mOnTitleClickListener?.onTitleClick()
        }
    }

    private fun bindViews() {
        container = rootView.findViewById(R.id.rl)
        backIcon = rootView.findViewById(R.id.start_icon)
        titleView = rootView.findViewById(R.id.title)
        startContainer = rootView.findViewById(R.id.start_rl)
        rightText = rootView.findViewById(R.id.right_text)
        tickIcon = rootView.findViewById(R.id.right_icon)
    }

    /**
     * Always stores the text, but EnvUtils decides whether it is shown; exactly one of the right
     * text and the tick icon ends up visible.
     */
    fun updateRightText(rightText: String) {
        this.rightText.text = rightText
        if (EnvUtils.shouldShowRightText()) {
            this.rightText.visibility = View.VISIBLE
            tickIcon.visibility = View.GONE
        } else {
            this.rightText.visibility = View.GONE
            tickIcon.visibility = View.VISIBLE
        }
    }

    fun hideRightItems() {
        rightText.visibility = View.GONE
        tickIcon.visibility = View.GONE
    }

    fun showRightText() {
        rightText.visibility = View.VISIBLE
        tickIcon.visibility = View.GONE
    }

    fun showTickIcon() {
        rightText.visibility = View.GONE
        tickIcon.visibility = View.VISIBLE
    }

    /**
     * Replaces the default handler, so the Activity is no longer finished on tap and closing the
     * screen becomes the callback's job.
     */
    fun setBack(callback: () -> Unit) {
        startContainer.setOnClickListener {
            callback()
        }
    }

    fun setRightClickListener(rightListener: OnRightClickListener) {
        mOnRightClickListener = rightListener
    }

    /**
     * Sets both flags together; the tick icon is not affected.
     */
    fun setRightEnabled(enabled: Boolean) {
        rightText.isEnabled = enabled
        rightText.isClickable = enabled
    }

    fun setRightImage(id: Int) {
        tickIcon.setBackgroundResource(id)
    }

    fun setRightImageClickListener(onTickClickListener: OnTickClickListener) {
        mOnTickClickListener = onTickClickListener
    }

    fun setRightText(id: Int) {
        rightText.text = resources.getText(id)
    }

    fun setRightText(str: String) {
        rightText.text = str
    }

    fun setRightTextColor(color: Int) {
        rightText.setTextColor(color)
    }

    fun setRightTextSize(size: Float) {
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    fun setTitle(id: Int) {
        titleView.text = resources.getText(id)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setTitleClickListener(onTitleClickListener: OnTitleClickListener) {
        mOnTitleClickListener = onTitleClickListener
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the drawable is sized to its minimum
     * width and height first; passing null clears every compound drawable on the title, not only
     * the end one.
     */
    fun setTitleDrawableEnd(drawable: Drawable?) {
        drawable?.let {
            titleView.setCompoundDrawablePadding(SizeUtils.dp2px(3f))
            it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
            titleView.setCompoundDrawables(null, null, it, null)
        } ?: run {
            titleView.setCompoundDrawables(null, null, null, null)
        }
    }
}
