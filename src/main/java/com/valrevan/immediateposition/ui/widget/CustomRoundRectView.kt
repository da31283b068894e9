/*
 * Draws a rectangle whose fill and outline come from fields that setAppearance sets all at once
 * before it calls invalidate so onDraw repaints. onDraw first fills the whole view with a
 * rounded-rect path. Then, only when the stroke width is positive, it builds a second path on the
 * bounds inset by half the stroke. That path walks clockwise through top, right, bottom and left,
 * adding each side only if its flag is set. A corner arc is added only when both sides that meet
 * there are enabled and that corner's radius is positive. Until setAppearance is called, the view
 * shows a transparent fill with a 2px black outline on all four sides and square corners.
 */
package com.valrevan.immediateposition.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class CustomRoundRectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** 外框颜色，前提是设置了描边 **/
    private var strokeColor: Int = Color.BLACK

    /** 填充颜色 **/
    private var fillColor: Int = Color.TRANSPARENT

    /** 左上角圆角半径 **/
    private var topLeftRadius: Float = 0f

    /** 右上角圆角半径 **/
    private var topRightRadius: Float = 0f

    /** 左下角圆角半径 **/
    private var bottomLeftRadius: Float = 0f

    /** 右下角圆角半径 **/
    private var bottomRightRadius: Float = 0f

    /** 描边宽度 **/
    private var strokeWidth: Float = 2f

    /** 是否绘制各边的边框 **/
    private var drawLeft: Boolean = true // 是否绘制左侧边框
    private var drawTop: Boolean = true // 是否绘制顶部边框
    private var drawRight: Boolean = true // 是否绘制右侧边框
    private var drawBottom: Boolean = true // 是否绘制底部边框

    /** 填充画笔 **/
    private val fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    /** 描边画笔 **/
    private val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // Flat caps end an open side exactly at its endpoint, so a lone side does not stick out
        // half a stroke past the corner.
        strokeCap = Paint.Cap.BUTT // 端点平头
        // Round joins smooth the point where a straight side meets the next side or arc within one
        // connected stretch of the path.
        strokeJoin = Paint.Join.ROUND // 节点圆角
    }

    /** 边框区域 **/
    private val bounds: RectF = RectF()

    /**
     * Replaces every appearance value in one call. Omitted arguments fall back to zero width,
     * square corners and all sides off, so passing only the two colours gives a fill with no
     * outline.
     */
    fun setAppearance(fillColor: Int, strokeColor: Int, strokeWidth: Float = 0f,
                      topLeftRadius: Float = 0f, topRightRadius: Float = 0f,
                      bottomLeftRadius: Float = 0f, bottomRightRadius: Float = 0f,
                      drawLeft: Boolean = false, drawTop: Boolean = false,
                      drawRight: Boolean = false, drawBottom: Boolean = false) {
        this.fillColor = fillColor
        this.strokeColor = strokeColor
        this.strokeWidth = strokeWidth
        this.topLeftRadius = topLeftRadius
        this.topRightRadius = topRightRadius
        this.bottomLeftRadius = bottomLeftRadius
        this.bottomRightRadius = bottomRightRadius
        this.drawLeft = drawLeft
        this.drawTop = drawTop
        this.drawRight = drawRight
        this.drawBottom = drawBottom
        invalidate()
    }

    /**
     * Path and RectF objects are created on every draw, which is why the allocation lint warning
     * is suppressed.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Bounds are recomputed from the current size on each draw, so a resize needs no extra
        // handling.
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())

        // 绘制填充
        fillPaint.color = fillColor
        // addRoundRect takes x/y radius pairs clockwise from the top-left, which is why the
        // bottom-right pair comes before the bottom-left pair. The fill always uses all four
        // radii, whatever the side flags are.
        var path = Path()
        // 设置路径为圆角矩形
        path.addRoundRect(bounds, floatArrayOf(
            topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
            bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius
        ), Path.Direction.CW)
        canvas.drawPath(path, fillPaint) // 绘制背景

        // 绘制描边
        if(strokeWidth>0f){
            // A zero or negative width skips the whole outline.
            strokePaint.color = strokeColor

            strokePaint.strokeWidth = strokeWidth
            path = Path()

            // A stroke is centred on its path, so insetting by half the width keeps the line
            // inside the view. For example, width 4 on a 100x50 view gives an inset rect from
            // (2,2) to (98,48).
            val insetBounds = RectF(bounds).apply {
                val inset = 1.0f * strokePaint.strokeWidth / 2
                inset(inset, inset)
            }

            // These start at the inset edges and are shortened by corner radii as each side is
            // built.
            var left = insetBounds.left
            var top = insetBounds.top
            var right = insetBounds.right
            var bottom = insetBounds.bottom

            // The top side starts after the top-left arc when the left side will draw it, and
            // stops where the top-right arc begins. For example, with the inset rect from x=2 to
            // x=98 and both radii 10, the line runs from x=12 to x=88.
            if (drawTop) {
                if (drawLeft && topLeftRadius > 0) {
                    left += topLeftRadius
                }
                if (drawRight && topRightRadius > 0) {
                    right -= topRightRadius
                }
                // 绘制 top 框
                path.moveTo(left, insetBounds.top)
                path.lineTo(right, insetBounds.top)
                if (drawRight && topRightRadius > 0) {
                    // The oval is 2r square in the top-right corner; the arc sweeps from -90°
                    // (top) through 90° to 0° (right), ending where the right side begins.
                    path.arcTo(
                        RectF(
                            insetBounds.right - 2 * topRightRadius,
                            insetBounds.top,
                            insetBounds.right,
                            insetBounds.top + 2 * topRightRadius
                        ),
                        -90f, 90f
                    )
                }
            }

            if (drawRight) {
                // When the top side is off, the path has no current point yet, so the right side
                // starts a fresh subpath below where a top-right arc would end.
                if (!drawTop) path.moveTo(
                    insetBounds.right,
                    insetBounds.top + if (topRightRadius > 0) topRightRadius else 0f
                )
                // The right side is shortened only when the bottom-right arc will follow it.
                if (drawBottom && bottomRightRadius > 0) {
                    bottom -= bottomRightRadius
                }
                // 绘制 right 框
                path.lineTo(insetBounds.right, bottom)
                if (drawBottom && bottomRightRadius > 0) {
                    // This arc sweeps from 0° (right) to 90° (bottom), handing over to the bottom
                    // side.
                    path.arcTo(
                        RectF(
                            insetBounds.right - 2 * bottomRightRadius,
                            insetBounds.bottom - 2 * bottomRightRadius,
                            insetBounds.right,
                            insetBounds.bottom
                        ),
                        0f, 90f
                    )
                }
            }

            if (drawBottom) {
                // When the right side is off, the bottom side starts left of where a bottom-right
                // arc would end.
                if (!drawRight) path.moveTo(
                    insetBounds.right - if (bottomRightRadius > 0) bottomRightRadius else 0f,
                    insetBounds.bottom
                )
                // Reset here because the top step may already have moved left by the top-left
                // radius.
                left = insetBounds.left
                if (drawLeft && bottomLeftRadius > 0) {
                    left += bottomLeftRadius
                }
                // 绘制 bottom 框
                path.lineTo(left, insetBounds.bottom)
                if (drawLeft && bottomLeftRadius > 0) {
                    // This arc sweeps from 90° (bottom) to 180° (left), leading into the left
                    // side.
                    path.arcTo(
                        RectF(
                            insetBounds.left,
                            insetBounds.bottom - 2 * bottomLeftRadius,
                            insetBounds.left + 2 * bottomLeftRadius,
                            insetBounds.bottom
                        ),
                        90f, 90f
                    )
                }
            }

            if (drawLeft) {
                // When the bottom side is off, the left side starts above where a bottom-left arc
                // would end.
                if (!drawBottom) path.moveTo(
                    insetBounds.left,
                    insetBounds.bottom - if (bottomLeftRadius > 0) bottomLeftRadius else 0f
                )
                if (drawTop && topLeftRadius > 0) {
                    // top changes only here, so the left side stops below the top-left arc.
                    top += topLeftRadius
                }
                // 绘制 left 框
                path.lineTo(insetBounds.left, top)
                if (drawTop && topLeftRadius > 0) {
                    // The last arc sweeps from 180° to 270°, ending at the point where the top
                    // side started; the path itself is never closed.
                    path.arcTo(
                        RectF(
                            insetBounds.left,
                            insetBounds.top,
                            insetBounds.left + 2 * topLeftRadius,
                            insetBounds.top + 2 * topLeftRadius
                        ),
                        180f, 90f
                    )
                }
            }
            canvas.drawPath(path, strokePaint)
        }
    }
}
