package com.valrevan.immediateposition.ui.widget.tree;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Creates and binds the rows of one layout in a tree list (TreeAdapter, TreeBinderAdapter). The
 * adapter inflates getLayoutId and hands the view to createViewHolder.
 */
public abstract class NodeBinder<VH extends RecyclerView.ViewHolder> {

    public abstract int getLayoutId();

    public abstract VH createViewHolder(View itemView);

    public abstract void bindView(VH holder, int position, TreeNode node);

    public static class TreeViewHolder extends RecyclerView.ViewHolder {

        public TreeViewHolder(View itemView) {
            super(itemView);
        }

        protected <T extends View> T findViewById(int id) {
            return itemView.findViewById(id);
        }
    }
}
