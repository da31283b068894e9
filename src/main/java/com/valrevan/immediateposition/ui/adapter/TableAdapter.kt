/*
 * Renders a table as a mixed list with BaseRecyclerViewAdapterHelper's multi-item adapter. Each
 * TableItem's type chooses a layout: 0 for a header strip of tab titles, 1 for a content row with
 * a title and values, and 2 for an indented second-level row on a card with rounded top corners.
 * init registers the type-to-layout mapping, and convert fills the recycled view by checking
 * holder.itemViewType. A type-0 item with null headerTitles, or a type-1 or type-2 item with null
 * rowData, returns early. Its view then keeps whatever it last showed.
 */
package com.valrevan.immediateposition.ui.adapter

import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.me.TableItem
import com.valrevan.immediateposition.ui.widget.CustomRoundRectView
import com.valrevan.immediateposition.ui.widget.me.ContentTabLayout
import com.valrevan.immediateposition.ui.widget.me.HeaderTabLayout
import com.valrevan.immediateposition.ui.widget.me.SubTitleTabLayout

class TableAdapter : BaseMultiItemQuickAdapter<TableItem, BaseViewHolder>() {
    init {
        // 0: 头部, 1: 内容行, 2: 二级目录
        addItemType(0, R.layout.layout_table_header_tabs_banner)
        addItemType(2, R.layout.content_level)
        addItemType(1, R.layout.layout_main_bm_item)
    }
    override fun convert(holder: BaseViewHolder, item: TableItem) {
        when (holder.itemViewType) {
            0 -> {
                // 处理头部数据
                val headerTitles = item.headerTitles ?: return
                val tabLayout = holder.getView<HeaderTabLayout>(R.id.header_tab_layout)
                tabLayout.setTabs(headerTitles)
            }
            1 -> {
                // 处理动态列数据
                val rowData = item.rowData ?: return
                val tabLayout = holder.getView<ContentTabLayout>(R.id.tableLayout)
                tabLayout.setData(rowData.rowTitle, rowData.values)
            }
            2 -> {
                // 处理二级目录数据
                val rowData = item.rowData ?: return

                val title = holder.getView<TextView>(R.id.txt)
                val tabLayout = holder.getView<SubTitleTabLayout>(R.id.subTitleLayout)
                val  subTitle = holder.getView<CustomRoundRectView>(R.id.customView)

                // Only the two top corners get the 8 dp radius, which dp2px turns into pixels. The
                // bottom corners stay square, so the card joins the rows below it.
                subTitle.setAppearance(ColorUtils.getColor(R.color.white), ColorUtils.getColor(R.color.c_f6f9fe), 1f,
                    topLeftRadius = SizeUtils.dp2px(8f).toFloat(), topRightRadius = SizeUtils.dp2px(8f).toFloat())

                // The 80 dp indent becomes pixels, for example 160 px at density 2.0. It is set on
                // every bind because views are recycled.
                val marginStart = 80f // 缩进80dp
                tabLayout.setPadding(SizeUtils.dp2px(marginStart), 0, 0, 0)
                title.text = rowData.rowTitle
                tabLayout.setTabs(rowData.values)
            }
        }
    }
}
