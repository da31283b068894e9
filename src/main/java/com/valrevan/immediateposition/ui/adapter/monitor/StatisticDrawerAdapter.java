/*
 * Shows a row of text tabs in a RecyclerView and highlights the one at selectedIndex. Titles come
 * from the items list of BaseRvAdapter, each cast to String when bound. A tap goes through
 * onItemClick, which notifies the listener, moves the selection and rebinds every row so both the
 * old and new tabs repaint. setSelectedIndex moves the selection the same way without notifying
 * the listener.
 */
package com.valrevan.immediateposition.ui.adapter.monitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class StatisticDrawerAdapter extends BaseRvAdapter {

    private OnTabSelectedListener listener;

    /**
     * Index of the highlighted tab, 0 until a tap or setSelectedIndex changes it. It is not
     * checked against the item count, so a value past the end highlights no tab.
     */
    private int selectedIndex = 0;

    public StatisticDrawerAdapter(Context context) {
        super(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        TabViewHolder viewHolder = (TabViewHolder) holder;

        String title = (String) items.get(position);
        viewHolder.labelView.setText(title);

        // The selected tab gets the rectangle_4 background with white text, and the others a
        // stroked background with #555555 text. Each branch sets both the background and the
        // colour, so recycled rows never keep the wrong style.
        if (position == selectedIndex) {
            viewHolder.labelView.setBackgroundResource(R.drawable.rectangle_4);
            viewHolder.labelView.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            viewHolder.labelView.setBackgroundResource(R.drawable.shape_search_stroke_bg_1);
            viewHolder.labelView.setTextColor(Color.parseColor("#555555"));
        }

        viewHolder.labelView.setOnClickListener(v -> {
            onItemClick(position, v);
        });
    }

    @SensorsDataInstrumented
    private void onItemClick(int position, View v) {
        // Without a listener, a tap neither moves the selection nor redraws; only the analytics
        // call runs. With one, the listener is told first, then selectedIndex moves and all rows
        // rebind.
        if (listener != null) {
            listener.onTabSelected(position);
            selectedIndex = position;
            refreshItems();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tab, parent, false));
    }

    public static class TabViewHolder extends RecyclerView.ViewHolder {
        TextView labelView;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_drawer);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    /**
     * Rebinds every row rather than only the two whose highlight changed; an empty list skips the
     * notify.
     */
    private void refreshItems() {
        if (CollectionUtils.isNotEmpty(items)) {
            notifyItemRangeChanged(0, items.size());
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int position) {
        this.selectedIndex = position;
        refreshItems();
    }
}
