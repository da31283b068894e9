/*
 * Backs an expandable list in which each group header shows a car group and each child row shows a
 * car with a status icon, status text and a selection icon. Selection marks come from two sources
 * read on every bind: the shared GroupManagementAddList chooseList and the editList set through
 * setSelectedCars, both matched by imei. For each car, bindCarStatusText picks a status category
 * and stores the service date in the serviceTime field. It then calls showStatusView, which reads
 * that field for the expiry text, and finally bindCarStatusIcon, which chooses the coloured car
 * icon. Taps on the selection icon go to the AddSelectionCallback with the car's group id and
 * identifiers.
 */
package com.valrevan.immediateposition.ui.adapter.monitor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ExpiryUtil;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Group;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.monitor.group.GroupManagementAddList;
import com.valrevan.immediateposition.data.entity.monitor.group.GroupManagementEditList;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 车辆分组管理
 */
public class GroupManagementAddAdapter extends BaseExpandableListAdapter {

    private Context context;
    //车辆分组列表数据
    private List<Group> groups = new ArrayList<>();
    /**
     * Has six slots, but loadStatusIcons fills only indices 0 to 4 (gray, orange, green, blue,
     * red). Every index this class passes to setStatusIconDrawable lies in 0 to 4.
     */
    private Drawable[] statusIcons = new Drawable[6];
    private String[] statusLabels;
    /**
     * Cars already in the group being edited; a row whose imei matches any of these is drawn
     * checked.
     */
    private List<GroupManagementEditList> editList = new ArrayList<>();
    /**
     * Written by bindCarStatusText for the car being bound and read by showStatusView in category
     * 4 to count days to expiry. Category 4 is reached only through bindCarStatusText, so the
     * field always holds the current car's date when it is read.
     */
    private String serviceTime;
    private AddSelectionCallback selectCallback;

