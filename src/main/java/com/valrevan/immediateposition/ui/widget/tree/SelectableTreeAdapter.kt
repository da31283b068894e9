/*
 * Adapter for a selectable tree of groups and devices, built on the library's node adapter. It
 * registers three node providers and picks a view type for each row from the content wrapped in
 * GenericTreeNode: DeviceFlagNode content gets TYPE_CHECKABLE and every other case gets
 * TYPE_DEFAULT. Its diff callback matches groups by carGroupId and devices by carId, so updated
 * rows are changed in place. The class only stores selectMode, allSelected and the select-all
 * listener; other code sets and reads them.
 */
package com.valrevan.immediateposition.ui.widget.tree

import androidx.recyclerview.widget.DiffUtil
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.ui.holder.group.DeviceFlagNode
import com.valrevan.immediateposition.ui.holder.group.GroupCarProvider
import com.valrevan.immediateposition.ui.holder.group.GroupDeviceProvider
import com.valrevan.immediateposition.ui.holder.group.GroupNode
import com.valrevan.immediateposition.ui.holder.group.GroupNodeCompactProvider
import com.valrevan.immediateposition.ui.holder.group.GroupSelectListener

class SelectableTreeAdapter : BaseNodeAdapter() {
    /**
     * Set to 1 in init; this class gives no meaning to any value.
     */
    var selectMode: Int
    var allSelected = false
    /**
     * Public to read, and assigned only through setOnSelectAllListener.
     */
    var selectAllListener: GroupSelectListener? = null
        private set

    init {
        addNodeProvider(GroupDeviceProvider())
        addNodeProvider(GroupCarProvider())
        addNodeProvider(GroupNodeCompactProvider())
        setDiffCallback(SelectableTreeDiffCallback())
        selectMode = 1
    }

    fun setOnSelectAllListener(mSelectAllListener: GroupSelectListener) {
        selectAllListener = mSelectAllListener
    }

    /**
     * Out-of-range positions fall back to TYPE_DEFAULT instead of throwing; for example, position
     * 5 in a five-item list returns TYPE_DEFAULT.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return if (position >= 0 && position < data.size) {
            val baseNode = data[position]
            when {
                // Nodes not wrapped in GenericTreeNode, and any content type not listed here, use
                // the default row type.
                baseNode !is GenericTreeNode<*> -> TYPE_DEFAULT
                baseNode.getContent() is GroupNode -> TYPE_DEFAULT
                baseNode.getContent() is DeviceFlagNode -> TYPE_CHECKABLE
                else -> TYPE_DEFAULT
            }
        } else {
            TYPE_DEFAULT
        }
    }

    class SelectableTreeDiffCallback : DiffUtil.ItemCallback<BaseNode>() {
        override fun areContentsTheSame(oldNode: BaseNode, newNode: BaseNode): Boolean {
            // DiffUtil asks this only after areItemsTheSame has returned true for the pair.
            return AppCommonUtils.isEqual(oldNode, newNode)
        }

        override fun areItemsTheSame(oldNode: BaseNode, newNode: BaseNode): Boolean {
            return try {
                // Nodes of different classes are never the same item, so a row never changes its
                // class in place.
                if (oldNode.javaClass != newNode.javaClass) return false

                if (oldNode is GenericTreeNode<*> && newNode is GenericTreeNode<*>) {
                    val oldData = oldNode.getContent()
                    val newData = newNode.getContent()
                    // Both ids must be non-null and equal. Ids 7 and 7 match, but null and null do
                    // not, so groups without an id are removed and reinserted rather than updated.
                    if (oldData != null && newData != null && oldData is GroupNode && newData is GroupNode) {
                        (oldData as? GroupNode)?.group?.carGroupId != null &&
                                (newData as? GroupNode)?.group?.carGroupId != null &&
                                (oldData as? GroupNode)?.group?.carGroupId ==
                                (newData as? GroupNode)?.group?.carGroupId
                    } else if (oldData != null && newData != null && oldData is DeviceFlagNode && newData is DeviceFlagNode) {
                        (oldData as? DeviceFlagNode)?.device?.carId != null &&
                                (newData as? DeviceFlagNode)?.device?.carId != null &&
                                (oldData as? DeviceFlagNode)?.device?.carId ==
                                (newData as? DeviceFlagNode)?.device?.carId
                    } else {
                        // Mixed or null content falls back to reference identity.
                        oldNode === newNode
                    }
                } else {
                    oldNode === newNode
                }
            } catch (e: Exception) {
                // Any exception during the comparison is logged and counts as different items, so
                // DiffUtil replaces the row instead of failing.
                LogUtils.e(e.message)
                false
            }
        }
    }

    companion object {
        const val TYPE_DEFAULT = 1
        /**
         * These values are what getItemType returns.
         */
        const val TYPE_CHECKABLE = 21
    }
}
