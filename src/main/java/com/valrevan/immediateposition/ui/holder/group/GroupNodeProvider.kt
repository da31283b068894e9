/*
 * Binds a group header row with the item_group_node layout: the group's name, its showCount in
 * brackets such as (5), and an arrow turned to match the open state. Only GenericTreeNode items
 * whose content is a GroupNode are bound; any other item leaves the recycled views unchanged.
 */
package com.valrevan.immediateposition.ui.holder.group

import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.blankj.utilcode.util.CollectionUtils
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.ui.widget.tree.GenericTreeNode

/**
 * 分组布局
 *
 */
class GroupNodeProvider : BaseNodeProvider() {

    /**
     * Returns row type 1, the same value GroupNodeCompactProvider returns.
     */
    override val itemViewType: Int
        get() = 1
    override val layoutId: Int
        get() = R.layout.item_group_node

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        if (item is GenericTreeNode<*>) {
            when (item.content) {
                is GroupNode -> {
                    val node: GroupNode = item.content as GroupNode
                    helper.setText(R.id.tvGroupName, node.group.name)
                    helper.setText(R.id.tvCount, "(" + node.group.showCount + ")")
                    val ivDownArrow = helper.getView<ImageView>(R.id.ivDownArrow)
                    ivDownArrow.setImageResource(R.mipmap.down_arrow_4)
                    // The arrow sits at 0° only for an expanded node with children and at -90°
                    // otherwise, so an expanded group without children still looks closed;
                    // duration 0 makes the turn immediate.
                    if (CollectionUtils.isNotEmpty(item.children) && item.isExpanded) {
                        ivDownArrow.animate().rotation(0f).setDuration(0)
                            .setInterpolator(LinearInterpolator()).start()
                    } else {
                        ivDownArrow.animate().rotation(-90f).setDuration(0)
                            .setInterpolator(LinearInterpolator()).start()
                    }
                }
            }
        }
    }
}
