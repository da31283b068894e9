/*
 * Binds alarm records from the base adapter's item list into timeline rows, picking each row's
 * marker icon by alarm type and its layout by mode. Mode 1 shows a fixed title plus two-colour
 * type and time spans; other modes fold type and local time into the title, hide those two views
 * and give the row its own background. Each bind shows a placeholder address, then either shows
 * the address stored on the alarm or starts a reverse-geocode request whose callback writes the
 * result back onto the alarm. The address view's tag records which alarm a recycled row shows now,
 * so a late callback for an earlier alarm leaves the row alone.
 */
package com.valrevan.immediateposition.ui.adapter.monitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.github.vipulasri.timelineview.TimelineView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.constant.AlarmTypeConfig;
import com.valrevan.immediateposition.data.entity.alarmstatistics.AlarmList;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 报警时间线列表
 */
public class AlarmTimelineAdapter extends BaseRvAdapter {
    /**
     * Shown on every row in mode 1; setTitle changes it without notifying, so rows pick it up only
     * when they are next bound.
     */
    private String title = "";
    /**
     * 1 selects the detailed layout; mode 2 also adds the copy icon beside the address. It is
     * fixed by the constructor.
     */
    private int mode = 1;
    private OnAlarmClickListener listener;

    /**
     * Receives the alarm of a tapped row; only one is held, and while it is null taps are only
     * tracked.
     */
    public interface OnAlarmClickListener {
        void onAlarmClick(AlarmList item);
    }

    public AlarmTimelineAdapter(Context context, String title, int mode) {
        super(context);
        this.title = title;
        this.mode = mode;
    }

    public class TimelineViewHolder extends RecyclerView.ViewHolder {
        TimelineView timeline;
        TextView titleView;
        TextView typeView;
        TextView timeView;
        TextView addressView;
        LinearLayout contentLayout;

        /**
         * viewType is the timeline line type computed by getItemViewType for this row's position.
         */
        public TimelineViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            timeline = itemView.findViewById(R.id.time_marker);
            titleView = itemView.findViewById(R.id.tv_title);
            typeView = itemView.findViewById(R.id.alarm_type);
            timeView = itemView.findViewById(R.id.alarm_time);
            addressView = itemView.findViewById(R.id.address_content);
            contentLayout = itemView.findViewById(R.id.except_content_marker);
            // The line shape is set once here, not in onBindViewHolder; this works because
            // RecyclerView only reuses a holder for rows of the same view type.
            timeline.initLine(viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Depends on both position and the current item count, so a row's line type can change
        // when items are added or removed.
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final TimelineViewHolder viewHolder = (TimelineViewHolder) holder;
        final AlarmList item = (AlarmList) items.get(position);
        // Set on every bind because a recycled row may still show the marker of a different alarm
        // type.
        viewHolder.timeline.setMarker(context.getDrawable(AlarmTypeConfig.getImageRes(context, item.alarmType)));
        if (mode == 1) {
            viewHolder.titleView.setText(title);
            SpanUtils.with(viewHolder.typeView).append(context.getString(R.string.alarm) + ": ").setForegroundColor(ColorUtils.getColor(R.color.white_90)).append(AlarmTypeConfig.getName(context, item.alarmType)).setForegroundColor(ColorUtils.getColor(R.color.white_56)).create();
            SpanUtils.with(viewHolder.timeView).append(context.getString(R.string.alarm_time) + " ").setForegroundColor(ColorUtils.getColor(R.color.white_90)).append(com.valrevan.immediateposition.core.util.text.DateUtils.formatUtcToLocal(item.alarmTime)).setForegroundColor(ColorUtils.getColor(R.color.white_56)).create();
        } else {
            // Type and time move into the title in this branch, so their own views are hidden.
            viewHolder.contentLayout.setBackgroundResource(R.drawable.except_item_bg);
            viewHolder.titleView.setText(AlarmTypeConfig.getName(context, item.alarmType) + "  " + com.valrevan.immediateposition.core.util.text.DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", item.alarmTime));
            viewHolder.typeView.setVisibility(View.GONE);
            viewHolder.timeView.setVisibility(View.GONE);
        }
        // The placeholder clears any address left from the alarm this row showed before.
        viewHolder.addressView.setText(context.getString(R.string.parsing_address));
        // Tagging with the alarm object lets the geocode callbacks compare identity with != and
        // detect that the row was rebound.
        viewHolder.addressView.setTag(item);
        // A failed lookup stores the failure text on the alarm, so the second test makes the next
        // bind of that alarm retry instead of showing the stale failure.
        if (StringUtils.isEmpty(item.address) || StringUtils.equals(item.address, context.getString(R.string.resolved_address_failed))) {
            // Mode 1 passes the latc/lonc fields and other modes latC/lonC as the second
            // coordinate pair; the car id goes as a string.
            AddressResolver.reverseGeocode(item.lat, item.lon,
                    mode == 1 ? item.latc : item.latC, mode == 1 ? item.lonc : item.lonC, item.carId + "", 106, new AddressResolver.AddressCallback() {
                        @Override
                        public void onSuccess(String address) {
                            // The result is written back onto the bound alarm so later binds use
                            // the stored-address branch.
                            item.address = address;
                            // The row now shows another alarm; the address stays stored on this
                            // alarm and appears the next time it is bound.
                            if (viewHolder.addressView.getTag() != item) {
                                return;
                            }
                            if (mode == 2) {
                                viewHolder.addressView.setText(address);
                                Drawable drawable = context.getDrawable(R.drawable.ic_copy_address);
                                // setCompoundDrawables does not size the drawable itself, so its
                                // bounds are set to its minimum size first or it would not be
                                // drawn.
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                viewHolder.addressView.setCompoundDrawables(null, null, drawable, null);
                                // Gap between the text and the copy icon, in pixels.
                                viewHolder.addressView.setCompoundDrawablePadding(10);
                            } else {
                                SpanUtils.with(viewHolder.addressView).append(context.getString(R.string.address) + " ").setForegroundColor(ColorUtils.getColor(R.color.white_90)).append(address).setForegroundColor(ColorUtils.getColor(R.color.white_56)).create();
                            }
                        }

                        @Override
                        public void onFail() {
                            // Stored as the failure text so the check before the request treats it
                            // as unresolved and retries on a later bind.
                            item.address = context.getString(R.string.resolved_address_failed);
                            if (viewHolder.addressView.getTag() != item) {
                                return;
                            }
                            viewHolder.addressView.setText(context.getString(R.string.resolved_address_failed));
                        }
                    });
        } else {
            // A stored address skips the request entirely and is shown as plain text after the
            // address label.
            viewHolder.addressView.setText(context.getString(R.string.address) + " " + item.address);
            if (mode == 2) {
                Drawable drawable = context.getDrawable(R.drawable.ic_copy_address);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.addressView.setCompoundDrawables(null, null, drawable, null);
                viewHolder.addressView.setCompoundDrawablePadding(10);
            }
        }
        // A new listener is set on every bind so a recycled row reports the alarm it shows now,
        // not the one it was created for.
        viewHolder.itemView.setOnClickListener(v -> notifyAlarmClick(item, v));
    }

    @SensorsDataInstrumented
    private void notifyAlarmClick(AlarmList item, View view) {
        if (listener != null) {
            listener.onAlarmClick(item);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.timeline_item, parent, false);
        return new TimelineViewHolder(view, viewType);
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnAlarmClickListener(OnAlarmClickListener listener) {
        this.listener = listener;
    }
}
