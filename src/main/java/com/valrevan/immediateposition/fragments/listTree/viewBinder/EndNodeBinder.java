/*
 * Binds EndNode rows: provideViewHolder wraps an inflated item_file view and looks up its tv_name
 * label once, and bindView later writes the wrapped ChildStruc's name into that label.
 */
package com.valrevan.immediateposition.fragments.listTree.viewBinder;

import android.view.View;
import android.widget.TextView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.fragments.listTree.bean.EndNode;
import com.valrevan.immediateposition.views.tree.TreeNode;
import com.valrevan.immediateposition.views.tree.TreeViewBinder;

public class EndNodeBinder extends TreeViewBinder<EndNodeBinder.ViewHolder> {

    @Override
    public ViewHolder provideViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindView(ViewHolder holder, int position, TreeNode node) {
        // The node's content must be an EndNode; content of any other type makes this cast throw
        // ClassCastException.
        EndNode endNode= (EndNode) node.getContent();

        holder.tvName.setText(endNode.childStruc.name);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_file;
    }

    public class ViewHolder extends TreeViewBinder.ViewHolder {

        private TextView tvName;
        public ViewHolder(View rootView) {
            super(rootView);
            // The label is looked up once per holder, so each rebind only sets text.
            this.tvName = rootView.findViewById(R.id.tv_name);
        }

        public TextView getTvName() {
            return tvName;
        }
    }
}
