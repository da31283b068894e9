/*
 * Paints the text with a linear colour gradient and can move that gradient along the view to
 * animate it. The constructor reads the colours, direction, speed and animation flag from XML
 * attributes. onSizeChanged builds the LinearGradient for the measured width or height, and onDraw
 * sets it as the paint shader before the text is drawn. With animation on, each draw shifts the
 * gradient and schedules another draw 100 ms later, so the loop keeps going while the view is
 * drawn.
 */
package com.valrevan.immediateposition.ui.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Shader
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ColorUtils
import com.valrevan.immediateposition.R

class GradientTextView : AppCompatTextView {
    private var matrix: Matrix = Matrix()
    private var gradient: LinearGradient? = null
    /**
     * Values compared with the orientation attribute: 1 runs left to right, 2 runs top to bottom.
     */
    private val orientationHorizontal = 1
    private val orientationVertical = 2
    private var startColor = 0
    private var endColor: Int = 0
    private var offset: Float = 0f

    /**
     * Assigned by the constructor only when animation is enabled, and updateGradient reads it only
     * when translateAnimate is true.
     */
    @ColorInt
    lateinit var colors: IntArray
    var translateAnimate: Boolean = false
    private var speed: Int = 0
    private var orientation:Int = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
        attrs,
        defStyleAttr
    ) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView)

            // attribute indices within R.styleable.GradientTextView
            startColor = typedArray.getColor(4, ColorUtils.getColor(R.color.gradient_start))
            endColor = typedArray.getColor(2, ColorUtils.getColor(R.color.gradient_end))
            translateAnimate = typedArray.getBoolean(0, false)
            speed = typedArray.getInt(3, 10)
            orientation = typedArray.getInt(1, 1)
            // With null positions the five colours sit evenly at 0, 0.25, 0.5, 0.75 and 1. The end
            // colour therefore peaks a quarter of the way along and the rest stays the start
            // colour, which gives one highlight band to move.
            if(translateAnimate){
                colors = intArrayOf(
                    startColor,
                    endColor,
                    startColor,
                    startColor,
                    startColor
                )
            }
            typedArray.recycle()
        }
    }

    private fun updateGradient() {

        // If the measured size is not positive, or the orientation is neither 1 nor 2, gradient
        // stays null and the text is drawn without a shader.
        if (measuredHeight > 0 && measuredWidth > 0) {
            if (orientation == orientationHorizontal) {
                if (translateAnimate) {
                    gradient = LinearGradient(
                        0f,
                        0f,
                        measuredWidth.toFloat(),
                        0f,
                        colors,
                        null,
                        Shader.TileMode.CLAMP
                    )
                } else {
                    gradient = LinearGradient(
                        0f, 0f, measuredWidth.toFloat(), 0f,
                        startColor, endColor, Shader.TileMode.CLAMP
                    )
                }


            } else if (orientation == orientationVertical) {
                if (translateAnimate) {
                    gradient = LinearGradient(
                        0f,
                        0f,
                        0f,
                        measuredHeight.toFloat(),
                        colors,
                        null,
                        Shader.TileMode.CLAMP
                    )
                } else {
                    gradient = LinearGradient(
                        0f, 0f, 0f, measuredHeight.toFloat(), startColor, endColor,
                        Shader.TileMode.CLAMP
                    )
                }

            }
        }
    }


    override fun onDraw(canvas: Canvas) {
        paint.shader = gradient
        super.onDraw(canvas)
        if (translateAnimate) {
            if (orientation == orientationHorizontal) {
                // Integer division sets the step. A view 300 px wide with speed 10 moves 30 px per
                // frame and goes back to 0 after passing 300, so one sweep takes about eleven
                // frames of 100 ms.
                offset += (measuredWidth / speed).toFloat()
                if (offset > measuredWidth) {
                    offset = 0f
                }
                matrix.setTranslate(offset, 0f)
            } else {
                offset += (measuredHeight / speed).toFloat()
                if (offset > measuredHeight) {
                    offset = 0f
                }
                matrix.setTranslate(0f, offset)
            }
            gradient?.setLocalMatrix(matrix)
            postInvalidateDelayed(100)
        }
    }

    /**
     * The gradient is rebuilt on every size change because its end points are the measured width
     * or height.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        updateGradient()
    }

}
