package com.valrevan.immediateposition.ui.holder.group;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevan.immediateposition.ui.widget.tree.NodeBinder;
import com.valrevan.immediateposition.ui.widget.tree.TreeNode;

/**
 * Binds a group header row: name, device count and expand arrow.
 */
public class GroupNodeBinder extends NodeBinder<GroupNodeBinder.GroupViewHolder> {

    @Override
    public int getLayoutId() {
        return 2131558901;
    }

    @Override
    public void bindView(GroupViewHolder holder, int position, TreeNode node) {
        GroupNode deviceNode = (GroupNode) node.getContent();
        holder.nameText.setText(deviceNode.group.name);
        // showCount is wrapped in parentheses, so 5 shows as "(5)".
        holder.countText.setText("(" + deviceNode.group.showCount + ")");

        // The arrow points sideways (-90) when collapsed or childless, and down (0) only when
        // expanded with children. A duration of 0 snaps recycled rows to the right angle without
        // animating.
        if (node.getChildren() == null || node.getChildren().isEmpty() || !node.isExpanded()) {
            // Both branches set the same image, so only the rotation differs.
            holder.arrowIcon.setImageResource(2131232444);
            holder.arrowIcon.animate().rotation(-90f).setDuration(0)
                    .setInterpolator(new LinearInterpolator()).start();
        } else {
            holder.arrowIcon.setImageResource(2131232444);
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
            this.nameText = itemView.findViewById(2131365058);
            this.arrowIcon = itemView.findViewById(2131362892);
            this.countText = itemView.findViewById(2131365074);
        }

        /**
         * Exposes the arrow so code outside the binder can reach it.
         */
        public ImageView getArrowIcon() {
            return arrowIcon;
        }
    }
}
