/*
 * Shows alarm switch entries in a list, one row each with an icon and name looked up from the
 * alarm type plus an open or closed state icon. setItems folds certain type codes into one shared
 * code and then appends the entries to the current list. An empty or null input replaces the list
 * instead of appending. getView fills rows through the lookups in AlarmTypeConfig and reuses
 * recycled rows through a ViewHolder kept in each row's tag.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.constant.AlarmTypeConfig;
import com.valrevan.immediateposition.data.entity.alter.AlarmSwitchState;

import java.util.ArrayList;
import java.util.List;

public class AlarmItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts as an empty list, but setItems(null) makes it null, which is why getCount, getItem
     * and clearItems check for null.
     */
    private List<AlarmSwitchState> items = new ArrayList<>();

    public AlarmItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * When items is null this returns without clearing anything and sends no refresh.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public List<AlarmSwitchState> getItems() {
        return items;
    }

    @Override
    public AlarmSwitchState getItem(int position) {
        if (items == null) return null;
        return items.get(position);
    }

    /**
     * Entries are appended rather than replacing the list, so repeated calls accumulate unless
     * clearItems runs first. A null or empty argument becomes the list itself, and a later
     * non-empty call then allocates a fresh list before appending.
     */
    public void setItems(List<AlarmSwitchState> items) {
        if (CollectionUtils.isNotEmpty(items)) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            for (int i = 0; i < items.size(); i++) {
                AlarmSwitchState alarmSwitchState = items.get(i);
                // Related alarm types share a single switch entry
                if (alarmSwitchState.type == 6 || alarmSwitchState.type == 19 || alarmSwitchState.type == 27 || alarmSwitchState.type == 29) {
                    alarmSwitchState.type = 29;
                }
                // Second group: types 17, 18 and 26 are rewritten to 28 in the same way.
                if (alarmSwitchState.type == 17 || alarmSwitchState.type == 18 || alarmSwitchState.type == 26 || alarmSwitchState.type == 28) {
                    alarmSwitchState.type = 28;
                }
                this.items.add(alarmSwitchState);
            }
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids change when entries are added or cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder mViewHolder;
        // Rows are inflated without a parent, and their three child views are cached in the tag so
        // recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device_alarm, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        AlarmSwitchState alarmSwitchState = items.get(position);
        mViewHolder.typeIcon.setImageResource(AlarmTypeConfig.getIconRes(context, alarmSwitchState.type));
        mViewHolder.typeText.setText(AlarmTypeConfig.getName(context, alarmSwitchState.type));
        // The state icon depends only on isOpen, while the type icon and name both use the
        // already-folded type.
        if (alarmSwitchState.isOpen) {
            mViewHolder.stateIcon.setImageResource(R.drawable.ic_alarm_open);
        } else {
            mViewHolder.stateIcon.setImageResource(R.drawable.ic_alarm_close);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView typeIcon;
        TextView typeText;
        ImageView stateIcon;

        ViewHolder(View view) {
            typeIcon = view.findViewById(R.id.iv_alarm_type);
            typeText = view.findViewById(R.id.tv_alarm_type);
            stateIcon = view.findViewById(R.id.iv_alarm_state);
        }
    }
}
