/*
 * Binds OperationStay records into a timeline of stops. Each row shows the stop duration, the
 * start and end times with themed icons, and the stop's address in a radio button. The row's
 * timeline shape comes from getItemViewType and is fixed when the holder is created. Missing or
 * not-found addresses are resolved through AddressResolver. The result is shown only if the holder
 * still displays that stay, and it is cached on the record only if the list still holds that stay
 * at the same position. Row clicks go to the optional OnStayClickListener and are then tracked.
 */
package com.valrevan.immediateposition.ui.adapter.me.statistics;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.vipulasri.timelineview.TimelineView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStay;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class StayingDetailAdapter extends BaseRvAdapter {
    private OnStayClickListener listener;

    public StayingDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on position and count together, so inserting or removing items can
        // change a row's type and therefore which holder it gets.
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

    public void clearData() {
        if (CollectionUtils.isNotEmpty(items)) {
            items.clear();
        }
        // The notify runs even when the list was already empty or null, so the view always
        // redraws.
        notifyDataSetChanged();
    }

    public void setListener(OnStayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        StayViewHolder stayHolder = (StayViewHolder) holder;
        OperationStay stay = (OperationStay) items.get(position);
        // Two spaces separate the label from the stop time, and stopTime is shown as stored.
        stayHolder.stopTimeView.setText(context.getString(R.string.stay_stop_time) + "  " + stay.stopTime);

        Drawable startDrawable;
        Drawable endDrawable;
        // Night mode picks the first icon pair and day mode the second. The choice is made on
        // every bind, so rows follow the current mode whenever they are rebound.
        if (EnvUtils.isNightMode()) {
            startDrawable = context.getDrawable(R.drawable.ic_staying_detail_start_drawable);
            endDrawable = context.getDrawable(R.drawable.ic_staying_detail_end_drawable);
        } else {
            startDrawable = context.getDrawable(R.drawable.ic_staying_detail_start_drawable_2);
            endDrawable = context.getDrawable(R.drawable.ic_staying_detail_end_drawable_2);
        }
        // setCompoundDrawables draws each drawable with the bounds it already has, so the bounds
        // are set here to the drawables' minimum size; without this, the icons could have zero
        // size.
        startDrawable.setBounds(0, 0, startDrawable.getMinimumWidth(), startDrawable.getMinimumHeight());
        endDrawable.setBounds(0, 0, endDrawable.getMinimumWidth(), endDrawable.getMinimumHeight());
        stayHolder.startTimeView.setCompoundDrawables(startDrawable, null, null, null);
        stayHolder.endTimeView.setCompoundDrawables(endDrawable, null, null, null);

        stayHolder.startTimeView.setText(stay.startTime);
        stayHolder.endTimeView.setText(stay.endTime);

        // The radio button doubles as the address label, and its tag records the stay it was bound
        // to, for the callbacks below.
        stayHolder.selectRadio.setTag(stay);
        if (StringUtils.isEmpty(stay.address) || StringUtils.equals(stay.address, context.getString(R.string.address_not_found))) {
            // carId + "" turns the id into a string. A stored not-found text counts as missing, so
            // a failed lookup is retried on the next bind.
            AddressResolver.reverseGeocode(stay.lat, stay.lon, stay.latc, stay.lonc, stay.carId + "", 101, new AddressResolver.AddressCallback() {
                @Override
                public void onSuccess(String address) {
                    // Writes into the holder captured at bind time only while it still shows this
                    // stay. The write-back into items is guarded because the list may have been
                    // cleared, shrunk or reordered before the callback returns.
                    if (stayHolder.selectRadio.getTag() == stay) {
                        stayHolder.selectRadio.setText(address);
                    }
                    if (!CollectionUtils.isEmpty(items) && position < items.size() && items.get(position) == stay) {
                        stay.address = address;
                    }
                }

                @Override
                public void onFail() {
                    if (stayHolder.selectRadio.getTag() == stay) {
                        stayHolder.selectRadio.setText(context.getString(R.string.address_not_found));
                    }
                    if (!CollectionUtils.isEmpty(items) && position < items.size() && items.get(position) == stay) {
                        stay.address = context.getString(R.string.address_not_found);
                    }
                }
            });
        } else {
            stayHolder.selectRadio.setText(stay.address);
        }
        // The lambda captures the stay itself, so a click reports the record shown even if
        // positions shift later.
        stayHolder.itemView.setOnClickListener(view -> onStayClick(stay, view));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StayViewHolder(LayoutInflater.from(context).inflate(R.layout.item_staying_detail, parent, false), viewType);
    }

    public class StayViewHolder extends RecyclerView.ViewHolder {
        TimelineView timeline;
        TextView stopTimeView;
        TextView startTimeView;
        TextView endTimeView;
        RadioButton selectRadio;

        public StayViewHolder(@NonNull View view, int viewType) {
            super(view);
            timeline = view.findViewById(R.id.timeline);
            stopTimeView = view.findViewById(R.id.stopTimeView);
            startTimeView = view.findViewById(R.id.startTimeView);
            endTimeView = view.findViewById(R.id.endTimeView);
            selectRadio = view.findViewById(R.id.selectRadio);
            // The type decides how the line is drawn at this row's ends. Holders are reused only
            // within one type, so this never has to change on bind.
            timeline.initLine(viewType);
        }
    }

    @SensorsDataInstrumented
    private void onStayClick(OperationStay operationStay, View v) {
        if (listener != null) {
            listener.onStayClick(operationStay);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public interface OnStayClickListener {
        void onStayClick(OperationStay operationStay);
    }
}
