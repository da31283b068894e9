/*
 * Shows a list of feedback entries, each row giving its creation time and a status line. Rows of
 * type 3 show a waiting-for-reply text and hide the look button and its divider view. Rows of type
 * 2 show a replied text and show the look button, whose click hands that row's entry to the
 * hosting context through OnLookListener. The context passed to the constructor must implement
 * that listener.
 */
package com.valrevan.immediateposition.ui.adapter.message;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrevan.immediateposition.data.entity.message.FeedbackReplayBean;
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter;

public class FeedbackReplayAdapter extends BaseRvAdapter {

    private OnLookListener listener;

    public FeedbackReplayAdapter(Context context) {
        super(context);
        // Throws ClassCastException here if the context does not implement OnLookListener, so a
        // wrong host fails at construction rather than on the first click.
        listener = (OnLookListener) context;
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FeedbackReplayViewHolder(LayoutInflater.from(context).inflate(R.layout.item_feedback_replay, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FeedbackReplayViewHolder viewHolder = (FeedbackReplayViewHolder) holder;
        // items must hold FeedbackReplayBean.DataBean items, or this cast fails.
        FeedbackReplayBean.DataBean bean = (FeedbackReplayBean.DataBean) items.get(position);
        // Only types 3 and 2 update the row; a bean of any other type sets none of its views.
        if (bean.getType() == 3) {
            viewHolder.tvTime.setText(DateUtils.formatMillis("yyyy-MM-dd HH:mm:ss", bean.getCreateTime()));
            // Both branches set the divider and button visibility explicitly, because a recycled
            // holder may still carry the visibility left by a row of the other type.
            viewHolder.view.setVisibility(View.GONE);
            viewHolder.tvLook.setVisibility(View.GONE);
            viewHolder.tvTip.setText(context.getString(R.raw.feedback_waiting_reply));
        } else if (bean.getType() == 2) {
            viewHolder.tvTime.setText(DateUtils.formatMillis("yyyy-MM-dd HH:mm:ss", bean.getCreateTime()));
            viewHolder.tvTip.setText(context.getString(R.raw.feedback_replied));
            viewHolder.view.setVisibility(View.VISIBLE);
            viewHolder.tvLook.setVisibility(View.VISIBLE);
            // The lambda captures this row's bean, and each bind installs a fresh listener, so a
            // recycled holder reports the entry it currently shows.
            viewHolder.tvLook.setOnClickListener(v -> lookReply(bean, v));
        }

    }


    private void lookReply(FeedbackReplayBean.DataBean bean, View v) {
        listener.onLook(bean);
    }

    public class FeedbackReplayViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tv_tip)
        TextView tvTip;
        @BindView(R.id.view)
        View view;
        @BindView(R.id.tvLook)
        TextView tvLook;

        public FeedbackReplayViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnLookListener {
        void onLook(FeedbackReplayBean.DataBean bean);
    }

}