    public GroupManagementAddAdapter(Context context) {
        this.context = context;
        Resources resources = context.getResources();
        // With no Resources the constructor stops here, leaving statusLabels null and every
        // statusIcons slot null.
        if (resources == null) {
            return;
        }
        statusLabels = resources.getStringArray(R.array.car_status_msg_type);

        // 加载 Drawable 对象
        loadStatusIcons(resources);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).cars.length;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Views are looked up once per inflated row and kept in a CarViewHolder tag, so a recycled
        // convertView reuses them without further findViewById calls.
        CarViewHolder carViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car, parent, false);

            carViewHolder = new CarViewHolder();
            carViewHolder.nameText = convertView.findViewById(R.id.name_text);
            carViewHolder.statusIcon = convertView.findViewById(R.id.iv_statusIcon);

            carViewHolder.typeText = convertView.findViewById(R.id.tv_type);
            carViewHolder.serviceTimeText = convertView.findViewById(R.id.tv_serviceTime);
            carViewHolder.imeiText = convertView.findViewById(R.id.imeiText);
            carViewHolder.selectIcon = convertView.findViewById(R.id.selectIcon);
            carViewHolder.modelText = convertView.findViewById(R.id.tv_model);

            carViewHolder.speedText = convertView.findViewById(R.id.textView1);
            carViewHolder.stopTimeText = convertView.findViewById(R.id.textView2);
            carViewHolder.offlineText = convertView.findViewById(R.id.textView3);
            carViewHolder.expiredText = convertView.findViewById(R.id.textView4);
            carViewHolder.warningText = convertView.findViewById(R.id.tv_car_status_warning);
            carViewHolder.statusLayout = convertView.findViewById(R.id.ll_car_status);
            carViewHolder.actionButton = convertView.findViewById(R.id.tv_car_status_action);
            carViewHolder.expireDaysText = convertView.findViewById(R.id.tv_car_status_expire_time);

            convertView.setTag(carViewHolder);
        } else {
            carViewHolder = (CarViewHolder) convertView.getTag();
        }

        // 默认不选中
        carViewHolder.selectIcon.setImageResource(R.mipmap.group_unselect);

        // The icon was first reset to unselected because a recycled row may still show a previous
        // car's check. It is then set checked if this car's imei matches any entry in the shared
        // chooseList, and below, any entry in editList. A match in either list is enough, and the
        // loops keep going after a match.
        if (GroupManagementAddList.instance().chooseList.size() > 0) {
            for (int i = 0; i < GroupManagementAddList.instance().chooseList.size(); i++) {
                boolean isHave = groups.get(groupPosition).cars[childPosition].imei.equals(GroupManagementAddList.instance().chooseList.get(i).imei);
                if (isHave) {
                    carViewHolder.selectIcon.setImageResource(R.mipmap.car_ischecked);
                }
            }
        }

        // 给已经分组的车一个选中
        if (editList.size() > 0) {
            for (int i = 0; i < editList.size(); i++) {
                boolean isHave = editList.get(i).imei.equals(groups.get(groupPosition).cars[childPosition].imei);
                if (isHave) {
                    carViewHolder.selectIcon.setImageResource(R.mipmap.car_ischecked);
                }
            }
        }
        //名称
        carViewHolder.nameText.setText(groups.get(groupPosition).cars[childPosition].machineName);
        //当前汽车状态,在线、静止、在线速度
        if (groups.get(groupPosition).cars[childPosition] != null
                && groups.get(groupPosition).cars[childPosition].carStatus != null
                && !TextUtils.isEmpty(groups.get(groupPosition).cars[childPosition].activeTime)) {
            //汽车正常状态
            bindCarStatusText(carViewHolder, groups.get(groupPosition).cars[childPosition]);
        } else {
            //特殊状态
            showStatusView(carViewHolder, 5);
            // A car with no status object or no activeTime shows only the warning text (category
            // 5) and the gray icon at index 0.
            setStatusIconDrawable(carViewHolder, 0);
        }


        // The listener reads the group and car from the bind-time positions when tapped. Rapid
        // repeat taps are tracked and ignored. Otherwise the group id (cast from long to int), the
        // car's name, imei and carId go to selectCallback, which must already be set. This adapter
        // changes no selection state itself, so the icon changes only after the host updates
        // chooseList or editList and redraws.
        carViewHolder.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                //分组id
                long oldGroupId = groups.get(groupPosition).carGroupId;
                //名称
                String machineName = groups.get(groupPosition).cars[childPosition].machineName;
                //imei
                String imei = groups.get(groupPosition).cars[childPosition].imei;
                //carId
                String carId = groups.get(groupPosition).cars[childPosition].carId;
                selectCallback.onSelect((int) oldGroupId, machineName, imei, carId);
            }
        });
        return convertView;
    }

    /**
     * Chooses the icon index from the raw status. An online car with lat and lon both 0 gives 3
     * (blue), an online car with speed above 0 gives 2 (green), and an online stopped car gives 1
     * (orange). An offline car with "12" in its status string gives 4 (red), and any other offline
     * car gives 0 (gray). The index is chosen apart from the text category, so an online car whose
     * service is expiring shows the expiry layout but still a green or orange icon.
     */
    private void bindCarStatusIcon(Device car, CarViewHolder viewHolder) {
        Status status = car.carStatus;
        int position;
        if (status.online == 1) {
            if (status.lat == 0 && status.lon == 0) {
                position = 3;
            } else {
                if (status.speed > 0) {
                    position = 2;
                } else {
                    position = 1;
                }
            }
        } else {
            if (status.status.contains("12")) {
                position = 4;
            } else {
                position = 0;
            }
        }
        setStatusIconDrawable(viewHolder, position);
    }

    /**
     * 根据汽车状态码显示文字
     */
    private void bindCarStatusText(CarViewHolder viewHolder, Device car) {
        // Category 0 is the default and stays in effect for the two moving cases below, which fill
        // speedText without assigning position.
        int position = 0;

        // The service date is parsed as yyyy-MM-dd. If parsing fails, the error is logged and
        // serviceEndTime keeps the current time, while serviceTime still holds the unparsed string
        // for showStatusView.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date serviceEndTime = new Date();
        try {
            serviceTime = car.getServiceTime();
            serviceEndTime = simpleDateFormat.parse(serviceTime);
        } catch (ParseException e) {
            LogUtils.e(e.getMessage());
        }
        // Categories are tested in priority order. Expired or near expiry (4) wins over the status
        // code "12" (12), which wins over online (3 with no position fix, otherwise 0 or 1 by
        // speed) and offline (2). For example, an online car at speed 0 with serviceState 0, a
        // far-off end date and no "12" shows the time since staticTime in stopTimeText under
        // category 1.
        if (car.serviceState == 1 || ExpiryUtil.isNearExpiry(serviceEndTime)) {
            position = 4;
        } else if (car.carStatus.status.contains("12")) {
            position = 12;
        } else if (car.carStatus.online == 1) {
            if (car.carStatus.lat == 0 && car.carStatus.lon == 0) {
                position = 3;
            } else {
                int speed = car.carStatus.speed;
                StringBuilder stringBuilder = new StringBuilder();
                // Speeds above 120 are shown with the over_speed label, and speeds from 1 to 120
                // with the driving_speed label. When EnvUtils.isShowStatusLabel() is false only
                // the formatted speed appears; for example 130 with labels on gives the over_speed
                // text, a space, then the formatted speed.
                if (speed > 120) {
                    //超速
                    String carSpeed = AppCommonUtils.formatIntSpeedWithUnit(speed, true);
                    if (EnvUtils.isShowStatusLabel()) {
                        stringBuilder.append(context.getString(R.string.over_speed) + " " + carSpeed);
                    } else {
                        stringBuilder.append(carSpeed);
                    }
                    viewHolder.speedText.setText(stringBuilder.toString());
                } else if (speed > 0) {
                    String carSpeed = AppCommonUtils.formatIntSpeedWithUnit(speed, true);
                    //行驶速度
                    if (EnvUtils.isShowStatusLabel()) {
                        stringBuilder.append(context.getString(R.string.driving_speed) + " " + carSpeed);
                    } else {
                        stringBuilder.append(carSpeed);
                    }
                    viewHolder.speedText.setText(stringBuilder.toString());
                } else {
                    // A stopped car shows how long ago staticTime was, via
                    // DateUtils.formatTimeSince, prefixed with the car_zhijing label when labels
                    // are on.
                    StringBuilder time = new StringBuilder();
                    time.append(DateUtils.formatTimeSince(car.carStatus.staticTime));
                    //静止
                    if (EnvUtils.isShowStatusLabel()) {
                        stringBuilder.append(context.getString(R.string.car_zhijing) + " " + time.toString());
                    } else {
                        stringBuilder.append(time.toString());
                    }
                    viewHolder.stopTimeText.setText(stringBuilder.toString());
                    position = 1;
                }
            }
        } else {
            // An offline car shows the time since its last heartTime, prefixed with the offline
            // label when labels are on, under category 2.
            StringBuilder stringBuilder = new StringBuilder();
            StringBuilder time = new StringBuilder();
            time.append(DateUtils.formatTimeSince(car.carStatus.heartTime));
            //离线时间
            if (EnvUtils.isShowStatusLabel()) {
                stringBuilder.append(context.getString(R.string.offline) + " " + time.toString());
            } else {
                stringBuilder.append(time.toString());
            }
            viewHolder.offlineText.setText(stringBuilder.toString());
            position = 2;
        }
        // The icon comes from bindCarStatusIcon, which re-derives its own index from carStatus
        // instead of using position.
        showStatusView(viewHolder, position);
        bindCarStatusIcon(car, viewHolder);
    }


    /**
     * 显示状态View
     *
     * @param position   0:速度，1:静止，2:离线时间，3:无定位，4:到期，5：无状态数据，12：车辆盗警
     */
    private void showStatusView(CarViewHolder viewHolder, int position) {
        //隐藏 所有控件
        viewHolder.speedText.setVisibility(View.GONE);
        // Every status view is hidden first so a recycled row never keeps views from its previous
        // car. The switch then reveals only the views for the given category, and a value outside
        // the listed cases leaves them all hidden.
        viewHolder.stopTimeText.setVisibility(View.GONE);
        viewHolder.offlineText.setVisibility(View.GONE);
        viewHolder.expiredText.setVisibility(View.GONE);
        //逻辑代码按钮布局
        viewHolder.statusLayout.setVisibility(View.GONE);
        viewHolder.warningText.setVisibility(View.GONE);
        viewHolder.expireDaysText.setVisibility(View.GONE);

        //显示position 代表的控件
        switch (position) {
            case 0:
                viewHolder.speedText.setVisibility(View.VISIBLE);
                break;
            case 1:
                viewHolder.stopTimeText.setVisibility(View.VISIBLE);
                break;
            case 2:
                viewHolder.offlineText.setVisibility(View.VISIBLE);
                break;
            case 3:
                viewHolder.expiredText.setVisibility(View.VISIBLE);
                break;
            case 4:
                // Category 4 shows the action layout. With status labels on, it also shows a day
                // count computed from serviceTime. With labels off, the action button becomes only
                // the car_item_tip icon, with no text, background or padding.
                viewHolder.statusLayout.setVisibility(View.VISIBLE);
                //到期
                if (EnvUtils.isShowStatusLabel()) {
                    viewHolder.expireDaysText.setVisibility(View.VISIBLE);
                    if (StringUtils.isNotEmpty(serviceTime)) {
                        DateFormat dateFormat = TimeUtils.getSafeDateFormat("yyyy-MM-dd");
                        // day is the span from now to serviceTime in whole days of 86400000 ms,
                        // and is negative once the date has passed. For example, a date three days
                        // past gives -3 and the date_expired text formatted with 3, today gives 0
                        // and service_time_finish, and five days ahead gives 5 and date_expiring
                        // formatted with 5. An empty serviceTime leaves the previous text in
                        // place.
                        long day = TimeUtils.getTimeSpanByNow(serviceTime, dateFormat, 86400000);
                        if (day < 0) {
                            //已过期
                            String expireString = com.blankj.utilcode.util.StringUtils.getString(R.string.date_expired);
                            expireString = String.format(expireString, Math.abs(day));
                            viewHolder.expireDaysText.setText(expireString);
                        } else if (day == 0) {
                            //已到期
                            viewHolder.expireDaysText.setText(com.blankj.utilcode.util.StringUtils.getString(R.string.service_time_finish));
                        } else {
                            String expireString = com.blankj.utilcode.util.StringUtils.getString(R.string.date_expiring);
                            expireString = String.format(expireString, day);
                            //即将到期
                            viewHolder.expireDaysText.setText(expireString);
                        }
                    }
                } else {
                    //到期 统一为！icon
                    viewHolder.statusLayout.setVisibility(View.VISIBLE);
                    Drawable drawable = AppCompatResources.getDrawable(context, R.mipmap.car_item_tip);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        viewHolder.actionButton.setCompoundDrawables(drawable, null, null, null);
                        viewHolder.actionButton.setBackground(null);
                        viewHolder.actionButton.setText("");
                        viewHolder.actionButton.setPadding(0, 0, 0, 0);
                    }
                }
                break;
            case 5:
                viewHolder.warningText.setVisibility(View.VISIBLE);
                break;
            // Category 12 shows the action layout in one of two styles. Normally the button is a
            // themed stealing_cars text button with 8dp by 3dp padding; when
            // EnvUtils.isShowStealText() is false it is the car_item_tip2 icon alone. Each style
            // sets the text, background, compound drawable and padding, so a recycled button left
            // in the other style is fully overwritten.
            case 12:
                if (EnvUtils.isShowStealText()) {
                    //车辆盗警
                    viewHolder.actionButton.setText(R.string.stealing_cars);
                    viewHolder.actionButton.setBackgroundResource(R.drawable.shape_theme_bg_4);
                    viewHolder.actionButton.setCompoundDrawables(null, null, null, null);
                    viewHolder.actionButton.setPadding(SizeUtils.dp2px(8.0F), SizeUtils.dp2px(3.0F), SizeUtils.dp2px(8.0F), SizeUtils.dp2px(3.0F));
                } else {
                    Drawable drawable = AppCompatResources.getDrawable(context, R.mipmap.car_item_tip2);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        viewHolder.actionButton.setCompoundDrawables(drawable, null, null, null);
                        viewHolder.actionButton.setBackground(null);
                        viewHolder.actionButton.setText("");
                        viewHolder.actionButton.setPadding(0, 0, 0, 0);
                    }
                }
                viewHolder.statusLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 加载 Drawable 对象
     */
    private void loadStatusIcons(Resources resources) {
        // Index order matters because bindCarStatusIcon and getChildView pass these indices
        // directly: 0 gray for offline, 1 orange for stopped, 2 green for moving, 3 blue for no
        // position fix and 4 red for the "12" status.
        statusIcons[0] = ResourceUtils.getDrawable(R.mipmap.car_gray);
        statusIcons[1] = ResourceUtils.getDrawable(R.mipmap.car_orange);
        statusIcons[2] = ResourceUtils.getDrawable(R.mipmap.car_green);
        statusIcons[3] = ResourceUtils.getDrawable(R.mipmap.car_blue);
        statusIcons[4] = ResourceUtils.getDrawable(R.mipmap.car_red);
    }

    /**
     * 设置状态图标的 Drawable
     *
     * @param viewHolder          ViewHolder 对象
     * @param drawableIndex 图标索引
     */
    private void setStatusIconDrawable(CarViewHolder viewHolder, int drawableIndex) {
        // drawableIndex must be 0 to 4 to show an icon; slot 5 exists but holds null, and passing
        // it clears the image.
        viewHolder.statusIcon.setImageDrawable(statusIcons[drawableIndex]);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose cars array is null reports no children, so expanding it never calls
        // getChildView for that group.
        if (groups.get(groupPosition).cars == null) return 0;
        return groups.get(groupPosition).cars.length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.size();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; because hasStableIds returns true, the list treats the same
        // position as the same item across setGroups calls.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHeaderViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_header, parent, false);

            groupViewHolder = new GroupHeaderViewHolder();
            groupViewHolder.nameText = convertView.findViewById(R.id.name_text_2);
            groupViewHolder.arrowIcon = convertView.findViewById(R.id.iv_arrow);
            groupViewHolder.headerLayout = convertView.findViewById(R.id.rl_group_header);

            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupHeaderViewHolder) convertView.getTag();
        }

        // An unnamed group gets the group_default_2 string written into the Group object itself,
        // so the shared list, including what getGroups returns, keeps that name afterwards.
        if (groups.get(groupPosition).name == null) {
            groups.get(groupPosition).name = context.getString(R.string.group_default_2);
        }

        // The header reads name(allCount); for example allCount 7 gives name(7). The arrow points
        // down when the Group's isArrow flag is set and left otherwise.
        groupViewHolder.nameText.setText(groups.get(groupPosition).name + "(" + groups.get(groupPosition).allCount + ")");
        if (groups.get(groupPosition).isArrow) {
            groupViewHolder.arrowIcon.setImageResource(R.mipmap.group_down);
        } else {
            groupViewHolder.arrowIcon.setImageResource(R.mipmap.group_left);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class CarViewHolder {
        TextView nameText; // 名称
        ImageView statusIcon; // 汽车状态图标
        TextView typeText;
        TextView serviceTimeText;
        TextView imeiText;
        ImageView selectIcon; // 选中/取消选中图标
        TextView modelText;

        private TextView speedText;
        private TextView stopTimeText;
        private TextView offlineText;
        private TextView expiredText;
        private TextView warningText;
        private LinearLayout statusLayout;
        private TextView actionButton;
        private TextView expireDaysText;
    }

    static class GroupHeaderViewHolder {
        TextView nameText; // 名称
        ImageView arrowIcon; // 箭头图标
        RelativeLayout headerLayout; // 头部布局
    }

    /**
     * Returns the live list rather than a copy, so the caller's edits change what the adapter
     * shows after the next refresh.
     */
    public List<Group> getGroups() {
        return groups;
    }

    /**
     * Stores the list by reference and redraws all groups and children.
     */
    public void setGroups(List<Group> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    /**
     * Cars to show checked, matched by imei.
     */
    public void setSelectedCars(List<GroupManagementEditList> selectedCars) {
        // Replaces the previous list by reference; marks from the shared chooseList still apply
        // alongside it.
        this.editList = selectedCars;
        notifyDataSetChanged();
    }

    public void setSelectCallback(AddSelectionCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    /**
     * Gets the tapped car with the id of its group.
     */
    public interface AddSelectionCallback {
        void onSelect(int carGroupId, String carName, String imei, String carId);
    }
}
