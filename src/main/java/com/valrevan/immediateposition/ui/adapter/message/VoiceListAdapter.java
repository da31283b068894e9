/*
 * Shows VoiceOverViewMsg entries from the base items list as item_voice_message rows. Each row has
 * the machine name of the wrapped voiceMsg, a relative update time, an unread count badge, a
 * preview line built by MessageFormatter and a checkbox image visible only in select mode. Clicks
 * pass a fast-click guard and then go to Listener.onSelect in select mode or Listener.onOpen
 * otherwise, after which SensorsData tracks the view. Each ViewHolder can reposition its badge
 * once, at creation, when EnvUtils.useShiftedBadge is on.
 */
package com.valrevan.immediateposition.ui.adapter.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.text.MessageFormatter;
import com.valrevan.immediateposition.data.entity.command.VoiceOverViewMsg;
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/** 语音留言列表适配器。 */
public class VoiceListAdapter extends BaseRvAdapter {

    /**
     * Changed through setSelectMode, which redraws all rows; bindItem and onItemClick both read
     * it.
     */
    private boolean selectMode = false;
    private Listener listener;

    public VoiceListAdapter(Context context) {
        super(context);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public VoiceListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView =
                LayoutInflater.from(context).inflate(R.layout.item_voice_message, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // items must hold VoiceOverViewMsg objects. The lambda keeps this bind's message and
        // position, and onSelect receives that position.
        ViewHolder item = (ViewHolder) holder;
        VoiceOverViewMsg msg = (VoiceOverViewMsg) items.get(position);
        bindItem(item, msg);
        item.itemView.setOnClickListener(v -> onItemClick(msg, position, v));
    }

    private void bindItem(ViewHolder holder, VoiceOverViewMsg msg) {
        holder.nameView.setText(msg.voiceMsg.getMachineName());
        // The literal string "null" marks a missing time and blanks the view, so a reused row
        // never keeps an earlier time.
        if (!msg.updateTime.equals("null")){
            holder.timeView.setText(DateUtils.formatRelativeTime(msg.updateTime));
        }else {
            holder.timeView.setText("");
        }

        // Counts above 99 collapse to the over_99 string: 150 shows over_99, while 42 shows "42".
        if (msg.unReadCount > 99) {
            holder.unreadCount.setText(context.getString(R.string.over_99));
        } else {
            holder.unreadCount.setText(String.valueOf(msg.unReadCount));
        }

        // A count of 0 hides the badge altogether; any other count shows it.
        holder.unreadCount.setVisibility(msg.unReadCount == 0 ? View.GONE : View.VISIBLE);
        // The preview depends on the message text, voice type, message type, state and machine
        // name, with the context passed along for resources.
        holder.contentView.setText(
                MessageFormatter.buildMessage(
                        msg.voiceMsg.getMsg(),
                        msg.voiceMsg.getVoiceType(),
                        msg.voiceMsg.getMsgType(),
                        msg.voiceMsg.getState(),
                        msg.voiceMsg.getMachineName(),
                        context));

        holder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setSelected(msg.isChoose);
    }

    @SensorsDataInstrumented
    private void onItemClick(VoiceOverViewMsg msg, int position, View v) {
        // Nothing is forwarded without a listener or on a click ClickUtils treats as too fast;
        // tracking runs either way.
        if (listener != null && !ClickUtils.isFastClick()) {
            if (selectMode) {
                listener.onSelect(msg, position);
            } else {
                listener.onOpen(msg);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface Listener {
        void onOpen(VoiceOverViewMsg msg);

        void onSelect(VoiceOverViewMsg msg, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView timeView;
        public TextView unreadCount;
        public TextView contentView;
        public ImageView checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_voice_time);
            unreadCount = itemView.findViewById(R.id.tv_message_number);
            contentView = itemView.findViewById(R.id.tv_voice_content);
            checkBox = itemView.findViewById(R.id.cb_item);

            // With useShiftedBadge the badge gets fresh wrap-content params, so any layout rules
            // from the XML are dropped. It is then placed to the end of iv_voice_head, pushed down
            // by px13hdpi and shifted sideways by pxn5wdpi pixels. This runs once per holder, not
            // on each bind.
            if (EnvUtils.useShiftedBadge()) {
                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);

                layoutParams.topMargin =
                        context.getResources()
                                .getDimensionPixelSize(R.dimen.px13hdpi);

                layoutParams.addRule(RelativeLayout.END_OF, R.id.iv_voice_head);
                unreadCount.setLayoutParams(layoutParams);
                unreadCount.setTranslationX(context.getResources()
                        .getDimensionPixelSize(
                                R.dimen.pxn5wdpi));
            }
        }
    }
}
