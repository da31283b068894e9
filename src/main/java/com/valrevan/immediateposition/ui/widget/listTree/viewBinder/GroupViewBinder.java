/*
 * Renders a top-level group row of the tree list from a TreeNode whose content must be a
 * GroupItem. bindView picks the arrow image from the node's expanded and selected flags and writes
 * the name with two device counts. It also switches the icon, text color and background by
 * selection, and a selected row copies its label into the shared DealerUser singleton.
 * createViewHolder builds a holder that looks up the row's child views once, so bindView only sets
 * values on them.
 */
package com.valrevan.immediateposition.ui.widget.listTree.viewBinder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.user.DealerUser;
import com.valrevan.immediateposition.ui.widget.listTree.bean.GroupItem;
import com.valrevan.immediateposition.ui.widget.tree.NodeBinder;
import com.valrevan.immediateposition.ui.widget.tree.TreeNode;

public class GroupViewBinder extends NodeBinder<GroupViewBinder.GroupViewHolder> {

    @Override
    public int getLayoutId() {
        return R.layout.layout_group_item;
    }

    @Override
    public void bindView(GroupViewHolder holder, int position, TreeNode item) {
        GroupItem content = (GroupItem) item.getContent();
        if (content.childStruc.hasChild) { //根据返回值判断是否存在子类，true展示数、false不展示
            if (item.isExpanded()) {
                if (item.isSelected()) {
                    holder.arrowIcon.setImageResource(R.drawable.ic_group_view_binder_holder_2);
                } else {
                    holder.arrowIcon.setImageResource(R.drawable.ic_group_view_binder_holder);
                }
            } else {
                if (item.isSelected()) {
                    holder.arrowIcon.setImageResource(R.drawable.ic_group_view_binder_holder_4);
                } else {
                    holder.arrowIcon.setImageResource(R.drawable.ic_group_view_binder_holder_3);
                }
            }
        } else {
            holder.arrowIcon.setImageDrawable(null);
        }
        // Label example: name North with allDeviceCount 12 and deviceCount 5 shows "North  [ 12/5
        // ]", with allDeviceCount always first.
        holder.nameTv.setText(content.childStruc.name + "  [ " + content.childStruc.allDeviceCount + "/" + content.childStruc.deviceCount + " ]");
        if (item.isSelected()) {
            // Position 0 gets its own icon in both the selected and the unselected branch; every
            // other position shares one pair.
            holder.iconView.setImageResource(position == 0 ? R.drawable.ic_group_view_binder_holder_8 : R.drawable.ic_group_view_binder_holder_6);
            holder.nameTv.setTextColor(Color.parseColor("#3385F8"));
            holder.rootLayout.setBackgroundColor(Color.parseColor("#EFF8FF"));

            // Each bind of a selected row overwrites one DealerUser field, chosen by activityType
            // 5, 4 or 6, with the full displayed label including the counts. Any other
            // activityType writes nothing.
            if (DealerUser.instance().activityType == 5) {
                DealerUser.instance().userNameSales = holder.nameTv.getText().toString();
            } else if (DealerUser.instance().activityType == 4) {
                DealerUser.instance().userNameRenewal = holder.nameTv.getText().toString();
            } else if (DealerUser.instance().activityType == 6) {
                DealerUser.instance().userNameTransfer = holder.nameTv.getText().toString();
            }
        } else {
            holder.iconView.setImageResource(position == 0 ? R.drawable.ic_group_view_binder_holder_7 : R.drawable.ic_group_view_binder_holder_5);
            holder.nameTv.setTextColor(Color.parseColor("#333333"));
            holder.rootLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    public GroupViewHolder createViewHolder(View view) {
        return new GroupViewHolder(view);
    }

    public class GroupViewHolder extends NodeBinder.TreeViewHolder {

        private ImageView iconView;
        private TextView nameTv;
        private LinearLayout rootLayout;
        private View dividerTop;
        private View dividerBottom;
        private ImageView arrowIcon;

        /**
         * Lookups are by id as given: iconView reads R.id.ivArrow and arrowIcon reads
         * R.id.checkBox. The two divider views are cached here, but bindView never uses them.
         */
        public GroupViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.ivArrow);
            nameTv = itemView.findViewById(R.id.tvName);
            rootLayout = itemView.findViewById(R.id.rootLayout);
            dividerTop = itemView.findViewById(R.id.dividerTop);
            dividerBottom = itemView.findViewById(R.id.dividerBottom);
            arrowIcon = itemView.findViewById(R.id.checkBox);
        }
    }
}
