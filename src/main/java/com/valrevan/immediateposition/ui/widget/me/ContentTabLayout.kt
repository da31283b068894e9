/*
 * Horizontal row with a fixed-width title cell followed by one cell per product, built from the
 * data passed to setData. setData stores the title and the list, then rebuilds every child from
 * scratch, so each call discards the previous views. The tab cells split the width left after the
 * 80dp title equally through layout weight. onMeasure then gives all visible cells one common
 * height: the tallest content or 40dp, whichever is larger.
 */
package com.valrevan.immediateposition.ui.widget.me

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.me.ProductChild
import com.valrevan.immediateposition.ui.widget.CustomRoundRectView
import kotlin.math.max

class ContentTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var title: String = ""

    /**
     * setData replaces this list wholesale. An empty list leaves the row with no children at all,
     * not even the title.
     */
    private var tabs: List<ProductChild> = emptyList()

    private val titleWidthDp = 80f
    private val tabHeightDp = 40f

    init {
        orientation = HORIZONTAL
    }

    /**
     * 重置所有标签布局
     */
    private fun rebuildTabs() {
        // Removing the old views first stops repeated setData calls from stacking old cells next
        // to new ones.
        removeAllViews()
        if (tabs.isEmpty()) return

        val titleWidthPx = SizeUtils.dp2px(titleWidthDp)
        val tabCount = tabs.size

        // 添加标题视图
        val titleView = createTitleView(title)
        addView(
            titleView, LayoutParams(
                titleWidthPx, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        // 添加标签项视图，均分剩余空间
        for (index in 0 until tabCount) {
            // Only the last cell draws a right border. The title draws the left edge and every
            // cell draws top and bottom, so the row's outer frame is covered on all sides.
            val isLast = (index == tabCount - 1)
            val itemView = createTabItem(tabs[index], isLast)
            // Width 0 with weight 1 makes the cells share the leftover width. With 320dp available
            // and 4 tabs, each gets (320 − 80) / 4 = 60dp.
            addView(
                itemView, LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f
                )
            )
        }
    }

    /**
     * 创建单个产品标签项视图
     * @param item 产品数据（包含 remark、deepColor、includeFlag）
     * @param isLastIndex 是否为最后一个标签项
     * @return 构造好的 ConstraintLayout
     */
    private fun createTabItem(
        item: ProductChild, isLastIndex: Boolean
    ): ConstraintLayout {
        // Inflated with attachToRoot false, so the cell comes back unattached and rebuildTabs can
        // add it with its own weighted LayoutParams.
        val itemView = LayoutInflater.from(context).inflate(
            R.layout.item_staff_product_detail_pop, this, false
        ) as ConstraintLayout
        // 设置自定义圆角矩形背景
        val customView = itemView.findViewById<CustomRoundRectView>(R.id.root_view)
        // Only deepColor == 1 selects the deep background; any other value, including 0, gives
        // white.
        val bgColor = if (item.deepColor == 1) ColorUtils.getColor(R.color.color_deep_bg)
        else ColorUtils.getColor(R.color.white)

        customView.setAppearance(
            bgColor,
            ColorUtils.getColor(R.color.ffe2e2e2),
            1f,
            drawTop = true,
            drawRight = isLastIndex,
            drawBottom = true
        )
        // 设置备注文字
        val tvRemark = itemView.findViewById<TextView>(R.id.tv_remark)
        // An empty remark hides the text with GONE, so it takes no space in the cell.
        if (StringUtils.isEmpty(item.remark)) {
            tvRemark.visibility = GONE
        } else {
            tvRemark.visibility = VISIBLE
            tvRemark.text = item.remark
        }
        // 设置状态图标
        val ivStatus = itemView.findViewById<ImageView>(R.id.iv_status)
        // includeFlag == 1 shows the enabled radio icon; every other value shows the disabled one.
        val statusIcon =
            if (item.includeFlag == 1) R.mipmap.ic_product_radio
            else R.mipmap.ic_product_radio_disable
        ivStatus.setImageResource(statusIcon)

        return itemView
    }

    /**
     * 创建标题视图（左侧显示标题文本，圆角矩形背景）
     * @param title 要显示的标题文本
     * @return 构造好的 FrameLayout 标题容器
     */
    private fun createTitleView(title: String): FrameLayout {
        val container = FrameLayout(context)
        // 自定义圆角矩形背景
        val bgView = CustomRoundRectView(context).apply {
            layoutParams = LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
            )
            setAppearance(
                ColorUtils.getColor(R.color.white),
                ColorUtils.getColor(R.color.ffe2e2e2),
                1f,
                drawLeft = true,
                drawTop = true,
                drawBottom = true
            )
        }
        // The background is added before the text, so the text draws on top of it.
        container.addView(bgView)

        // 标题文本
        val tvTitle = TextView(context).apply {
            text = title
            gravity = Gravity.CENTER
            textSize = 12f
            setPadding(
                SizeUtils.dp2px(16f),
                SizeUtils.dp2px(12f),
                SizeUtils.dp2px(16f),
                SizeUtils.dp2px(12f)
            )
        }
        container.addView(
            tvTitle, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
            )
        )
        return container
    }

    /**
     *  设置标题和标签列表数据
     * @param title 左侧标题文本
     * @param titles 产品标签列表
     */
    fun setData(title: String, titles: List<ProductChild>) {
        this.title = title
        this.tabs = titles
        rebuildTabs()
        requestLayout()
    }

    /**
     * 测量方法：统一子项高度为最大子项高度，且不小于 40dp */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The first pass lets LinearLayout size the title and split the weighted widths. The loops
        // below only change heights.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 找到所有可见子项的最大高度
        var maxContentH = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // GONE children are skipped in both loops, so they neither raise the shared height nor
            // get measured again.
            if (child.visibility == GONE) continue
            maxContentH = max(maxContentH, child.measuredHeight)
        }

        // 最终高度取 40dp 和内容最大高度中的较大值
        val forcedHeightPx = SizeUtils.dp2px(tabHeightDp)
        // Example: children measuring 30dp, 52dp and 44dp give 52dp, and if all were 30dp the row
        // would use 40dp.
        val finalH = max(maxContentH, forcedHeightPx)

        // 对每个可见子项，以相同宽度和最终高度重新测量
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue

            val wPx = child.measuredWidth
            val hPx = finalH
            // Widths from the first pass are kept, now fixed with EXACTLY, so each child fills the
            // shared height.
            child.measure(
                MeasureSpec.makeMeasureSpec(wPx, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(hPx, MeasureSpec.EXACTLY)
            )
        }

        // 把测量后的宽度和最终高度上报
        val wPx = measuredWidth
        val hPx = finalH
        // The reported height is finalH and does not consult heightMeasureSpec.
        setMeasuredDimension(wPx, hPx)
    }
}
