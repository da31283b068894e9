/*
 * Lists car groups for management, with each row showing a name, a car count, and edit and delete
 * icons whose taps go to a GroupActionListener. setData supplies the list and redraws everything.
 * onBindViewHolder decides delete-icon visibility from the group's name and id, and routes icon
 * taps through onEditClick and onDeleteClick. Those two methods drop rapid repeat taps before
 * calling the listener, and record every tap with the analytics helper.
 */
package com.valrevan.immediateposition.ui.adapter.monitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.data.entity.car.Group;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class GroupManagementAdapter extends RecyclerView.Adapter<GroupManagementAdapter.GroupViewHolder> {
    private Context context;
    /**
     * Initialised empty in the constructor so the adapter reports 0 rows until setData is called.
     */
    private List<Group> groups;
    private GroupActionListener listener;

    public GroupManagementAdapter(Context context) {
        this.groups = new ArrayList<>();
        this.context = context;
    }

    /**
     * 编辑
     */
    @SensorsDataInstrumented
    private void onEditClick(int position, View v) {
        // Passes the group's name and carGroupId, read at tap time from the bind-time position;
        // the listener must already be set.
        if (!ClickUtils.isFastClick())
            listener.onEditGroup(groups.get(position).name, groups.get(position).carGroupId);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 删除
     */
    @SensorsDataInstrumented
    private void onDeleteClick(int position, View v) {
        if (!ClickUtils.isFastClick()) {
            // Only the carGroupId is reported for deletion, under the same fast-click rule as
            // editing.
            listener.onDeleteGroup(groups.get(position).carGroupId);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        // Rows split on the name. A named group with carGroupId 0 hides delete with GONE, and
        // other named groups show it. An unnamed group gets the group_default label with delete
        // INVISIBLE, which unlike GONE still reserves the icon's space in the layout.
        if (groups.get(position).name != null) {
            Group group = groups.get(position);
            holder.nameText.setText(group.name);
            // 默认分组（carGroupId == 0），隐藏删除按钮
            if (0L == group.carGroupId) {
                holder.deleteIcon.setVisibility(View.GONE);
            } else {
                holder.deleteIcon.setVisibility(View.VISIBLE);
            }
        } else {
            holder.nameText.setText(context.getString(R.string.group_default));
            holder.deleteIcon.setVisibility(View.INVISIBLE);
        }
        // allCount is turned into a string before formatting, so the count_for_any_car pattern
        // receives it as text; for example an allCount of 4 is passed as "4".
        holder.countText.setText(String.format(context.getString(R.string.count_for_any_car), "" + groups.get(position).allCount));

        // Both lambdas capture the bind-time position, so a tap reports the group that was at that
        // position when the row was last bound.
        holder.editIcon.setOnClickListener(v -> {
            onEditClick(position, v);
        });
        holder.deleteIcon.setOnClickListener(v -> {
            onDeleteClick(position, v);
        });
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_group_management, parent, false);
        return new GroupViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return groups.size();
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView countText;
        ImageView editIcon;
        ImageView deleteIcon;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            countText = itemView.findViewById(R.id.tv_car_value);
            editIcon = itemView.findViewById(R.id.iv_edit);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
        }
    }

    public interface GroupActionListener {
        void onEditGroup(String title, long id);

        void onDeleteGroup(long position);
    }

    public void setOnGroupActionListener(GroupActionListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list by reference; later changes to that list show only after another
     * setData or notify call.
     */
    public void setData(List<Group> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

}
