/*
 * Binds a list of OperationAccStatics records into a vertical timeline of ignition on and off
 * entries, one row per record. getItemViewType gives TimelineView the row's place in the list, and
 * onCreateViewHolder hands that type to the holder so its line shape is set once, when the holder
 * is created. onBindViewHolder fills the texts, resolves missing addresses through
 * AddressResolver, and caches each result on the record so later binds skip the lookup. Row clicks
 * go through onAccClick to the optional OnAccClickListener and are then reported to SensorsData.
 */
package com.valrevan.immediateposition.ui.adapter.me.statistics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.github.vipulasri.timelineview.TimelineView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationAccStatics;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AccStatisticsAdapter extends BaseRvAdapter {
    /**
     * Optional; when it is null, row clicks are only tracked.
     */
    private OnAccClickListener listener;
    /**
     * Passed unchanged to every reverse geocode request made from this adapter.
     */
    private String carId;

    public AccStatisticsAdapter(Context context, String carId) {
        super(context);
        this.carId = carId;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on both the position and the item count, so adding or removing items
        // can change a row's type. RecyclerView reuses holders only within one type, which keeps
        // each row's line shape matching its place in the list.
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

    public void clearData() {
        // CollectionUtils.isNotEmpty also returns false for a null list, so clear is never called
        // on null, and the notify runs either way.
        if (CollectionUtils.isNotEmpty(items)) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    public void setListener(OnAccClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        AccViewHolder accHolder = (AccViewHolder) holder;

        OperationAccStatics accStatics = (OperationAccStatics) items.get(position);

        // Only state 1 counts as on; any other value, including unknown ones, gets the off marker
        // and title.
        if (accStatics.state == 1) {
            accHolder.timeline.setMarker(ResourceUtils.getDrawable(R.drawable.ic_acc_statistics_acc_holder));
            accHolder.titleView.setText(StringUtils.getString(R.string.acc_on));
        } else {
            accHolder.timeline.setMarker(ResourceUtils.getDrawable(R.drawable.ic_acc_statistics_acc_holder_2));
            accHolder.titleView.setText(StringUtils.getString(R.string.acc_off));
        }

        // The empty duration is replaced on the record itself, so the row reads the duration
        // label, the date separator and then "0" plus the short minute unit. Later binds then see
        // a non-empty time.
        if (StringUtils.isEmpty(accStatics.time)) {
            accStatics.time = "0" + StringUtils.getString(R.string.unit_minute_short);
        }

        accHolder.timeView.setText(StringUtils.getString(R.string.acc_duration) + DateUtils.dateSeparator() + accStatics.time);
        accHolder.dateView.setText(StringUtils.getString(R.string.marker_start_time) + ": " + DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", accStatics.pointDt));

        // The tag records which record this holder currently shows. The callbacks below compare it
        // by identity, so a recycled holder that now shows another record is left alone.
        accHolder.addressView.setTag(accStatics);
        // A stored not-found text counts as missing, so a failed lookup is retried the next time
        // the row is bound.
        if (StringUtils.isEmpty(accStatics.address) || StringUtils.equals(accStatics.address, StringUtils.getString(R.string.address_not_found))) {
            AddressResolver.reverseGeocode(accStatics.lat, accStatics.lon, accStatics.latc, accStatics.lonc, carId, 104, new AddressResolver.AddressCallback() {
                @Override
                public void onSuccess(String address) {
                    if (accHolder.addressView.getTag() == accStatics) {
                        accHolder.addressView.setText(StringUtils.getString(R.string.marker_address) + " " + address);
                    }
                    // The address is cached only while the list is non-empty and the captured
                    // position is still inside it, so results that arrive after clearData are not
                    // stored.
                    if (!CollectionUtils.isEmpty(items) && position < items.size()) {
                        accStatics.address = address;
                    }
                }

                @Override
                public void onFail() {
                    if (accHolder.addressView.getTag() == accStatics) {
                        accHolder.addressView.setText(StringUtils.getString(R.string.marker_address) + " " + StringUtils.getString(R.string.address_not_found));
                    }
                    if (!CollectionUtils.isEmpty(items) && position < items.size()) {
                        accStatics.address = StringUtils.getString(R.string.address_not_found);
                    }

                }
            });
        } else {
            accHolder.addressView.setText(StringUtils.getString(R.string.marker_address) + " " + accStatics.address);
        }

        // The lambda captures the record bound now, so a click reports that record even if
        // positions shift later.
        accHolder.itemView.setOnClickListener(view -> onAccClick(accStatics, view));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AccViewHolder(LayoutInflater.from(context).inflate(R.layout.item_acc_statistics, parent, false), viewType);
    }


    public class AccViewHolder extends RecyclerView.ViewHolder {
        TimelineView timeline;
        TextView titleView;
        TextView timeView;
        TextView dateView;
        TextView addressView;

        public AccViewHolder(@NonNull View view, int viewType) {
            super(view);
            timeline = view.findViewById(R.id.timeline);
            titleView = view.findViewById(R.id.tv_carName);
            timeView = view.findViewById(R.id.timeView);
            dateView = view.findViewById(R.id.dateView_2);
            addressView = view.findViewById(R.id.addressText);

            timeline.initLine(viewType);
        }
    }

    @SensorsDataInstrumented
    private void onAccClick(OperationAccStatics accStatics, View v) {
        if (listener != null) {
            listener.onAccClick(accStatics);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnAccClickListener {
        void onAccClick(OperationAccStatics accStatics);
    }
}
