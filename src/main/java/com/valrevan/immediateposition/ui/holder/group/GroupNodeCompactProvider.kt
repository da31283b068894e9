/*
 * Binds a compact group header row: it shows the group's name with its showCount in brackets, so
 * showCount 5 reads (5), and turns the arrow to show whether the group is open. Only
 * GenericTreeNode items whose content is a GroupNode are bound; other items leave the views as
 * they were.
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
class GroupNodeCompactProvider : BaseNodeProvider() {

    /**
     * Returns row type 1, the same value GroupNodeProvider returns.
     */
    override val itemViewType: Int
        get() = 1
    override val layoutId: Int
        get() = R.layout.item_group_node_compact

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        if (item is GenericTreeNode<*>) {
            when (item.content) {
                is GroupNode -> {
                    val node: GroupNode = item.content as GroupNode
                    helper.setText(R.id.tvGroupName, node.group.name)
                    helper.setText(R.id.tvCount, "(" + node.group.showCount + ")")
                    val ivDownArrow = helper.getView<ImageView>(R.id.ivDownArrow)
                    ivDownArrow.setImageResource(R.mipmap.down_arrow_4)
                    // The arrow points down at 0° only when the node has children and is expanded,
                    // and turns to -90° otherwise, so an expanded empty group still looks closed;
                    // duration 0 applies the angle at once.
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
