/*
 * Binds UserAlarm records from the base items list into item_warning_message rows. Each row shows
 * a type icon and name from AlarmTypeConfig, a new-alarm badge, time, machine name, address, a
 * value that depends on the alarm type, and, for door and certain fault types, a hint line. Rows
 * without an address show address_parsing and start a reverse geocode in loadAddress; the callback
 * stores the result on the alarm and writes it to the row only if showsAlarm confirms the holder
 * still shows that alarm. The whole bind runs in one try block, so an exception stops the rest of
 * that row and is only logged. Clicks go to AlarmListener as onSelect in select mode or onOpen
 * otherwise.
 */
package com.valrevan.immediateposition.ui.adapter.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.constant.AlarmTypeConfig;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;
import com.valrevan.immediateposition.data.entity.alter.UserAlarm;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/** 告警消息列表适配器。 */
public class WarningNoticeAdapter extends BaseRvAdapter {

    /**
     * Changed through setSelectMode, which redraws all rows so checkbox visibility follows it;
     * onItemClick reads it too.
     */
    private boolean selectMode = false;
    /**
     * May be null; clicks are then only tracked.
     */
    private AlarmListener listener;

    public WarningNoticeAdapter(Context context) {
        super(context);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public void setListener(AlarmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception below is caught and logged by its message only, and the row keeps whatever
        // was set before the throw.
        try {
            ViewHolder viewHolder = (ViewHolder) holder;
            UserAlarm alarm = (UserAlarm) items.get(position);
            viewHolder.typeIcon.setImageResource(
                    AlarmTypeConfig.getImageRes(context, alarm.alarmType));
            if (alarm.isNew) {
                viewHolder.newBadge.setVisibility(View.VISIBLE);
                // The sideways shift is applied only to new alarms while useShiftedBadge is on,
                // and it is not undone when the badge is later hidden.
                if (EnvUtils.useShiftedBadge()) {
                    viewHolder.newBadge.setTranslationX(
                            context.getResources()
                                    .getDimensionPixelSize(R.dimen.pxn5wdpi));
                }
            } else {
                viewHolder.newBadge.setVisibility(View.GONE);
            }
            viewHolder.typeName.setText(AlarmTypeConfig.getName(context, alarm.alarmType));
            viewHolder.timeText.setText(DateUtils.formatTimeOrDate(alarm.alarmTime));
            viewHolder.machineText.setText(alarm.machineName);
            // The click lambda keeps this bind's alarm and position.
            viewHolder.itemView.setOnClickListener(v -> onItemClick(alarm, position, v));
            viewHolder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
            viewHolder.checkBox.setSelected(alarm.isChoose);
            String left;
            String right;
            Drawable leftDrawable;
            Drawable rightDrawable;
            // With useTextLabels, the two condition labels show text ending in a full-width colon
            // and no icons. Otherwise they show icons with empty text; the right icon is
            // bugtype_17 when CarMonitorManager reports a special car and bugtype_3 otherwise.
            if (EnvUtils.useTextLabels()) {
                leftDrawable = null;
                rightDrawable = null;
                left = context.getResources().getString(R.string.nba_alarm_car_condition) + "：";
                right = context.getResources().getString(R.string.nba_alarm_driving_behavior_condition) + "：";
            } else {
                leftDrawable = ResourceUtils.getDrawable(R.drawable.bugtype_18);
                rightDrawable =
                        !CarMonitorManager.getInstance().hasSpecialCar()
                                ? ResourceUtils.getDrawable(R.drawable.bugtype_3)
                                : ResourceUtils.getDrawable(R.drawable.bugtype_17);
                // setCompoundDrawables draws with the bounds already on the drawable, so the
                // bounds are first set to the drawable's minimum size.
                leftDrawable.setBounds(
                        0,
                        0,
                        leftDrawable.getMinimumWidth(),
                        leftDrawable.getMinimumHeight());
                rightDrawable.setBounds(
                        0,
                        0,
                        rightDrawable.getMinimumWidth(),
                        rightDrawable.getMinimumHeight());
                left = "";
                right = "";
            }

            // In text mode both drawables are null, which also clears icons left from a previous
            // bind.
            viewHolder.leftLabel.setCompoundDrawables(leftDrawable, null, null, null);
            viewHolder.rightLabel.setCompoundDrawables(rightDrawable, null, null, null);

            viewHolder.leftLabel.setText(left);
            viewHolder.rightLabel.setText(right);

            // An empty or null address shows the parsing placeholder and starts a lookup. Once the
            // callback stores a non-empty result on the alarm, later binds take the else branch
            // and start no new lookup. A failed lookup stores the parsing_error text, so it is not
            // retried for that alarm object.
            if (TextUtils.isEmpty(alarm.address)) {
                viewHolder.addressText.setText(
                        context.getResources().getString(R.string.address_parsing));
                loadAddress(viewHolder, alarm);
            } else {
                viewHolder.addressText.setText(alarm.address);
            }

            // Only types 5, 45, 40, 60, 21, 55, 127 and 128 show the value text; every other type
            // hides it. For example, type 55 with remark "12.5" shows "12.5V", and type 45 with
            // remark "80" shows "80℃" in colorHightTemp.
            if (alarm.alarmType == 5) {
                viewHolder.valueText.setVisibility(View.VISIBLE);
                viewHolder.valueText.setText(
                        AppCommonUtils.formatIntSpeedWithUnit(alarm.speed, true));
                viewHolder.valueText.setTextColor(
                        ColorUtils.getColor(R.color.colorOverSpeed));
            } else if (alarm.alarmType == 45) {
                viewHolder.valueText.setVisibility(View.VISIBLE);
                viewHolder.valueText.setText(alarm.remark + "℃");
                viewHolder.valueText.setTextColor(
                        ColorUtils.getColor(R.color.colorHightTemp));
            } else if (alarm.alarmType == 40) {
                viewHolder.valueText.setVisibility(View.VISIBLE);
                viewHolder.valueText.setText(alarm.remark + "℃");
                viewHolder.valueText.setTextColor(
                        ColorUtils.getColor(R.color.colorOverSpeed));
            } else if (alarm.alarmType == 60) {
                viewHolder.valueText.setVisibility(View.VISIBLE);
                viewHolder.valueText.setText(alarm.remark);
                viewHolder.valueText.setTextColor(
                        ColorUtils.getColor(R.color.colorOilPower));
            } else if (21 == alarm.alarmType) {
                viewHolder.valueText.setVisibility(View.VISIBLE);
                // remark must parse as a whole number and is scaled by 1000, so "90" gives 90000.
                // A non-numeric or null remark leaves the value text empty.
                try {
                    viewHolder.valueText.setText(
                            DateUtils.formatTimeSpan(Long.parseLong(alarm.remark) * 1000));
                } catch (NumberFormatException e) {
                    viewHolder.valueText.setText("");
                }
                viewHolder.valueText.setTextColor(
                        ColorUtils.getColor(R.color.colorOverSpeed));
            } else if (alarm.alarmType == 55) {
                viewHolder.valueText.setVisibility(View.VISIBLE);
                viewHolder.valueText.setText(alarm.remark + "V");
                viewHolder.valueText.setTextColor(
                        ColorUtils.getColor(R.color.colorOverSpeed));
            } else if (alarm.alarmType == 127 || alarm.alarmType == 128) {
                viewHolder.valueText.setVisibility(View.VISIBLE);
                viewHolder.valueText.setText(AppCommonUtils.formatOptionalDecimals(alarm.remark)+"t");
                viewHolder.valueText.setTextColor(ColorUtils.getColor(R.color.colorOverSpeed));
            } else {
                viewHolder.valueText.setVisibility(View.GONE);
            }

            // Both hint views start hidden, so a reused row shows them only when one of the type
            // blocks below turns them on.
            viewHolder.hintText.setVisibility(View.GONE);
            viewHolder.hintValue.setVisibility(View.GONE);
            // Types 116, 117, 139 and 140 show a hint label, either as failure_type_supported text
            // or as the tip_d6 icon with empty text, and put the raw remark in the hint value.
            if (alarm.alarmType == 116
                    || alarm.alarmType == 117
                    || alarm.alarmType == 139
                    || alarm.alarmType == 140) {
                if (EnvUtils.useTextLabels()) {
                    viewHolder.hintText.setText(R.string.failure_type_supported);
                } else {
                    viewHolder.hintText.setText("");
                    Drawable warning = ResourceUtils.getDrawable(R.mipmap.tip_d6);
                    warning.setBounds(
                            0, 0, warning.getMinimumWidth(), warning.getMinimumHeight());
                    viewHolder.hintText.setCompoundDrawables(warning, null, null, null);
                }

                viewHolder.hintText.setVisibility(View.VISIBLE);
                viewHolder.hintValue.setVisibility(View.VISIBLE);
                viewHolder.hintValue.setText(alarm.remark);
            }

            // 开关门事件
            if (alarm.alarmType == 138 || alarm.alarmType == 137) {
                // Types 137 and 138 label the hint with cube_open_close_door text or with the door
                // icon and empty text.
                if (EnvUtils.useTextLabels()) {
                    viewHolder.hintText.setText(R.string.cube_open_close_door);
                } else {
                    Drawable icon = ResourceUtils.getDrawable(R.drawable.icon_door);
                    icon.setBounds(
                            0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                    viewHolder.hintText.setCompoundDrawables(icon, null, null, null);
                    viewHolder.hintText.setText("");
                }

                // If either StringUtils.isEmpty check holds, the value is cleared. Otherwise doorContactNumber
                // "1" selects open_door and any other value selects close_door, each followed by
                // the door name in brackets. For example, "0" with name "A" gives the close text
                // plus "(A)".
                if (!StringUtils.isEmpty(alarm.doorContactNumber)
                        && !StringUtils.isEmpty(alarm.doorName)) {
                    if (alarm.doorContactNumber.equals("1")) {
                        viewHolder.hintValue.setText(
                                StringUtils.getString(R.string.open_door)
                                        + "("
                                        + alarm.doorName
                                        + ")");
                    } else {
                        viewHolder.hintValue.setText(
                                StringUtils.getString(R.string.close_door)
                                        + "("
                                        + alarm.doorName
                                        + ")");
                    }
                } else {
                    viewHolder.hintValue.setText("");
                }

                viewHolder.hintText.setVisibility(View.VISIBLE);
                viewHolder.hintValue.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(context)
                        .inflate(R.layout.item_warning_message, parent, false));
    }

    /**
     * The holder may show another row by the time the callback runs. The check passes only when
     * the holder has a valid adapter position within items and the item there is the same alarm
     * object, compared by reference; a holder rebound to another alarm fails it.
     */
    private boolean showsAlarm(ViewHolder holder, UserAlarm alarm) {
        int pos = holder.getAdapterPosition();
        return pos != RecyclerView.NO_POSITION && pos < items.size() && items.get(pos) == alarm;
    }

    /**
     * The callback writes to the holder passed in only while it still shows the same alarm. It
     * also caches the text on the alarm for later binds.
     */
    private void loadAddress(ViewHolder holder, UserAlarm alarm) {
        AddressResolver.reverseGeocode(
                alarm.lat,
                alarm.lon,
                alarm.latC,
                alarm.lonC,
                alarm.carId,
                106,
                new AddressResolver.AddressCallback() {
                    @Override
                    public void onFail() {
                        if (showsAlarm(holder, alarm)) {
                            holder.addressText.setText(
                                    context.getResources().getString(R.string.parsing_error));
                        }
                        // The error text is cached as the address even when the row has moved on,
                        // so later binds show it without a new lookup.
                        alarm.address =
                                context.getResources().getString(R.string.parsing_error);
                    }

                    @Override
                    public void onSuccess(String address) {
                        if (showsAlarm(holder, alarm)) {
                            holder.addressText.setText(address);
                        }
                        // Stored on the alarm whether or not the row still shows it, so the next
                        // bind of this alarm uses it directly.
                        alarm.address = address;
                    }
                });
    }

    @SensorsDataInstrumented
    private void onItemClick(UserAlarm alarm, int position, View v) {
        // Each click with a listener set is forwarded straight away, with no fast-click check, and
        // tracking runs either way.
        if (listener != null) {
            if (selectMode) {
                listener.onSelect(alarm, position);
            } else {
                listener.onOpen(alarm);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface AlarmListener {
        void onSelect(UserAlarm alarm, int position);

        void onOpen(UserAlarm alarm);
    }

    /**
     * Looks up all row views once at creation so each bind reuses the references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView typeIcon;
        TextView newBadge;
        TextView typeName;
        TextView detailView;
        TextView timeText;
        TextView machineText;
        TextView addressText;
        ImageView checkBox;
        TextView valueText;
        TextView leftLabel;
        TextView rightLabel;
        TextView hintText;
        TextView hintValue;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            typeIcon = itemView.findViewById(R.id.img_car);
            newBadge = itemView.findViewById(R.id.tv_message_number);
            typeName = itemView.findViewById(R.id.tv_voice_type);
            detailView = itemView.findViewById(R.id.tv_detail);
            timeText = itemView.findViewById(R.id.tv_time);
            machineText = itemView.findViewById(R.id.tv_carnumber);
            addressText = itemView.findViewById(R.id.tv_position);
            checkBox = itemView.findViewById(R.id.cb_item);
            valueText = itemView.findViewById(R.id.tv_nick);
            leftLabel = itemView.findViewById(R.id.tv_car_cond);
            rightLabel = itemView.findViewById(R.id.tv_driving_cond);
            hintText = itemView.findViewById(R.id.tv_tip);
            hintValue = itemView.findViewById(R.id.tv_data);
        }
    }
}
