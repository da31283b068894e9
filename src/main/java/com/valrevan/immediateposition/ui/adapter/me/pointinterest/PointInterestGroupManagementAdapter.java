/*
 * Lists point-of-interest groups for management, each row with a title that opens the group and a
 * delete icon. Rows are bound from a list the adapter owns and fills through setData. Taps go to
 * an OnGroupActionListener set from outside, which receives row positions and numeric group ids.
 * The group whose id resolves to 0 has no delete icon.
 */
package com.valrevan.immediateposition.ui.adapter.me.pointinterest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class PointInterestGroupManagementAdapter extends RecyclerView.Adapter<PointInterestGroupManagementAdapter.ManagementViewHolder> {

    private Context context;
    private OnGroupActionListener listener;
    /**
     * setData replaces the contents of this list rather than the reference, so a list returned
     * earlier by getGroups stays the one that is bound.
     */
    private List<PointInterestGroup> groups = new ArrayList<>();

    public PointInterestGroupManagementAdapter(Context context) {
        this.context = context;
    }

    public List<PointInterestGroup> getGroups() {
        return groups;
    }

    @Override
    public void onBindViewHolder(ManagementViewHolder holder, final int position) {
        // groupId 0 hides the delete icon, and title taps on that row do nothing but tracking.
        int groupId = AppCommonUtils.parseIntOrDefault(groups.get(position).placeGroupId, 0);
        if (groupId == 0) {
            // GONE also removes the icon's space, and the other branch restores the icon for
            // recycled rows.
            holder.deleteIcon.setVisibility(View.GONE);
        } else {
            holder.deleteIcon.setVisibility(View.VISIBLE);
        }
        holder.title.setText(groups.get(position).name);
        holder.title.setOnClickListener(v -> {
            if (groupId == 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // position and groupId are captured at bind time and passed to the listener
            // unchanged.
            if (!ClickUtils.isFastClick())
                listener.onGroupClick(position, groupId, groups.get(position).name);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        holder.deleteIcon.setOnClickListener(v -> {
            // Delete reports the bound position, so tapping the third row passes 2. The fast-click
            // check and tracking behave as they do for the title.
            if (!ClickUtils.isFastClick())
                listener.onGroupDelete(position);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public ManagementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the adapter's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_group_management, parent, false);
        return new ManagementViewHolder(view);
    }

    public void setOnGroupActionListener(OnGroupActionListener listener) {
        this.listener = listener;
    }

    public void setData(List<PointInterestGroup> data) {
        // The data is cleared and then copied, so later changes to the caller's list do not reach
        // the adapter.
        groups.clear();
        groups.addAll(data);
        notifyDataSetChanged();
    }

    public interface OnGroupActionListener {

        /**
         * 组点击
         */
        void onGroupClick(int position, int groupId, String title);

        /**
         * 组删除
         */
        void onGroupDelete(int position);
    }

    /**
     * Holds the title and delete icon, looked up once per inflated row.
     */
    class ManagementViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView deleteIcon;

        public ManagementViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.group_title);
            deleteIcon = itemView.findViewById(R.id.group_delete_icon);
        }
    }
}
