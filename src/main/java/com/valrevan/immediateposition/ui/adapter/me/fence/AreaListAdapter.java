/*
 * Shows a list of administrative regions, each with an alphabetical initial header and a checkmark
 * on the chosen region. A tap on a row goes to onRegionClick. That method marks the tapped bean as
 * the only checked item, redraws the list, and then tells the hosting context through
 * OnRegionSelectedListener. The checked flag is stored on the beans themselves, so the selection
 * survives rebinding and scrolling.
 */
package com.valrevan.immediateposition.ui.adapter.me.fence;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.map.AdministrativeRegionBean;
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class AreaListAdapter extends BaseRvAdapter {
    /**
     * This comes from the context passed to the constructor, so that context must implement
     * OnRegionSelectedListener or construction fails with a ClassCastException.
     */
    private final OnRegionSelectedListener listener;

    public AreaListAdapter(Context context) {
        super(context);
        listener = (OnRegionSelectedListener) this.context;
    }

    /**
     * 选择区域
     */
    private void selectRegion(AdministrativeRegionBean bean) {
        // Every flag is cleared first so that only the tapped bean ends up checked. For example,
        // in a list of three with the first checked, tapping the third leaves only the third
        // checked.
        for (AdministrativeRegionBean b : (List<AdministrativeRegionBean>) (List) items) {
            b.setChecked(false);
        }
        bean.setChecked(true);
        // The whole list is redrawn because both the previously selected row and the new one
        // change appearance.
        notifyDataSetChanged();
    }

    /**
     * 区域点击
     */
    @SensorsDataInstrumented
    private void onRegionClick(AdministrativeRegionBean bean, View view) {
        selectRegion(bean);
        // The listener runs after the flags are updated, so it sees the new selection.
        listener.onRegionSelected(bean);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AreaViewHolder areaViewHolder = (AreaViewHolder) holder;
        AdministrativeRegionBean bean = (AdministrativeRegionBean) items.get(position);

        if (bean.isFirst()) {
            areaViewHolder.initial.setText(bean.getInitial());
            areaViewHolder.initial.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the header's space, so names stay aligned whether or not the row
            // starts a new initial.
            areaViewHolder.initial.setVisibility(View.INVISIBLE);
        }

        areaViewHolder.name.setText(bean.getName());

        if (bean.isChecked()) {
            areaViewHolder.checkIcon.setVisibility(View.VISIBLE);
            areaViewHolder.name.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            // Both the icon and the text colour are reset here because holders are reused for
            // other beans.
            areaViewHolder.checkIcon.setVisibility(View.GONE);
            areaViewHolder.name.setTextColor(context.getResources().getColor(R.color.text_primary));
        }

        // The listener is set again on every bind so that a recycled row reports the bean it now
        // shows.
        areaViewHolder.itemView.setOnClickListener(v -> onRegionClick(bean, v));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AreaViewHolder(LayoutInflater.from(context).inflate(R.layout.item_area, parent, false));
    }

    public interface OnRegionSelectedListener {
        void onRegionSelected(AdministrativeRegionBean region);
    }

    public class AreaViewHolder extends RecyclerView.ViewHolder {

        TextView initial;
        TextView name;
        ImageView checkIcon;

        public AreaViewHolder(@NonNull View itemView) {
            super(itemView);

            initial = itemView.findViewById(R.id.tv_initial);
            name = itemView.findViewById(R.id.tv_areaName);
            checkIcon = itemView.findViewById(R.id.iv_checked);
        }
    }
}
