/*
 * Shows SystemAnnouncementBean entries from the base adapter's items list as item_system_message
 * rows. Each row has an unread dot, a local display time, a title, a subtitle and a checkbox image
 * that appears only in select mode. A row click goes through onItemClick, which applies a
 * fast-click guard and then calls Listener.onSelect while select mode is on and Listener.onOpen
 * otherwise; the click is then reported to SensorsData. setSelectMode rebinds all rows so checkbox
 * visibility follows the flag.
 */
package com.valrevan.immediateposition.ui.adapter.message;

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
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.message.SystemAnnouncementBean;
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/** 系统消息列表适配器。 */
public class SystemAnnouncementAdapter extends BaseRvAdapter {

    /**
     * Read on every bind and every click. Change it only through setSelectMode so visible rows are
     * redrawn.
     */
    private boolean selectMode = false;
    /**
     * May stay null; clicks are then only tracked.
     */
    private Listener listener;

    public SystemAnnouncementAdapter(Context context) {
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
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The casts hold only while items contains SystemAnnouncementBean objects and holders come
        // from onCreateViewHolder; anything else throws ClassCastException.
        ViewHolder viewHolder = (ViewHolder) holder;
        SystemAnnouncementBean item = (SystemAnnouncementBean) items.get(position);
        bindItem(viewHolder, item);
        // The lambda keeps the item and position from this bind, and onSelect receives that
        // position.
        viewHolder.itemView.setOnClickListener(v -> onItemClick(item, position, v));
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_system_message, parent, false);
        return new ViewHolder(view);
    }

    private void bindItem(ViewHolder holder, SystemAnnouncementBean item) {
        boolean isRead = item.isReadFlag();
        holder.unreadDot.setVisibility(isRead ? View.GONE : View.VISIBLE);
        // createTime is first converted from UTC to local time and then formatted for display.
        holder.timeView.setText(DateUtils.toLocalDisplay(DateUtils.formatUtcToLocal(item.getCreateTime())));
        holder.icon.setBackgroundResource(R.drawable.icon_message_system);
        holder.titleView.setText(item.getTitle());
        holder.subtitleView.setText(item.getSubTitle());

        // Every bind passes true, so the arrow and status tag always show.
        setActionsVisible(holder, true);

        holder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // The choice is shown through the view's selected state, which the ImageView's drawable
        // can reflect.
        holder.checkBox.setSelected(item.isChoose());
    }

    /**
     * With false, the arrow turns INVISIBLE and still takes its space, while the tag turns GONE
     * and frees its space.
     */
    private void setActionsVisible(ViewHolder holder, boolean visible) {
        if (visible) {
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.VISIBLE);
        } else {
            holder.arrowView.setVisibility(View.INVISIBLE);
            holder.statusText.setVisibility(View.GONE);
        }
    }

    @SensorsDataInstrumented
    private void onItemClick(SystemAnnouncementBean item, int position, View v) {
        // With no listener, or a click that ClickUtils reports as too fast, nothing is forwarded,
        // but the view click is still tracked.
        if (listener != null && !ClickUtils.isFastClick()) {
            if (selectMode) {
                listener.onSelect(item, position);
            } else {
                listener.onOpen(item);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface Listener {
        void onOpen(SystemAnnouncementBean bean);

        void onSelect(SystemAnnouncementBean bean, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public View unreadDot;
        public TextView titleView;
        public TextView subtitleView;
        public TextView timeView;
        public View arrowView;
        public TextView statusText;
        public ImageView checkBox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_icon);
            unreadDot = itemView.findViewById(R.id.vw_dot);
            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_content);
            timeView = itemView.findViewById(R.id.tv_time);
            arrowView = itemView.findViewById(R.id.img_arrow);
            statusText = itemView.findViewById(R.id.tv_tag);
            checkBox = itemView.findViewById(R.id.cb_item);
        }
    }
}
