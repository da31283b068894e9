/*
 * Shows renewal notices from BaseRvAdapter's items, one card per notice. The title depends on the
 * card type: 3 gives the lifetime notice text and any other value the annual one. The machine
 * name, creation time and platform time each appear as a two-colour line, with the label in
 * overview_value and the value in device_tab_selected. The constructor also sets isRenewable from
 * the user type held by PosApp.
 */
package com.valrevan.immediateposition.ui.adapter.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SpanUtils;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.message.RenewNotificationBean;
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter;

public class RenewNotificationAdapter extends BaseRvAdapter {
    /**
     * True only for user types 1 and 3, as read in the constructor.
     */
    private boolean isRenewable = false;

    public RenewNotificationAdapter(Context context) {
        super(context);
        // The role is read from PosApp's userType once, at construction. Values 1 and 3 set
        // isRenewable, and later changes to userType are not seen.
        int roleType = PosApp.getInstance().userType;
        isRenewable = (roleType == 1) || (roleType == 3);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        RenewNotificationViewHolder holder = (RenewNotificationViewHolder) viewHolder;
        // Assumes every item is a RenewNotificationBean. Any other item type throws
        // ClassCastException here.
        RenewNotificationBean renewNotificationBean = (RenewNotificationBean) items.get(i);
        String title;
        String createTime = DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", renewNotificationBean.getCreateTime());
        // Only card type 3 counts as lifetime. Every other value, including 0, gets the annual
        // title.
        if (renewNotificationBean.getCardType() == 3) {
            title = context.getString(R.string.renew_notice_lifetime);
        } else {
            title = context.getString(R.string.renew_notice_annual);
        }
        String[] dates = createTime.split(" ");

        holder.titleText.setText(title);

        // In SpanUtils, setForegroundColor applies to the text appended just before it, so the
        // label and the value get separate colours. create() then puts the result on the view.
        // Unlike the two lines below, this label gets no colon.
        SpanUtils.with(holder.machineText).append(context.getString(R.string.renew_notice_device))
                        .setForegroundColor(context.getResources().getColor(R.color.overview_value)).append(renewNotificationBean.getMachineName())
                        .setForegroundColor(context.getResources().getColor(R.color.device_tab_selected)).create();

        // A full-width colon follows the label. toLocalDate formats the stored UTC time for
        // display.
        SpanUtils.with(holder.createTimeText).append(context.getString(R.string.renew_notice_create_time) + "：")
                .setForegroundColor(context.getResources().getColor(R.color.overview_value))
                        .append(DateUtils.toLocalDate(renewNotificationBean.getCreateTime())).setForegroundColor(context.getResources()
                                .getColor(R.color.device_tab_selected)).create();

        SpanUtils.with(holder.platformTimeText).append(context.getString(R.string.renew_notice_platform_time) + "：")
                .setForegroundColor(context.getResources().getColor(R.color.overview_value))
                        .append(DateUtils.toLocalDate(renewNotificationBean.getPlatformTime())).setForegroundColor(context.getResources()
                                .getColor(R.color.device_tab_selected)).create();

        holder.titleText.setText(title);

        holder.titleText.setText(title);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // One layout serves every row, since the view type is ignored.
        return new RenewNotificationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_renew_notification, viewGroup, false));
    }

    class RenewNotificationViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView machineText;
        TextView createTimeText;
        TextView platformTimeText;

        public RenewNotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            machineText = itemView.findViewById(R.id.tv_machine_name);
            createTimeText = itemView.findViewById(R.id.tv_create_time);
            platformTimeText = itemView.findViewById(R.id.tv_platform_time);
        }
    }
}
