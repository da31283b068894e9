package com.valrevan.immediateposition.ui.adapter.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.message.PlatformInformBean;
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.jetbrains.annotations.NotNull;

/**
 * Platform notices. Each row shows an icon, type, title, time and unread dot, and a check icon
 * while in select mode.
 */
public class PlatformInformAdapter extends BaseRvAdapter {

    private PlatformInformAdapter.PlatformInformListener listener;
    /**
     * While true, taps report a selection with the position and the check icons are shown. Changed
     * only through setSelectMode.
     */
    private boolean selectMode = false;

    public PlatformInformAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new PlatformInformAdapter.PlatformInformViewHolder(LayoutInflater.from(context).inflate(R.layout.item_platform_inform, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        final PlatformInformAdapter.PlatformInformViewHolder holder = (PlatformInformAdapter.PlatformInformViewHolder) viewHolder;
        final PlatformInformBean item = (PlatformInformBean) items.get(i);
        // The listener is replaced on each bind and captures this item and index.
        bindItem(holder, item);
        holder.itemView.setOnClickListener(v -> onItemClick(item, i, v));
    }

    @SensorsDataInstrumented
    private void onItemClick(PlatformInformBean item, int i, View v) {
        if (listener != null) {
            if (!ClickUtils.isFastClick()) {
                if (selectMode) {
                    // The position is passed only in select mode. A normal tap passes just the
                    // item.
                    listener.onItemSelected(item, i);
                } else {
                    listener.onItemClicked(item);
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void bindItem(PlatformInformAdapter.PlatformInformViewHolder holder, PlatformInformBean item) {
        // The dot visibility is set in both branches, so a recycled row never keeps another row's
        // unread state.
        if (item.isReadFlag()) {
            holder.unreadDot.setVisibility(View.GONE);
        } else {
            holder.unreadDot.setVisibility(View.VISIBLE);
        }

        holder.timeText.setText(DateUtils.formatTimeOrDate(item.getCreateUTCTime()));
        // Each primary kind sets its own icon, type label and title. A kind outside 2 to 12 sets
        // none of them, so the row keeps whatever the recycled holder showed.
        switch (item.getPrimaryKind()) {
            case 2:
                holder.iconView.setBackgroundResource(R.drawable.ic_platform_inform_holder);
                holder.typeText.setText(resolveString(R.string.alarm_type_2));
                // The title is split on ':' and the first two parts fill the template. For
                // example, "A:B" gives "A" and "B".
                String[] carArray = item.getTitle().split(":");
                if (carArray.length == 1) {
                    holder.titleText.setText(String.format(resolveString(R.string.platform_inform_two_cars), carArray[0], carArray[1]));
                } else {
                    holder.titleText.setText(String.format(resolveString(R.string.platform_inform_two_cars), carArray[0], carArray[1]));
                }
                setActionsVisible(holder, true);
                holder.actionText.setText(resolveString(R.string.platform_inform_view));
                break;
            case 3:
                holder.iconView.setBackgroundResource(R.drawable.ic_platform_inform_holder_4);
                holder.typeText.setText(resolveString(R.string.alarm_type_3_3));
                // Minor kind 2 uses one template. Every other minor kind uses the other.
                if (item.getMinorKind() == 2) {
                    holder.titleText.setText(String.format(resolveString(R.string.platform_inform_renewal_format), item.getTitle()));
                } else {
                    holder.titleText.setText(String.format(resolveString(R.string.platform_inform_title_format), item.getTitle()));
                }
                setActionsVisible(holder, true);
                holder.actionText.setText(resolveString(R.string.platform_inform_view));
                break;
            case 4:
                holder.iconView.setBackgroundResource(R.drawable.ic_platform_inform_holder_5);
                holder.typeText.setText(resolveString(R.string.alarm_type_4));
                // exData must hold a plain integer here. Anything else makes parseInt throw, and
                // the bind fails.
                holder.titleText.setText(String.format(resolveString(R.string.platform_inform_days_left), Integer.parseInt(item.getExData())));
                setActionsVisible(holder, true);
                holder.actionText.setText(resolveString(R.string.platform_inform_view));
                break;
            case 5:
                holder.iconView.setBackgroundResource(R.drawable.ic_platform_inform_holder_2);
                holder.typeText.setText(resolveString(R.string.alarm_type_5));
                // exData holds two "key=value" parts separated by ';'. The value in the first part
                // is totalLeft and the value in the second is expLeft; only the order counts, not
                // the keys. For example, "a=12;b=3" shows 3, and "a=12;b=0" shows 12 through the
                // other template.
                String[] exDatas = item.getExData().split(";");
                int totalLeft = Integer.parseInt(exDatas[0].split("=")[1]);
                int expLeft = Integer.parseInt(exDatas[1].split("=")[1]);
                if (expLeft > 0) {
                    holder.titleText.setText(String.format(resolveString(R.string.platform_inform_points_left), expLeft));
                } else {
                    holder.titleText.setText(String.format(resolveString(R.string.platform_inform_points_total), totalLeft));
                }
                break;
            case 6:
                holder.iconView.setBackgroundResource(R.drawable.ic_platform_inform_holder_3);
                holder.typeText.setText(resolveString(R.string.feedback_reply_title));
                // Minor kind 3 hides the action area. Other minor kinds show it with a different
                // action label.
                if (item.getMinorKind() == 3) {
                    holder.titleText.setText(resolveString(R.string.feedback_closed));
                    setActionsVisible(holder, false);
                } else {
                    holder.titleText.setText(resolveString(R.string.feedback_replied));
                    setActionsVisible(holder, true);
                    holder.actionText.setText(resolveString(R.string.feedback_view_reply));
                }
                break;
            case 7:
                holder.iconView.setBackgroundResource(R.drawable.ic_platform_inform_holder_6);
                holder.typeText.setText(resolveString(R.string.platform_inform_bill));
                holder.titleText.setText(item.getTitle());
                setActionsVisible(holder, true);
                break;
            case 8:
                holder.iconView.setBackgroundResource(R.drawable.ic_platform_inform_holder_6);
                holder.typeText.setText(resolveString(R.string.alarm_type_7));
                holder.titleText.setText(item.getTitle());
                setActionsVisible(holder, true);
                break;
            case 9:
                holder.iconView.setBackgroundResource(R.drawable.ic_platform_inform_holder_2);
                if (item.getMinorKind() == 2) {
                    holder.typeText.setText(StringUtils.getString(R.string.platform_inform_renewal));
                    holder.titleText.setText(StringUtils.getString(R.string.platform_inform_renewal_title, item.getTitle()));
                } else {
                    holder.typeText.setText(StringUtils.getString(R.string.platform_inform_system));
                    holder.titleText.setText(StringUtils.getString(R.string.platform_inform_system_title, item.getTitle()));
                }
                setActionsVisible(holder, true);
                break;
            case 10:
                holder.iconView.setBackgroundResource(R.drawable.ic_platform_inform_holder_2);
                holder.typeText.setText(resolveString(R.string.alarm_type_10_2));
                // Same exData layout as kind 5. Only the template used when the second value is
                // zero differs.
                String[] exDatas2 = item.getExData().split(";");
                int totalLeft2 = Integer.parseInt(exDatas2[0].split("=")[1]);
                int expLeft2 = Integer.parseInt(exDatas2[1].split("=")[1]);
                if (expLeft2 > 0) {
                    holder.titleText.setText(String.format(resolveString(R.string.platform_inform_points_left), expLeft2));
                } else {
                    holder.titleText.setText(String.format(resolveString(R.string.platform_inform_points_total_2), totalLeft2));
                }
                break;
            case 11:
                holder.iconView.setBackgroundResource(R.drawable.ic_platform_inform_holder_2);
                holder.typeText.setText(resolveString(R.string.alarm_type_11));
                setDynamicTitle(holder, item);
                setActionsVisible(holder, true);
                break;
            case 12:
                holder.iconView.setBackgroundResource(R.drawable.ic_platform_inform_holder_2);
                holder.typeText.setText(resolveString(R.string.alarm_type_12));
                setDynamicTitle(holder, item);
                setActionsVisible(holder, true);
                break;
        }
        // Set in both branches so rows follow the current mode after setSelectMode redraws them.
        if (selectMode) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        // The checked look comes from the item's own choose flag, so selection survives recycling.
        holder.checkIcon.setSelected(item.isChoose());
    }

    /**
     * When hidden, the container is INVISIBLE and keeps its space in the layout, while the action
     * text is GONE.
     */
    private void setActionsVisible(PlatformInformAdapter.PlatformInformViewHolder holder, boolean isVisible) {
        if (isVisible) {
            holder.actionsContainer.setVisibility(View.VISIBLE);
            holder.actionText.setVisibility(View.VISIBLE);
        } else {
            holder.actionsContainer.setVisibility(View.INVISIBLE);
            holder.actionText.setVisibility(View.GONE);
        }
    }

    // Fills the title text according to the minor kind of the message
    private static void setDynamicTitle(PlatformInformViewHolder holder, PlatformInformBean billBean) {
        // Minor kinds outside 0 to 3 leave the title untouched, so a recycled holder keeps its
        // previous title.
        switch (billBean.getMinorKind()) {
            case 0:
                holder.titleText.setText(StringUtils.getString(R.string.bill_title_renewal, billBean.getTitle()));
                break;
            case 1:
                holder.titleText.setText(StringUtils.getString(R.string.bill_title_purchase, billBean.getTitle()));
                break;
            case 2:
                holder.titleText.setText(StringUtils.getString(R.string.bill_title_transfer, billBean.getTitle()));
                break;
            case 3:
                holder.titleText.setText(StringUtils.getString(R.string.bill_title_refund, billBean.getTitle()));
                break;
            default:
                break;
        }
    }

    @NotNull
    private String resolveString(int stringResId) {
        // Reads texts through the adapter's context, so they follow that context's configuration.
        return context.getResources().getString(stringResId);
    }

    /**
     * Redraws every row because the check icon on each row depends on this flag.
     */
    public void setSelectMode(boolean isSelect) {
        selectMode = isSelect;
        notifyDataSetChanged();
    }

    public void setListener(PlatformInformAdapter.PlatformInformListener listener) {
        this.listener = listener;
    }

    public interface PlatformInformListener {

        void onItemSelected(PlatformInformBean bean, int position);

        void onItemClicked(PlatformInformBean bean);
    }

    public class PlatformInformViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public View unreadDot;
        public TextView typeText;
        public TextView titleText;
        public TextView timeText;
        public View actionsContainer;
        public TextView actionText;
        public ImageView checkIcon;

        public PlatformInformViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_type_icon);
            unreadDot = itemView.findViewById(R.id.v_unread_dot);
            typeText = itemView.findViewById(R.id.tv_type_text);
            titleText = itemView.findViewById(R.id.tv_title_text);
            timeText = itemView.findViewById(R.id.tv_time_text);
            actionsContainer = itemView.findViewById(R.id.ll_action_container);
            actionText = itemView.findViewById(R.id.tv_action_text);
            checkIcon = itemView.findViewById(R.id.iv_equal_check);
        }
    }
}
