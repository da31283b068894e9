/*
 * Fills an item_group_child row from a GroupItemNode: the machine name, the heartTime converted by
 * DateUtils.fromUtc, and a car icon. The icon is the icon_car_blue drawable when the status record
 * says online and icon_car_grey otherwise, and an online car with speed above zero also gets a
 * fixed tint.
 */
package com.valrevan.immediateposition.fragments.listTree.viewBinder;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import androidx.core.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.fragments.listTree.bean.GroupItemNode;
import com.valrevan.immediateposition.util.DateUtils;
import com.valrevan.immediateposition.views.tree.TreeNode;
import com.valrevan.immediateposition.views.tree.TreeViewBinder;

public class GroupItemNodeBinder extends TreeViewBinder<GroupItemNodeBinder.ViewHolder> {

    public class ViewHolder extends TreeViewBinder.ViewHolder {

        private TextView tvCar;
        private TextView tvTime;
        private ImageView ivCar;

        public ViewHolder(View rootView) {
            super(rootView);
            this.tvCar = rootView.findViewById(R.id.tv_car);
            this.tvTime = rootView.findViewById(R.id.tv_time);
            this.ivCar = rootView.findViewById(R.id.image_car);
        }

    }

    @Override
    public ViewHolder provideViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindView(ViewHolder holder, int position, TreeNode node) {
        GroupItemNode groupItemNode= (GroupItemNode) node.getContent();
        holder.tvCar.setText(groupItemNode.status.node.machineName);
        // Without a status record the time reads unavailable, while the name still comes from
        // status.node.
        String time ="unavailable";
        if(groupItemNode.status.status!=null){
            time= DateUtils.fromUtc(groupItemNode.status.status.heartTime);
        }
        holder.tvTime.setText(time);
        final Resources resources = holder.tvCar.getResources();
        // If no Resources are found, the labels are set but the icon keeps whatever the holder
        // showed before.
        if (resources == null)
            return;
        // A row counts as online only when a status exists and its online field is exactly 1; 0 or
        // any other value picks the grey icon.
        boolean online= (groupItemNode.status.status!=null&&groupItemNode.status.status.online==1);
        Drawable d=resources.getDrawable(online? R.drawable.icon_car_blue:R.drawable.icon_car_grey);
        // mutate gives this drawable its own state, so tinting it does not change other drawables
        // loaded from the same resource.
        Drawable wrapDrawable = DrawableCompat.wrap(d.mutate());
        // moving online cars get a tint
        if(online&&groupItemNode.status.status!=null&&groupItemNode.status.status.speed>0){
            DrawableCompat.setTintList(wrapDrawable, ColorStateList.valueOf(0xff77d463));
        }
        holder.ivCar.setImageDrawable(wrapDrawable);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_group_child;
    }
}
