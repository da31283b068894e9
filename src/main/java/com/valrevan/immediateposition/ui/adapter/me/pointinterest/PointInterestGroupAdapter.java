/*
 * Feeds an ExpandableListView with point-of-interest groups, each of which holds an array of
 * places. Group rows show the group name with its place count, and an arrow that follows the
 * group's isArrow flag. Child rows show the place name and an icon chosen by iconType. Both kinds
 * of row reuse views through holders stored in the view tag. Clicks and long presses on a place go
 * to listeners set from outside, and every lookup reads the current groups list by position when
 * the event happens.
 */
package com.valrevan.immediateposition.ui.adapter.me.pointinterest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup;
import com.valrevan.immediateposition.data.entity.pointinterest.PointPlaces;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class PointInterestGroupAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * The list starts empty so the count methods work before setGroups is called.
     */
    private List<PointInterestGroup> groups = new ArrayList<>();
    private OnPlaceClickListener clickListener;
    private OnPlaceLongClickListener longClickListener;

    public PointInterestGroupAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the adapter's own list, not a copy, so callers can change what the adapter reads.
     */
    public List<PointInterestGroup> getGroups() {
        return groups;
    }

    public void setOnPlaceClickListener(OnPlaceClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnPlaceLongClickListener(OnPlaceLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setGroups(List<PointInterestGroup> data) {
        // Keeps the caller's list itself rather than copying it, then redraws.
        this.groups = data;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children are read straight from the group's places array by index.
        return groups.get(groupPosition).places[childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just the positions, so child 0 of every group has id 0.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // Child views are inflated and looked up only for a new row; a recycled row takes its
        // holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_node_second, parent, false);
            holder = new ChildViewHolder();
            holder.name = convertView.findViewById(R.id.fault_type);
            holder.icon = convertView.findViewById(R.id.icon_location_point);
            holder.container = convertView.findViewById(R.id.container);
            holder.divider = convertView.findViewById(R.id.divider_child_placeholder);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.name.setText(groups.get(groupPosition).places[childPosition].name);
        holder.divider.setVisibility(View.VISIBLE);
        // Both listeners are set again on every bind so that a recycled row acts on the place it
        // now shows.
        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The positions are captured at bind time, but the place id is read from groups
                // when the press happens.
                longClickListener.onPlaceLongClick(groupPosition, childPosition, groups.get(groupPosition).places[childPosition].placeId);
                // Returning false leaves the long press unconsumed, so the framework may still
                // deliver a click when the press is released.
                return false;
            }
        });
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The click is forwarded only when ClickUtils.isFastClick() returns false;
                // tracking is recorded either way.
                if (!ClickUtils.isFastClick())
                    clickListener.onPlaceClick(groups.get(groupPosition).placeGroupId, groups.get(groupPosition).places[childPosition]);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Types 1 to 4 each pick a drawable, and type 2 shares the location-point icon with every
        // unlisted value.
        switch (groups.get(groupPosition).places[childPosition].iconType) {
            case 1:
                holder.icon.setImageResource(R.drawable.icon_center_point);
                break;
            case 2:
                holder.icon.setImageResource(R.drawable.icon_location_point);
                break;
            case 3:
                holder.icon.setImageResource(R.drawable.icon_ship_point);
                break;
            case 4:
                holder.icon.setImageResource(R.drawable.icon_oil_point);
                break;
            default:
                holder.icon.setImageResource(R.drawable.icon_location_point);
                break;
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose places array is null reports no children instead of throwing.
        return groups.get(groupPosition).places == null ? 0 : groups.get(groupPosition).places.length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_node_top, parent, false);
            holder = new GroupViewHolder();
            holder.title = convertView.findViewById(R.id.node_title);
            holder.arrow = convertView.findViewById(R.id.group_arrow);
            holder.container = convertView.findViewById(R.id.node_container);
            holder.divider = convertView.findViewById(R.id.divider_group_placeholder);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        int count;
        // This uses the same null rule as getChildrenCount, so the count in the title matches the
        // children shown.
        if (groups.get(groupPosition).places != null) {
            count = groups.get(groupPosition).places.length;
        } else {
            count = 0;
        }
        // A group id of "0" shows the localized default-group label instead of the stored name.
        // The count is appended either way, so a group named Home with 3 places reads "Home(3)".
        if (groups.get(groupPosition).placeGroupId.equals("0")) {
            holder.title.setText(context.getResources().getString(R.string.text_default_group) + "(" + count + ")");
        } else {
            holder.title.setText(groups.get(groupPosition).name + "(" + count + ")");
        }
        // When isArrow is set, the arrow icon is used and the divider is hidden; otherwise the
        // down arrow shows together with its divider.
        if (groups.get(groupPosition).isArrow) {
            holder.arrow.setImageResource(R.drawable.icon_arrow);
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.arrow.setImageResource(R.drawable.icon_arrow_down);
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Tells the view that the positional ids from getGroupId and getChildId are stable.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public interface OnPlaceClickListener {

        /**
         * 点击
         */
        void onPlaceClick(String parentId, PointPlaces places);
    }

    public interface OnPlaceLongClickListener {

        /**
         * 长按
         */
        void onPlaceLongClick(int groupPosition, int childPosition, String id);
    }

    /**
     * Group row views are cached in the row tag so findViewById runs once per inflated row.
     */
    static class GroupViewHolder {
        TextView title;
        LinearLayout container;
        ImageView arrow;
        View divider;
    }

    static class ChildViewHolder {
        TextView name;
        ImageView icon;
        LinearLayout container;
        View divider;
    }
}
