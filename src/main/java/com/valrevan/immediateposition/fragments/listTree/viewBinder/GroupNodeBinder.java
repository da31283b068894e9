/*
 * Binds GroupNode rows: provideViewHolder finds the tv_name label and iv_arrow image in an
 * inflated item_group view, and bindView casts the node's content to GroupNode and shows its name.
 */
package com.valrevan.immediateposition.fragments.listTree.viewBinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.fragments.listTree.bean.GroupNode;
import com.valrevan.immediateposition.views.tree.TreeNode;
import com.valrevan.immediateposition.views.tree.TreeViewBinder;

public class GroupNodeBinder extends TreeViewBinder<GroupNodeBinder.ViewHolder> {
    @Override
    public ViewHolder provideViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindView(ViewHolder holder, int position, TreeNode node) {
        // Any content other than a GroupNode makes this cast throw ClassCastException.
        GroupNode groupNode= (GroupNode) node.getContent();
        holder.tvName.setText(groupNode.name);

    }

    @Override
    public int getLayoutId() {
        // Returns item_group, the same id as GroupNode.getLayoutId.
        return R.layout.item_group;
    }

    public class ViewHolder extends TreeViewBinder.ViewHolder {

        private TextView tvName;
        /**
         * bindView never sets the arrow; it is exposed only through getIvArrow.
         */
        private ImageView ivArrow;
        public ViewHolder(View rootView) {
            super(rootView);
            this.tvName = rootView.findViewById(R.id.tv_name);
            this.ivArrow = rootView.findViewById(R.id.iv_arrow);
        }

        public ImageView getIvArrow() {
            return ivArrow;
        }

        public TextView getTvName() {
            return tvName;
        }
    }

}
