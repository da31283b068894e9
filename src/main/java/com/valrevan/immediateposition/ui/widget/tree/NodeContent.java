package com.valrevan.immediateposition.ui.widget.tree;

/**
 * Content of a tree node. The layout id doubles as the row's view type: a NodeBinder with the
 * same layout id creates and binds the row.
 */
public interface NodeContent {
    int getLayoutId();
}
