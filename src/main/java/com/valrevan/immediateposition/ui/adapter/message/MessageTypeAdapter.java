/*
 * Lists message type names from BaseRvAdapter's items and keeps exactly one index highlighted. The
 * highlighted row's name uses device_tab_normal and every other row uses overview_value. Tapping a
 * row that is not highlighted moves the highlight there and redraws all rows. Tapping the
 * highlighted row only reports the click.
 */
package com.valrevan.immediateposition.ui.adapter.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.message.MessageTypeBean;
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MessageTypeAdapter extends BaseRvAdapter {

    /**
     * Index of the highlighted type. It starts at the first item and moves to the type tapped.
     */
    private int selectedPosition = 0;

    public MessageTypeAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MessageTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message_type, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The casts below require every holder to come from onCreateViewHolder and every item to
        // be a MessageTypeBean.
        final MessageTypeViewHolder holder = (MessageTypeViewHolder) viewHolder;

        final MessageTypeBean bean = (MessageTypeBean) items.get(i);

        holder.nameText.setText(bean.getName());

        if (selectedPosition == i) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.device_tab_normal));
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.overview_value));
        }

        // i is the position at bind time. The full redraw on a selection change rebinds every row,
        // so each listener gets a current i.
        holder.itemView.setOnClickListener(v -> onItemClick(i, bean, v));
    }

    @SensorsDataInstrumented
    private void onItemClick(int i, MessageTypeBean bean, View v) {
        // The position check skips a needless full redraw when the tapped row is already
        // highlighted.
        if (selectedPosition != i) {
            selectedPosition = i;
            notifyDataSetChanged();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public class MessageTypeViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        View indicatorView;

        public MessageTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name_text);
            indicatorView = itemView.findViewById(R.id.v_active_line);
        }
    }
}
