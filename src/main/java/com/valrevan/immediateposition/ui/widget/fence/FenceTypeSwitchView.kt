/*
 * Three-way tab switch for picking a fence shape: circle, polygon or area. init inflates the
 * layout into this LinearLayout, points every tab at the shared onClick, fills the labels from a
 * string array and decides whether the area tab is shown. A click restyles all three tabs so one
 * looks selected, then reports the choice to the single listener set through
 * setComponentClickListener. The selection lives only in the tab styling, because no field records
 * which shape is chosen.
 */
package com.valrevan.immediateposition.ui.widget.fence

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.env.EnvUtils

class FenceTypeSwitchView @JvmOverloads constructor(
    val ctx: Context, val attrs: AttributeSet
) : LinearLayout(ctx, attrs), View.OnClickListener {

    /**
     * Callback for tab choices: onClick calls one method per matching tab click, after the tabs
     * have been restyled.
     */
    interface OnFenceTypeSelectedListener {
        fun onPolygonSelected()
        fun onCircleSelected()
        fun onAreaSelected()
    }

    /**
     * Each lookup runs lazily on first use, which happens in init only after the layout has been
     * inflated.
     */
    private val tvCircle by lazy { findViewById<TextView>(R.id.tv_circle) }
    private val tvPolygon by lazy { findViewById<TextView>(R.id.tv_polygon) }
    private val tvArea by lazy { findViewById<TextView>(R.id.tv_custom_area) }

    /**
     * Stays null until setComponentClickListener is called, so earlier clicks still restyle the
     * tabs but report nothing.
     */
    private var listener: OnFenceTypeSelectedListener? = null

    init {

        // Inflating has to come first, because every lazy view lookup below searches this view's
        // children.
        LayoutInflater.from(ctx)
            .inflate(R.layout.layout_fence_type_switch, this)
        bindClickListeners()
        // 设置文字资源
        setTabLabels()

        updateAreaVisibility()

        // This check runs after updateAreaVisibility, so a false result here hides the area tab
        // even when isFeatureAvailable showed it. The tab is visible only when both checks pass.
        if (!EnvUtils.isAreaFenceSupported()) {
            tvArea.visibility = GONE
        }
    }

    /**
     * 根据 isFeatureAvailable 更新区域按钮可见性
     */
    private fun updateAreaVisibility() {
        if (AppCommonUtils.isFeatureAvailable()) {
            tvArea.visibility = VISIBLE
        } else {
            tvArea.visibility = GONE
        }
    }

    /**
     * 初始化点击事件
     */
    private fun bindClickListeners() {
        // Each tab and fl_container share onClick. Container clicks match no branch there, so they
        // change no styling and call no listener.
        tvCircle.setOnClickListener(this)
        tvPolygon.setOnClickListener(this)
        tvArea.setOnClickListener(this)
        // 容器本身也响应点击
        findViewById<FrameLayout>(R.id.fl_container).setOnClickListener(this)
    }

    /**
     *  设置文字
     */
    private fun setTabLabels() {
        // Labels are taken by position, with index 0 for circle, 1 for polygon and 2 for area, so
        // the array order has to match.
        val labels = ctx.resources.getStringArray(R.array.fence_switch_tabs)
        if (labels.isNotEmpty()) {
            tvCircle.text = labels[0]
            tvPolygon.text = labels[1]
            tvArea.text = labels[2]
        }
    }

    /**
     * 设置"区域"的选中/未选中状态
     */
    private fun setAreaStatus(isSelected: Boolean) {
        // A selected tab gets white text on the shape_a5_r11_6 background and an unselected one
        // gets grey_9E text on shape_f9f9f9_r11_6. The circle and polygon setters use the same
        // pair.
        if (isSelected) {
            tvArea.setTextColor(ColorUtils.getColor(R.color.color_white))
            tvArea.background = ResourceUtils.getDrawable(R.drawable.shape_a5_r11_6)

        } else {
            tvArea.setTextColor(ColorUtils.getColor(R.color.grey_9E))
            tvArea.background = ResourceUtils.getDrawable(R.drawable.shape_f9f9f9_r11_6)
        }
    }

    /**
     * 设置"圆形"状态
     */
    private fun setCircleStatus(isChecked: Boolean) {
        if (isChecked) {
            tvCircle.setTextColor(ColorUtils.getColor(R.color.color_white))
            tvCircle.background = ResourceUtils.getDrawable(R.drawable.shape_a5_r11_6)
        } else {
            tvCircle.setTextColor(ColorUtils.getColor(R.color.grey_9E))
            tvCircle.background = ResourceUtils.getDrawable(R.drawable.shape_f9f9f9_r11_6)
        }
    }

    /**
     * 设置"多边形"状态
     */
    private fun setPolygonStatus(isChecked: Boolean) {
        if (isChecked) {
            tvPolygon.setTextColor(ColorUtils.getColor(R.color.color_white))
            tvPolygon.background = ResourceUtils.getDrawable(R.drawable.shape_a5_r11_6)
        } else {
            tvPolygon.setTextColor(ColorUtils.getColor(R.color.grey_9E))
            tvPolygon.background = ResourceUtils.getDrawable(R.drawable.shape_f9f9f9_r11_6)
        }
    }

    override fun onClick(v: View) {
        // Until the first click, the tabs keep whatever styling the layout gives them, since init
        // marks none as selected.
        when (v.id) {
            R.id.tv_circle -> {
                setCircleStatus(true)
                setPolygonStatus(false)
                setAreaStatus(false)
                // The listener is told only after all three tabs are restyled, so it sees the new
                // visual state.
                listener?.onCircleSelected()
            }

            R.id.tv_polygon -> {
                setCircleStatus(false)
                setPolygonStatus(true)
                setAreaStatus(false)
                listener?.onPolygonSelected()
            }

            R.id.tv_custom_area -> {
                setCircleStatus(false)
                setPolygonStatus(false)
                setAreaStatus(true)
                listener?.onAreaSelected()
            }
        }
    }

    /**
     * 设置点击事件监听器
     */
    fun setComponentClickListener(listener: OnFenceTypeSelectedListener) {
        this.listener = listener
    }
}
