/*
 * Tree-list row model wrapping one CompositeStatus, from which GroupItemNodeBinder reads the
 * machine name, heartTime, online flag and speed for the item_group_child layout.
 */
package com.valrevan.immediateposition.fragments.listTree.bean;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.services.entities.CompositeStatus;
import com.valrevan.immediateposition.views.tree.LayoutItemType;

public class GroupItemNode implements LayoutItemType {
    public CompositeStatus status;

    public GroupItemNode(CompositeStatus status) {
        this.status=status;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_group_child;
    }
}
