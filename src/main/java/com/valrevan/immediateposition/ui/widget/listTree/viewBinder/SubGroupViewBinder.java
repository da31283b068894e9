/*
 * Renders a second-level group row from a TreeNode whose content must be a SubGroupItem. It shows
 * the name with two device counts and switches text color, background and icon by the node's
 * selected flag. Unlike the top-level binder, it has no arrow or expansion handling and writes no
 * shared state.
 */
package com.valrevan.immediateposition.ui.widget.listTree.viewBinder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.listTree.bean.SubGroupItem;
import com.valrevan.immediateposition.ui.widget.tree.NodeBinder;
import com.valrevan.immediateposition.ui.widget.tree.TreeNode;

public class SubGroupViewBinder extends NodeBinder<SubGroupViewBinder.SubGroupViewHolder> {


    @Override
    public int getLayoutId() {
        return R.layout.layout_sub_group_item;
    }

    @Override
    public void bindView(SubGroupViewHolder holder, int position, TreeNode item) {
        SubGroupItem content = (SubGroupItem) item.getContent();
        // Same label format as the group row: name South with counts 3 and 2 shows "South  [ 3/2
        // ]".
        holder.nameTv.setText(content.childStruc.name + "  [ " + content.childStruc.allDeviceCount + "/" + content.childStruc.deviceCount + " ]");
        if (item.isSelected()) {
            holder.nameTv.setTextColor(Color.parseColor("#3385F8"));
            holder.rootLayout.setBackgroundColor(Color.parseColor("#EFF8FF"));
            // The icon is applied as the view's background, not its image source, so any image set
            // on ivArrow is left as it is.
            holder.iconView.setBackgroundResource(R.drawable.ic_sub_group_view_binder_holder_2);
        } else {
            holder.nameTv.setTextColor(Color.parseColor("#333333"));
            holder.rootLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.iconView.setBackgroundResource(R.drawable.ic_sub_group_view_binder_holder);
        }
    }

    @Override
    public SubGroupViewBinder.SubGroupViewHolder createViewHolder(View view) {
        return new SubGroupViewHolder(view);
    }

    public class SubGroupViewHolder extends NodeBinder.TreeViewHolder {

        private ImageView iconView;
        private TextView nameTv;
        private RelativeLayout rootLayout;

        public SubGroupViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.tvName);
            iconView = itemView.findViewById(R.id.ivArrow);
            // The root is looked up by R.id.rootLayout_2 and assigned to a RelativeLayout field,
            // so the layout must declare that id on a RelativeLayout.
            rootLayout = itemView.findViewById(R.id.rootLayout_2);
        }
    }
}
