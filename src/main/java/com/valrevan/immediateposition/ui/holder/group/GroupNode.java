/*
 * Tree node content wrapping one Group; it reports item_group2, the same layout that
 * GroupNodeBinder returns and fills from group.name and group.showCount.
 */
package com.valrevan.immediateposition.ui.holder.group;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.car.Group;
import com.valrevan.immediateposition.ui.widget.tree.NodeContent;

public class GroupNode implements NodeContent {

    public Group group;

    public GroupNode(Group group) {
        this.group = group;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_group2;
    }
}
