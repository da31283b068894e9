/*
 * Binds group header rows of the tree. It reads the GroupNode held by a TreeNode, shows the group
 * name with its count in parentheses, and sets the arrow's rotation from the node's children and
 * expanded state. GroupViewHolder finds its three views once per inflated row and exposes the
 * arrow to callers.
 */
package com.valrevan.immediateposition.ui.holder.group;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.tree.NodeBinder;
import com.valrevan.immediateposition.ui.widget.tree.TreeNode;

public class GroupNodeBinder extends NodeBinder<GroupNodeBinder.GroupViewHolder> {

    @Override
    public int getLayoutId() {
        return R.layout.item_group2;
    }

    @Override
    public void bindView(GroupViewHolder holder, int position, TreeNode node) {
        GroupNode groupNode = (GroupNode) node.getContent();
        holder.nameText.setText(groupNode.group.name);
        // showCount is concatenated as it is, so a count of 7 displays as "(7)".
        holder.countText.setText("(" + groupNode.group.showCount + ")");

        // A group with null or empty children, or a collapsed group, shows the arrow turned -90
        // degrees; only an expanded group with children shows it at 0.
        if (node.getChildren() == null || node.getChildren().isEmpty() || !node.isExpanded()) {
            holder.arrowIcon.setImageResource(R.drawable.ic_group_node_binder_holder);
            // A zero duration makes the arrow jump straight to this row's angle instead of
            // animating from the recycled holder's previous angle.
            holder.arrowIcon.animate().rotation(-90f).setDuration(0)
                    .setInterpolator(new LinearInterpolator()).start();
        } else {
            holder.arrowIcon.setImageResource(R.drawable.ic_group_node_binder_holder);
            holder.arrowIcon.animate().rotation(0f).setDuration(0)
                    .setInterpolator(new LinearInterpolator()).start();
        }

    }

    @Override
    public GroupViewHolder createViewHolder(View view) {
        return new GroupViewHolder(view);
    }


    public class GroupViewHolder extends TreeViewHolder {
        private TextView nameText;
        private ImageView arrowIcon;
        private TextView countText;

        public GroupViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.tvName);
            this.arrowIcon = itemView.findViewById(R.id.ivArrow);
            this.countText = itemView.findViewById(R.id.tv_num);
        }

        /**
         * Gives code outside the holder direct access to the arrow view.
         */
        public ImageView getArrowIcon() {
            return arrowIcon;
        }
    }
}
