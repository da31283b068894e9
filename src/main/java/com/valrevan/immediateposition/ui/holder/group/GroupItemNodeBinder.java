/*
 * Binds device rows of a group tree. bindView reads the Device held in a DeviceNode, shows its
 * name and wires two checkboxes to shared selection state, then bindDeviceInfo picks one status
 * view and its text while bindStatus picks a status icon. Dealer selections live in DealerUser's
 * list of IMEIs. Vehicle selections live in FenceCarDataManager's carIds, deviceIds and
 * buildCommonParams collections, and selectedCars mirrors them per adapter position. expireDay and
 * idleTimeShown are binder-wide fields that bindDeviceInfo writes and that showStatusView and
 * bindStatus read later in the same bind, so those calls must keep their order.
 */
package com.valrevan.immediateposition.ui.holder.group;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.text.ParamTextUtils;
import com.valrevan.immediateposition.data.engine.FenceCarDataManager;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.user.DealerUser;
import com.valrevan.immediateposition.ui.widget.tree.NodeBinder;
import com.valrevan.immediateposition.ui.widget.tree.TreeNode;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;


public class GroupItemNodeBinder extends NodeBinder<GroupItemNodeBinder.ItemViewHolder> {

    /**
     * Used to read string resources and the action drawables.
     */
    private final Context context;
    /**
     * Indexed by the 0–4 icon code from bindStatus; initIcons fills slots 0–4 only, so slot 5
     * stays null in all three arrays.
     */
    private final Drawable[] statusIcons = new Drawable[6];
    private final Drawable[] plateIcons = new Drawable[6];
    private final Drawable[] typeIcons = new Drawable[6];

    /**
     * Expiry day count that bindDeviceInfo saves for serviceState 1–3 and showStatusView formats
     * for state 4 or 7; rows with any other service state leave the last stored value in place.
     */
    private int expireDay;
    /**
     * Checked state per adapter position. bindView uses it to set carCheckBox, and
     * onCarCheckChanged updates it through the position stored in the checkbox tag.
     */
    private final SparseBooleanArray selectedCars = new SparseBooleanArray();
    /**
     * Set true only when an idle time is shown; bindStatus reads it for an online, stopped device
     * with runStatus 0 to choose the idle icon over the static one.
     */
    private boolean idleTimeShown = false;

    public GroupItemNodeBinder(Context context) {
        this.context = context;
        // Drawables are resolved once here, so each bind only indexes the arrays.
        initIcons();
    }

