/*
 * Shows trip records as timeline rows, each with a local start and end time range, a status label
 * chosen by bean.status with the trip duration, mileage, average and maximum speed, and start and
 * end addresses. Items come from the BaseRvAdapter list. getItemViewType passes a timeline type to
 * onCreateViewHolder, whose holder sets up its line once. An address missing from a bean is
 * fetched through AddressResolver during binding, and the result is written back into that same
 * bean, so the item list also serves as an address cache. A click passes the row's bean to an
 * optional TripRecordClickListener and then reports the click to Sensors Analytics.
 */
package com.valrevan.immediateposition.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.github.vipulasri.timelineview.TimelineView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.replay.TripRecordBean;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TripRecordAdapter extends BaseRvAdapter {
    /**
     * Optional. It is read on each click, so it can be set or replaced after rows are bound.
     */
    private TripRecordClickListener listener;
    /**
     * Holds only the duration text of the most recently bound row. Each bind overwrites it before
     * using it.
     */
    private String duration = "";

    public TripRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The timeline library derives the type from the position and the item count, so the view
        // type also tells onCreateViewHolder how to draw this row's line.
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        TripRecordViewHolder viewHolder = (TripRecordViewHolder) holder;
        TripRecordBean bean = (TripRecordBean) getItems().get(position);
        // Start and end both go through DateUtils.convertUtcToLocal with one pattern, so both
        // halves of the range share the same format.
        String startTime = DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", bean.startTime);
        String endTime = DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", bean.endTime);
        viewHolder.timeRange.setText(startTime + "~" + endTime);
        // TimeUtils.getTimeSpan returns the first time minus the second, so endTime goes first and
        // a trip that ends after it starts gives a positive span. The raw bean strings are used,
        // so the span does not depend on the local conversion above.
        duration =  DateUtils.formatTimeSpan(TimeUtils.getTimeSpan(bean.endTime, bean.startTime, 1));
        // Only a status of exactly "0" gets the in_travel label. Any other value, null included,
        // falls to long_stay.
        if ("0".equals(bean.status)) {
            viewHolder.statusView.setText(StringUtils.getString(R.string.in_travel) + " " + duration);
        } else {
            viewHolder.statusView.setText(StringUtils.getString(R.string.long_stay) + " " + duration);
        }
        // Mileage is divided by 1000.0 before formatting, so 2500 becomes 2.5. The double literal
        // keeps the fraction even when mileage is an integer.
        viewHolder.mileageView.setText(AppCommonUtils.formatSpeedWithUnit(bean.mileage / 1000.0, false));
        viewHolder.averageSpeedView.setText(AppCommonUtils.formatFloatSpeedWithUnit(bean.averageSpeed, true));
        viewHolder.maxSpeedView.setText(AppCommonUtils.formatFloatSpeedWithUnit(bean.maxSpeed, true));
        Drawable start;
        Drawable end;
        // The icon set depends on night mode at bind time. Rows bound before a mode change keep
        // their old icons until they are rebound.
        if (EnvUtils.isNightMode()) {
            start = ResourceUtils.getDrawable(R.drawable.ic_triptask_start);
            end = ResourceUtils.getDrawable(R.drawable.ic_triptask_end);
        } else {
            start = ResourceUtils.getDrawable(R.drawable.ic_triptask_start_day);
            end = ResourceUtils.getDrawable(R.drawable.ic_triptask_end_day);
        }
        // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set to
        // the minimum size first. Without this the icons would keep whatever bounds they came
        // with.
        start.setBounds(0, 0, start.getMinimumWidth(), start.getMinimumHeight());
        end.setBounds(0, 0, end.getMinimumWidth(), end.getMinimumHeight());
        viewHolder.startAddressView.setCompoundDrawables(start, null, null, null);
        viewHolder.endAddressView.setCompoundDrawables(end, null, null, null);
        // The tag records which bean this recycled holder currently shows. The address callbacks
        // compare it by identity and leave the view alone once the holder has been rebound to
        // another bean.
        viewHolder.startAddressView.setTag(bean);
        viewHolder.endAddressView.setTag(bean);
        // The start address is reverse geocoded when StringUtils.isEmpty flags it or when it still holds the
        // resolve-failed text. Otherwise the stored text is shown. Because the failed text is
        // stored too, a failed lookup is retried on the next bind.
        if (StringUtils.isEmpty(bean.startAddress)
                || StringUtils.equals(bean.startAddress, context.getString(R.string.resolve_address_failed))) {
            AddressResolver.reverseGeocode(bean.startLat, bean.startLon, bean.startLatC, bean.startLonC, bean.carId + "", 114, new AddressResolver.AddressCallback() {
                @Override
                public void onFail() {
                    if (viewHolder.startAddressView.getTag() == bean) {
                        viewHolder.startAddressView.setText(context.getString(R.string.resolve_address_failed));
                    }
                    // The result is written back into the bean of this bind so later
                    // binds reuse it. The CollectionUtils.isEmpty check and the size bound guard this write when the
                    // list has changed since the request began.
                    if (!CollectionUtils.isEmpty(items) && position < getItems().size()) {
                        bean.startAddress = context.getString(R.string.resolve_address_failed);
                    }
                }

                @Override
                public void onSuccess(String address) {
                    if (viewHolder.startAddressView.getTag() == bean) {
                        viewHolder.startAddressView.setText(address);
                    }
                    // Uses the same guard as onFail. A successful address replaces any stored
                    // failed text, so that address is not looked up again on later binds.
                    if (!CollectionUtils.isEmpty(items) && position < getItems().size()) {
                        bean.startAddress = address;
                    }
                }
            });
        } else {
            viewHolder.startAddressView.setText(bean.startAddress);
        }
        // The end address repeats the start address logic with the end coordinates and
        // endAddressView, including the tag check and the write-back into the bean.
        if (StringUtils.isEmpty(bean.endAddress)
                || StringUtils.equals(bean.endAddress, context.getString(R.string.resolve_address_failed))) {
            AddressResolver.reverseGeocode(bean.endLat, bean.endLon, bean.endLatC, bean.endLonC, bean.carId + "", 114, new AddressResolver.AddressCallback() {
                @Override
                public void onFail() {
                    if (viewHolder.endAddressView.getTag() == bean) {
                        viewHolder.endAddressView.setText(context.getString(R.string.resolve_address_failed));
                    }
                    if (!CollectionUtils.isEmpty(items) && position < getItems().size()) {
                        bean.endAddress = context.getString(R.string.resolve_address_failed);
                    }
                }

                @Override
                public void onSuccess(String address) {
                    if (viewHolder.endAddressView.getTag() == bean) {
                        viewHolder.endAddressView.setText(address);
                    }
                    if (!CollectionUtils.isEmpty(items) && position < getItems().size()) {
                        bean.endAddress = address;
                    }
                }
            });
        } else {
            viewHolder.endAddressView.setText(bean.endAddress);
        }
        // The lambda captures this bind's bean, so a recycled row reports the bean it was last
        // bound to.
        holder.itemView.setOnClickListener(v -> {
            onRecordClick(bean, v);
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the row gets the parent's layout params.
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_trip_record, parent, false);
        // viewType is the timeline type from getItemViewType. RecyclerView reuses a holder only
        // for rows of the same type, so the line set up in the constructor stays matched.
        return new TripRecordViewHolder(view, viewType);
    }

    public void setListener(TripRecordClickListener listener) {
        this.listener = listener;
    }

    /**
     * If a listener is set it gets the bean before the click is reported to Sensors Analytics.
     * With no listener only the tracking call runs.
     */
    @SensorsDataInstrumented
    private void onRecordClick(TripRecordBean bean, View v) {
        if (this.listener != null) {
            listener.onRecordSelected(bean);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public class TripRecordViewHolder extends RecyclerView.ViewHolder {
        TimelineView timeline;
        TextView timeRange;
        TextView startAddressView;
        TextView endAddressView;
        TextView statusView;
        TextView mileageView;
        TextView averageSpeedView;
        TextView maxSpeedView;

        public TripRecordViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            timeline = itemView.findViewById(R.id.timeline);
            timeRange = itemView.findViewById(R.id.tvTimeRange);
            startAddressView = itemView.findViewById(R.id.tvStartAddress);
            endAddressView = itemView.findViewById(R.id.tvEndAddress);
            statusView = itemView.findViewById(R.id.tvStatus);
            mileageView = itemView.findViewById(R.id.tvMileage);
            averageSpeedView = itemView.findViewById(R.id.tvAverageSpeed);
            maxSpeedView = itemView.findViewById(R.id.tvMaxSpeed);
            // Set up once per holder, since a reused holder keeps the view type it was created
            // with.
            timeline.initLine(viewType);
        }
    }

    public interface TripRecordClickListener {
        void onRecordSelected(TripRecordBean bean);
    }
}
