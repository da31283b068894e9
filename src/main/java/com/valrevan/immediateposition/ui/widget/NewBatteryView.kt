/*
 * Draws a battery gauge over a drawable background. onSizeChanged splits the width into a body and
 * a tip and sizes the body rectangle. onDraw clips a rounded fill to the level's share of the
 * body, centres the level number in the body and, while charging, adds an icon after the number. A
 * level of -1 means there is no reading, so only the background shows; the setters clamp or store
 * the value, update the colour and request a redraw.
 */
package com.valrevan.immediateposition.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SizeUtils
import com.valrevan.immediateposition.R

class NewBatteryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Both stay 0 until onSizeChanged runs, so anything drawn earlier would have no width.
     */
    private var bodyWidth = 0f
    private var tipWidth = 0f

    private var cornerRadius = 0f
    private val tipRatio = 0.13f // 突起宽度占比
    private val borderWidth = 2f
    private val cornerRadiusDp = 4f

    private val textSizeSp = 11f
    private val letterSpacing = -0.05f

    private val iconWidthDp = 4f
    private val iconHeightDp = 6f

    private val bodyRect = RectF()
    /**
     * -1 is the no-reading value. It is also the default when the XML gives no level.
     */
    private var level = -1
    private var charging = false
    private var fillColor = Color.GREEN
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Converted to pixels once when the view is constructed.
     */
    private val iconGap: Float = SizeUtils.dp2px(2f).toFloat()

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, textSizeSp, resources.displayMetrics
        )
        color = Color.BLACK
        typeface = Typeface.DEFAULT_BOLD
        // The qualifier is needed because, inside apply, a bare letterSpacing would refer to the
        // Paint's own property.
        letterSpacing = this@NewBatteryView.letterSpacing
    }

    private var icon: Drawable? = null

    init {
        fillPaint.style = Paint.Style.FILL
        fillPaint.color = fillColor

        // 设置背景
        background = ResourceUtils.getDrawable(R.drawable.ic_battery_icon)

        // 自定义属性
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.NewBatteryView)
            level = ta.getInteger(R.styleable.NewBatteryView_level, -1)
            icon = ta.getDrawable(R.styleable.NewBatteryView_chargingIcon)
            ta.recycle()
        }
        updateFillColor()
    }

    private fun updateFillColor() {
        // Levels of 20 or less, including -1, use the accent colour, and anything above uses the
        // primary colour.
        fillColor = if (level <= 20) ColorUtils.getColor(R.color.colorAccent) else ColorUtils.getColor(R.color.colorPrimary)
        fillPaint.color = fillColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = width
        val h = height
        // Nothing is drawn until layout has given the view a real size.
        if (w <= 0 || h <= 0) return

        // 绘制电量
        if (level != -1) {
            // With a body width of 87 and a level of 40, the fill is 34.8 px wide. Clipping the
            // full rounded rectangle keeps the left corners round and cuts the right edge
            // straight, except at 100.
            val fillWidth = bodyWidth * (level / 100f)
            // save/restore keeps the clip from cutting off the text and icon drawn afterwards.
            canvas.save()
            canvas.clipRect(0f, 0f, fillWidth, h.toFloat())
            canvas.drawRoundRect(bodyRect, cornerRadius, cornerRadius, fillPaint)
            canvas.restore()

            // 绘制数字（居中）
            val text = level.toString()
            val textX =
                if (charging) bodyWidth / 2 - iconGap else bodyWidth / 2
            // The ascent is negative and the descent positive, so subtracting their mean centres
            // the glyphs. With an ascent of -10 and a descent of 3, the baseline is at h/2 + 3.5.
            val textY = h / 2f - (textPaint.descent() + textPaint.ascent()) / 2
            canvas.drawText(text, textX, textY, textPaint)

            // 绘制充电图标
            if (charging) {
                // The icon comes only from the chargingIcon XML attribute; without it, nothing is
                // drawn here.
                icon?.let { d ->
                    val iconW = SizeUtils.dp2px(iconWidthDp)
                    val iconH = SizeUtils.dp2px(iconHeightDp)
                    // The text is centre-aligned, so textX plus half the text width is the text's
                    // right end, where the icon starts.
                    val iconLeft = (textX + textPaint.measureText(text) / 2).toInt()
                    val iconTop = (h / 2f - iconH / 2).toInt()
                    d.setBounds(iconLeft, iconTop, iconLeft + iconW, iconTop + iconH)
                    d.draw(canvas)
                }
            }

        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // With a width of 100, the tip is 13 and the body 87. The fill fraction and the text
        // centre use only the body.
        tipWidth = w * tipRatio
        bodyWidth = w - tipWidth
        cornerRadius = SizeUtils.dp2px(cornerRadiusDp).toFloat()
        bodyRect.set(0f, 0f, bodyWidth, h.toFloat())
    }

    // 设置电量
    fun setBatteryLevel(level: Int) {
        // Values are clamped to -1..100, so 150 becomes 100 and -5 becomes -1, which hides the
        // fill and number.
        this.level = level.coerceIn(-1, 100)
        updateFillColor()
        invalidate()
    }

    // 设置充电状态
    fun setChargeType(charging: Boolean) {
        this.charging = charging
        invalidate()
    }

}
