/*
 * Binds each CarOrderLog to an item_car_order_log row through BaseQuickAdapter's convert hook,
 * which the base adapter calls once per row with that row's holder. It writes the machine name,
 * the order label, the send time as relative text, a colored state label and a send channel label,
 * each picked from string and color resources.
 */
package com.valrevan.immediateposition.ui.adapter.message;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.command.CarOrderLog;

public class CarOrderLogAdapter2 extends BaseQuickAdapter<CarOrderLog, BaseViewHolder> {
    /**
     * The layout id goes to BaseQuickAdapter, which inflates it for every new row holder.
     */
    public CarOrderLogAdapter2() {
        super(R.layout.item_car_order_log);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CarOrderLog item) {
        String temp = item.getOrderName();
        holder.setText(R.id.tv_motoId, item.getMachineName());
        // When StringUtils.isEmpty holds for the order name, the command_instruction text is shown in its place.
        if (StringUtils.isEmpty(temp)) {
            holder.setText(R.id.labelId, StringUtils.getString(R.string.command_instruction));
        } else {
            holder.setText(R.id.labelId, temp);
        }
        holder.setText(R.id.sendTime, DateUtils.formatRelativeTime(item.getSendTime()));

        // Each state code from 0 to 5 selects one string. States 3 and 4 get their own colors, and
        // the other four share downriver_color. For example, state 4 shows order_state_success in
        // service_time_color. A code outside 0 to 5 sets neither text nor color, so the state view
        // keeps what it already showed.
        switch (item.getState()) {
            case 5:
                holder.setTextColor(R.id.state, ColorUtils.getColor(R.color.downriver_color));
                holder.setText(R.id.state, StringUtils.getString(R.string.order_state_acknowledgement));
                break;
            case 4:
                holder.setTextColor(R.id.state, ColorUtils.getColor(R.color.service_time_color));
                holder.setText(R.id.state, StringUtils.getString(R.string.order_state_success));
                break;
            case 3:
                holder.setTextColor(R.id.state, ColorUtils.getColor(R.color.car_position_type_flag_none));
                holder.setText(R.id.state, StringUtils.getString(R.string.order_state_fail));
                break;
            case 2:
                holder.setTextColor(R.id.state, ColorUtils.getColor(R.color.downriver_color));
                holder.setText(R.id.state, StringUtils.getString(R.string.send_success));
                break;
            case 1:
                holder.setTextColor(R.id.state, ColorUtils.getColor(R.color.downriver_color));
                holder.setText(R.id.state, StringUtils.getString(R.string.sending));
                break;
            case 0:
                holder.setTextColor(R.id.state, ColorUtils.getColor(R.color.downriver_color));
                holder.setText(R.id.state, StringUtils.getString(R.string.order_state_non_match));
            default:
                break;
        }

        // Send type 1 shows the GPRS label and 0 shows the SMS label. Any other value leaves
        // tv_sort as it was.
        switch (item.getSendType()) {
            case 1:
                holder.setText(R.id.tv_sort, StringUtils.getString(R.string.send_type_gprs));
                break;
            case 0:
                holder.setText(R.id.tv_sort, StringUtils.getString(R.string.send_type_sms));
                break;
            default:
                break;
        }
    }
}
