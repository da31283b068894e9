/*
 * Lists plain time strings as rows of 50dp-high, centered TextViews built in code, with no layout
 * file. The #EFEFEF background is chosen by row position: a lone row gets a round rectangle with
 * radius 10, the first row radii 10, 10, 0, 0, the last row 0, 0, 10, 10, and middle rows no
 * background. A click reports only the row position to the Listener after a fast-click guard, and
 * the view click is then tracked.
 */
package com.valrevan.immediateposition.ui.adapter.message;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.core.util.ShapeDrawableUtil;
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/** 语音留言时间列表适配器。 */
public class VoiceTimeAdapter extends BaseRvAdapter {

    private Listener listener;

    public VoiceTimeAdapter(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored. The TextView has no parent yet, so the ViewHolder sets its layout
        // params.
        TextView textView = new TextView(context);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder item = (ViewHolder) holder;
        // items must hold Strings here, or the cast throws.
        String timeText = (String) items.get(position);
        bindItem(item, timeText, position);
        item.itemView.setOnClickListener(v -> onItemClick(position, v));
    }

    private void bindItem(ViewHolder holder, String timeText, int position) {
        holder.label.setText(timeText);
        // The single-row test must come first, since a lone row is both position 0 and the last
        // position. With three rows, position 0 takes the second branch, position 1 the fourth and
        // position 2 the third.
        if (getItemCount() == 1) {
            holder.label.setBackground(
                    ShapeDrawableUtil.createRoundRectDrawable(
                            Color.parseColor("#EFEFEF"),
                            10));
        } else if (position == 0) {
            holder.label.setBackground(
                    ShapeDrawableUtil.createCornerRadiiDrawable(
                            Color.parseColor("#EFEFEF"),
                            10.0F,
                            10.0F,
                            0,
                            0));
        } else if (position == getItemCount() - 1) {
            holder.label.setBackground(
                    ShapeDrawableUtil.createCornerRadiiDrawable(
                            Color.parseColor("#EFEFEF"),
                            0,
                            0,
                            10.0F,
                            10.0F));
        } else {
            // Middle rows clear the background so a reused holder that was first or last does not
            // keep its rounded corners.
            holder.label.setBackground(null);
        }
    }

    @SensorsDataInstrumented
    private void onItemClick(int position, View v) {
        if (listener != null && !ClickUtils.isFastClick()) {
            // The listener gets the position captured at bind time, not the time text.
            listener.onTimeClick(position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface Listener {
        void onTimeClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        /**
         * setTextSize(20) is in scaled pixels, while the height comes from dp2px(50) in pixels.
         * context is the enclosing adapter's field.
         */
        public ViewHolder(TextView itemView) {
            super(itemView);
            label = itemView;
            ViewGroup.LayoutParams params =
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(50));
            label.setLayoutParams(params);
            label.setTextSize(20);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(ContextCompat.getColor(context, R.color.colorTextPrimary));
        }
    }
}