    /*
     * showStatusView 的状态:
     * 0:速度
     * 1:静止时间
     * 2:离线时间
     * 3:未定位
     * 4:到期天数
     * 5:未激活
     * 6:怠速时间
     * 7:已到期
     * 8:怠速但无怠速时间(不显示)
     * 12:操作按钮
     */
    @Override
    public void bindView(ItemViewHolder holder, int position, TreeNode node) {
        // The node content must be a DeviceNode; any other content makes this cast throw
        // ClassCastException.
        DeviceNode deviceNode = (DeviceNode) node.getContent();
        Device device = deviceNode.device;

        String carName = device.machineName;
        String imei = device.imei;
        String carId = device.carId;

        holder.machineNameText.setText(carName);


        // The listener is replaced before setChecked, so on a recycled holder a change fired by
        // setChecked reaches this row's IMEI. The value it passes already matches the dealer list,
        // so the list is left as it is.
        holder.dealerCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onDealerCheckChanged(imei, buttonView, isChecked);
        });
        holder.dealerCheckBox.setChecked(DealerUser.instance().list.contains(imei));

        // A car counts as selected if its id is in carIds, or in deviceIds and not unchecked
        // (recorded in buildCommonParams).
        selectedCars.put(position, FenceCarDataManager.getInstance().carIds.contains(carId)
                || (FenceCarDataManager.getInstance().deviceIds.contains(carId)
                && !FenceCarDataManager.getInstance().buildCommonParams.contains(carId)));
        // onCarCheckChanged reads this tag back as the adapter position, so the tag has to be set
        // before the checkbox can fire.
        holder.carCheckBox.setTag(position);
        holder.carCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onCarCheckChanged(carId, buttonView, isChecked);
        });
        // When checkboxes are enabled, a checked node shows the dealer checkbox if dealer checking
        // is on, and every other row shows the vehicle checkbox. When checkboxes are disabled,
        // both are hidden.
        if(DealerUser.instance().isShowCheckbox){
            if (node.isChecked() && DealerUser.instance().isShowDealerCheck){
                holder.carCheckBox.setVisibility(View.GONE);
                holder.dealerCheckBox.setVisibility(View.VISIBLE);
            } else {
                holder.carCheckBox.setVisibility(View.VISIBLE);
                holder.dealerCheckBox.setVisibility(View.GONE);
            }
        }else{
            holder.carCheckBox.setVisibility(View.GONE);
            holder.dealerCheckBox.setVisibility(View.GONE);
        }
        // 预先选中 selectedCarIds 中尚未选中的车辆
        if (FenceCarDataManager.selectedCarIds.size() > 0 &&
                FenceCarDataManager.selectedCarIds.contains(carId)
                && !FenceCarDataManager.getInstance().deviceIds.contains(carId)) {
            // Adding the id to deviceIds makes the selection formula above treat the car as
            // selected on later binds, and it stops this block from running again, so a later
            // uncheck recorded in buildCommonParams sticks.
            FenceCarDataManager.getInstance().deviceIds.add(carId);
            selectedCars.put(position, true);
        }
        // If this value differs from the recycled checkbox's state, setChecked fires
        // onCarCheckChanged with this row's carId, which records the value in selectedCars and
        // tracks a click.
        holder.carCheckBox.setChecked(selectedCars.get(position, false));

        // Rows with no carStatus, or with active other than 1, get the inactivated text (state 5)
        // and icon 0 and skip bindDeviceInfo.
        if (deviceNode.device == null || deviceNode.device.carStatus == null || deviceNode.device.active != 1) {
            showStatusView(holder, 5);
            setStatusIcon(holder, 0, deviceNode.device.machineTypeAscription);
        } else {
            bindDeviceInfo(holder, deviceNode.device);
        }

        // The flag icon is visible only for deviceType 1; setStatusIcon sets its drawable
        // separately from this visibility.
        if (deviceNode.device != null && 1 == deviceNode.device.deviceType){
            holder.typeIcon.setVisibility(View.VISIBLE);
        }else {
            holder.typeIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public ItemViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        // Matches the layout id that DeviceNode reports.
        return R.layout.item_group_child2;
    }


    /**
     * Chooses a state index and fills the matching text view. Service state is checked first (1 or
     * 2 for expiring, 3 for expired), then online status, location, runStatus and speed. It ends
     * with showStatusView and bindStatus.
     */
    private void bindDeviceInfo(ItemViewHolder holder, Device car) {
        // State 4 survives only for serviceState 1 or 2; every other branch below overwrites it.
        int showIndex = 4;
        if (car.serviceState == 1 || car.serviceState == 2) {
            expireDay = car.expireDay;
        } else if (car.serviceState == 3) {
            expireDay = car.expireDay;
            // serviceState 3 selects the expired state 7, which shows the expires-today string
            // when expireDay is 0.
            showIndex = 7;
        } else {
            Status status = car.carStatus;
            // Online devices are checked for a missing location first; offline devices fall to the
            // heart-time branch below.
            if (status.online == 1) {
                if (status.isNoLocation()) {
                    showIndex = 3;
                } else {
                    status = car.carStatus;
                    // A non-zero runStatus decides the state directly; runStatus 0 falls back to
                    // speed.
                    if (status.runStatus != 0) {
                        switch (status.runStatus) {
                            // runStatus 1 and any unrecognised value show the time since
                            // staticTime (state 1).
                            case 1:
                            default:
                                String staticTime = DateUtils.formatTimeSince(status.staticTime);
                                // Text status style puts a state label before the time or speed;
                                // the other style shows the value alone.
                                if (EnvUtils.isTextStatusStyle()) {
                                    staticTime = context.getString(R.string.monitor_state_static) + " " + staticTime;
                                }
                                holder.staticTimeText.setText(staticTime);
                                idleTimeShown = false;
                                showIndex = 1;
                                break;
                            // runStatus 2 and 3 both show the speed with the moving label and
                            // differ only in text colour.
                            case 2:
                                showIndex = 0;
                                holder.speedText.setTextColor(ColorUtils.getColor(R.color.speed_text_moving));
                                String speed1 = AppCommonUtils.formatSpeedWithUnit(car.carStatus.speed, true);
                                if (EnvUtils.isTextStatusStyle()) {
                                    speed1 = context.getString(R.string.monitor_state_moving) + " " + speed1;
                                }
                                holder.speedText.setText(speed1);
                                break;
                            case 3:
                                showIndex = 0;
                                holder.speedText.setTextColor(ColorUtils.getColor(R.color.speed_text_static));
                                String speed2 = AppCommonUtils.formatSpeedWithUnit(car.carStatus.speed, true);
                                if (EnvUtils.isTextStatusStyle()) {
                                    speed2 = context.getString(R.string.monitor_state_moving) + " " + speed2;
                                }
                                holder.speedText.setText(speed2);
                                break;
                            case 4:
                                // runStatus 4 reads idleTime from exData. An empty value gives
                                // state 8, which showStatusView handles by hiding every status
                                // view. A value gives state 6, with the idle label and the time
                                // since it.
                                String text = ParamTextUtils.getParam(status.exData, "idleTime");
                                if (StringUtils.isEmpty(text)) {
                                    showIndex = 8;
                                } else {
                                    idleTimeShown = true;
                                    showIndex = 6;
                                    // idleTime must be a numeric string: Long.parseLong throws
                                    // NumberFormatException otherwise, and nothing in this method
                                    // catches it.
                                    String ts = context.getString(R.string.monitor_state_idle) + DateUtils.formatTimeSince(Long.parseLong(text));
                                    holder.idleText.setText(ts);
                                }
                                break;
                        }
                    } else {
                        // With runStatus 0, a speed of zero or less counts as stopped and anything
                        // above zero counts as moving.
                        if (status.speed <= 0) {
                            String time = DateUtils.formatTimeSince(status.staticTime);
                            if (EnvUtils.isTextStatusStyle()) {
                                time = context.getString(R.string.monitor_state_static) + " " + time;
                            }
                            holder.staticTimeText.setText(time);
                            // Reset before the idle check so that a previous row's idle flag
                            // cannot reach bindStatus for this row.
                            idleTimeShown = false;
                            // For idle devices, a non-empty idleTime replaces the static-time view
                            // with the idle view (state 6); without it, the static time set above
                            // stays (state 1).
                            if (AppCommonUtils.isIdleDevice(car)) {
                                String text = ParamTextUtils.getParam(car.carStatus.exData, "idleTime");
                                if (StringUtils.isEmpty(text)) {
                                    showIndex = 1;
                                } else {
                                    idleTimeShown = true;
                                    showIndex = 6;
                                    String ts = context.getString(R.string.monitor_state_idle) + DateUtils.formatTimeSince(Long.parseLong(text));
                                    holder.idleText.setText(ts);
                                }
                            } else {
                                showIndex = 1;
                            }
                        } else {
                            showIndex = 0;
                            String speeds = AppCommonUtils.formatSpeedWithUnit(car.carStatus.speed, true);
                            // 120 is the speeding threshold that bindStatus also uses. At speed
                            // 130 the text takes the static colour and, in text style, shows only
                            // the speeding label with no number. At 80 it takes the moving colour
                            // and shows the moving label plus the formatted speed.
                            if (car.carStatus.speed > 120) {
                                holder.speedText.setTextColor(ColorUtils.getColor(R.color.speed_text_static));
                            } else {
                                holder.speedText.setTextColor(ColorUtils.getColor(R.color.speed_text_moving));
                            }
                            if (EnvUtils.isTextStatusStyle()) {
                                if (car.carStatus.speed > 120) {
                                    speeds = com.blankj.utilcode.util.StringUtils.getString(R.string.monitor_state_speeding);
                                } else {
                                    speeds = com.blankj.utilcode.util.StringUtils.getString(R.string.monitor_state_moving) + " " + speeds;
                                }
                            }
                            holder.speedText.setText(speeds);
                        }
                    }
                }
            } else { //离线时间
                // Offline devices show the time since heartTime (state 2).
                showIndex = 2;
                String time = DateUtils.formatTimeSince(status.heartTime);
                if (EnvUtils.isTextStatusStyle()) {
                    time = context.getString(R.string.offline) + " " + time;
                }
                holder.offlineText.setText(time);
            }
        }
        // bindStatus runs after the branches above because it reads idleTimeShown, which they set.
        showStatusView(holder, showIndex);
        bindStatus(car, holder);
    }

    /**
     * The position parameter is the state index from the table above bindView, not the adapter
     * position; every case leaves at most one status view visible.
     */
    private void showStatusView(ItemViewHolder holder, int position) {
        // Every status view is hidden first because holders are recycled; otherwise a view from
        // the previous row could stay visible next to the new one.
        holder.speedText.setVisibility(View.GONE);
        holder.staticTimeText.setVisibility(View.GONE);
        holder.offlineText.setVisibility(View.GONE);
        holder.noLocationText.setVisibility(View.GONE);
        holder.statusLayout.setVisibility(View.GONE);
        holder.alarmText.setVisibility(View.GONE);
        holder.idleText.setVisibility(View.GONE);
        holder.expireText.setVisibility(View.GONE);
        // State 8 and any unlisted value match no case, so every status view stays hidden.
        switch (position) {
            case 0:
                holder.speedText.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.staticTimeText.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.offlineText.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.noLocationText.setVisibility(View.VISIBLE);
                break;
            case 4:
            case 7:
                // In text style, states 4 and 7 show expireText. Otherwise both show statusLayout
                // with an icon-only actionText and look the same.
                if (EnvUtils.isTextStatusStyle()) {
                    holder.expireText.setVisibility(View.VISIBLE);
                    if (position == 4) {
                        // State 4 fills the days-left format with expireDay, for example 5.
                        holder.expireText.setText(String.format(context.getString(R.string.device_expires_in_days), expireDay));
                    } else {
                        // An expired device with expireDay 0 gets the expires-today string instead
                        // of the expired-days format.
                        if (expireDay == 0) {
                            holder.expireText.setText(context.getString(R.string.device_expires_today));
                        } else {
                            holder.expireText.setText(String.format(com.blankj.utilcode.util.StringUtils.getString(R.string.device_expired_days), expireDay));
                        }
                    }
                } else {
                    holder.statusLayout.setVisibility(View.VISIBLE);
                    Drawable drawable = AppCompatResources.getDrawable(context, R.drawable.ic_group_item_node_binder_drawable);
                    // A missing drawable leaves actionText as it was.
                    if (drawable != null) {
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.actionText.setCompoundDrawables(drawable, null, null, null);
                        holder.actionText.setBackground(null);
                        holder.actionText.setText("");
                        holder.actionText.setPadding(0, 0, 0, 0);
                    }
                }
                break;
            case 5:
                holder.alarmText.setVisibility(View.VISIBLE);
                break;
            case 6:
                holder.idleText.setVisibility(View.VISIBLE);
                break;
            case 12:
                // Text action style shows a labelled button with a background and 8dp by 3dp
                // padding. The other style clears the text, background and padding and shows only
                // an icon.
                if (EnvUtils.isTextActionStyle()) {
                    holder.actionText.setText(R.string.device_action_more);
                    holder.actionText.setBackgroundResource(R.drawable.ic_group_item_node_binder_holder);
                    holder.actionText.setCompoundDrawables(null, null, null, null);
                    holder.actionText.setPadding(
                            SizeUtils.dp2px(8),
                            SizeUtils.dp2px(3),
                            SizeUtils.dp2px(8),
                            SizeUtils.dp2px(3));
                } else {
                    Drawable drawable = AppCompatResources.getDrawable(context, R.drawable.ic_group_item_node_binder_drawable_2);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.actionText.setCompoundDrawables(drawable, null, null, null);
                        holder.actionText.setBackground(null);
                        holder.actionText.setText("");
                        holder.actionText.setPadding(0, 0, 0, 0);
                    }
                }
                holder.statusLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /*
     * 图标:
     * 0:离线或其他状态
     * 1:静止
     * 2:移动
     * 3:怠速或未定位
     * 4:其他
     */
    private void bindStatus(Device device, ItemViewHolder holder) {
        // Icon 4 stays in two cases: an online, located device with runStatus 0 and speed above
        // 120, and an offline device whose status string contains "12".
        int icon = 4;
        try {
            // online 1 uses runStatus; any other value takes the offline path.
            switch (device.carStatus.online) {
                case 1:
                    switch (device.carStatus.runStatus) {
                        case 0:
                            if (device.carStatus.isNoLocation()) {
                                icon = 3;
                            } else if (device.carStatus.speed <= 120) {
                                if (device.carStatus.speed <= 0) {
                                    // A stopped device shows the idle icon only when
                                    // bindDeviceInfo displayed an idle time and accStatus is 1.
                                    if (idleTimeShown && device.carStatus.accStatus == 1) {
                                        icon = 3;
                                    } else {
                                        icon = 1;
                                    }
                                } else {
                                    icon = 2;
                                }
                            }
                            break;
                        case 1:
                            icon = 1;
                            break;
                        case 2:
                        case 3:
                            icon = 2;
                            break;
                        case 4:
                            icon = 3;
                            break;
                        default:
                            icon = 0;
                            break;
                    }
                    break;
                default:
                    // A null status string throws here, and the catch below logs it.
                    if (!device.carStatus.status.contains("12")) {
                        icon = 0;
                    }
            }
            setStatusIcon(holder, icon, device.machineTypeAscription);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    @SensorsDataInstrumented
    private void onDealerCheckChanged(String deviceId, CompoundButton buttonView, boolean isChecked) {
        // The dealer list holds IMEIs. Checking adds one without duplicates, and unchecking
        // removes it.
        if (isChecked) {
            if (!DealerUser.instance().list.contains(deviceId))
                DealerUser.instance().list.add(deviceId);
        } else {
            DealerUser.instance().list.remove(deviceId);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }


    @SensorsDataInstrumented
    private void onCarCheckChanged(String deviceId, CompoundButton buttonView, boolean isChecked) {
        // The tag is the adapter position that bindView stored; a missing tag makes this unboxing
        // throw.
        int index = (int) buttonView.getTag();
        if (isChecked) {
            // A manual check is recorded in carIds unless the id is already in deviceIds.
            if (!FenceCarDataManager.getInstance().carIds.contains(deviceId)
                    && !FenceCarDataManager.getInstance().deviceIds.contains(deviceId)) {
                FenceCarDataManager.getInstance().carIds.add(deviceId);
            }

            // For an id in deviceIds, checking removes the exclusion recorded in
            // buildCommonParams, so bindView's selection formula becomes true again.
            if (FenceCarDataManager.getInstance().deviceIds.contains(deviceId)) {
                FenceCarDataManager.getInstance().buildCommonParams.remove(deviceId);
            }

            selectedCars.put(index, true);
        } else {
            // Unchecking removes a manual selection. For an id in deviceIds it also records the id
            // in buildCommonParams, so the car shows as unselected on the next bind even though it
            // is still in deviceIds.
            FenceCarDataManager.getInstance().carIds.remove(deviceId);
            if (!FenceCarDataManager.getInstance().buildCommonParams.contains(deviceId) && FenceCarDataManager.getInstance().deviceIds.contains(deviceId)) {
                FenceCarDataManager.getInstance().buildCommonParams.add(deviceId);
            }
            selectedCars.delete(index);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    /**
     * Loads the three icon sets in 0–4 icon-code order; slot 4 of statusIcons and slot 4 of
     * typeIcons use the same drawable.
     */
    private void initIcons() {
        statusIcons[0] = ResourceUtils.getDrawable(R.drawable.ic_group_item_node_binder_9);
        statusIcons[1] = ResourceUtils.getDrawable(R.drawable.ic_group_item_node_binder_10);
        statusIcons[2] = ResourceUtils.getDrawable(R.drawable.ic_group_item_node_binder_8);
        statusIcons[3] = ResourceUtils.getDrawable(R.drawable.ic_group_item_node_binder_6);
        statusIcons[4] = ResourceUtils.getDrawable(R.drawable.ic_group_item_node_binder_7);

        plateIcons[0] = ResourceUtils.getDrawable(R.drawable.ic_group_item_node_binder);
        plateIcons[1] = ResourceUtils.getDrawable(R.drawable.ic_group_item_node_binder_2);
        plateIcons[2] = ResourceUtils.getDrawable(R.drawable.ic_group_item_node_binder_3);
        plateIcons[3] = ResourceUtils.getDrawable(R.drawable.ic_group_item_node_binder_4);
        plateIcons[4] = ResourceUtils.getDrawable(R.drawable.ic_group_item_node_binder_5);

        typeIcons[0] = ResourceUtils.getDrawable(R.mipmap.ic_group_item_node_binder_3);
        typeIcons[1] = ResourceUtils.getDrawable(R.mipmap.ic_group_item_node_binder_4);
        typeIcons[2] = ResourceUtils.getDrawable(R.mipmap.ic_group_item_node_binder);
        typeIcons[3] = ResourceUtils.getDrawable(R.mipmap.ic_group_item_node_binder_2);
        typeIcons[4] = ResourceUtils.getDrawable(R.drawable.ic_group_item_node_binder_7);
    }

    /**
     * machineTypeAscription 1 takes typeIcons and any other value takes statusIcons; when the flag
     * view exists, it takes the plateIcons entry for the same code.
     */
    private void setStatusIcon(ItemViewHolder holder, int icon, int machineTypeAscription) {
        if (machineTypeAscription == 1) {
            holder.statusIcon.setImageDrawable(typeIcons[icon]);
        } else {
            holder.statusIcon.setImageDrawable(statusIcons[icon]);
        }
        if (holder.typeIcon != null) {
            holder.typeIcon.setImageDrawable(plateIcons[icon]);
        }

    }

    /**
     * Holds the row's views, looked up once in the constructor so that each bind reuses them; a
     * field whose id is missing from the layout stays null.
     */
    public class ItemViewHolder extends TreeViewHolder {

        private TextView machineNameText;
        private TextView plateText;
        private ImageView statusIcon;
        private ImageView typeIcon;
        private TextView subtitleText;
        private CheckBox dealerCheckBox;
        private CheckBox carCheckBox;
        private TextView groupText;
        private TextView deviceCountText;
        private TextView speedText;
        private TextView staticTimeText;
        private TextView offlineText;
        private TextView noLocationText;
        private TextView alarmText;
        private TextView idleText;
        private TextView expireText;
        private LinearLayout statusLayout;
        private TextView actionText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.machineNameText = itemView.findViewById(R.id.tv_car);
            this.plateText = itemView.findViewById(R.id.tvTime_2);
            this.statusIcon = itemView.findViewById(R.id.image_car);
            this.subtitleText = itemView.findViewById(R.id.tvStatus);
            this.dealerCheckBox = itemView.findViewById(R.id.checkCB);
            this.carCheckBox = itemView.findViewById(R.id.FencheckCB);
            this.groupText = itemView.findViewById(R.id.tvArrearsTv);
            this.deviceCountText = itemView.findViewById(R.id.tvReminderTv);
            this.speedText = itemView.findViewById(R.id.tvSpeed);
            this.staticTimeText = itemView.findViewById(R.id.tv_static_time);
            this.offlineText = itemView.findViewById(R.id.tv_offline_time);
            this.noLocationText = itemView.findViewById(R.id.tv_no_location);
            this.alarmText = itemView.findViewById(R.id.tv_inactivated);
            this.idleText = itemView.findViewById(R.id.tvIdlingSpeed);
            this.statusLayout = itemView.findViewById(R.id.ll_expired);
            this.expireText = itemView.findViewById(R.id.tvOverTime);
            this.typeIcon = itemView.findViewById(R.id.ivCameraFlag);
            this.actionText = itemView.findViewById(R.id.tvFlag);
        }
    }

}
