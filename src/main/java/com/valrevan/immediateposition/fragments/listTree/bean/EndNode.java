/*
 * Tree-list row model that carries one ChildStruc and names the item_file layout, the same layout
 * id that EndNodeBinder returns.
 */
package com.valrevan.immediateposition.fragments.listTree.bean;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.services.entities.ChildStruc;
import com.valrevan.immediateposition.views.tree.LayoutItemType;

public class EndNode implements LayoutItemType {
    public ChildStruc childStruc;
    public EndNode(ChildStruc childStruc) {
        this.childStruc=childStruc;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_file;
    }
}
