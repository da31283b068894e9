/*
 * Builds a three-part title bar from LayoutCommonThirdTitleBinding: a back area that finishes the
 * host Activity, left, center and right image slots, and a title text. When the view is inflated
 * with attributes, values from the CommonTitleView styleable set the title text, color, size and
 * typeface, plus two backgrounds. Each slot's click goes to its own listener field, which can be
 * set through either the setXxxClickListener methods or the mOn… properties. Both write the same
 * field, and a click with no listener does nothing. Click wiring runs before attributes are
 * applied.
 */
package com.valrevan.immediateposition.ui.widget

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ColorUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.env.DimenUtils
import com.valrevan.immediateposition.databinding.LayoutCommonThirdTitleBinding

/**
 * 项目全局，三段式标题栏
 */
class CommonThirdTitleView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attributeSet, defStyleAttr) {

    private var normalStyle = 0
    private val boldStyle = 1
    private val italicStyle = 2
    private var leftClickListener: LeftClickListener? = null
    private var rightClickListener: RightClickListener? = null
    private var centerClickListener: CenterClickListener? = null
    private var titleClickListener: TitleClickListener? = null
    private val binding: LayoutCommonThirdTitleBinding =
        LayoutCommonThirdTitleBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        setupClickListeners()
        applyStyledAttributes(attributeSet)
    }

    /**
     * 应用 XML 中定义的自定义属性
     */
    private fun applyStyledAttributes(attributeSet: AttributeSet?) {
        // Views created in code without attributes keep the layout's defaults for the title and
        // backgrounds.
        if (attributeSet == null) return

        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CommonTitleView)
        // Values are read by raw styleable index: 5 is the title text, 6 the title color, 1 the
        // title size, 2 the typeface style, 0 the container background and 3 the back background.
        val title = typedArray.getString(5)
        binding.tvTitle.text = title
        binding.tvTitle.setTextColor(
            typedArray.getColor(
                6, ColorUtils.getColor(R.color.color_333333)
            )
        )
        // getDimension returns pixels, and its fallback is 16sp converted to px. textSize expects
        // sp, so the value is converted back, and with no attribute the title ends up at 16sp.
        binding.tvTitle.textSize = DimenUtils.pxToSp(
            context, typedArray.getDimension(
                1, DimenUtils.spToPx(context, 16F).toFloat()
            )
        )
        // The style values are 0 normal, 1 bold and 2 italic. Any other value leaves the layout's
        // typeface unchanged.
        val titleStyle = typedArray.getInt(2, normalStyle)
        if (titleStyle == normalStyle) {
            binding.tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))

        } else if (titleStyle == boldStyle) {
            binding.tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))

        } else if (titleStyle == italicStyle) {
            binding.tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC))
        }
        // Each drawable is fetched twice, once to test and once to set. A missing attribute keeps
        // the existing background.
        if (typedArray.getDrawable(0) != null) {
            binding.flContainer.setBackground(typedArray.getDrawable(0))
        }
        if (typedArray.getDrawable(3) != null) {
            binding.ivBack.setBackground(typedArray.getDrawable(3))
        }
        // Must come after every read, because the TypedArray may not be used once it is recycled.
        typedArray.recycle()
    }

    /**
     * 设置点击事件监听
     */
    private fun setupClickListeners() {
        // Assumes the view's context is an Activity. If the view was inflated with any other
        // Context, this cast throws ClassCastException on click.
        binding.flStart.setOnClickListener { view: View? ->
            val host = context as Activity
            host.finish()
        }
        binding.ivLeft.setOnClickListener { view: View? ->
            if (leftClickListener != null) leftClickListener!!.onClick()
        }
        binding.ivCenter.setOnClickListener { view: View? ->
            if (centerClickListener != null) centerClickListener!!.onClick()
        }
        binding.ivRight.setOnClickListener { view: View? ->
            if (rightClickListener != null) rightClickListener!!.onClick()
        }
        binding.tvTitle.setOnClickListener { view: View? ->
            if (titleClickListener != null) titleClickListener!!.onClick()
        }
    }

    /**
     * This property and the three below share backing fields with the setXxxClickListener methods.
     * Unlike those setters, they accept null, which clears the slot.
     */
    var mOnLeftClickListener: LeftClickListener?
        get() {
            return leftClickListener
        }
        set(value) {
            this.leftClickListener = value
        }

    var mOnRightClickListener: RightClickListener?
        get() {
            return rightClickListener
        }
        set(value) {
            this.rightClickListener = value
        }

    var mOnCenterClickListener: CenterClickListener?
        get() {
            return centerClickListener
        }
        set(value) {
            this.centerClickListener = value
        }

    var mOnTitleClickListener: TitleClickListener?
        get() {
            return titleClickListener
        }
        set(value) {
            this.titleClickListener = value
        }

    /**
     * 设置标题
     */
    fun setTitle(title: String) {
        binding.tvTitle.setText(title)
    }

    /**
     * 设置标题
     */
    fun setTitle(titleResId: Int) {
        // resources.getText keeps any styled spans of the string resource, and an unknown ID
        // throws Resources.NotFoundException.
        binding.tvTitle.setText(resources.getText(titleResId))
    }

    /**
     * 设置标题侧边的图片
     */
    fun setTitleDrawableEnd(drawable: Drawable) {
        // setCompoundDrawables does not size the drawable itself, so its minimum size is applied
        // as bounds here first. The null arguments clear any left, top and bottom drawables.
        drawable.setBounds(
            0,
            0,
            drawable.minimumWidth,
            drawable.minimumHeight
        )
        binding.tvTitle.setCompoundDrawables(null, null, drawable, null)
    }

    /**
     * 设置右边的图片
     */
    fun setRightImage(right: Int) {
        binding.ivRight.setImageResource(right)
    }

    /**
     * 设置中间的图片
     */
    fun setCenterImage(center: Int) {
        binding.ivCenter.setImageResource(center)
    }

    /**
     * 设置左边的图片
     */
    fun setLeftImage(left: Int) {
        binding.ivLeft.setImageResource(left)
    }

    /**
     * 设置左边的点击事件
     */
    fun setLeftClickListener(onLeftClickListener: LeftClickListener) {
        leftClickListener = onLeftClickListener
    }

    /**
     * 设置右边的点击事件
     */
    fun setRightClickListener(rightListener: RightClickListener) {
        rightClickListener = rightListener
    }

    /**
     * 设置中间的点击事件
     */
    fun setCenterClickListener(onCenterClickListener: CenterClickListener) {
        centerClickListener = onCenterClickListener
    }

    /**
     * 设置标题的点击事件
     */
    fun setTitleClickListener(onTickClickListener: TitleClickListener) {
        titleClickListener = onTickClickListener
    }

    /**
     * 左边的事件监听
     */
    fun interface LeftClickListener {
        fun onClick()
    }

    /**
     * 右边的事件监听
     */
    fun interface RightClickListener {
        fun onClick()
    }

    /**
     * 中间的事件监听
     */
    fun interface CenterClickListener {
        fun onClick()
    }

    /**
     * 标题栏的事件监听
     */
    fun interface TitleClickListener {
        fun onClick()
    }
}
