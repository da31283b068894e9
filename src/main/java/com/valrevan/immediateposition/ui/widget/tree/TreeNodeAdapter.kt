/*
 * Displays groups and devices through three node providers, and picks a compact or a detail row
 * for each device from DeviceFlagNode.isCompact. submitData is the entry point. A non-empty list
 * goes through the library's diff, and isDiffing stays true until the completion callback runs. An
 * empty list, or a diff that throws, replaces the rows directly with setList. Item identity
 * follows the same rules as SelectableTreeAdapter: groups match by carGroupId and devices by
 * carId, and if neither applies, only the same instance counts as the same item.
 */
package com.valrevan.immediateposition.ui.widget.tree

import androidx.recyclerview.widget.DiffUtil
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.CollectionUtils
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.ui.holder.group.DeviceDetailProvider
import com.valrevan.immediateposition.ui.holder.group.DeviceFlagNode
import com.valrevan.immediateposition.ui.holder.group.DeviceItemProvider
import com.valrevan.immediateposition.ui.holder.group.GroupNode
import com.valrevan.immediateposition.ui.holder.group.GroupNodeProvider

class TreeNodeAdapter : BaseNodeAdapter() {
    /**
     * Readable from outside; submitData is the only code that writes it.
     */
    var isDiffing = false
        private set

    init {
        addNodeProvider(GroupNodeProvider())
        addNodeProvider(DeviceItemProvider())
        addNodeProvider(DeviceDetailProvider())
        setDiffCallback(TreeNodeDiffCallback())
    }

    fun submitData(newData: List<GenericTreeNode<*>>) {
        // Copies the input into a new mutable list, so the adapter does not hold the caller's
        // list.
        val data = newData.map { it as BaseNode }.toMutableList()
        // An empty list skips diffing, because there is nothing to match.
        if (CollectionUtils.isNotEmpty(data)) {
            try {
                // Set before the diff starts; the completion callback clears it once the result
                // has been applied.
                isDiffing = true
                setDiffNewData(data) {
                    isDiffing = false
                }
            } catch (e: Exception) {
                // If setDiffNewData throws, the flag is cleared and the rows are replaced without
                // diff animations.
                LogUtils.e(e.message)
                isDiffing = false
                setList(data)
            }
        } else {
            isDiffing = false
            // With empty input, setList clears all rows.
            setList(data)
        }
    }

    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        // Out-of-range positions fall back to TYPE_GROUP instead of throwing.
        return if (position >= 0 && position < data.size) {
            val baseNode = data[position]
            when {
                baseNode !is GenericTreeNode<*> -> TYPE_GROUP
                baseNode.getContent() is GroupNode -> TYPE_GROUP
                // A device whose isCompact is true gets TYPE_DEVICES_COMPACT (22); otherwise it
                // gets TYPE_DEVICES_DETAIL (21).
                baseNode.getContent() is DeviceFlagNode ->
                    if ((baseNode.getContent() as DeviceFlagNode).isCompact) TYPE_DEVICES_COMPACT else TYPE_DEVICES_DETAIL

                else -> TYPE_GROUP
            }
        } else {
            TYPE_GROUP
        }
    }

    class TreeNodeDiffCallback : DiffUtil.ItemCallback<BaseNode>() {
        override fun areContentsTheSame(oldNode: BaseNode, newNode: BaseNode): Boolean {
            return AppCommonUtils.isEqual(oldNode, newNode)
        }

        override fun areItemsTheSame(oldNode: BaseNode, newNode: BaseNode): Boolean {
            return try {
                // Different node classes are never the same item.
                if (oldNode.javaClass != newNode.javaClass) return false

                if (oldNode is GenericTreeNode<*> && newNode is GenericTreeNode<*>) {
                    val oldData = oldNode.getContent()
                    val newData = newNode.getContent()
                    // Both ids must be non-null and equal; a null id never matches, so that row is
                    // reinserted rather than updated.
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
                        // Mixed or null content is matched only by reference identity.
                        oldNode === newNode
                    }
                } else {
                    oldNode === newNode
                }
            } catch (e: Exception) {
                // A failed comparison is logged and counts as different items, so the diff
                // continues.
                LogUtils.e(e.message)
                false
            }
        }
    }

    companion object {
        /**
         * These values are what getItemType returns for each row.
         */
        const val TYPE_GROUP = 1
        const val TYPE_DEVICES_DETAIL = 21
        const val TYPE_DEVICES_COMPACT = 22
    }
}
