/*
 * Wraps a ChildStruc as tree-node content for a top-level group row. It reports the same layout id
 * as GroupViewBinder, which casts node content to this type.
 */
package com.valrevan.immediateposition.ui.widget.listTree.bean;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.custom.ChildStruc;
import com.valrevan.immediateposition.ui.widget.tree.NodeContent;

import java.io.Serializable;

public class GroupItem implements NodeContent, Serializable {

    public ChildStruc childStruc;

    public GroupItem(ChildStruc childStruc) {
        this.childStruc = childStruc;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_group_item;
    }
}
