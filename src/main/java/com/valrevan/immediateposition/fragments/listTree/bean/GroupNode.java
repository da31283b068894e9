/*
 * Tree-list row model holding only a display name, which GroupNodeBinder shows in the item_group
 * layout.
 */
package com.valrevan.immediateposition.fragments.listTree.bean;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.views.tree.LayoutItemType;

public class GroupNode implements LayoutItemType {
    public String name;

    public GroupNode(String name) {
        this.name = name;
    }
    @Override
    public int getLayoutId() {
        return R.layout.item_group;
    }
}
