/*
 * Shows each car group as a RecyclerView row with its name, a count and an on/off icon, and
 * reports row taps to a listener. The host supplies groups through setData and a listener through
 * setOnItemClickListener. onBindViewHolder reads the count from CarMonitorManager and the icon
 * state from CarMonitorEngine each time a row is bound. Both therefore reflect those singletons at
 * bind time rather than anything stored in this adapter.
 */
package com.valrevan.immediateposition.ui.adapter.monitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.data.engine.CarMonitorEngine;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;
import com.valrevan.immediateposition.data.entity.car.Group;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 分组列表
 */
public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.GroupViewHolder> {
    private Context context;
    private OnItemClickListener itemClickListener;
    /**
     * Starts empty so getItemCount returns 0 before setData is called; setData then replaces it
     * with the caller's own list object.
     */
    private List<Group> groups = new ArrayList<>();

    public GroupListAdapter(Context context) {
        this.context = context;
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView iconView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            iconView = itemView.findViewById(R.id.iv_img);
        }
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        Group group = groups.get(position);
        // A null entry returns before any view is touched, so a recycled row keeps whatever name,
        // icon and click handler it showed last.
        if (group == null) return;

        // A named group shows its name plus the count of type 0 in full-width brackets; for
        // example name A with a count of 3 gives A（3）. An unnamed group falls back to the
        // group_default string with no count.
        if (!StringUtils.isEmpty(group.name)) {
            holder.nameText.setText(String.format(Locale.CHINA, "%s（%d）",
                    group.name,
                    CarMonitorManager.getInstance().getCountByType(group, 0)));
        } else {
            holder.nameText.setText(context.getString(R.string.group_default));
        }

        // The icon is on only when the engine's status keys contain this group's id as a decimal
        // string; for example carGroupId 17 must appear there as "17".
        if (CarMonitorEngine.getInstance().getStatusKeys().contains(String.valueOf(group.carGroupId))) {
            holder.iconView.setImageResource(R.mipmap.group_on);
        } else {
            holder.iconView.setImageResource(R.mipmap.group_off);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // position is the one captured at bind time, and a listener must have been set
                // before the first tap. Rapid repeat taps skip the callback but are still passed
                // to the analytics helper.
                if (!ClickUtils.isFastClick())
                    itemClickListener.onItemClick(position, groups.get(position).carGroupId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_group, parent, false);
        return new GroupViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, long groupId);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * Keeps the given list by reference and redraws every row.
     */
    public void setData(List<Group> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }
}
